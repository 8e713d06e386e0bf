/*
 * Stand-in for the app's trade backend (the HTTPS JSON API behind api.*.example/{mall,mc,common,cms}-api), which
 * can't be had. It runs in its own JVM on 127.0.0.1:443 with the certificate made by tools/make-test-net.sh, keeps
 * real state in memory seeded from seed.json beside it, and answers the app's envelope
 * {"header":{...,"interfaceName":path},"body":{...}} (or multipart with a "jsonData" part) with
 * {"code":1|0,"message":...,"data"|"dataList"|"pageInfo":...}.
 *
 * Usage: java -cp <classes> ApiServer <server.p12> [port] [seed.json]
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    /** Body fields that page a list instead of filtering it. */
    private static final List<String> PAGING = List.of("pageNo", "pageSize", "page", "rows", "order", "keywords");

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Function<JSONObject, JSONObject>> special = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();

    ApiServer(JSONObject seed) {
        for (String table : seed.keySet()) {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : seed.getJSONArray(table)) {
                rows.add((JSONObject) o);
            }
            tables.put(table, rows);
        }
        registerAccount();
    }

    // ---- account: login, registration, SMS codes ----

    private void registerAccount() {
        special.put("/user/login", body -> {
            JSONObject user = findUser(body.getString("userName"));
            if (user == null || !user.getString("password").equalsIgnoreCase(body.getString("password"))) {
                return fail("Wrong account or password.");
            }
            JSONObject answer = ok(publicUser(user));
            answer.put("company", findById("company", user.getLong("companyId")));
            return answer;
        });
        special.put("/user/isPassworkExist", body -> {
            JSONObject user = findUser(body.getString("account"));
            JSONObject answer = ok(null);
            answer.put("passwordCode", user == null ? -1 : (user.getString("password") == null ? 1 : 0));
            return answer;
        });
        special.put("/user/selectUserByMobile", body -> ok(publicUser(findUser(body.getString("mobile")))));
        special.put("/user/register", body -> {
            String name = body.getString("userName");
            if (findUser(name) != null || findUser(body.getString("mobile")) != null) {
                return fail("The account already exists.");
            }
            return ok(publicUser(insert("user", body)));
        });
        special.put("/sms/sendByTemplate", body -> {
            String key = Long.toHexString(random.nextLong());
            String code = String.valueOf(100000 + random.nextInt(900000));
            captchas.put(key, code);
            // the "SMS": tests and the README's start read it from this line
            System.out.println("sms to " + body.getString("mobile") + ": " + code);
            System.out.flush();
            JSONObject data = new JSONObject();
            data.put("captchaKey", key);
            return ok(data);
        });
        special.put("/smsCaptcha/validateSmsCaptcha", body -> {
            String code = captchas.get(body.getString("captchaKey"));
            if (code == null || !code.equals(body.getString("captchaValue"))) {
                return fail("Wrong verification code.");
            }
            captchas.remove(body.getString("captchaKey"));
            return ok(null);
        });
        special.put("/user/upload", body -> {
            JSONObject user = findById("user", body.getLong("id"));
            if (user == null) {
                return fail("No such user.");
            }
            user.put("logoUrl", "https://api.shop.example/files/" + body.getString("imageFile"));
            return ok(publicUser(user));
        });
        special.put("/cart/listAll", body -> {
            List<JSONObject> rows = select("cart", body);
            JSONObject answer = list(rows, body);
            int total = 0;
            for (JSONObject row : rows) {
                total += row.getIntValue("goodsNum");
            }
            answer.put("totalNum", total);
            return answer;
        });
        special.put("/message/getUnReadNum", body -> {
            JSONObject filter = new JSONObject();
            filter.put("toUserId", body.get("toUserId"));
            filter.put("isRead", 0);
            JSONObject answer = ok(null);
            answer.put("UnReadNum", select("message", filter).size());
            return answer;
        });
    }

    private JSONObject findUser(String account) {
        if (account == null) {
            return null;
        }
        for (JSONObject user : table("user")) {
            if (account.equals(user.getString("userName")) || account.equals(user.getString("mobile"))
                    || account.equals(user.getString("email"))) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject publicUser(JSONObject user) {
        if (user == null) {
            return null;
        }
        JSONObject copy = (JSONObject) user.clone();
        copy.remove("password");
        return copy;
    }

    // ---- the generic store: /<controller>/add|list|listAll|view|edit|delete ----

    JSONObject handle(String path, JSONObject body) {
        Function<JSONObject, JSONObject> handler = special.get(path);
        if (handler != null) {
            return handler.apply(body);
        }
        int slash = path.lastIndexOf('/');
        if (slash <= 0) {
            return fail("Unknown interface " + path);
        }
        String table = path.substring(1, slash);
        String action = path.substring(slash + 1);
        if (action.startsWith("add") || action.startsWith("save") || action.startsWith("insert")) {
            return ok(insert(table, body));
        }
        if (action.startsWith("edit") || action.startsWith("update")) {
            JSONObject row = findById(table, body.getLong("id"));
            if (row == null) {
                return fail("No such record.");
            }
            row.putAll(body);
            return ok(row);
        }
        if (action.startsWith("delete") || action.startsWith("remove")) {
            boolean removed = table(table).removeIf(r -> r.getLong("id") != null && r.getLong("id").equals(body.getLong("id")));
            return removed ? ok(null) : fail("No such record.");
        }
        if (action.startsWith("view") || action.startsWith("get") && !action.endsWith("List")) {
            JSONObject row = findById(table, body.getLong("id"));
            return row == null ? fail("No such record.") : ok(row);
        }
        return list(select(table, body), body);
    }

    private List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private JSONObject insert(String table, JSONObject body) {
        JSONObject row = new JSONObject();
        row.putAll(body);
        row.put("id", ids.incrementAndGet());
        row.put("createTime", System.currentTimeMillis());
        table(table).add(row);
        return row;
    }

    private JSONObject findById(String table, Long id) {
        for (JSONObject row : table(table)) {
            if (id != null && id.equals(row.getLong("id"))) {
                return row;
            }
        }
        return null;
    }

    /** Rows whose fields equal every filter field they hold; paging fields and fields a row lacks don't filter. */
    private List<JSONObject> select(String table, JSONObject filter) {
        List<JSONObject> result = new ArrayList<>();
        String keywords = filter.getString("keywords");
        for (JSONObject row : table(table)) {
            boolean match = keywords == null || keywords.isEmpty()
                    || row.toJSONString().toLowerCase().contains(keywords.toLowerCase());
            for (Map.Entry<String, Object> e : filter.entrySet()) {
                if (!PAGING.contains(e.getKey()) && row.containsKey(e.getKey()) && e.getValue() != null
                        && !String.valueOf(e.getValue()).equals(row.getString(e.getKey()))) {
                    match = false;
                }
            }
            if (match) {
                result.add(row);
            }
        }
        return result;
    }

    private static JSONObject list(List<JSONObject> rows, JSONObject body) {
        int pageNo = body.containsKey("pageNo") ? body.getIntValue("pageNo") : 1;
        int pageSize = body.containsKey("pageSize") ? body.getIntValue("pageSize") : Math.max(rows.size(), 1);
        int from = Math.min(rows.size(), Math.max(0, (pageNo - 1) * pageSize));
        JSONArray page = new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize))));
        JSONObject answer = ok(page);
        answer.put("dataList", page);
        JSONObject pageInfo = new JSONObject();
        pageInfo.put("pageNo", pageNo);
        pageInfo.put("pageSize", pageSize);
        pageInfo.put("totalCount", rows.size());
        answer.put("pageInfo", pageInfo);
        return answer;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("code", 1);
        answer.put("message", "Success.");
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static JSONObject fail(String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("message", message);
        return answer;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws java.io.IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String json = new String(raw, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/")) {
            json = formField(json, "jsonData");
        }
        JSONObject answer;
        try {
            JSONObject envelope = json == null || json.isEmpty() ? new JSONObject() : JSON.parseObject(json);
            JSONObject body = envelope.getJSONObject("body");
            String path = ex.getRequestURI().getPath();
            path = path.substring(path.indexOf('/', 1)); // drop the module: /mall-api/user/login -> /user/login
            synchronized (this) {
                answer = handle(path, body == null ? new JSONObject() : body);
            }
        } catch (RuntimeException e) {
            answer = fail("Bad request: " + e.getMessage());
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The value of a text field of a multipart/form-data body. */
    private static String formField(String multipart, String name) {
        int at = multipart.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = multipart.indexOf("\r\n\r\n", at) + 4;
        int end = multipart.indexOf("\r\n--", start);
        return multipart.substring(start, end);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        String seedPath = args.length > 2 ? args[2] : "stubs/api-server/seed.json";
        ApiServer api = new ApiServer(JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", ex -> {
            try {
                api.serve(ex);
            } finally {
                ex.close();
            }
        });
        server.start();
        System.out.println("listening on 127.0.0.1:" + port);
        System.out.flush();
    }
}

/*
 * Stand-in for the app's trade backend (the HTTPS JSON API behind api.*.example/{mall,mc,common,cms}-api), which
 * can't be had. It runs in its own JVM on 127.0.0.1:443 with the certificate made by tools/make-test-net.sh, keeps
 * real state in memory seeded from seed.json beside it, and answers the app's envelope
 * {"header":{...,"interfaceName":path},"body":{...}} (or multipart with a "jsonData" part) with
 * {"code":1|0,"message":...,"data"|"dataList"|"pageInfo":...}. Uploaded files are kept in memory and served under
 * /files/<name>; a seeded picture that was never uploaded is served as a plain one-colour placeholder.
 *
 * Usage: java -cp <classes> ApiServer <server.p12> [port] [seed.json] (start.sh beside it runs it after a build)
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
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
    private static final List<String> PAGING = List.of("pageNo", "pageSize", "page", "rows", "num", "sort", "order", "keywords");

    /** Endpoints that list another table than their controller segment names. */
    private static final Map<String, String> LISTS = Map.of(
            "/buy/getQuantityUnits", "quantityUnit", "/buy/getCurrencyUnits", "currencyUnit",
            "/buy/getShipTermsTypes", "shipTermsType", "/quote/getPaymentTypes", "paymentType",
            "/message/getMessageFocus", "messageFocus", "/message/getServiceUser", "serviceUser");

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Function<JSONObject, JSONObject>> special = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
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
        registerHome();
        registerBrowse();
        registerDemand();
        registerSupplier();
        registerQuoteAndMail();
        registerStorefrontAndInfo();
        registerOrders();
    }

    // ---- account: login, registration, SMS codes ----

    private void registerAccount() {
        special.put("/user/login", body -> {
            JSONObject user;
            if (body.get("outUserId") != null) {
                JSONObject bind = first(select("userBind", body));
                user = bind == null ? null : findById("user", bind.getLong("userId"));
            } else {
                user = findUser(body.getString("userName"));
                if (user != null && (user.getString("password") == null
                        || !user.getString("password").equalsIgnoreCase(body.getString("password")))) {
                    user = null;
                }
            }
            if (user == null) {
                return fail("Wrong account or password.");
            }
            JSONObject answer = ok(withoutPassword(user));
            answer.put("company", findById("company", user.getLong("companyId")));
            return answer;
        });
        special.put("/user/isPassworkExist", body -> {
            JSONObject user = findUser(body.getString("account"));
            JSONObject answer = ok(null);
            answer.put("passwordCode", user == null ? -1 : (user.getString("password") == null ? 0 : 1));
            return answer;
        });
        special.put("/user/selectUserByMobile", body -> {
            JSONObject user = findUser(body.getString("mobile"));
            return user == null ? fail("No account uses this number.") : ok(withoutPassword(user));
        });
        special.put("/user/register", body -> {
            if (findUser(body.getString("userName")) != null || findUser(body.getString("mobile")) != null) {
                return fail("The account already exists.");
            }
            Object outUserId = body.remove("outUserId");
            Object outUserType = body.remove("outUserType");
            JSONObject user = insert("user", body);
            if (outUserId != null) {
                bind(user, outUserId, outUserType);
            }
            return ok(withoutPassword(user));
        });
        special.put("/user/bind", body -> {
            JSONObject user = findById("user", body.getLong("userId"));
            JSONObject out = new JSONObject();
            out.put("outUserId", body.get("outUserId"));
            out.put("outUserType", body.get("outUserType"));
            if (user == null || first(select("userBind", out)) != null) {
                return fail(user == null ? "No such user." : "The account is bound already.");
            }
            return ok(bind(user, body.get("outUserId"), body.get("outUserType")));
        });
        special.put("/sms/sendByTemplate", body -> {
            String key = Long.toHexString(random.nextLong());
            String code = String.valueOf(100000 + random.nextInt(900000));
            captchas.put(key, code);
            // the "SMS": tests and the README's start read it from this line
            System.out.println("sms to " + body.getString("mobile") + ": " + code);
            System.out.flush();
            JSONObject answer = ok(null);
            answer.put("captchaKey", key);
            return answer;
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
            if (body.getString("imageFile") == null) {
                return fail("No picture.");
            }
            // the QR code the app shows as the avatar is the uploaded picture as well
            user.put("logoUrl", body.getString("imageFile"));
            user.put("qrCodeUrl", body.getString("imageFile"));
            JSONObject answer = ok(null);
            answer.put("logoUrl", user.get("logoUrl"));
            answer.put("qrCodeUrl", user.get("qrCodeUrl"));
            return answer;
        });
    }

    private JSONObject bind(JSONObject user, Object outUserId, Object outUserType) {
        JSONObject bind = new JSONObject();
        bind.put("userId", user.get("id"));
        bind.put("userName", user.get("userName"));
        bind.put("outUserId", outUserId);
        bind.put("outUserType", outUserType);
        return insert("userBind", bind);
    }

    // ---- home: cart badge, unread mail, product search ----

    private void registerHome() {
        special.put("/cart/listAll", body -> {
            List<JSONObject> rows = select("cart", body);
            JSONObject answer = list(rows, body);
            answer.put("totalNum", rows.size());
            return answer;
        });
        special.put("/message/getUnReadNum", body -> {
            int unread = 0;
            for (JSONObject row : select("message", body)) {
                unread += row.getIntValue("isRead") == 1 ? 0 : 1;
            }
            JSONObject answer = ok(null);
            answer.put("UnReadNum", unread);
            return answer;
        });
        special.put("/goodsWholesalePrice/search", body -> {
            JSONObject filter = body.clone();
            if (filter.containsKey("enquiry")) {
                filter.put("isEnquiry", filter.remove("enquiry"));
            }
            JSONObject answer = list(select("goodsWholesalePrice", filter), body);
            JSONObject result = new JSONObject();
            result.put("products", answer.get("dataList"));
            answer.put("result", result);
            return answer;
        });
    }

    // ---- browsing: search suggestions, product detail, a supplier's products ----

    private void registerBrowse() {
        special.put("/goodsWholesalePrice/suggest", body -> {
            JSONArray names = new JSONArray();
            for (JSONObject row : select("goodsWholesalePrice", body)) {
                if (!names.contains(row.getString("goodsName"))) {
                    names.add(row.getString("goodsName"));
                }
            }
            JSONObject answer = ok(names);
            answer.put("dataList", names);
            return answer;
        });
        special.put("/goodsWholesalePrice/view", body -> {
            JSONObject filter = new JSONObject();
            filter.put("goodsId", body.get("goodsId"));
            JSONObject row = first(select("goodsWholesalePrice", filter));
            return row == null ? fail("No such product.") : ok(row);
        });
        // the product detail sends the sku: the cart row takes the goods' id, picture and supplier from it
        special.put("/cart/add", body -> {
            JSONObject goods = body.get("skuId") == null ? null : first(select("goodsWholesalePrice", idFilter("skuId", body.get("skuId"))));
            if (goods == null) {
                return fail("No such product.");
            }
            body.put("goodsId", goods.getString("goodsId"));
            body.put("goodsImg", goods.get("coverUrl"));
            body.put("supplierUserId", goods.getString("supplierId"));
            body.put("supplierUserName", goods.get("supplierUserName"));
            return ok(insert("cart", body));
        });
        special.put("/eshop/list", body -> {
            JSONObject filter = new JSONObject();
            filter.put("supplierId", body.get("supplierId"));
            filter.put("categoryId", body.get("categoryId"));
            filter.put("keywords", body.get("keywords"));
            List<JSONObject> goods = select("goodsWholesalePrice", filter);
            JSONObject answer = list(goods, body);
            JSONObject result = new JSONObject();
            result.put("products", answer.get("dataList"));
            answer.put("result", result);
            JSONArray roots = new JSONArray();
            for (JSONObject row : goods) {
                JSONObject category = findById("category", row.getLong("categoryId"));
                if (category != null && !roots.contains(category)) {
                    roots.add(category);
                }
            }
            answer.put("roots", roots);
            return answer;
        });
    }

    // ---- buy demands: one lead by its buyId, the category tree ----

    private void registerDemand() {
        special.put("/buy/view", body -> {
            JSONObject row = findById("buy", body.getLong("buyId"));
            if (row != null) {
                row.put("quotes", select("quote", idFilter("buyId", row.get("id"))));
                row.putIfAbsent("buyGallerys", new JSONArray()); // a lead posted without pictures has an empty gallery
            }
            return row == null ? fail("No such buying lead.") : ok(row);
        });
        special.put("/buy/getCategorysOfBuy", body -> ok(categoryTree(0L)));
    }

    // ---- buy leads posted, quotes on them, on-site messages ----

    private void registerQuoteAndMail() {
        special.put("/buy/list", body -> {
            String name = (String) body.remove("productName"); // the search field: a part of the name
            // the filter pages: countries (a lead keeps its country's code or phone prefix), quoted (1) or not (2),
            // posted within a day, a week or a month (dateRange 1-3), with a photo, a sample or an attachment
            List<String> countrys = body.containsKey("countrys") ? new ArrayList<>(List.of(((String) body.remove("countrys")).split(","))) : null;
            table("region").stream().filter(c -> countrys != null && countrys.contains(c.getString("countryCode"))).forEach(c -> countrys.add(c.getString("phonePrefix")));
            Object quoteStatus = body.remove("quoteStatus"), photo = body.remove("hasPhoto"), sample = body.remove("hasSample"), attachment = body.remove("attachment");
            int days = new int[] {0, 1, 7, 30}[Math.min(3, Math.max(0, body.getIntValue("dateRange")))];
            String since = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - days * 86400000L));
            List<JSONObject> rows = select("buy", body);
            rows.removeIf(r -> name != null && !String.valueOf(r.get("productName")).toLowerCase().contains(name.toLowerCase()));
            rows.removeIf(r -> countrys != null && !countrys.contains(r.getString("countryCode")));
            rows.removeIf(r -> quoteStatus != null && ("1".equals(String.valueOf(quoteStatus)) == (r.getIntValue("quoteNum") == 0)));
            rows.removeIf(r -> days > 0 && String.valueOf(r.get("createTime")).compareTo(since) < 0);
            rows.removeIf(r -> photo != null && r.get("coverImg") == null || sample != null && r.getIntValue("hasSample") != 1
                    || attachment != null && r.getIntValue("attachment") != 1);
            sortLeads(rows, body.getString("orderField1"));
            return list(rows, body);
        });
        special.put("/buy/add", body -> {
            Object images = body.remove("images");
            dateTime(body, "expiredTime");
            body.put("status", 1);
            body.put("quoteNum", "0");
            country(body);
            JSONObject buy = insert("buy", body);
            gallery(buy, "buyGallerys", images);
            return ok(buy);
        });
        special.put("/buy/edit", body -> {
            JSONObject buy = findById("buy", body.getLong("id"));
            if (buy == null) {
                return fail("No such buying lead.");
            }
            buy.remove("buyGallerys"); // the images sent are the whole gallery now
            buy.remove("coverImg");
            gallery(buy, "buyGallerys", body.remove("images"));
            dateTime(body, "expiredTime");
            country(body);
            buy.putAll(body);
            return ok(buy);
        });
        special.put("/quote/add", body -> {
            JSONObject buy = findById("buy", body.getLong("buyId"));
            if (buy == null) {
                return fail("No such buying lead.");
            }
            Object images = body.remove("images");
            dateTime(body, "expiredTime");
            body.put("status", 1);
            body.put("buyUserId", buy.get("userId"));
            body.put("buyUserName", buy.get("userName"));
            body.put("buyName", buy.get("userName"));
            body.put("buyCountry", buy.get("showCountryName"));
            JSONObject quote = insert("quote", body);
            quote.put("updateTime", quote.get("createTime"));
            gallery(quote, "quoteGallerys", images);
            buy.put("quoteNum", String.valueOf(select("quote", idFilter("buyId", buy.get("id"))).size()));
            return ok(quote);
        });
        special.put("/quote/edit", body -> {
            JSONObject quote = findById("quote", body.getLong("id"));
            if (quote == null) {
                return fail("No such quotation.");
            }
            List<String> dropped = List.of(String.valueOf(body.remove("imgIds")).split(","));
            JSONArray kept = new JSONArray();
            for (Object o : quote.containsKey("quoteGallerys") ? quote.getJSONArray("quoteGallerys") : new JSONArray()) {
                if (!dropped.contains(((JSONObject) o).getString("id"))) {
                    kept.add(o);
                }
            }
            quote.put("quoteGallerys", kept);
            gallery(quote, "quoteGallerys", body.remove("images"));
            dateTime(body, "expiredTime");
            quote.putAll(body);
            quote.put("updateTime", now());
            return ok(quote);
        });
        special.put("/quote/getAllReceivedQuotations", body -> {
            String sort = body.getString("sortOrder");
            List<JSONObject> rows = select("quote", body);
            if (sort != null) {
                String field = sort.endsWith("Price") ? "shipTermsPrice" : "minOrder";
                rows.sort((a, b) -> Double.compare(a.getDoubleValue(field), b.getDoubleValue(field)) * (sort.startsWith("asc") ? 1 : -1));
            }
            return list(rows, body);
        });
        Function<JSONObject, JSONObject> send = body -> {
            String toUserIds = (String) body.remove("toUserIds");
            JSONArray files = new JSONArray();
            JSONArray sentFiles = files(body.remove("attachments"));
            sentFiles.addAll(files(body.remove("images"))); // BuyContactModel's doPostWithFiles(..., false) names each part "images"
            for (Object sent : sentFiles) {
                String url = ((JSONObject) sent).getString("originalUrl");
                JSONObject file = new JSONObject();
                file.put("filePath", url.substring(url.indexOf("/files/")));
                files.add(file);
            }
            body.put("attachmentJson", files.toJSONString());
            body.put("isRead", 0);
            body.put("isDelete", 0);
            JSONObject message = null;
            for (String to : toUserIds == null ? List.of(body.getString("toUserId")) : List.of(toUserIds.split(","))) {
                JSONObject user = findById("user", Long.valueOf(to.trim()));
                body.put("toUserId", Long.valueOf(to.trim()));
                body.put("toUserName", toUserIds == null || user == null ? body.get("toUserName") : user.get("userName"));
                message = insert("message", body);
                message.put("sendTime", now());
            }
            return ok(message);
        };
        for (String path : List.of("/message/contactBuyer", "/message/applySupport", "/message/contactSupplier", "/message/sendMessage")) {
            special.put(path, send);
        }
        special.put("/message/view", body -> {
            JSONObject message = findById("message", body.getLong("messageId"));
            if (message == null) {
                return fail("No such message.");
            }
            if ("receive".equals(body.getString("viewType"))) {
                message.put("isRead", 1);
            }
            JSONObject answer = ok(message);
            answer.put("urlPrefix", "https://api.shop.example");
            return answer;
        });
    }

    /** Adds uploaded picture URLs (one or an array) to a row's gallery as {id, middleImg, originalImg}; the first is the cover. */
    private void gallery(JSONObject row, String field, Object urls) {
        JSONArray gallery = row.getJSONArray(field) == null ? new JSONArray() : row.getJSONArray(field);
        for (Object o : files(urls)) {
            JSONObject picture = new JSONObject();
            picture.put("id", ids.incrementAndGet());
            picture.put("middleImg", ((JSONObject) o).get("originalUrl"));
            picture.put("originalImg", ((JSONObject) o).get("originalUrl"));
            gallery.add(picture);
        }
        row.put(field, gallery);
        if (!gallery.isEmpty()) {
            row.put("coverImg", gallery.getJSONObject(0).get("originalImg"));
        }
    }

    /** Leads in the order a lead list asks for: "new" newest first, "hot" most quoted first, "recommend" recommended first. */
    private static void sortLeads(List<JSONObject> rows, String orderField) {
        if (orderField != null) {
            rows.sort(java.util.Comparator.comparingInt((JSONObject r) -> "hot".equals(orderField) ? r.getIntValue("quoteNum")
                    : "recommend".equals(orderField) ? r.getIntValue("isRecommend") : 0)
                    .thenComparing(r -> String.valueOf(r.get("createTime"))).reversed());
        }
    }

    /** The country name and flag a lead shows, from the country code it was posted with. */
    private void country(JSONObject body) {
        JSONObject region = body.get("countryCode") == null ? null : first(select("region", idFilter("countryCode", body.get("countryCode"))));
        if (region != null) {
            body.put("showCountryName", region.get("regionNameEn"));
            body.put("showCountryLogo", region.get("countryLogo"));
        }
    }

    /** A date sent as yyyy-MM-dd or yyyy/M/d is kept as the datetime the app reads back ("yyyy-MM-dd HH:mm:ss"). */
    private static void dateTime(JSONObject body, String field) {
        if (body.getString(field) != null && body.getString(field).matches("\\d{4}(-\\d{2}-\\d{2}|/\\d{1,2}/\\d{1,2})")) {
            String[] date = body.getString(field).split("[-/]");
            body.put(field, String.format("%s-%02d-%02d 00:00:00", date[0], Integer.parseInt(date[1]), Integer.parseInt(date[2])));
        }
    }

    private static JSONObject idFilter(String field, Object value) {
        JSONObject filter = new JSONObject();
        filter.put(field, value);
        return filter;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    // ---- supplier side: received orders, my products, PI orders ----

    private void registerSupplier() {
        special.put("/order/sellList", body -> {
            JSONObject mine = new JSONObject();
            mine.put("supplierUserId", body.get("supplierUserId"));
            // the Receivables button: 1 while a payment of the order awaits the supplier's audit (collectingOrder status 4)
            for (JSONObject order : table("order")) {
                order.put("isShowReceivePayment", table("collectingOrder").stream().anyMatch(p -> p.getIntValue("orderStatus") == 4
                        && String.valueOf(order.get("orderCode")).equals(p.getString("goodsOrderCode"))) ? 1 : 0);
            }
            JSONObject answer = list(select("order", body), body);
            answer.put("orderList", answer.get("dataList"));
            answer.put("page", answer.get("pageInfo"));
            for (String status : List.of("pending", "unfinished", "complete", "cancel")) {
                answer.put(status + "Count", select("order", mine).stream().filter(r -> status.equals(r.getString("orderStatus"))).count());
            }
            return answer;
        });
        special.put("/order/edit", body -> {
            JSONObject order = findById("order", body.getLong("orderId"));
            if (order == null) {
                return fail("No such order.");
            }
            body.remove("userId");
            body.remove("orderId");
            order.putAll(body);
            return ok(order);
        });
        special.put("/order/detail", body -> {
            JSONObject order = findById("order", body.getLong("orderId"));
            if (order == null) {
                return fail("No such order.");
            }
            JSONObject answer = ok(null);
            answer.put("order", payingOrder(order));
            answer.put("items", order.get("orderItemList"));
            answer.put("orderDetailDto", orderDetailDto(order));
            answer.put("orderLogistics", order.get("orderLogistics"));
            JSONObject logistics = order.getJSONObject("orderLogistics") == null ? new JSONObject() : order.getJSONObject("orderLogistics");
            JSONObject route = globalRoute(logistics);
            if (route != null && route.getJSONObject("airlineCompany") != null) {
                // an air route names its airline company as the carrier, as a sea route names its shipping company
                route = new JSONObject(new HashMap<>(route));
                route.put("shippingCompanyNameEn", route.getJSONObject("airlineCompany").get("companyNameEn"));
            }
            answer.put("globalRoute", route);
            answer.put("pickupPlace", findById("pickupPlace", logistics.getLong("pickupPlaceId")));
            JSONObject buyer = findById("user", order.getLong("userId")); // the buyer's own numbers
            answer.put("userMobile", buyer == null ? null : buyer.get("mobile"));
            answer.put("userPhone", buyer == null ? null : buyer.get("phone"));
            return answer;
        });
        special.put("/order/confirm", body -> {
            JSONObject order = body.getJSONObject("order") == null ? null : findById("order", body.getJSONObject("order").getLong("id"));
            if (order == null || !"pending".equals(order.getString("orderStatus")) || body.getString("itemIdPrice") == null) {
                return fail("No pending order to confirm.");
            }
            // each item's edited price, quantity, weight and volume, sent as "id:value;id:value"
            for (String[] edit : new String[][] {{"itemIdPrice", "goodsPrice"}, {"itemIdQuantity", "quantity"},
                    {"itemIdTotalWeight", "totalWeight"}, {"itemIdTotalVolume", "totalVolume"}}) {
                for (String pair : body.getString(edit[0]) == null ? new String[0] : body.getString(edit[0]).split(";")) {
                    String[] idValue = pair.split(":");
                    for (Object o : order.getJSONArray("orderItemList")) {
                        if (idValue[0].equals(((JSONObject) o).getString("id"))) {
                            ((JSONObject) o).put(edit[1], idValue[1]);
                        }
                    }
                }
            }
            if (body.get("orderLogistics") != null) {
                order.put("orderLogistics", body.get("orderLogistics"));
            }
            // what the supplier edited on the order: fees and totals, terms, payment, shipping date, delivery address
            JSONObject edited = body.getJSONObject("order");
            for (String field : List.of("freightFee", "goodsTotalAmount", "orderTotalAmount", "tremsType",
                    "initialPaymentPercent", "paymentMethods", "otherPaymentMethod", "expectedShippingDate",
                    "expectedShippingAfterDays", "consignee", "address", "mobile", "countryId", "countryName", "provinceId", "cityId", "cityName")) {
                if (edited.containsKey(field)) {
                    order.put(field, edited.get(field));
                }
            }
            // the names of the term and payment ways follow their values (the app sends the names it had)
            dateTime(order, "expectedShippingDate");
            order.put("tremsTypeName", termName(order.getLong("tremsType")));
            order.put("paymentMethodsName", paymentNames(order.getString("paymentMethods"), order.getString("otherPaymentMethod")));
            order.put("orderStatus", "unfinished");
            return ok(order);
        });
        special.put("/order/deliver", body -> {
            JSONObject order = body.getJSONObject("order") == null ? null : findById("order", body.getJSONObject("order").getLong("id"));
            if (order == null || body.getString("itemIdQuantity") == null) {
                return fail("No such order.");
            }
            JSONArray goods = new JSONArray();
            for (String pair : body.getString("itemIdQuantity").split(";")) {
                String[] idQuantity = pair.split(":");
                for (Object o : order.getJSONArray("orderItemList")) {
                    JSONObject item = (JSONObject) o;
                    if (idQuantity[0].equals(item.getString("id")) && Integer.parseInt(idQuantity[1]) > 0) {
                        item.put("deliveryQuantity", item.getIntValue("deliveryQuantity") + Integer.parseInt(idQuantity[1]));
                        JSONObject line = new JSONObject();
                        line.put("goodsImg", item.get("goodsImg"));
                        line.put("goodsPrice", item.get("goodsPrice"));
                        line.put("measureUnit", item.get("measureUnit"));
                        line.put("productName", item.get("goodsName"));
                        line.put("quantity", Integer.parseInt(idQuantity[1]));
                        goods.add(line);
                    }
                }
            }
            // 1 when every item is delivered in full, 2 while some quantity is still undelivered
            order.put("shippingStatus", order.getJSONArray("orderItemList").stream()
                    .allMatch(o -> ((JSONObject) o).getIntValue("deliveryQuantity") >= ((JSONObject) o).getIntValue("quantity")) ? 1 : 2);
            order.put("freightFee", body.get("freightFee"));
            // the total follows the fee: goods and the new fee (what is left to pay follows the total)
            order.put("orderTotalAmount", new java.math.BigDecimal(order.getString("goodsTotalAmount"))
                    .add(new java.math.BigDecimal(order.getString("freightFee"))).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            // once something is paid, the payment status follows the new total too
            java.math.BigDecimal paid = new java.math.BigDecimal(order.getString("paidAmount") == null ? "0" : order.getString("paidAmount"));
            if (paid.signum() > 0) {
                order.put("paymentStatus", paymentStatus(paid, order));
            }
            JSONObject delivery = body.getJSONObject("orderDelivery") == null ? new JSONObject() : body.getJSONObject("orderDelivery");
            delivery.put("orderCode", order.get("orderCode"));
            delivery.put("supplierUserId", order.get("supplierUserId"));
            delivery.put("sendNo", "SN" + ids.incrementAndGet());
            delivery.put("deliveryQuantity", String.valueOf(goods.stream().mapToInt(g -> ((JSONObject) g).getIntValue("quantity")).sum()));
            delivery.put("receiveQuantity", "0");
            delivery.put("isReceive", "0");
            JSONObject answer = ok(null);
            answer.put("delivery", insert("orderDelivery", delivery));
            answer.put("goodsDtos", goods);
            return answer;
        });
        special.put("/collectingOrder/confirm", body -> {
            JSONObject payment = findById("collectingOrder", body.getLong("id"));
            if (payment == null || !String.valueOf(body.get("goodsOrderCode")).equals(payment.getString("goodsOrderCode"))) {
                return fail("No such payment.");
            }
            // a payment waiting for audit, once confirmed, is paid on its order: in part or in full
            JSONObject order = first(select("order", idFilter("orderCode", payment.get("goodsOrderCode"))));
            if (order != null && payment.getIntValue("orderStatus") == 4 && body.getIntValue("orderStatus") == 5) {
                java.math.BigDecimal paid = new java.math.BigDecimal(order.getString("paidAmount") == null ? "0" : order.getString("paidAmount"))
                        .add(new java.math.BigDecimal(payment.getString("payingAmount"))).setScale(2, java.math.RoundingMode.HALF_UP);
                order.put("paidAmount", paid.toPlainString());
                order.put("paymentStatus", paymentStatus(paid, order));
            }
            payment.put("orderStatus", body.getIntValue("orderStatus"));
            return ok(payment);
        });
        special.put("/goods/goodsAttrConfig", body -> {
            JSONArray names = new JSONArray();
            for (JSONObject attr : select("goodsAttr", body)) {
                names.add(attr.getString("attrName"));
            }
            JSONObject answer = ok(names);
            answer.put("dataList", names);
            return answer;
        });
        special.put("/brand/selectBrandByCategory", body -> {
            List<JSONObject> brands = new ArrayList<>();
            for (JSONObject brand : table("brand")) {
                if (List.of(String.valueOf(brand.get("linkCategoryIds")).split(",")).contains(body.getString("categoryId"))) {
                    brands.add(brand);
                }
            }
            return list(brands, body);
        });
        special.put("/goods/add", body -> {
            JSONObject goods = body.getJSONObject("goods") == null ? new JSONObject() : body.getJSONObject("goods");
            body.remove("goods");
            goods.putAll(body);
            goods.put("view", "apply");
            goods.put("field", priceText(goods));
            goods.put("updateTime", now());
            return ok(insert("goods", goods));
        });
        special.put("/goods/myProduct", body -> {
            JSONObject mine = new JSONObject();
            mine.put("supplierUserId", body.get("supplierUserId"));
            JSONObject answer = list(select("goods", body), body);
            for (String view : List.of("onSale", "apply", "offShelf", "noPass")) {
                answer.put(view + "Count", select("goods", mine).stream().filter(r -> view.equals(r.getString("view"))).count());
            }
            return answer;
        });
        special.put("/goods/onshelf", body -> editGoods(body.getString("goodsId"), "view", "onSale"));
        special.put("/goods/offshelf", body -> editGoods(body.getString("goodsId"), "view", "offShelf"));
        special.put("/goods/updateSaleStatus", body -> body.containsKey("isHot")
                ? editGoods(body.getString("goodsId"), "isHot", body.get("isHot"))
                : editGoods(body.getString("goodsId"), "isNew", body.get("isNew")));
        special.put("/goods/batchDelete", body -> {
            List<String> ids = List.of(String.valueOf(body.get("goodsIds")).split(","));
            boolean removed = table("goods").removeIf(r -> ids.contains(r.getString("id")));
            return removed ? ok(null) : fail("No such product.");
        });
        special.put("/piOrder/savePiOrder", body -> {
            JSONObject row = body.get("id") == null ? null : findById("piOrder", body.getLong("id"));
            if (row == null) {
                body.remove("id");
                body.put("auditStatus", 0);
                row = insert("piOrder", body);
            } else {
                row.putAll(body);
            }
            return ok(row);
        });
        special.put("/piOrder/piOrderDetail", body -> {
            JSONObject row = findById("piOrder", body.getLong("piOrderId"));
            if (row == null) {
                return fail("No such PI order.");
            }
            JSONObject answer = ok(null);
            answer.put("info", row);
            answer.put("picInfoList", files(row.get("uploadFiles")));
            answer.put("picInfoOtherList", files(row.get("uploadOtherFiles")));
            return answer;
        });
        special.put("/piOrder/orderItemList", body -> {
            JSONObject row = findById("piOrder", body.getLong("piOrderId"));
            if (row == null) {
                return fail("No such PI order.");
            }
            JSONObject items = new JSONObject();
            items.put("piOrderId", body.get("piOrderId"));
            JSONObject answer = ok(null);
            answer.put("info", row);
            answer.put("itemList", select("piOrderItem", items));
            return answer;
        });
        special.put("/piOrder/auditPiOrder", body -> {
            JSONObject row = findById("piOrder", body.getLong("id"));
            if (row == null || row.getIntValue("auditStatus") != 1) {
                return fail(row == null ? "No such PI order." : "This PI order is not waiting for audit.");
            }
            row.put("auditStatus", body.get("auditStatus"));
            row.put("auditRemark", body.get("auditRemark"));
            return ok(row);
        });
    }

    // ---- buyer orders: checkout from the cart, order lists, payment, receipt; logistics routes and pickup ----

    private void registerOrders() {
        special.put("/order/addOrder", body -> {
            List<JSONObject> lines = new ArrayList<>();
            if (body.getString("cartIds") != null) {
                for (String id : body.getString("cartIds").split(",")) {
                    JSONObject cart = findById("cart", Long.valueOf(id.trim()));
                    if (cart != null && String.valueOf(body.get("userId")).equals(cart.getString("userId"))) {
                        lines.add(cart);
                    }
                }
            } else {
                JSONObject goods = first(select("goodsWholesalePrice", idFilter("skuId", body.get("skuId"))));
                if (goods != null) {
                    JSONObject line = new JSONObject();
                    line.put("goodsName", goods.get("goodsName"));
                    line.put("goodsImg", goods.get("coverUrl"));
                    line.put("skuPrice", goods.get("goodsPrice"));
                    line.put("goodsQuantity", body.get("goodsQuantity"));
                    line.put("skuId", goods.get("skuId"));
                    line.put("skuName", goods.get("skuName"));
                    line.put("supplierUserId", goods.get("supplierId"));
                    line.put("supplierUserName", goods.get("supplierUserName"));
                    lines.add(line);
                }
            }
            if (lines.isEmpty()) {
                return fail("Nothing to order.");
            }
            // one order per supplier, its items taken from the cart rows, which leave the cart
            Map<String, JSONObject> orders = new java.util.LinkedHashMap<>();
            for (JSONObject line : lines) {
                JSONObject order = orders.computeIfAbsent(line.getString("supplierUserId"), supplier -> {
                    JSONObject o = new JSONObject();
                    JSONObject buyer = findById("user", body.getLong("userId"));
                    JSONObject seller = findById("user", supplier == null ? null : Long.valueOf(supplier));
                    JSONObject company = seller == null ? null : findById("company", seller.getLong("companyId"));
                    o.put("userId", body.get("userId"));
                    o.put("userName", buyer == null ? null : buyer.get("userName"));
                    o.put("supplierUserId", supplier);
                    o.put("supplierUserName", line.get("supplierUserName"));
                    o.put("supplierCompanyName", company == null ? null : company.get("companyName"));
                    o.put("orderStatus", "pending");
                    o.put("paymentStatus", "0");
                    o.put("shippingStatus", "0");
                    o.put("freightFee", "0");
                    o.put("leaveMessage", body.get("leaveMessage"));
                    o.put("tremsType", body.get("tradeTermsType"));
                    o.put("tremsTypeName", termName(body.getLong("tradeTermsType")));
                    o.put("initialPaymentPercent", body.get("initPayment"));
                    o.put("paymentMethods", body.get("paymentMethodValues"));
                    o.put("otherPaymentMethod", body.get("otherPaymentMethod"));
                    o.put("paymentMethodsName", paymentNames(body.getString("paymentMethodValues"), body.getString("otherPaymentMethod")));
                    o.put("paidAmount", "0.00");
                    o.put("expectedShippingDate", body.get("expctedShippingDate"));
                    dateTime(o, "expectedShippingDate");
                    o.put("expectedShippingAfterDays", body.get("dayAfterPayment"));
                    JSONObject address = findById("address", body.getLong("aid"));
                    if (address != null) {
                        for (String field : List.of("consignee", "countryName", "provinceName", "cityName", "address")) {
                            o.put(field, address.get(field));
                        }
                        o.put("mobile", java.util.Objects.toString(address.get("mobilePrefix"), "") + java.util.Objects.toString(address.get("mobile"), ""));
                    }
                    JSONObject logistics = new JSONObject();
                    for (String field : List.of("globalTransportType", "globalRouteId", "globalDeparturePlace", "globalDestinationPlace",
                            "domesticTransportType", "domesticRouteId", "isPickup", "pickupPlaceId")) {
                        logistics.put(field, body.get(field));
                    }
                    // the route's port (or airport) names, as the order's departure and destination
                    JSONObject route = globalRoute(logistics);
                    logistics.put("globalDeparturePlaceName", placeName(route, "departure"));
                    logistics.put("globalDestinationPlaceName", placeName(route, "destination"));
                    o.put("orderLogistics", logistics);
                    o.put("orderItemList", new JSONArray());
                    return o;
                });
                JSONObject item = new JSONObject();
                item.put("id", ids.incrementAndGet());
                item.put("goodsName", line.get("goodsName"));
                item.put("goodsImg", line.get("goodsImg"));
                item.put("goodsPrice", line.getDoubleValue("skuPrice"));
                item.put("quantity", line.getIntValue("goodsQuantity"));
                item.put("deliveryQuantity", 0);
                item.put("skuName", line.get("skuName"));
                // the goods' unit, and the weight (whole kilograms) and volume (CBM) of the quantity ordered
                JSONObject goods = line.get("skuId") == null ? null : first(select("goodsWholesalePrice", idFilter("skuId", line.get("skuId"))));
                if (goods != null) {
                    java.math.BigDecimal quantity = java.math.BigDecimal.valueOf(item.getIntValue("quantity"));
                    item.put("measureUnit", goods.get("quantityUnit"));
                    item.put("totalWeight", goods.getBigDecimal("unitWeight").multiply(quantity).setScale(0, java.math.RoundingMode.HALF_UP).intValue());
                    item.put("totalVolume", goods.getBigDecimal("unitVolume").multiply(quantity).stripTrailingZeros().toPlainString());
                }
                order.getJSONArray("orderItemList").add(item);
                if (line.get("id") != null) {
                    table("cart").remove(line);
                }
            }
            JSONArray added = new JSONArray();
            for (JSONObject order : orders.values()) {
                java.math.BigDecimal total = java.math.BigDecimal.ZERO;
                for (Object o : order.getJSONArray("orderItemList")) {
                    JSONObject item = (JSONObject) o;
                    total = total.add(java.math.BigDecimal.valueOf(item.getDoubleValue("goodsPrice")).multiply(java.math.BigDecimal.valueOf(item.getIntValue("quantity"))));
                }
                order.put("goodsTotalAmount", total.setScale(2).toPlainString());
                order.put("orderTotalAmount", total.setScale(2).toPlainString());
                JSONObject row = insert("order", order);
                row.put("orderCode", "SO" + row.get("id"));
                added.add(row);
            }
            return ok(added);
        });
        special.put("/order/buyerList", body -> {
            JSONObject filter = body.clone();
            if ("all".equals(filter.getString("orderStatus"))) {
                filter.remove("orderStatus");
            }
            JSONObject answer = list(select("order", filter), body);
            answer.put("orderList", answer.get("dataList"));
            answer.put("page", answer.get("pageInfo"));
            return answer;
        });
        special.put("/order/selectInfosCount", body -> {
            List<JSONObject> mine = select("order", idFilter("userId", body.get("userId")));
            JSONObject counts = new JSONObject();
            counts.put("paymentNum", mine.stream().filter(r -> !"cancel".equals(r.getString("orderStatus")) && !"1".equals(r.getString("paymentStatus"))).count());
            counts.put("prepareNum", mine.stream().filter(r -> "unfinished".equals(r.getString("orderStatus")) && "0".equals(r.getString("shippingStatus"))).count());
            counts.put("shipNum", mine.stream().filter(r -> "unfinished".equals(r.getString("orderStatus")) && !"0".equals(r.getString("shippingStatus"))).count());
            counts.put("completeNum", mine.stream().filter(r -> "complete".equals(r.getString("orderStatus"))).count());
            counts.put("cancelNum", mine.stream().filter(r -> "cancel".equals(r.getString("orderStatus"))).count());
            return ok(counts);
        });
        special.put("/order/view", body -> payment(body.get("id"), null, null, null, null));
        special.put("/collectingOrder/selectPaymentType", body -> payment(body.get("orderId"), body.getString("paymentType"), null, null, null));
        special.put("/collectingOrder/selectServicer", body -> payment(body.get("orderId"), body.getString("paymentType"), body.getString("providerUserId"), null, null));
        special.put("/collectingOrder/collectingQuote", body -> payment(body.get("orderId"), null, null, body.getString("id"), null));
        special.put("/collectingOrder/collectingPlaces", body -> payment(body.get("orderId"), "2", null, null, body.getString("id")));
        special.put("/paymentEvidence/add", body -> {
            JSONObject order = body.get("orderCode") == null ? findById("order", body.getLong("orderId"))
                    : first(select("order", idFilter("orderCode", body.get("orderCode"))));
            if (order == null || body.get("collectingQuoteId") == null && body.get("payment") == null) {
                return fail(order == null ? "No such order." : "Choose a payment service.");
            }
            JSONObject evidence = insert("paymentEvidence", body);
            JSONObject collecting = new JSONObject();
            collecting.put("collectingOrderCode", "CO" + evidence.get("id"));
            collecting.put("goodsOrderCode", order.get("orderCode"));
            collecting.put("payingAmount", body.containsKey("money") ? body.get("money") : body.get("paymentAmount"));
            collecting.put("orderStatus", 4); // waiting for the supplier's audit
            JSONObject payment = insert("collectingOrder", collecting);
            return ok(payment);
        });
        special.put("/orderDelivery/selectByOrderCode", body -> {
            JSONObject answer = ok(null);
            answer.put("orderDeliveryList", select("orderDelivery", idFilter("orderCode", body.get("orderCode"))));
            return answer;
        });
        special.put("/orderDelivery/confirm", body -> {
            JSONObject confirmed = body.getJSONObject("orderDelivery");
            JSONObject delivery = confirmed == null ? null : findById("orderDelivery", confirmed.getLong("id"));
            if (delivery == null || "1".equals(delivery.getString("isReceive"))) {
                return fail(delivery == null ? "No such delivery." : "This delivery is confirmed already.");
            }
            delivery.put("isReceive", confirmed.get("isReceive"));
            delivery.put("receiveQuantity", confirmed.get("receiveQuantity"));
            return ok(delivery);
        });
        special.put("/favorite/batchDelete", body -> {
            List<String> contentIds = List.of(String.valueOf(body.get("contentIds")).split(","));
            // suppliers are added and listed as "eshop" but deleted as "company": only goods and suppliers are told apart
            boolean goods = "goods".equals(body.getString("type"));
            boolean removed = table("favorite").removeIf(r -> String.valueOf(body.get("userId")).equals(r.getString("userId"))
                    && goods == "goods".equals(r.getString("type")) && contentIds.contains(r.getString("contentId")));
            return removed ? ok(null) : fail("No such favourite.");
        });
        special.put("/hotboom/push", body -> {
            JSONObject cart = new JSONObject();
            cart.put("userId", body.getString("userId"));
            cart.put("goodsName", body.get("goodName"));
            cart.put("goodsQuantity", body.getIntValue("goodNum"));
            cart.put("skuPrice", body.getDoubleValue("price"));
            cart.put("goodsImg", body.get("imageList") instanceof JSONArray ? body.getJSONArray("imageList").get(0) : body.get("imageList"));
            cart.put("remark", body.get("remark"));
            cart.put("url", body.get("url"));
            cart.put("supplierUserName", "Purchasing agent");
            JSONObject answer = ok(null);
            answer.put("cartList", List.of(insert("cart", cart)));
            return answer;
        });
        routes("/shippingRoute/findPortList", "seaPort", "portList");
        routes("/airlineRoute/findPortList", "airport", "portList");
        routes("/shippingRoute/findRouteList", "shippingRoute", "shippingRouteList");
        routes("/airlineRoute/findRouteList", "airlineRoute", "airRouteList");
        routes("/highwayRoute/findRouteList", "highwayRoute", "highRouteList");
        special.put("/pickupPlace/findPickupPlaceList", body -> {
            List<String> wanted = List.of(String.valueOf(body.get("pickupPlaceIds")).split(","));
            List<JSONObject> places = new ArrayList<>();
            for (JSONObject place : table("pickupPlace")) {
                if (wanted.contains(place.getString("id"))) {
                    places.add(place);
                }
            }
            JSONObject answer = ok(null);
            answer.put("pickupPlaceList", places);
            return answer;
        });
        special.put("/address/myAddressList", body -> {
            List<JSONObject> addresses = select("address", idFilter("userId", body.get("userId")));
            JSONObject answer = ok(null);
            answer.put("defAdress", addresses.stream().filter(a -> "1".equals(a.getString("isDefault"))).findFirst().orElse(null));
            answer.put("addressList", addresses.stream().filter(a -> !"1".equals(a.getString("isDefault"))).toArray());
            return answer;
        });
        special.put("/cart/list", body -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject cart : select("cart", body)) {
                // the goods' price from its minimum order up (a line without goods: its own price from 1 up)
                JSONObject goods = cart.get("skuId") == null ? null : first(select("goodsWholesalePrice", idFilter("skuId", cart.get("skuId"))));
                JSONObject range = new JSONObject();
                range.put("minNum", goods == null ? 1 : goods.getIntValue("minOrderNum"));
                range.put("maxNum", 0);
                range.put("price", goods == null ? cart.getDoubleValue("skuPrice") : goods.getDoubleValue("goodsPrice"));
                JSONObject row = cart.clone();
                row.put("priceRanges", List.of(range));
                rows.add(row);
            }
            return list(rows, body);
        });
        special.put("/cart/batchDelete", body -> {
            List<String> cartIds = List.of(String.valueOf(body.get("ids")).split(","));
            boolean removed = table("cart").removeIf(r -> cartIds.contains(r.getString("id")));
            return removed ? ok(null) : fail("No such cart line.");
        });
    }

    /** How the order travels: transport ways, route providers and freight, from its logistics and the routes it names. */
    private JSONObject orderDetailDto(JSONObject order) {
        JSONObject logistics = order.getJSONObject("orderLogistics") == null ? new JSONObject() : order.getJSONObject("orderLogistics");
        JSONObject dto = new JSONObject();
        dto.put("globalTransportType", logistics.get("globalTransportType"));
        dto.put("domesticTransportType", logistics.get("domesticTransportType"));
        dto.put("freightFee", order.get("freightFee"));
        JSONObject route = globalRoute(logistics);
        dto.put("globalProviderCompanyName", route == null ? null : route.get("providerCompanyName"));
        JSONObject domestic = findById("highwayRoute", logistics.getLong("domesticRouteId"));
        dto.put("domesticProviderCompanyName", domestic == null ? null : domestic.get("providerCompanyName"));
        return dto;
    }

    /** The name of a trade term (shipTermsType dictionary) by its id. */
    private String termName(Long id) {
        JSONObject term = findById("shipTermsType", id);
        return term == null ? null : term.getString("itemName");
    }

    /** The names of comma-separated payment way values from the paymentType dictionary; Other (7) by the text given for it. */
    private String paymentNames(String values, String other) {
        List<String> names = new ArrayList<>();
        for (String value : values == null || values.isEmpty() ? new String[0] : values.split(",")) {
            JSONObject type = first(select("paymentType", idFilter("itemValue", value)));
            if (type != null) {
                names.add("7".equals(value) ? java.util.Objects.toString(other, "") : type.getString("itemName"));
            }
        }
        return String.join(",", names);
    }

    /** A copy of the order with what is left to pay. */
    private static JSONObject payingOrder(JSONObject order) {
        JSONObject paying = order.clone();
        paying.put("unpaidAmount", new java.math.BigDecimal(order.getString("orderTotalAmount"))
                .subtract(new java.math.BigDecimal(order.getString("paidAmount") == null ? "0" : order.getString("paidAmount"))).toPlainString());
        return paying;
    }

    /** A route or port search: the table's rows matching the body's fields, under the name the app reads. */
    private void routes(String path, String table, String key) {
        special.put(path, body -> {
            JSONObject answer = ok(null);
            answer.put(key, select(table, body));
            return answer;
        });
    }

    /**
     * An order as the payment screen reads it: the unpaid amount and the collecting quote of the payment type (by default
     * the order's own or bank transfer), narrowed to a provider, a quote or a cash collecting place when one is chosen.
     */
    private JSONObject payment(Object orderId, String paymentType, String providerUserId, String quoteId, String placeId) {
        JSONObject order = findById("order", orderId == null ? null : Long.valueOf(String.valueOf(orderId)));
        if (order == null) {
            return fail("No such order.");
        }
        JSONObject place = placeId == null ? null : findById("collectingPlace", Long.valueOf(placeId));
        JSONObject quote = quoteId != null ? findById("collectingQuote", Long.valueOf(quoteId))
                : place != null ? findById("collectingQuote", place.getLong("collectingQuoteId")) : null;
        String type = quote != null ? quote.getString("paymentType") : paymentType != null ? paymentType
                : order.getString("paymentType") != null ? order.getString("paymentType") : "1";
        JSONObject filter = idFilter("paymentType", type);
        List<JSONObject> quotes = select("collectingQuote", filter);
        filter.put("providerUserId", providerUserId);
        List<JSONObject> providerQuotes = select("collectingQuote", filter);
        if (quote == null) {
            quote = first(providerQuotes);
        }
        if (quote == null) {
            return fail("No payment service for this way.");
        }
        List<JSONObject> places = select("collectingPlace", idFilter("collectingQuoteId", quote.get("id")));
        JSONObject answer = ok(order);
        answer.put("order", payingOrder(order));
        answer.put("collectingQuote", quote);
        answer.put("collectingQuotes", providerQuotes);
        answer.put("collectingQuoteList", quotes);
        answer.put("userCollectingQuote", quotes);
        answer.put("collectingPlaces", places);
        answer.put("collectingPlace", place != null ? place : first(places));
        return answer;
    }

    /**
     * The price text a supplier's product rows print: an inquiry's FOB range, else the lowest to the highest price of
     * the wholesale ladder sent (PublishProductSupplierActivity's intervalPrices1..n, ProductReleaseActivity's price).
     */
    private static String priceText(JSONObject goods) {
        List<java.math.BigDecimal> prices = new ArrayList<>();
        if ("1".equals(goods.getString("isEnquiry"))) {
            prices.add(goods.getBigDecimal("fobMinPrice"));
            prices.add(goods.getBigDecimal("fobMaxPrice"));
        } else {
            for (Object tier : goods.getJSONArray("wholesalePriceList") == null ? new JSONArray() : goods.getJSONArray("wholesalePriceList")) {
                for (Map.Entry<String, Object> e : ((JSONObject) tier).entrySet()) {
                    if (e.getKey().equals("price") || e.getKey().startsWith("intervalPrices")) {
                        prices.add(new java.math.BigDecimal(String.valueOf(e.getValue())));
                    }
                }
            }
        }
        if (prices.isEmpty()) {
            return null;
        }
        java.math.BigDecimal low = java.util.Collections.min(prices), high = java.util.Collections.max(prices);
        return low.compareTo(high) == 0 ? low.toPlainString() : low.toPlainString() + " - " + high.toPlainString();
    }

    /** Sets one field of each product of a comma-separated id list. */
    private JSONObject editGoods(String goodsIds, String field, Object value) {
        int n = 0;
        for (String id : String.valueOf(goodsIds).split(",")) {
            JSONObject goods = findById("goods", Long.valueOf(id.trim()));
            if (goods != null) {
                goods.put(field, value);
                n++;
            }
        }
        return n == 0 ? fail("No such product.") : ok(null);
    }

    /** Uploaded file URLs (one or an array) as the {fileName, originalUrl} pairs the app reads. */
    private static JSONArray files(Object urls) {
        JSONArray out = new JSONArray();
        for (Object url : urls == null ? List.of() : urls instanceof JSONArray ? (JSONArray) urls : List.of(urls)) {
            JSONObject file = new JSONObject();
            file.put("fileName", String.valueOf(url).substring(String.valueOf(url).lastIndexOf('/') + 1));
            file.put("originalUrl", url);
            out.add(file);
        }
        return out;
    }

    /** The categories under parentId, each with its own "children" (the app reads a three-level tree). */
    private JSONArray categoryTree(Long parentId) {
        JSONArray nodes = new JSONArray();
        for (JSONObject category : table("category")) {
            if (parentId.equals(category.getLong("parentId"))) {
                JSONObject node = category.clone();
                node.put("children", categoryTree(category.getLong("id")));
                nodes.add(node);
            }
        }
        return nodes;
    }

    private static JSONObject first(List<JSONObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user with this name, e-mail or mobile number (the app sends "prefix number" or the bare number). */
    private JSONObject findUser(String account) {
        if (account == null) {
            return null;
        }
        String mobile = account.replace(" ", "");
        for (JSONObject user : table("user")) {
            if (account.equals(user.getString("userName")) || account.equals(user.getString("email"))
                    || user.getString("mobile") != null && mobile.equals(user.getString("mobile").replace(" ", ""))) {
                return user;
            }
        }
        return null;
    }

    /** A copy of the row without its password. */
    private static JSONObject withoutPassword(JSONObject row) {
        if (row == null) {
            return null;
        }
        JSONObject copy = row.clone();
        copy.remove("password");
        return copy;
    }

    // ---- storefront, favourites, articles, subscriptions, category and channel trees ----

    private void registerStorefrontAndInfo() {
        special.put("/eshop/index", body -> {
            JSONObject eshop = first(select("eshop", idFilter("supplierId", body.get("supplierId"))));
            if (eshop == null) {
                return fail("No such shop.");
            }
            JSONObject answer = ok(null);
            answer.put("eshop", eshop);
            answer.put("company", supplierPart(eshop, "company"));
            List<JSONObject> goods = select("goodsWholesalePrice", idFilter("supplierId", body.get("supplierId")));
            answer.put("productList", goods);
            answer.put("newProducts", goods.stream().filter(g -> "new".equals(g.getString("productFeature"))).toArray());
            answer.put("hotSaleProducts", goods.stream().filter(g -> g.getIntValue("isHot") == 1).toArray());
            return answer;
        });
        special.put("/eshop/contactinfo", body -> {
            JSONObject eshop = first(select("eshop", idFilter("supplierId", body.get("supplierId"))));
            if (eshop == null) {
                return fail("No such shop.");
            }
            JSONObject answer = ok(null);
            answer.put("eshop", eshop);
            answer.put("user", supplierPart(eshop, "user"));
            answer.put("company", supplierPart(eshop, "company"));
            return answer;
        });
        special.put("/favorite/myFavorites", body -> {
            JSONArray rows = new JSONArray();
            for (JSONObject favorite : select("favorite", body)) {
                JSONObject row = new JSONObject();
                if ("goods".equals(favorite.getString("type"))) {
                    JSONObject goods = first(select("goodsWholesalePrice", idFilter("goodsId", favorite.get("contentId"))));
                    if (goods != null) {
                        row.put("id", goods.get("goodsId"));
                        row.put("goodsName", goods.get("goodsName"));
                        row.put("coverUrl", goods.get("coverUrl"));
                        row.put("minPrice", goods.get("fobMinPrice"));
                        row.put("isEnquiry", goods.get("isEnquiry"));
                    }
                } else {
                    JSONObject eshop = first(select("eshop", idFilter("supplierId", favorite.get("contentId"))));
                    if (eshop != null) {
                        row.put("userId", eshop.get("supplierId"));
                        row.put("companyName", supplierPart(eshop, "company").get("companyName"));
                        row.put("companyLogo", eshop.get("eshopLogo"));
                        row.put("registerPlace", eshop.get("countryName"));
                        row.put("auditStatus", eshop.get("auditStatus"));
                    }
                }
                if (!row.isEmpty() && !rows.contains(row)) {
                    rows.add(row);
                }
            }
            return list(rows.toJavaList(JSONObject.class), body);
        });
        for (String path : List.of("/article/search", "/article/recommendBusinessArticleList", "/article/newestBusinessArticleList", "/article/hottestBusinessArticleList")) {
            special.put(path, body -> {
                List<JSONObject> rows = select("article", body);
                if (path.contains("recommend")) {
                    rows.removeIf(r -> r.getIntValue("isRecommend") != 1);
                } else if (!path.endsWith("search")) {
                    rows.sort(path.contains("newest") ? (a, b) -> b.getString("createTime").compareTo(a.getString("createTime"))
                            : (a, b) -> Integer.compare(b.getIntValue("clickCount"), a.getIntValue("clickCount")));
                }
                JSONObject answer = list(rows, body);
                answer.put("articleList", answer.get("dataList"));
                JSONObject channelMap = new JSONObject();
                JSONObject parentChannelMap = new JSONObject();
                for (JSONObject channel : table("channel")) {
                    channelMap.put(channel.getString("id"), channel.get("channelNameEn"));
                    JSONObject parent = findById("channel", channel.getLong("parentId"));
                    if (parent != null) {
                        JSONObject child = new JSONObject();
                        child.put("id", channel.getString("id"));
                        child.put("channelNameEn", channel.get("channelNameEn"));
                        child.put("parentNameEn", parent.get("channelNameEn"));
                        parentChannelMap.computeIfAbsent(parent.getString("id"), k -> new JSONArray());
                        parentChannelMap.getJSONArray(parent.getString("id")).add(child);
                    }
                }
                answer.put("channelMap", channelMap);
                answer.put("parentChannelMap", parentChannelMap);
                return answer;
            });
        }
        // an article's linkUrl, /article/content/<id>, as the article screen reads it: its title and content
        special.put("/article/content", body -> {
            JSONObject article = findById("article", body.getLong("id"));
            if (article == null) {
                return fail("No such article.");
            }
            JSONObject answer = ok(article);
            answer.put("title", article.get("title"));
            answer.put("content", article.get("content"));
            return answer;
        });
        special.put("/channel/getFirstAndSecondLevelTree", body -> {
            List<JSONObject> roots = new ArrayList<>();
            for (JSONObject root : select("channel", idFilter("parentId", 0))) {
                JSONObject node = root.clone();
                node.put("children", select("channel", idFilter("parentId", root.get("id"))));
                roots.add(node);
            }
            return list(roots, body);
        });
        Function<JSONObject, JSONObject> categories = body -> {
            JSONObject answer = list(categoryTree(body.getLong("parentId")).toJavaList(JSONObject.class), body);
            answer.put("categoryList", answer.get("dataList"));
            return answer;
        };
        special.put("/category/categorysByParentId", categories);
        special.put("/category/getAllChildren", categories);
        // the countries alone: the region table also holds the provinces /region/listAll
        // lists under their country's id (parentId)
        special.put("/region/listAllCountry", body -> {
            body.put("parentId", 0);
            return list(select("region", body), body);
        });
        special.put("/subscribe/checkSubscribe", body -> {
            JSONObject subscribe = lastSubscribe(body);
            JSONObject answer = ok(null);
            answer.put("isSubscribe", subscribe == null ? 0 : 1);
            if (subscribe != null) {
                answer.put("status", subscribe.get("status"));
                answer.put("subscribeId", subscribe.get("id"));
            }
            return answer;
        });
        special.put("/lightApp/listAllByUserId", body -> {
            List<JSONObject> apps = new ArrayList<>();
            for (JSONObject app : table("lightApp")) {
                JSONObject row = app.clone();
                row.put("isInstalled", installed(body.get("userId"), app.get("id")).isEmpty() ? 0 : 1);
                apps.add(row);
            }
            return list(apps, body);
        });
        special.put("/lightApp/listInstalled", body -> {
            List<JSONObject> apps = new ArrayList<>();
            for (JSONObject app : table("lightApp")) {
                if (!installed(body.get("userId"), app.get("id")).isEmpty()) {
                    JSONObject row = app.clone();
                    row.put("type", 1);
                    apps.add(row);
                }
            }
            return list(apps, body);
        });
        special.put("/lightAppConfig/delete", body -> {
            List<JSONObject> rows = installed(body.get("userId"), body.get("lightAppId"));
            return table("lightAppConfig").removeAll(rows) ? ok(null) : fail("The app is not installed.");
        });
        special.put("/subscribe/selectSubscribes", body -> {
            JSONObject subscribe = lastSubscribe(body);
            if (subscribe == null) {
                return fail("No subscription.");
            }
            int type = subscribe.getIntValue("type");
            String tree = type == 3 ? "channel" : "category";
            List<String> ids = new ArrayList<>(List.of(subscribe.getString("categoryIds").split(",")));
            for (int i = 0; i < ids.size(); i++) {
                for (JSONObject child : select(tree, idFilter("parentId", ids.get(i)))) {
                    ids.add(child.getString("id"));
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : table(type == 1 ? "buy" : type == 2 ? "goodsWholesalePrice" : "article")) {
                String text = row.toJSONString().toLowerCase();
                if (ids.contains(row.getString(type == 3 ? "channelId" : "categoryId"))
                        && List.of(subscribe.getString("keywords").toLowerCase().split(",")).stream().anyMatch(text::contains)) {
                    rows.add(row);
                }
            }
            return list(rows, body);
        });
    }

    /** The supplier's user or company row, with the shop's own contact fields where the row has none. */
    private JSONObject supplierPart(JSONObject eshop, String table) {
        JSONObject user = findById("user", eshop.getLong("supplierId"));
        JSONObject row = "user".equals(table) ? withoutPassword(user) : user == null ? null : findById("company", user.getLong("companyId"));
        JSONObject part = eshop.clone();
        if (row != null) {
            part.putAll(row);
        }
        return part;
    }

    /** The user's installations (lightAppConfig rows) of a light app. */
    private List<JSONObject> installed(Object userId, Object lightAppId) {
        JSONObject filter = idFilter("userId", userId);
        filter.put("lightAppId", lightAppId);
        return select("lightAppConfig", filter);
    }

    /** The user's latest subscription of the asked type. */
    private JSONObject lastSubscribe(JSONObject body) {
        JSONObject filter = idFilter("userId", body.get("userId"));
        filter.put("type", body.get("type"));
        List<JSONObject> rows = select("subscribe", filter);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    // ---- the generic store: /<controller>/add|list|listAll|view|edit|delete ----

    JSONObject handle(String path, JSONObject body) {
        if (path.startsWith("/subscribe/view/")) { // the id travels in the path
            body.put("id", path.substring("/subscribe/view/".length()));
            path = "/subscribe/view";
        }
        Function<JSONObject, JSONObject> handler = special.get(path);
        if (handler != null) {
            return handler.apply(body);
        }
        java.util.regex.Matcher idInPath = java.util.regex.Pattern.compile("(/[^/]+/[^/]+)/(\\d+)").matcher(path);
        if (idInPath.matches()) { // /quote/view/12 -> /quote/view {id: 12}
            body.put("id", Long.valueOf(idInPath.group(2)));
            return handle(idInPath.group(1), body);
        }
        if (LISTS.containsKey(path)) {
            return list(select(LISTS.get(path), body), body);
        }
        int slash = path.lastIndexOf('/');
        if (slash <= 0) {
            return fail("Unknown interface " + path);
        }
        String table = path.substring(1, slash);
        String action = path.substring(slash + 1);
        if (action.startsWith("add") || action.startsWith("save") || action.startsWith("insert")) {
            return ok(withoutPassword(insert(table, body)));
        }
        if (action.startsWith("edit") || action.startsWith("update")) {
            JSONObject row = findById(table, body.getLong("id"));
            if (row == null) {
                return fail("No such record.");
            }
            Object id = row.get("id");
            row.putAll(body);
            row.put("id", id);
            return ok(withoutPassword(row));
        }
        if (action.startsWith("delete") || action.startsWith("remove")) {
            boolean removed = table(table).removeIf(r -> r.getLong("id") != null && r.getLong("id").equals(body.getLong("id")));
            return removed ? ok(null) : fail("No such record.");
        }
        if (action.startsWith("view")) {
            JSONObject row = findById(table, body.getLong("id"));
            return row == null ? fail("No such record.") : ok(withoutPassword(row));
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
        row.put("createTime", now());
        table(table).add(row);
        return row;
    }

    /** The sea or air route an order's logistics names. */
    private JSONObject globalRoute(JSONObject logistics) {
        return findById("1".equals(logistics.getString("globalTransportType")) ? "airlineRoute" : "shippingRoute", logistics.getLong("globalRouteId"));
    }

    /** "1" when what is paid covers the order's total, "2" while some of it is unpaid. */
    private static String paymentStatus(java.math.BigDecimal paid, JSONObject order) {
        return paid.compareTo(new java.math.BigDecimal(order.getString("orderTotalAmount"))) >= 0 ? "1" : "2";
    }

    /** The name of a route's departure or destination end: a sea route's port, an air route's airport. */
    private static Object placeName(JSONObject route, String end) {
        JSONObject airport = route == null ? null : route.getJSONObject(end + "Airport");
        return route == null ? null : airport != null ? airport.get("airportNameEn") : route.get(end + "PortNameEn");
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
        int pageNo = body.containsKey("pageNo") ? body.getIntValue("pageNo") : body.containsKey("page") ? body.getIntValue("page") : 1;
        int pageSize = body.containsKey("pageSize") ? body.getIntValue("pageSize")
                : body.containsKey("num") ? body.getIntValue("num") : Math.max(rows.size(), 1);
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
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            sendFile(ex, path.substring("/files/".length()));
            return;
        }
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JSONObject answer;
        try {
            JSONObject body;
            synchronized (this) {
                if (type != null && type.startsWith("multipart/")) {
                    body = multipartBody(raw, type.substring(type.indexOf("boundary=") + 9), ex.getRequestHeaders().getFirst("Host"));
                } else {
                    String json = new String(raw, StandardCharsets.UTF_8);
                    body = json.isEmpty() ? null : JSON.parseObject(json).getJSONObject("body");
                }
                path = path.substring(path.indexOf('/', 1)); // drop the module: /mall-api/user/login -> /user/login
                answer = handle(path, body == null ? new JSONObject() : body);
            }
        } catch (RuntimeException e) {
            answer = fail("Bad request: " + e);
        }
        send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The envelope's body of a multipart/form-data request: the "jsonData" part holds the envelope, other text parts
     * are body fields, and each file part is kept and put in the body under its field name as its URL (several files
     * under one name as an array).
     */
    private JSONObject multipartBody(byte[] raw, String boundary, String host) {
        JSONObject body = new JSONObject();
        String all = new String(raw, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                String stored = ids.incrementAndGet() + "-" + file.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(stored, content);
                String url = "https://" + (host == null ? "api.shop.example" : host) + "/files/" + stored;
                Object before = body.get(name.group(1));
                if (before == null) {
                    body.put(name.group(1), url);
                } else {
                    JSONArray urls = before instanceof JSONArray ? (JSONArray) before : new JSONArray(new ArrayList<>(List.of(before)));
                    urls.add(url);
                    body.put(name.group(1), urls);
                }
            } else if (name.group(1).equals("jsonData")) {
                JSONObject envelope = JSON.parseObject(new String(content, StandardCharsets.UTF_8));
                JSONObject inner = envelope.getJSONObject("body");
                if (inner != null) {
                    body.putAll(inner);
                }
                // fields added beside header and body (HttpConnection.addPostData) count as body fields too
                envelope.remove("header");
                envelope.remove("body");
                body.putAll(envelope);
            } else {
                body.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        return body;
    }

    /** An uploaded file, or for a name nothing uploaded (a seeded picture) a plain one-colour PNG. */
    private void sendFile(HttpExchange ex, String name) throws java.io.IOException {
        byte[] content;
        synchronized (this) {
            content = files.get(name);
        }
        if (content == null) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new java.awt.Color(0x808080 | name.hashCode() & 0x7f7f7f));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            content = png.toByteArray();
        }
        send(ex, 200, "image/png", content);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws java.io.IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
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
        System.setProperty("java.awt.headless", "true");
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

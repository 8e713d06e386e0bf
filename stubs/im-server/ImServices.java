/*
 * Stand-in for the company services the app calls through the JSON service command (Command 255, attr1 the
 * service name, attr2 the JSON argument, to PeerId("", domain)): memo records (add/update/deleteFreeTips),
 * daily work, plan and week queries with comments, a contact's products (getAmanboProducts), notices
 * (closeNotice, resendNotice) and the BPM process services (InvokeUrl). Answers are {"success":true,...} or
 * {"success":false,"errors":"..."}.
 * State is in memory, seeded from the data file's "bpm", "notices" and "tables".
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import java.util.LinkedHashMap;
import java.util.Map;

final class ImServices {

    private final ImServer server;
    private final JSONArray bpmDefinitions;
    /** query service name -> records; a query returns the records whose fields equal all its arguments */
    private final JSONObject tables;
    private final Map<Long, JSONObject> notices = new LinkedHashMap<>();
    private final Map<Long, JSONObject> freeTips = new LinkedHashMap<>();
    private final Map<Long, JSONObject> processes = new LinkedHashMap<>();
    private long nextId = 1;

    ImServices(ImServer server, JSONObject data) {
        this.server = server;
        bpmDefinitions = data.getJSONArray("bpm") == null ? new JSONArray() : data.getJSONArray("bpm");
        tables = data.getJSONObject("tables") == null ? new JSONObject() : data.getJSONObject("tables");
        JSONArray list = data.getJSONArray("notices");
        if (list != null) {
            for (Object o : list) {
                JSONObject n = (JSONObject) o;
                notices.put(n.getLong("id"), n);
                nextId = Math.max(nextId, n.getLongValue("id") + 1);
            }
        }
    }

    synchronized String call(ImServer.User user, String domain, String service, String argument) {
        JSONObject arg;
        try {
            arg = argument == null ? new JSONObject() : JSON.parseObject(argument);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Bad argument: " + e.getMessage());
        }
        if (service == null) {
            throw new IllegalArgumentException("No service name");
        }
        switch (service) {
        case "addFreeTips": return addFreeTips(user, arg);
        case "updateFreeTips": return updateFreeTips(user, arg);
        case "deleteFreeTips": return deleteFreeTips(user, arg);
        case "getUserDailyWorkWithComments":
        case "findUserDailyPlanItemsWithComments":
        case "getUserWeekDataWithComments":
        case "getTravReimburseTraceSessions":
        case "getTravReimburseMobiSigns":
            return query(service, arg, "messages");
        case "getAmanboProducts": return query(service, arg, "products");
        case "closeNotice": return closeNotice(user, arg);
        case "resendNotice": return resendNotice(user, domain, arg);
        case "getAvailableBpm": return ok().fluentPut("messages", bpmDefinitions).toJSONString();
        case "getBpmViewDef": return bpmViewDef(arg);
        case "startProcess": return startProcess(user, arg);
        case "getCurrentProcessTask": return currentTask(user, arg);
        case "doApprovalTask": return approve(user, arg);
        case "processReturn": return processReturn(user, arg);
        case "cancelProcess": return cancelProcess(user, arg);
        case "bpmAddComment": return addComment(user, arg);
        case "getBpmParticipants": return participants(user);
        case "getDisplayView": return displayView(user, arg);
        default: throw new IllegalArgumentException("Unknown service " + service);
        }
    }

    private static JSONObject ok() {
        return new JSONObject().fluentPut("success", true);
    }

    private static String fail(String errors) {
        return new JSONObject().fluentPut("success", false).fluentPut("errors", errors).toJSONString();
    }

    // ---- memo records ----

    private String addFreeTips(ImServer.User user, JSONObject arg) {
        JSONObject tip = new JSONObject(new LinkedHashMap<>(arg));
        long id = nextId++;
        tip.put("id", id);
        tip.put("userId", user.imNumber);
        freeTips.put(id, tip);
        return ok().fluentPut("id", id).toJSONString();
    }

    private JSONObject ownTip(ImServer.User user, JSONObject arg) {
        JSONObject tip = freeTips.get(arg.getLong("id"));
        return tip != null && user.imNumber.equals(tip.getString("userId")) ? tip : null;
    }

    private String updateFreeTips(ImServer.User user, JSONObject arg) {
        JSONObject tip = ownTip(user, arg);
        if (tip == null) {
            return fail("No such record");
        }
        for (String key : arg.keySet()) {
            if (!key.equals("userId")) {
                tip.put(key, arg.get(key));
            }
        }
        return ok().fluentPut("id", tip.get("id")).toJSONString();
    }

    private String deleteFreeTips(ImServer.User user, JSONObject arg) {
        JSONObject tip = ownTip(user, arg);
        if (tip == null) {
            return fail("No such record");
        }
        freeTips.remove(tip.getLong("id"));
        return ok().toJSONString();
    }

    private String query(String service, JSONObject arg, String listName) {
        JSONArray found = new JSONArray();
        JSONArray rows = tables.getJSONArray(service);
        for (Object o : rows == null ? new JSONArray() : rows) {
            JSONObject row = (JSONObject) o;
            boolean match = true;
            for (String key : arg.keySet()) {
                match &= String.valueOf(arg.get(key)).equals(String.valueOf(row.get(key)));
            }
            if (match) {
                found.add(row);
            }
        }
        return ok().fluentPut(listName, found).toJSONString();
    }

    // ---- notices ----

    private String closeNotice(ImServer.User user, JSONObject arg) {
        JSONObject notice = notices.get(arg.getLong("id"));
        if (notice == null || !user.imNumber.equals(notice.getString("to"))) {
            return fail("No such notice");
        }
        notice.put("closed", true);
        return ok().toJSONString();
    }

    /** Sends the user's notice again, to the given user, as a system message from the notice service. */
    private String resendNotice(ImServer.User user, String domain, JSONObject arg) {
        JSONObject notice = notices.get(arg.getLong("id"));
        String to = arg.getString("to");
        if (notice == null || !user.imNumber.equals(notice.getString("to"))) {
            return fail("No such notice");
        }
        if (to == null || !server.usersByIm.containsKey(to)) {
            return fail("Unknown receiver");
        }
        JSONObject copy = new JSONObject(new LinkedHashMap<>(notice));
        long id = nextId++;
        copy.put("id", id);
        copy.put("to", to);
        copy.remove("closed");
        notices.put(id, copy);
        Message m = new Message();
        m.setFrom(new PeerId("10000", "notice." + (domain == null ? "" : domain)));
        m.setTo(new PeerId(to));
        m.setMessageType(2);
        m.setMessageBody(copy.getString("text"));
        m.setArrivedTime(System.currentTimeMillis());
        m.setStringAttribute(1, copy.getString("text"));
        m.setLongAttribute(2, id);
        // a broadcast notice (kind 2), named by its sender
        m.setShortAttribute(100, 2);
        m.setStringAttribute(3, user.name());
        server.deliver(to, m);
        return ok().fluentPut("id", id).toJSONString();
    }

    // ---- BPM ----

    private JSONObject definition(Object id) {
        for (Object o : bpmDefinitions) {
            JSONObject def = (JSONObject) o;
            if (String.valueOf(def.get("id")).equals(String.valueOf(id))) {
                return def;
            }
        }
        return null;
    }

    private String bpmViewDef(JSONObject arg) {
        JSONObject def = definition(arg.get("id"));
        return def == null ? fail("No such process definition") : ok().fluentPut("message", def).toJSONString();
    }

    private String startProcess(ImServer.User user, JSONObject arg) {
        JSONObject def = definition(arg.get("id"));
        if (def == null) {
            return fail("No such process definition");
        }
        long id = nextId++;
        JSONObject p = new JSONObject(new LinkedHashMap<>());
        p.put("id", id);
        p.put("definitionId", def.get("id"));
        p.put("name", def.getString("name"));
        p.put("creator", user.imNumber);
        p.put("state", "running");
        p.put("entityInfo", arg.get("entityInfo"));
        p.put("comments", new JSONArray());
        String next = arg.getString("nextApproval");
        newTask(p, next == null ? user.imNumber : next);
        processes.put(id, p);
        return ok().fluentPut("message", p).toJSONString();
    }

    private void newTask(JSONObject process, String assignee) {
        process.put("taskId", nextId++);
        process.put("assignee", assignee);
    }

    /** The process by "processId"/"id", or the one whose current task is "taskId". */
    private JSONObject process(JSONObject arg) {
        if (arg.containsKey("taskId")) {
            for (JSONObject p : processes.values()) {
                if (String.valueOf(arg.get("taskId")).equals(String.valueOf(p.get("taskId")))) {
                    return p;
                }
            }
            return null;
        }
        Object id = arg.containsKey("processId") ? arg.get("processId") : arg.get("id");
        return id == null ? null : processes.get(Long.valueOf(String.valueOf(id)));
    }

    private static boolean involved(ImServer.User user, JSONObject p) {
        return user.imNumber.equals(p.getString("creator")) || user.imNumber.equals(p.getString("assignee"));
    }

    private String currentTask(ImServer.User user, JSONObject arg) {
        JSONObject p = process(arg);
        if (p == null || !involved(user, p)) {
            return fail("No such process");
        }
        return ok().fluentPut("message", new JSONObject().fluentPut("taskId", p.get("taskId"))
                .fluentPut("processId", p.get("id")).fluentPut("assignee", p.get("assignee"))
                .fluentPut("state", p.get("state"))).toJSONString();
    }

    /** Passes the task to "nextApproval", or ends the process when there is none. */
    private String approve(ImServer.User user, JSONObject arg) {
        JSONObject p = process(arg);
        if (p == null || !"running".equals(p.getString("state")) || !user.imNumber.equals(p.getString("assignee"))) {
            return fail("No such task");
        }
        if (arg.containsKey("entityInfo")) {
            p.put("entityInfo", arg.get("entityInfo"));
        }
        String next = arg.getString("nextApproval");
        if (next != null && !next.isEmpty()) {
            newTask(p, next);
        } else {
            p.put("state", "finished");
            p.remove("taskId");
            p.remove("assignee");
        }
        return ok().fluentPut("message", p).toJSONString();
    }

    /** Hands the task back to the creator. */
    private String processReturn(ImServer.User user, JSONObject arg) {
        JSONObject p = process(arg);
        if (p == null || !"running".equals(p.getString("state")) || !user.imNumber.equals(p.getString("assignee"))) {
            return fail("No such task");
        }
        newTask(p, p.getString("creator"));
        return ok().fluentPut("message", p).toJSONString();
    }

    private String cancelProcess(ImServer.User user, JSONObject arg) {
        JSONObject p = process(arg);
        if (p == null || !"running".equals(p.getString("state")) || !user.imNumber.equals(p.getString("creator"))) {
            return fail("No such process");
        }
        p.put("state", "cancelled");
        p.remove("taskId");
        p.remove("assignee");
        return ok().toJSONString();
    }

    private String addComment(ImServer.User user, JSONObject arg) {
        JSONObject p = process(arg);
        if (p == null || !involved(user, p)) {
            return fail("No such process");
        }
        p.getJSONArray("comments").add(new JSONObject().fluentPut("userId", user.imNumber)
                .fluentPut("comment", arg.getString("comment")).fluentPut("time", System.currentTimeMillis()));
        return ok().toJSONString();
    }

    private String participants(ImServer.User user) {
        JSONArray list = new JSONArray();
        for (ImServer.User u : server.usersByIm.values()) {
            if (user.domain() != null && user.domain().equals(u.domain())) {
                list.add(new JSONObject().fluentPut("userId", u.imNumber).fluentPut("name", u.name()));
            }
        }
        return ok().fluentPut("messages", list).toJSONString();
    }

    private String displayView(ImServer.User user, JSONObject arg) {
        JSONObject p = process(arg);
        if (p == null || !involved(user, p)) {
            return fail("No such process");
        }
        return ok().fluentPut("message", p).toJSONString();
    }
}

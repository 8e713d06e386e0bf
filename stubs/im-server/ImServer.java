/*
 * Stand-in for the app's IM and push server (the TCP server behind im.example, chat.host.example,
 * imserver.example:9000 and the push host), which can't be had. It speaks the app's own protocol
 * (com.garterex.im.protocol: PacketEncoder/PacketDecoder and the packet classes; see PacketTypes), keeps all
 * state in memory, seeded from users.json beside it: accounts (the client sends the MD5 of the password),
 * friends, chat groups, BPM definitions, notices, query tables and stored push messages.
 * The accounts of the trade stand-in (stubs/api-server on 127.0.0.1:443, seeded or registered) are chat accounts
 * too: their logins are checked there, by user name, e-mail or mobile number, and each gets the users.json account
 * with its mobile number or else a new one. The HTTPS call needs the trust store of the test network
 * (run.sh passes it); a run without the trade stand-in has the users.json accounts alone.
 *
 * Usage: java -cp <classes> ImServer [port] [users.json]   (prints "listening on 127.0.0.1:<port>" when ready)
 * Standard input takes one command: "push <showType> <title>|<content>[|<url>]" stores a push message and sends
 * it to every push session.
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garterex.im.extension.packet.AccountNotActivateExtension;
import com.garterex.im.extension.packet.UserFunction;
import com.garterex.im.extension.packet.UserFunctions;
import com.garterex.im.extension.packet.UserSessionPacketExtension;
import com.garterex.im.protocol.PacketDecoder;
import com.garterex.im.protocol.PacketEncoder;
import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Authenticate;
import com.garterex.im.protocol.packet.AuthenticateFailed;
import com.garterex.im.protocol.packet.AuthenticateSuccess;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.FileData;
import com.garterex.im.protocol.packet.FileTransferControl;
import com.garterex.im.protocol.packet.FileTransferRequest;
import com.garterex.im.protocol.packet.GroupInfo;
import com.garterex.im.protocol.packet.GroupMember;
import com.garterex.im.protocol.packet.Logout;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.Ping;
import com.garterex.im.protocol.packet.ProviderManager;
import com.garterex.im.protocol.packet.ReadyToReceive;
import com.garterex.im.protocol.packet.ServerTime;
import com.garterex.push.protocol.packet.PushMessage;
import com.garterex.push.protocol.packet.PushPacketExtension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public final class ImServer extends IoHandlerAdapter {

    /** The only protocol version (ConnectionConfig.clientVersion) this server speaks. */
    static final int PROTOCOL_VERSION = 2;

    /** Sessions silent this long are closed; clients ping after 60 s without writing. */
    private static final int READ_IDLE_SECONDS = 180;

    /** The trade stand-in's account module, which keeps the trade accounts. */
    private static final String TRADE_API = "https://127.0.0.1/mc-api";

    private static final String USER = "user";
    private static final String PUSH = "push";
    private static final String READY = "ready";

    /** An account from the data file. */
    static final class User {
        String loginName;
        String password;
        String imNumber;
        String nickName;
        String mobile;
        String email;
        boolean activated = true;
        JSONObject company;
        byte[] icon;
        String iconCrc;

        String name() {
            return company == null ? nickName : company.getString("userName");
        }

        String domain() {
            return company == null ? null : company.getString("domain");
        }

        UserSessionPacketExtension session() {
            if (company == null) {
                return new UserSessionPacketExtension(mobile);
            }
            JSONArray names = company.getJSONArray("functions");
            UserFunction[] functions = new UserFunction[names == null ? 0 : names.size()];
            for (int i = 0; i < functions.length; i++) {
                functions[i] = new UserFunction(names.getString(i));
            }
            return new UserSessionPacketExtension(mobile, company.getString("accountId"), domain(),
                    company.getString("userId"), company.getString("userName"), company.getString("name"),
                    new UserFunctions(functions));
        }
    }

    final Map<String, User> usersByLogin = new LinkedHashMap<>();
    final Map<String, User> usersByIm = new LinkedHashMap<>();
    private final boolean maintenance;

    private final Map<String, IoSession> online = new ConcurrentHashMap<>();
    private final Map<String, List<Packet>> offline = new ConcurrentHashMap<>();
    /** Message id to the IM number of its sender, so client receipts find their way back. */
    private final Map<UUID, String> senders = new ConcurrentHashMap<>();
    private final Set<IoSession> pushSessions = ConcurrentHashMap.newKeySet();
    private final List<PushMessage> pushMessages = new ArrayList<>();

    final ImCommands commands;
    final ImServices services;
    final ImFiles files;

    ImServer(JSONObject data) throws Exception {
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            User user = new User();
            user.loginName = u.getString("loginName");
            user.password = u.getString("password");
            user.imNumber = u.getString("imNumber");
            user.nickName = u.getString("nickName");
            user.mobile = u.getString("mobile");
            user.email = u.getString("email");
            if (u.containsKey("activated")) {
                user.activated = u.getBooleanValue("activated");
            }
            user.company = u.getJSONObject("company");
            usersByLogin.put(user.loginName, user);
            usersByIm.put(user.imNumber, user);
        }
        maintenance = data.getBooleanValue("maintenance");
        commands = new ImCommands(this, data);
        services = new ImServices(this, data);
        files = new ImFiles();
        JSONArray push = data.getJSONArray("pushMessages");
        if (push != null) {
            for (Object o : push) {
                JSONObject p = (JSONObject) o;
                addPush(p.getIntValue("showType"), p.getString("title"), p.getString("content"), p.getString("url"));
            }
        }
    }

    static String md5Hex(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    // ---- sessions ----

    @Override
    public void sessionOpened(IoSession session) {
        session.getConfig().setIdleTime(IdleStatus.READER_IDLE, READ_IDLE_SECONDS);
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) {
        session.closeNow();
    }

    @Override
    public void sessionClosed(IoSession session) {
        pushSessions.remove(session);
        User user = (User) session.getAttribute(USER);
        if (user != null) {
            online.remove(user.imNumber, session);
        }
        files.closed(session);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        System.err.println("session " + session.getId() + ": " + cause);
        session.closeNow();
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        Packet packet = (Packet) message;
        if (packet instanceof Ping) {
            session.write(new Ping());
            return;
        }
        if (packet instanceof ServerTime) {
            session.write(new ServerTime(System.currentTimeMillis()));
            return;
        }
        if (packet instanceof Authenticate) {
            authenticate(session, (Authenticate) packet);
            return;
        }
        User user = (User) session.getAttribute(USER);
        if (user == null) {
            // push sessions only ping; anything else before a login ends the session
            if (!session.containsAttribute(PUSH)) {
                session.closeNow();
            }
            return;
        }
        if (packet instanceof ReadyToReceive) {
            ready(session, user);
        } else if (packet instanceof Logout) {
            session.removeAttribute(USER);
            online.remove(user.imNumber, session);
            session.closeOnFlush();
        } else if (packet instanceof Message) {
            message(session, user, (Message) packet);
        } else if (packet instanceof MessageReceipt) {
            clientReceipt(user, (MessageReceipt) packet);
        } else if (packet instanceof Command) {
            Command command = (Command) packet;
            if (command.getCommandType() == 0) {
                session.write(commands.handle(user, command));
            }
        } else if (packet instanceof FileTransferRequest) {
            files.request(session, user, (FileTransferRequest) packet);
        } else if (packet instanceof FileData) {
            files.data(session, (FileData) packet);
        } else if (packet instanceof FileTransferControl) {
            files.control(session, (FileTransferControl) packet);
        }
    }

    private void authenticate(IoSession session, Authenticate auth) throws Exception {
        if (auth.getClientVersion() != PROTOCOL_VERSION) {
            session.write(new AuthenticateFailed(AuthenticateFailed.REASON_INCOMPATIBLE_PROTOCOL));
            return;
        }
        if (maintenance) {
            session.write(new AuthenticateFailed(AuthenticateFailed.REASON_MAINTAINING));
            return;
        }
        PushPacketExtension push = (PushPacketExtension) auth.getPacketExtensions()
                .getExtension(PushPacketExtension.EXTENSION_ID);
        if (auth.getLoginName() == null && push != null) {
            session.setAttribute(PUSH, push);
            session.write(new AuthenticateSuccess());
            pushSessions.add(session);
            long last = push.getLastPushMsgId() == null ? 0 : push.getLastPushMsgId();
            if (push.getIsPushEnabled() == 1) {
                for (PushMessage m : storedPushes()) {
                    if (m.getId() > last) {
                        session.write(m);
                    }
                }
            }
            return;
        }
        User user;
        JSONObject known = auth.getLoginName() == null ? null
                : trade("/user/isPassworkExist", new JSONObject().fluentPut("account", auth.getLoginName()));
        if (known != null && known.getIntValue("passwordCode") != -1) {
            // an account of the trade stand-in: its password is checked there
            JSONObject login = trade("/user/login", new JSONObject().fluentPut("userName", auth.getLoginName())
                    .fluentPut("password", auth.getPassword()));
            user = login == null || login.getIntValue("code") != 1 ? null : chatUser(login.getJSONObject("data"));
        } else {
            // after a country pick the app sends "prefix number": names match without spaces, as in the trade stand-in
            user = auth.getLoginName() == null ? null : usersByLogin.get(auth.getLoginName().replace(" ", ""));
            if (user != null && (user.password == null || auth.getPassword() == null
                    || !md5Hex(user.password).equalsIgnoreCase(auth.getPassword()))) {
                user = null;
            }
        }
        if (user == null) {
            session.write(new AuthenticateFailed(AuthenticateFailed.REASON_BAD_CREDENTIALS));
            return;
        }
        if (!user.activated) {
            AuthenticateFailed failed = new AuthenticateFailed(AuthenticateFailed.REASON_BAD_CREDENTIALS);
            failed.getPacketExtensions().addExtension(new AccountNotActivateExtension());
            session.write(failed);
            return;
        }
        session.setAttribute(USER, user);
        session.removeAttribute(READY);
        IoSession old = online.put(user.imNumber, session);
        if (old != null && old != session) {
            // a second login of the same user: the first session is told and closed
            old.removeAttribute(USER);
            old.write(new Logout());
            old.closeOnFlush();
        }
        AuthenticateSuccess success = new AuthenticateSuccess(user.imNumber, user.nickName);
        success.getPacketExtensions().addExtension(user.session());
        session.write(success);
    }

    /** The trade stand-in's answer to a call, or null when it does not answer (a run without it). */
    private static JSONObject trade(String path, JSONObject body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(TRADE_API + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(new JSONObject().fluentPut("body", body).toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            System.err.println("trade stand-in not reached: " + e);
            return null;
        }
    }

    /**
     * The chat account of a trade account: the one with its mobile number (or, with none, its user name), else a
     * new one with the next IM number, named by the account's first name or user name.
     */
    private User chatUser(JSONObject account) {
        String mobile = account.getString("mobile");
        String key = mobile == null ? account.getString("userName") : mobile.replace(" ", "");
        synchronized (commands) { // the command handlers go through the users under this lock
            User user = usersByLogin.get(key);
            if (user == null) {
                user = new User();
                user.loginName = key;
                user.imNumber = String.valueOf(usersByIm.keySet().stream().mapToLong(Long::parseLong).max().orElse(1000) + 1);
                user.nickName = account.getString("firstName") == null ? account.getString("userName")
                        : account.getString("firstName");
                user.mobile = mobile;
                user.email = account.getString("email");
                usersByLogin.put(key, user);
                usersByIm.put(user.imNumber, user);
            }
            return user;
        }
    }

    private void ready(IoSession session, User user) {
        synchronized (offline) {
            session.setAttribute(READY, Boolean.TRUE);
            List<Packet> queued = offline.remove(user.imNumber);
            if (queued != null) {
                for (Packet p : queued) {
                    session.write(p);
                }
            }
        }
    }

    /** Sends to the user's session once it is ready to receive, else keeps it for the next ready. */
    void deliver(String imNumber, Packet packet) {
        synchronized (offline) {
            IoSession session = online.get(imNumber);
            if (session != null && session.containsAttribute(READY)) {
                session.write(packet);
            } else {
                offline.computeIfAbsent(imNumber, k -> new ArrayList<>()).add(packet);
            }
        }
    }

    // ---- messages ----

    private void message(IoSession session, User user, Message message) throws ProtocolException {
        PeerId to = message.getTo();
        String component = to == null ? null : to.getComponentId();
        message.setFrom(new PeerId(user.imNumber));
        if (to != null && (message.getMessageType() == 1 || (component != null && component.startsWith("groupchat.")))) {
            GroupInfo group = commands.group(to.getId());
            if (group == null || !ImCommands.isMember(group, user.imNumber)) {
                receipt(session, user, message, MessageReceipt.STATUS_UNDELIVERABLE);
                return;
            }
            message.setStringAttribute(1, user.imNumber); // the members see who in the group sent it
            senders.put(message.getId(), user.imNumber);
            receipt(session, user, message, MessageReceipt.STATUS_ACCEPTED);
            for (GroupMember member : group.getMembers()) {
                if (!member.getId().equals(user.imNumber)) {
                    Message copy = Message.fromBytes(message.toByteArray());
                    copy.setFrom(to);
                    copy.setTo(new PeerId(member.getId()));
                    deliver(member.getId(), copy);
                }
            }
            return;
        }
        if (to == null || !usersByIm.containsKey(to.getId())) {
            receipt(session, user, message, MessageReceipt.STATUS_UNDELIVERABLE);
            return;
        }
        senders.put(message.getId(), user.imNumber);
        receipt(session, user, message, MessageReceipt.STATUS_ACCEPTED);
        deliver(to.getId(), Message.fromBytes(message.toByteArray()));
    }

    private void receipt(IoSession session, User user, Message message, int status) {
        MessageReceipt receipt = new MessageReceipt(message.getId(), status);
        receipt.setFrom(new PeerId(""));
        receipt.setTo(new PeerId(user.imNumber));
        session.write(receipt);
    }

    /** A receiving client's receipt goes to the message's sender. */
    private void clientReceipt(User user, MessageReceipt receipt) {
        String sender = receipt.getMessageId() == null ? null : senders.get(receipt.getMessageId());
        if (sender == null) {
            return;
        }
        receipt.setFrom(new PeerId(user.imNumber));
        receipt.setTo(new PeerId(sender));
        deliver(sender, receipt);
    }

    // ---- push ----

    private List<PushMessage> storedPushes() {
        synchronized (pushMessages) {
            return new ArrayList<>(pushMessages);
        }
    }

    PushMessage addPush(int showType, String title, String content, String url) {
        PushMessage m = new PushMessage();
        synchronized (pushMessages) {
            m.setId(pushMessages.size() + 1);
            m.setShowType(showType);
            m.setTitle(title);
            m.setContent(content);
            m.setUrl(url);
            pushMessages.add(m);
        }
        for (IoSession s : pushSessions) {
            if (((PushPacketExtension) s.getAttribute(PUSH)).getIsPushEnabled() == 1) {
                s.write(m);
            }
        }
        return m;
    }

    /** "push <showType> <title>|<content>[|<url>]" */
    private void console() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split(" ", 3);
                if (words.length == 3 && words[0].equals("push")) {
                    String[] parts = words[2].split("\\|", 3);
                    PushMessage m = addPush(Integer.parseInt(words[1]), parts[0], parts.length > 1 ? parts[1] : null,
                            parts.length > 2 ? parts[2] : null);
                    System.out.println("push " + m.getId());
                } else if (!line.trim().isEmpty()) {
                    System.out.println("unknown command: " + line);
                }
            }
        } catch (Exception e) {
            System.err.println("console: " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        String dataFile = args.length > 1 ? args[1] : "stubs/im-server/users.json";
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        ProviderManager.getInstance().registerPacketExtension(PushPacketExtension.EXTENSION_ID, PushPacketExtension.class);
        ImServer server = new ImServer(data);
        NioSocketAcceptor acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new PacketEncoder(), new PacketDecoder()));
        acceptor.setHandler(server);
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        System.out.println("listening on 127.0.0.1:" + port);
        System.out.flush();
        Thread console = new Thread(server::console, "console");
        console.setDaemon(true);
        console.start();
    }
}

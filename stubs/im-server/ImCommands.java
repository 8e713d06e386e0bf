/*
 * Stand-in for the IM server's command handlers (Command packets, to PeerId("") or ("", "accounts")): roster and
 * address book (400-409), chat groups and phone book (201-212), icons (102/103) and the JSON service call (255,
 * passed to ImServices). State is in memory, seeded from the data file's "friends", "contactGroups" (an owner's
 * address book groups and their members; each book also has the default group 0, "ungroup") and "groups".
 * Commands 400 and 407 answer in the address book layout (Contact, ContactGroup, Company) that the contact list
 * screen reads, or in the older roster layout (ContactInfo, GroupInfo) when the data file says
 * "addressBook": "oa".
 */

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garterex.amanboim.protocol.packet.Company;
import com.garterex.amanboim.protocol.packet.Contact;
import com.garterex.amanboim.protocol.packet.ContactGroup;
import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.ContactInfo;
import com.garterex.im.protocol.packet.GroupInfo;
import com.garterex.im.protocol.packet.GroupMember;
import com.garterex.im.protocol.packet.GroupType;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.SuggestContactInfo;
import com.garterex.im.protocol.packet.WaitContactInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

final class ImCommands {

    /** One entry of a user's address book. */
    static final class Friend {
        long entryId;
        long created = System.currentTimeMillis();
        String remark;
        Long groupId;
    }

    private final ImServer server;
    private final boolean addressBook;
    /** owner IM number -> friend IM number -> entry */
    private final Map<String, Map<String, Friend>> friends = new LinkedHashMap<>();
    /** owner IM number -> contact group id -> name */
    private final Map<String, Map<Long, String>> contactGroups = new LinkedHashMap<>();
    /** requested IM number -> requesting IM numbers */
    private final Map<String, Set<String>> requests = new LinkedHashMap<>();
    private final Map<String, GroupInfo> groups = new LinkedHashMap<>();
    private long nextId = 1000;

    ImCommands(ImServer server, JSONObject data) {
        this.server = server;
        addressBook = !"oa".equals(data.getString("addressBook"));
        JSONArray pairs = data.getJSONArray("friends");
        if (pairs != null) {
            for (Object o : pairs) {
                JSONArray pair = (JSONArray) o;
                befriend(pair.getString(0), pair.getString(1));
            }
        }
        JSONArray books = data.getJSONArray("contactGroups");
        if (books != null) {
            for (Object o : books) {
                JSONObject g = (JSONObject) o;
                long id = ++nextId;
                contactGroups(g.getString("owner")).put(id, g.getString("name"));
                for (Object m : g.getJSONArray("members")) {
                    befriend(g.getString("owner"), (String) m);
                    book(g.getString("owner")).get((String) m).groupId = id;
                }
            }
        }
        JSONArray list = data.getJSONArray("groups");
        if (list != null) {
            for (Object o : list) {
                JSONObject g = (JSONObject) o;
                GroupInfo group = new GroupInfo();
                group.setId(g.getString("id"));
                group.setName(g.getString("name"));
                group.setRemark(g.getString("remark"));
                group.setAdminId(g.getString("adminId"));
                group.setType(GroupType.valueOf(g.getString("type")));
                List<GroupMember> members = new ArrayList<>();
                for (Object m : g.getJSONArray("members")) {
                    members.add(member((String) m, null));
                }
                setMembers(group, members);
                groups.put(group.getId(), group);
            }
        }
    }

    synchronized Command handle(ImServer.User user, Command request) {
        try {
            switch (request.getCommandId()) {
            case 102: return uploadIcon(user, request);
            case 103: return downloadIcon(request);
            case 201: return acceptFriend(user, request);
            case 202: return createGroup(user, request);
            case 203: return addMembers(user, request);
            case 204: return removeMember(user, request);
            case 205: return phoneBook(user, request);
            case 208: return nickName(user, request);
            case 210: return memberRemark(user, request);
            case 211: return updateGroup(user, request);
            case 212: return removeGroup(user, request);
            case 255: return services(user, request);
            case 400: return addressBook ? refreshAddressBook(user, request) : refresh(user, request);
            case 401: return createContactGroup(user, request);
            case 402: return renameContactGroup(user, request);
            case 403: return deleteContactGroup(user, request);
            case 404: return moveContact(user, request);
            case 405: return addFriend(user, request);
            case 406: return friendRemark(user, request);
            case 407: return addressBook ? contactDetail(user, request) : friendDetail(user, request);
            case 408: return deleteFriend(user, request);
            case 409: return company(request);
            default: return error(request, "Unsupported command " + request.getCommandId());
            }
        } catch (ProtocolException | RuntimeException e) {
            return error(request, "Bad request: " + e.getMessage());
        }
    }

    static Command reply(Command request) {
        Command reply = new Command();
        reply.setId(request.getId());
        reply.setCommandType(1);
        reply.setCommandId(request.getCommandId());
        reply.setFrom(request.getTo());
        reply.setTo(request.getFrom());
        return reply;
    }

    static Command error(Command request, String text) {
        Command reply = reply(request);
        reply.setCommandType(2);
        reply.setStringAttribute(1, text);
        return reply;
    }

    // ---- icons ----

    private Command uploadIcon(ImServer.User user, Command request) {
        byte[] icon = request.getByteArrayAttribute(2);
        if (!user.imNumber.equals(request.getStringAttribute(1)) || icon == null || icon.length == 0) {
            return error(request, "No icon");
        }
        CRC32 crc = new CRC32();
        crc.update(icon);
        user.icon = icon;
        user.iconCrc = Long.toHexString(crc.getValue());
        return reply(request);
    }

    private Command downloadIcon(Command request) {
        ImServer.User owner = server.usersByIm.get(request.getStringAttribute(1));
        if (owner == null) {
            return error(request, "Unknown user");
        }
        Command reply = reply(request);
        reply.setStringAttribute(2, owner.iconCrc == null ? "" : owner.iconCrc);
        if (owner.icon != null) {
            reply.setByteArrayAttribute(1, owner.icon);
        }
        return reply;
    }

    // ---- friends and address book ----

    private Map<String, Friend> book(String owner) {
        return friends.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    private void befriend(String a, String b) {
        if (!book(a).containsKey(b)) {
            Friend f = new Friend();
            f.entryId = ++nextId;
            book(a).put(b, f);
        }
        if (!book(b).containsKey(a)) {
            befriend(b, a);
        }
    }

    private ImServer.User known(String imNumber) {
        ImServer.User u = imNumber == null ? null : server.usersByIm.get(imNumber);
        if (u == null) {
            throw new IllegalArgumentException("unknown user " + imNumber);
        }
        return u;
    }

    /**
     * With attribute 1 as bytes (WaitContactInfo) it is a friend request, passed to the requested user as
     * the same command; with attribute 1 and 2 as text (contact user id, contact group id) the contact is
     * added to the address book at once.
     */
    private Command addFriend(ImServer.User user, Command request) throws ProtocolException {
        byte[] info = request.getByteArrayAttribute(1);
        if (info != null) {
            WaitContactInfo wait = new WaitContactInfo();
            wait.decode(new PacketBuffer(info));
            ImServer.User to = known(wait.getToUser());
            if (to == user || book(user.imNumber).containsKey(to.imNumber)) {
                return error(request, "Already a friend");
            }
            wait.setRequestUser(user.imNumber);
            requests.computeIfAbsent(to.imNumber, k -> new LinkedHashSet<>()).add(user.imNumber);
            PacketBuffer buf = new PacketBuffer();
            wait.encode(buf);
            Command forward = new Command();
            forward.setCommandId(405);
            forward.setFrom(new PeerId(user.imNumber));
            forward.setTo(new PeerId(to.imNumber));
            forward.setByteArrayAttribute(1, buf.toByteArray());
            server.deliver(to.imNumber, forward);
            return reply(request);
        }
        ImServer.User contact = known(request.getStringAttribute(1));
        if (contact == user) {
            return error(request, "Can not add yourself");
        }
        Long groupId = groupId(request.getStringAttribute(2));
        if (groupId != null && !contactGroups(user.imNumber).containsKey(groupId)) {
            return error(request, "Unknown contact group");
        }
        befriend(user.imNumber, contact.imNumber);
        book(user.imNumber).get(contact.imNumber).groupId = groupId;
        return reply(request);
    }

    private Command acceptFriend(ImServer.User user, Command request) {
        String requester = request.getStringAttribute(1);
        Set<String> pending = requests.get(user.imNumber);
        if (pending == null || !pending.remove(requester)) {
            return error(request, "No friend request from " + requester);
        }
        befriend(user.imNumber, requester);
        return reply(request);
    }

    private Command friendRemark(ImServer.User user, Command request) {
        Friend friend = book(user.imNumber).get(request.getStringAttribute(1));
        if (friend == null) {
            return error(request, "Not a friend");
        }
        friend.remark = request.getStringAttribute(2);
        return reply(request);
    }

    private Command friendDetail(ImServer.User user, Command request) throws ProtocolException {
        ImServer.User other = known(request.getStringAttribute(1));
        PacketBuffer buf = new PacketBuffer();
        contactInfo(user, other).encode(buf);
        Command reply = reply(request);
        reply.setByteArrayAttribute(1, buf.toByteArray());
        return reply;
    }

    private Command deleteFriend(ImServer.User user, Command request) {
        String other = request.getStringAttribute(1);
        if (book(user.imNumber).remove(other) == null) {
            return error(request, "Not a friend");
        }
        book(other).remove(user.imNumber);
        return reply(request);
    }

    private Command nickName(ImServer.User user, Command request) {
        String nick = request.getStringAttribute(1);
        if (nick == null || nick.trim().isEmpty()) {
            return error(request, "Empty nickname");
        }
        user.nickName = nick;
        return reply(request);
    }

    private Command phoneBook(ImServer.User user, Command request) throws ProtocolException {
        String[] mobiles = new PacketBuffer(request.getByteArrayAttribute(1)).getStringArray();
        Set<String> wanted = new LinkedHashSet<>(Arrays.asList(mobiles == null ? new String[0] : mobiles));
        List<SuggestContactInfo> found = new ArrayList<>();
        for (ImServer.User u : server.usersByIm.values()) {
            if (u != user && u.mobile != null && wanted.contains(u.mobile) && !book(user.imNumber).containsKey(u.imNumber)) {
                found.add(new SuggestContactInfo(u.imNumber, u.mobile, u.nickName));
            }
        }
        PacketBuffer buf = new PacketBuffer();
        SuggestContactInfo.encodeContacts(buf, found.toArray(new SuggestContactInfo[0]));
        Command reply = reply(request);
        reply.setByteArrayAttribute(1, buf.toByteArray());
        return reply;
    }

    private ContactInfo contactInfo(ImServer.User owner, ImServer.User u) {
        Friend friend = book(owner.imNumber).get(u.imNumber);
        boolean workmate = owner.domain() != null && owner.domain().equals(u.domain());
        return new ContactInfo(u.imNumber, u.name(), u.nickName, friend == null ? null : friend.remark, u.mobile,
                u.email, u.company == null ? null : u.company.getString("department"), workmate, null);
    }

    /** attribute 1 contacts (friends and workmates), 2 the user's chat groups, 3 icon hashes */
    private Command refresh(ImServer.User user, Command request) throws ProtocolException {
        List<ContactInfo> contacts = new ArrayList<>();
        PacketBuffer icons = new PacketBuffer();
        List<ImServer.User> listed = new ArrayList<>();
        for (ImServer.User u : server.usersByIm.values()) {
            boolean workmate = user.domain() != null && user.domain().equals(u.domain());
            if (u != user && (workmate || book(user.imNumber).containsKey(u.imNumber))) {
                contacts.add(contactInfo(user, u));
                if (u.iconCrc != null) {
                    listed.add(u);
                }
            }
        }
        icons.writeInt(listed.size());
        for (ImServer.User u : listed) {
            icons.writeString(u.imNumber);
            icons.writeString(u.iconCrc);
        }
        List<GroupInfo> mine = new ArrayList<>();
        for (GroupInfo g : groups.values()) {
            if (isMember(g, user.imNumber)) {
                mine.add(g);
            }
        }
        PacketBuffer contactBuf = new PacketBuffer();
        ContactInfo.encodeContacts(contactBuf, contacts.toArray(new ContactInfo[0]));
        Command reply = reply(request);
        reply.setByteArrayAttribute(1, contactBuf.toByteArray());
        reply.setByteArrayAttribute(2, GroupInfo.encodeGroups(mine.toArray(new GroupInfo[0])));
        reply.setByteArrayAttribute(3, icons.toByteArray());
        return reply;
    }

    private static Company company(ImServer.User u) {
        if (u.company == null) {
            return null;
        }
        JSONObject j = u.company;
        Company c = new Company();
        c.setId(j.getLong("id"));
        c.setCompanyName(j.getString("name"));
        c.setUserId(Long.valueOf(u.imNumber));
        c.setUserName(j.getString("userName"));
        c.setCompanyAddress(j.getString("address"));
        c.setWebSite(j.getString("webSite"));
        c.setCompanyTel(j.getString("tel"));
        c.setContactorEmail(u.email);
        c.setCountryName(j.getString("countryName"));
        c.setCityName(j.getString("cityName"));
        c.setAuditStatus(j.getInteger("auditStatus"));
        return c;
    }

    private Contact contact(ImServer.User owner, ImServer.User u) {
        Friend f = book(owner.imNumber).get(u.imNumber);
        Contact c = new Contact();
        c.setCompony(company(u));
        c.setUserId(Long.valueOf(u.imNumber));
        c.setUserName(u.name());
        c.setNickName(u.nickName);
        c.setMobile(u.mobile);
        c.setEmail(u.email);
        c.setDepartment(u.company == null ? null : u.company.getString("department"));
        if (f != null) {
            // only a friend is in the owner's address book
            c.setOwnerUserId(Long.valueOf(owner.imNumber));
            c.setId(f.entryId);
            c.setRemarkName(f.remark);
            c.setGroupId(f.groupId == null ? 0L : f.groupId);
            c.setGroupName(contactGroups(owner.imNumber).get(c.getGroupId()));
            c.setCreateTime(new Date(f.created));
        }
        return c;
    }

    /** attribute 1 contacts, 2 contact groups, 3 icon hashes, 4 the contacts' companies */
    private Command refreshAddressBook(ImServer.User user, Command request) throws ProtocolException {
        PacketBuffer contacts = new PacketBuffer();
        PacketBuffer icons = new PacketBuffer();
        PacketBuffer companies = new PacketBuffer();
        List<Contact> list = new ArrayList<>();
        List<ImServer.User> withIcon = new ArrayList<>();
        List<Company> companyList = new ArrayList<>();
        for (String id : book(user.imNumber).keySet()) {
            ImServer.User u = server.usersByIm.get(id);
            list.add(contact(user, u));
            if (u.iconCrc != null) {
                withIcon.add(u);
            }
            if (u.company != null) {
                companyList.add(company(u));
            }
        }
        contacts.writeInt(list.size());
        for (Contact c : list) {
            c.encodeBody(contacts);
        }
        icons.writeInt(withIcon.size());
        for (ImServer.User u : withIcon) {
            icons.writeString(u.imNumber);
            icons.writeString(u.iconCrc);
        }
        companies.writeInt(companyList.size());
        for (Company c : companyList) {
            c.encodeBody(companies);
        }
        PacketBuffer groupBuf = new PacketBuffer();
        Map<Long, String> groupMap = contactGroups(user.imNumber);
        groupBuf.writeInt(groupMap.size());
        for (Map.Entry<Long, String> e : groupMap.entrySet()) {
            ContactGroup g = new ContactGroup();
            g.setGroupId(e.getKey());
            g.setGroupName(e.getValue());
            g.encodeBody(groupBuf);
        }
        Command reply = reply(request);
        reply.setByteArrayAttribute(1, contacts.toByteArray());
        reply.setByteArrayAttribute(2, groupBuf.toByteArray());
        reply.setByteArrayAttribute(3, icons.toByteArray());
        reply.setByteArrayAttribute(4, companies.toByteArray());
        return reply;
    }

    private Command contactDetail(ImServer.User user, Command request) throws ProtocolException {
        PacketBuffer buf = new PacketBuffer();
        contact(user, known(request.getStringAttribute(1))).encodeBody(buf);
        Command reply = reply(request);
        reply.setByteArrayAttribute(1, buf.toByteArray());
        return reply;
    }

    private Command company(Command request) throws ProtocolException {
        Company c = company(known(request.getStringAttribute(1)));
        if (c == null) {
            return error(request, "No company");
        }
        PacketBuffer buf = new PacketBuffer();
        c.encodeBody(buf);
        Command reply = reply(request);
        reply.setByteArrayAttribute(1, buf.toByteArray());
        return reply;
    }

    private Command renameContactGroup(ImServer.User user, Command request) throws ProtocolException {
        ContactGroup g = new ContactGroup();
        g.decodeBody(new PacketBuffer(request.getByteArrayAttribute(1)));
        Map<Long, String> mine = contactGroups(user.imNumber);
        if (g.getGroupId() == null || !mine.containsKey(g.getGroupId()) || g.getGroupName() == null
                || g.getGroupName().trim().isEmpty()) {
            return error(request, "Unknown contact group or empty name");
        }
        mine.put(g.getGroupId(), g.getGroupName());
        return reply(request);
    }

    /** Each address book starts with the default group 0, "ungroup", which holds the friends put in no group. */
    private Map<Long, String> contactGroups(String owner) {
        return contactGroups.computeIfAbsent(owner, k -> new LinkedHashMap<>(Collections.singletonMap(0L, "ungroup")));
    }

    /** "", "null" or no text mean no group. */
    private static Long groupId(String text) {
        return text == null || text.isEmpty() || text.equals("null") ? null : Long.valueOf(text);
    }

    private Command createContactGroup(ImServer.User user, Command request) {
        String name = request.getStringAttribute(1);
        if (name == null || name.trim().isEmpty() || contactGroups(user.imNumber).containsValue(name)) {
            return error(request, "Bad or existing group name");
        }
        long id = ++nextId;
        contactGroups(user.imNumber).put(id, name);
        Command reply = reply(request);
        reply.setStringAttribute(1, String.valueOf(id));
        return reply;
    }

    private Command deleteContactGroup(ImServer.User user, Command request) {
        Long id = groupId(request.getStringAttribute(1));
        if (id == null || id == 0L || contactGroups(user.imNumber).remove(id) == null) {
            return error(request, "Unknown contact group");
        }
        for (Friend f : book(user.imNumber).values()) {
            if (id.equals(f.groupId)) {
                f.groupId = null;
            }
        }
        return reply(request);
    }

    /** 1 contact, 2 old group, 3 new group (none: a new group named 4 is made); replies the new group id. */
    private Command moveContact(ImServer.User user, Command request) {
        Long target = groupId(request.getStringAttribute(3));
        Map<Long, String> mine = contactGroups(user.imNumber);
        if (target == null) {
            String name = request.getStringAttribute(4);
            if (name == null || name.trim().isEmpty() || name.equals("null")) {
                return error(request, "No group name");
            }
            target = ++nextId;
            mine.put(target, name);
        } else if (!mine.containsKey(target)) {
            return error(request, "Unknown contact group");
        }
        Friend friend = book(user.imNumber).get(request.getStringAttribute(1));
        if (friend != null) {
            friend.groupId = target;
        }
        Command reply = reply(request);
        reply.setStringAttribute(1, String.valueOf(target));
        return reply;
    }

    // ---- chat groups ----

    GroupInfo group(String id) {
        synchronized (this) {
            return id == null ? null : groups.get(id);
        }
    }

    static boolean isMember(GroupInfo group, String imNumber) {
        for (GroupMember m : group.getMembers()) {
            if (m.getId().equals(imNumber)) {
                return true;
            }
        }
        return false;
    }

    private GroupMember member(String imNumber, String remark) {
        ImServer.User u = known(imNumber);
        return new GroupMember(u.imNumber, remark, u.nickName);
    }

    private static void setMembers(GroupInfo group, List<GroupMember> members) {
        group.setMembers(members.toArray(new GroupMember[0]));
        group.setGroupSize(members.size());
    }

    private GroupInfo memberGroup(ImServer.User user, String id) {
        GroupInfo group = groups.get(id);
        if (group == null || !isMember(group, user.imNumber)) {
            throw new IllegalArgumentException("not a member of group " + id);
        }
        return group;
    }

    /** The creator is the admin and a member; listed members are added. Replies the group as stored. */
    private Command createGroup(ImServer.User user, Command request) throws ProtocolException {
        GroupInfo sent = new GroupInfo();
        sent.decode(new PacketBuffer(request.getByteArrayAttribute(1)));
        GroupInfo group = new GroupInfo();
        group.setId("g" + (++nextId));
        group.setName(sent.getName());
        group.setRemark(sent.getRemark());
        group.setType(sent.getType() == null ? GroupType.P : sent.getType());
        group.setAdminId(user.imNumber);
        List<GroupMember> members = new ArrayList<>();
        members.add(member(user.imNumber, null));
        setMembers(group, members);
        for (GroupMember m : sent.getMembers()) {
            if (server.usersByIm.containsKey(m.getId()) && !isMember(group, m.getId())) {
                members.add(member(m.getId(), m.getGroupRemark()));
                setMembers(group, members);
            }
        }
        groups.put(group.getId(), group);
        PacketBuffer buf = new PacketBuffer();
        group.encode(buf);
        Command reply = reply(request);
        reply.setByteArrayAttribute(1, buf.toByteArray());
        return reply;
    }

    private Command updateGroup(ImServer.User user, Command request) throws ProtocolException {
        GroupInfo sent = new GroupInfo();
        sent.decode(new PacketBuffer(request.getByteArrayAttribute(1)));
        GroupInfo group = memberGroup(user, sent.getId());
        group.setName(sent.getName());
        group.setRemark(sent.getRemark());
        return reply(request);
    }

    /** The admin removes the group; any other member leaves it. */
    private Command removeGroup(ImServer.User user, Command request) {
        GroupInfo group = memberGroup(user, request.getStringAttribute(1));
        if (user.imNumber.equals(group.getAdminId())) {
            groups.remove(group.getId());
        } else {
            List<GroupMember> members = new ArrayList<>(Arrays.asList(group.getMembers()));
            members.removeIf(m -> m.getId().equals(user.imNumber));
            setMembers(group, members);
        }
        return reply(request);
    }

    private Command addMembers(ImServer.User user, Command request) throws ProtocolException {
        GroupInfo group = memberGroup(user, request.getStringAttribute(1));
        String[] numbers = new PacketBuffer(request.getByteArrayAttribute(2)).getStringArray();
        List<GroupMember> members = new ArrayList<>(Arrays.asList(group.getMembers()));
        for (String n : numbers == null ? new String[0] : numbers) {
            if (n != null && !n.isEmpty() && !isMember(group, n)) {
                members.add(member(n, null));
                setMembers(group, members);
            }
        }
        return reply(request);
    }

    /** Only the admin removes others; anyone may remove themselves. */
    private Command removeMember(ImServer.User user, Command request) {
        String removed = request.getStringAttribute(1);
        GroupInfo group = memberGroup(user, request.getStringAttribute(2));
        if (!removed.equals(user.imNumber) && !user.imNumber.equals(group.getAdminId())) {
            return error(request, "Only the group admin removes members");
        }
        if (!isMember(group, removed)) {
            return error(request, "Not a member");
        }
        List<GroupMember> members = new ArrayList<>(Arrays.asList(group.getMembers()));
        members.removeIf(m -> m.getId().equals(removed));
        setMembers(group, members);
        return reply(request);
    }

    private Command memberRemark(ImServer.User user, Command request) {
        GroupInfo group = memberGroup(user, request.getStringAttribute(1));
        String target = request.getStringAttribute(2);
        GroupMember[] members = group.getMembers();
        for (int i = 0; i < members.length; i++) {
            if (members[i].getId().equals(target)) {
                members[i] = new GroupMember(target, request.getStringAttribute(3), members[i].getNickName());
                return reply(request);
            }
        }
        return error(request, "Not a member");
    }

    // ---- JSON services ----

    private Command services(ImServer.User user, Command request) {
        String domain = request.getTo() == null ? "" : request.getTo().getComponentId();
        try {
            String result = server.services.call(user, domain, request.getStringAttribute(1), request.getStringAttribute(2));
            Command reply = reply(request);
            reply.setStringAttribute(1, result);
            return reply;
        } catch (IllegalArgumentException e) {
            return error(request, e.getMessage());
        }
    }
}

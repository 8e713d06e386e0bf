/*
 * Manages the signed-in user's friend list for an IM client by sending friend commands through
 * ServiceInvokers and mirroring the results into the AmanboContact content provider. Each request
 * is a Command of type 0 sent from the user's own IM number to an empty peer, and a reply of type
 * 1 counts as success. The refresh reply is decoded into contacts, groups, icon hashes and
 * companies, which are handed to this service, AmanboContactGroupService and AmanboCompanyService.
 * Icon records in ImIcon are compared with server hashes, and downloads are queued on one shared
 * single-thread executor. UI parts learn of changes through the broadcast actions declared below.
 */
package com.garterex.amanborimsdk.service;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garterex.amanboim.protocol.packet.Company;
import com.garterex.amanboim.protocol.packet.Contact;
import com.garterex.amanboim.protocol.packet.ContactGroup;
import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.RecentChatService;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imiconmanage.IconInvoke;
import com.garterex.oa.im.improvider.ImIcon;
import com.garterex.oa.im.improvider.ImNewContact;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.SharedPreferencesUtils;
import com.garterex.oa.model.IconHash;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 好友服务
 *
 */
public class AmanboContactService {
        /**
         * Sent by addContacts after a batch upsert, and by removeContactRecord with the
         * ATT_REMOVE_FRIEND extra so receivers can tell a removal from a refresh.
         */
        public static final String ROSTER_BROADCAST = "com.garterex.oa.ROSTER_BROADCAST";
        public static final String ROSTER_ICON_BROADCAST = "com.garterex.oa.ROSTER_ICON_BROADCAST";
        /**
         * Action broadcast by finishAddContact after new-friend rows are marked finished.
         */
        public static final String NEW_CONTACT_BROADCAST = "com.garterex.oa.NEW_CONTACT_BROADCAST";
        public static final String ATT_ROSTERS = "com.garterex.oa.ROSTER_ICON_BRORADCAST.rosters";
        public static final String ATT_REMOVE_FRIEND =  "com.garterex.oa.ROSTER_BROADCAST.remove_friend";
        public static final String ATT_UPDATE_REMARK = "com.garterex.oa.ROSTER_BROADCAST.update_remark";
        /**
         * Static and single-threaded, so icon tasks from every caller run one at a time in the
         * order they were queued.
         */
        private static ExecutorService photoDownloadService = Executors.newSingleThreadExecutor();
        /**
         * Holds the instance returned by every newInstance call once it has been created.
         */
        private static AmanboContactService ROSTER_SERVICE = null;

        /**
         * Context used for the content resolver, string resources, toasts and broadcasts; it is
         * the context passed to the first newInstance call.
         */
        private Context context;

        private AmanboContactService(Context context) {
                this.context = context;
        }

        /**
         * Creates the instance lazily on the first call. Later calls ignore their context argument
         * and return the existing instance, which keeps the first context.
         */
        public static AmanboContactService newInstance(Context context) {
                if (ROSTER_SERVICE == null) {
                        ROSTER_SERVICE = new AmanboContactService(context);
                }
                return  ROSTER_SERVICE;
        }



        /**
         * Returns the user id of the live IM connection and is used as the "from" peer of every
         * command here. If getting the handler, the connection or the user throws for any reason,
         * the "uuid" value saved under the "savepass" preferences is used instead.
         */
        public String getMyImNumber() {
                String myImNumber = null;

                try {
                        myImNumber = ServiceUtils.getServiceHandler(this.context).getConnection().getUser();

                } catch (Exception e) {
                        // 连接不可用时从本地保存的登录信息中读取
                        SharedPreferencesUtils spu = new SharedPreferencesUtils(this.context, "savepass");
                        myImNumber = spu.getUser("uuid");
                }
                return myImNumber;
        }

        /**
         * 添加好友
         */
        public void addContact(final Activity activity, final Long groupId, final Long contactUserId) throws Exception {

                // Request commands are built the same way throughout this class: type 0, from the
                // own IM number, to an empty peer id, then a command id and string attributes
                // keyed by small integers.
                Command command = new Command();
                command.setCommandType(0);

                PeerId from = new PeerId(getMyImNumber());
                command.setFrom(from);

                PeerId to = new PeerId("");
                command.setTo(to);

                command.setCommandId(405);

                // Ids are sent as decimal strings. Because string concatenation is used, a null
                // Long is sent as the text "null".
                command.setStringAttribute(1, "" + contactUserId);
                command.setStringAttribute(2, "" + groupId);

                // Shows the loading text while the request runs. The two anonymous callbacks hold
                // the outer instance only to reach its context for toasts.
                new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), new CommandCallback(){

                        @Override
                        public void onResult(Command result) {
                                try {
                                        // Only a reply of type 1 is handled; any other type
                                        // produces neither a toast nor a local change.
                                        if(result.getCommandType() == 1) {
                                                // Hands the finished add to RosterService, keyed by
                                                // the user id as a string. Any exception here is
                                                // only logged, so no toast appears.
                                                RosterService.newInstance(context).finishAddContact(""+contactUserId);
                                                ToastUtil.showToast(AmanboContactService.this.context, Toast.LENGTH_SHORT, AmanboContactService.this.context.getResources().getString(R.string.operate_success));
                                        }
                                } catch (Exception e) {
                                        LogUtil.print(e);
                                }
                        }
                }, new FailureCallback(){

                        @Override
                        public void onFailure(Throwable error) {
                                // Any transport failure shows the generic failure toast, and no
                                // local data is touched.
                                ToastUtil.showToast(AmanboContactService.this.context, Toast.LENGTH_SHORT, AmanboContactService.this.context.getResources().getString(R.string.operate_fail));
                        }
                });
        }

        /**
         * 删除好友
         *
         */
        public void deleteContact(final Long contactUserId) throws Exception {
                // Sends the same command id and attribute layout as deleteContactCallback. It
                // differs only in clearing local records itself on success.
                Command command = new Command();
                command.setCommandType(0);

                PeerId from = new PeerId(getMyImNumber());
                command.setFrom(from);

                PeerId to = new PeerId("");
                command.setTo(to);

                command.setCommandId(408);

                command.setStringAttribute(1, "" + contactUserId);

                new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), new CommandCallback(){

                        @Override
                        public void onResult(Command result) {
                                try {
                                        if(result.getCommandType() == 1) {
                                                // Clears the local contact row, recent chats and
                                                // new-friend entry for this user before showing the
                                                // success toast.
                                                removeContactRecord(""+contactUserId);
                                                ToastUtil.showToast(AmanboContactService.this.context, Toast.LENGTH_SHORT, AmanboContactService.this.context.getResources().getString(R.string.operate_success));
                                        }
                                } catch (Exception e) {
                                        LogUtil.print(e);
                                }
                        }
                }, new FailureCallback(){

                        @Override
                        public void onFailure(Throwable error) {
                                ToastUtil.showToast(AmanboContactService.this.context, Toast.LENGTH_SHORT, AmanboContactService.this.context.getResources().getString(R.string.operate_fail));
                        }
                });
        }

        /**
         * 删除好友(带回调)
         *
         */
        public void deleteContactCallback(final Long contactUserId, CommandCallback commandCallback, FailureCallback failureCallback) throws Exception {
                Command command = new Command();
                command.setCommandType(0);

                PeerId from = new PeerId(getMyImNumber());
                command.setFrom(from);

                PeerId to = new PeerId("");
                command.setTo(to);

                command.setCommandId(408);

                command.setStringAttribute(1, "" + contactUserId);

                new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
        }

        /**
         * 修改好友备注
         *
         */
        public void updateContactRemark(final Long contactUserId, String remark) throws Exception {
                Command command = new Command();
                command.setCommandType(0);

                PeerId from = new PeerId(getMyImNumber());
                command.setFrom(from);

                PeerId to = new PeerId("");
                command.setTo(to);

                command.setCommandId(406);

                command.setStringAttribute(1, "" + contactUserId);
                // The remark is passed as given, unlike the id attributes, which go through string
                // concatenation.
                command.setStringAttribute(2, remark);

                new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), new CommandCallback(){

                        @Override
                        public void onResult(Command result) {
                                try {
                                        if(result.getCommandType() == 1) {
                                                ToastUtil.showToast(AmanboContactService.this.context, Toast.LENGTH_SHORT, AmanboContactService.this.context.getResources().getString(R.string.operate_success));
                                        }
                                } catch (Exception e) {
                                        LogUtil.print(e);
                                }
                        }
                }, new FailureCallback(){

                        @Override
                        public void onFailure(Throwable error) {
                                ToastUtil.showToast(AmanboContactService.this.context, Toast.LENGTH_SHORT, AmanboContactService.this.context.getResources().getString(R.string.operate_fail));
                        }
                });
        }

        /**
         * 查询好友
         *
         */
        public AmanboContact queryContact(final Long contactUserId) throws Exception {

                Command command = new Command();
                command.setCommandType(0);

                PeerId from = new PeerId(getMyImNumber());
                command.setFrom(from);

                PeerId to = new PeerId("");
                command.setTo(to);

                command.setCommandId(407);

                command.setStringAttribute(1, "" + contactUserId);

                new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), new CommandCallback(){

                        @Override
                        public void onResult(Command result) {
                                try {
                                        if(result.getCommandType() == 1) {
                                                Contact contact = new Contact();

                                                // Attribute 1 carries the encoded body of one
                                                // contact. decodeBody fills the new Contact from it,
                                                // and addContactToCache then inserts or updates the
                                                // local row.
                                                byte[] contactByte = result.getByteArrayAttribute(1);
                                                PacketBuffer f = new PacketBuffer(contactByte);
                                                contact.decodeBody(f);

                                                AmanboContactService.this.addContactToCache(contact);

                                                ToastUtil.showToast(AmanboContactService.this.context, Toast.LENGTH_SHORT, AmanboContactService.this.context.getResources().getString(R.string.operate_success));
                                        }
                                } catch (Exception e) {
                                        LogUtil.print(e);
                                }
                        }
                }, new FailureCallback(){

                        @Override
                        public void onFailure(Throwable error) {
                                ToastUtil.showToast(AmanboContactService.this.context, Toast.LENGTH_SHORT, AmanboContactService.this.context.getResources().getString(R.string.operate_fail));
                        }
                });


                AmanboContact amanboFriend = findAmanboContactByUserId(contactUserId);
                return amanboFriend;
        }

        /**
         * 查询好友(带回调)
         *
         */
        public void queryContactCallback(final Long contactUserId, CommandCallback commandCallback, FailureCallback failureCallback) throws Exception {

                Command command = new Command();
                command.setCommandType(0);

                PeerId from = new PeerId(getMyImNumber());
                command.setFrom(from);

                PeerId to = new PeerId("");
                command.setTo(to);

                command.setCommandId(407);

                command.setStringAttribute(1, "" + contactUserId);

                new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
        }

        /**
         * Sends the contact id, old group id, new group id and new group name as attributes 1 to
         * 4, each through string concatenation, so null values become "null". On success only a
         * toast is shown; the local row's group fields are not updated here.
         */
        public void moveContactGroup(final Long contactUserId, Long oldGroupId, final Long newGroupId, String newGroupName) throws Exception {
                Command command = new Command();
                command.setCommandType(0);

                PeerId from = new PeerId(getMyImNumber());
                command.setFrom(from);

                PeerId to = new PeerId("");
                command.setTo(to);

                command.setCommandId(404);

                command.setStringAttribute(1, "" + contactUserId);
                command.setStringAttribute(2, "" + oldGroupId);
                command.setStringAttribute(3, "" + newGroupId);
                command.setStringAttribute(4, "" + newGroupName);

                new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), new CommandCallback(){

                        @Override
                        public void onResult(Command result) {
                                try {
                                        if(result.getCommandType() == 1) {
                                                String moveContactId = result.getStringAttribute(1);

                                                ToastUtil.showToast(AmanboContactService.this.context, Toast.LENGTH_SHORT, AmanboContactService.this.context.getResources().getString(R.string.operate_success));
                                        }
                                } catch (Exception e) {
                                        LogUtil.print(e);
                                }
                        }
                }, new FailureCallback(){

                        @Override
                        public void onFailure(Throwable error) {
                                ToastUtil.showToast(AmanboContactService.this.context, Toast.LENGTH_SHORT, AmanboContactService.this.context.getResources().getString(R.string.operate_fail));
                        }
                });
        }

        /**
         * Same request as moveContactGroup, with the reply left to the caller's callbacks.
         */
        public void moveContactGroupCallback(final Long contactUserId, Long oldGroupId,final Long newGroupId, String newGroupName, CommandCallback commandCallback, FailureCallback failureCallback) throws Exception {
                Command command = new Command();
                command.setCommandType(0);

                PeerId from = new PeerId(getMyImNumber());
                command.setFrom(from);

                PeerId to = new PeerId("");
                command.setTo(to);

                command.setCommandId(404);

                command.setStringAttribute(1, "" + contactUserId);
                command.setStringAttribute(2, "" + oldGroupId);
                // Unlike the other attributes, a null new group id is sent as an empty string
                // rather than "null".
                command.setStringAttribute(3, newGroupId == null ? "" : ""+newGroupId);
                command.setStringAttribute(4, "" + newGroupName);

                new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
        }

        /**
         * Deletes the contact rows whose imNumber matches, tells roster views through
         * ROSTER_BROADCAST with the ATT_REMOVE_FRIEND extra, and then drops the contact's recent
         * chats and new-friend entry. The contact id here is the imNumber string, which
         * addContactToCache sets from the user id.
         */
        public void removeContactRecord(String contactId) {
                String where = CursorUtil.getWhere("imNumber",contactId);
                this.context.getContentResolver().delete(AmanboContact.CONTENT_URI, where, null);
                Intent rosterBroadcastIntent = new Intent(AmanboContactService.ROSTER_BROADCAST);
                // The extra's value is its own key; receivers only need to see that it is present.
                rosterBroadcastIntent.putExtra(AmanboContactService.ATT_REMOVE_FRIEND, AmanboContactService.ATT_REMOVE_FRIEND);
                this.context.getApplicationContext().sendBroadcast(rosterBroadcastIntent);
                RecentChatService.newRecentChatService(context).removeContactChat(contactId);
                //从新增里面也删除
                ImNewContact.remove(context, contactId);
        }

        /**
         * Selects contact rows whose groupId column equals the given id as text, and converts the
         * cursor through AmanboContact.getAmanboContacts.
         */
        public List<AmanboContact> getContactsByGroupId(Long groupId) {
                String where = CursorUtil.getWhere("groupId", "" + groupId);
                ContentResolver cr = this.context.getContentResolver();

                Cursor c = cr.query(AmanboContact.CONTENT_URI, null, where, null, null);
                List<AmanboContact> contacts = AmanboContact.getAmanboContacts(c);

                return contacts;
        }

        /*===============================================================================*========================
         * 网络请求
         *===============================================================================*====================== */
        /**
         * 刷新通讯录与分组
         */
        public void refreshAmanboContactAndGroup(CommandCallback commandCallback, FailureCallback failureCallback) {
                // The refresh request carries no attributes. Its reply is expected in the layout
                // that refreshAmanboContactAndGroupCallback reads: contacts, groups, icon hashes
                // and companies in attributes 1 to 4.
                Log.d("RIM_log","刷新联系人列表");
                Command command = new Command();
                command.setCommandType(0);

                PeerId from = new PeerId(getMyImNumber());
                command.setFrom(from);

                PeerId to = new PeerId("");
                command.setTo(to);

                command.setCommandId(400);

                new ServiceInvokers().invoke(context, command, context.getResources().getString(R.string.loading), commandCallback, failureCallback);
        }

        /**
         * 刷新通讯录与分组回调
         */
        public void refreshAmanboContactAndGroupCallback(final Command result) throws Exception {
                // Processes a refresh reply in a fixed order: contacts first (upserted, then stale
                // rows deleted), then groups, then icon hashes, then companies. An exception from
                // any decode step stops the steps after it and propagates to the caller.
                Log.d("RIM_log","refreshAmanboContactAndGroupCallback");
                //获取联系人
                byte[] contactsByte = result.getByteArrayAttribute(1);
                PacketBuffer pBuffer = new PacketBuffer(contactsByte);
                List<Contact> contacts = Contact.decodeContacts(pBuffer);
                if(contacts != null) {
                        //把所有联系人都加入到缓存
                        newInstance(context).initContacts(contacts);
                }

                //                  获取通讯录分组
                byte[] groupsByte = result.getByteArrayAttribute(2);
                List<ContactGroup> groups = ContactGroup.decodeContactGroups(groupsByte);
                if(groups != null) {
                        AmanboContactGroupService.newInstance(context).initGroups(groups);
                }

                //获取联系人头像
                byte[] iconByte = result.getByteArrayAttribute(3);
                PacketBuffer f3 = new PacketBuffer(iconByte);
                List<IconHash> icons = IconHash.decode(f3);
                // Entries without a user id or hash are skipped, because refIcon needs both to
                // find the record and compare the CRC.
                for(IconHash icon : icons) {
                        if(icon == null || TextUtils.isEmpty(icon.getUserId()) || TextUtils.isEmpty(icon.getHash())) {
                                continue;
                        }
                        refIcon(icon);
                }

                //获取公司，部门
                byte[] companiesByte = result.getByteArrayAttribute(4);
                List<Company> companies = Company.decodeCompanies(companiesByte);
                if(companies != null)
                {
                        //把公司 部门 岗位 加入到缓存
                        AmanboCompanyService.newInstance(context).initCompanies(companies);
                }
        }

        /**
         * Decides whether to download a contact's icon. With no local record, it saves an INIT
         * record and downloads. It also downloads when the stored photo path is empty, when the
         * file is missing, when the path ends in ".jpg", or when the stored CRC is empty or
         * differs from the server hash. Example: the path "/icons/42" exists with CRC "ab12"; a
         * server hash "ab12" does nothing, while "cd34" queues a download.
         */
        public void refIcon(IconHash icon) {
                ImIcon ii = getContactIcon(icon.getUserId());
                if(ii == null) {
                        //如果本地没有对该头像的存储 创建一个初始化状态的头像
                        ImIcon _ii = new ImIcon();
                        _ii.setImNumber(icon.getUserId());
                        _ii.setState(ImIcon.ContactIconState.INIT);
                        // The record must be saved before queuing the download, because the queued
                        // task reads it back through getContactIcon and uses its state and
                        // imNumber.
                        _ii.save(context);
                        //主动开始下载头像
                        startContactIconDownload(icon.getUserId(), true);
                }else{
                        //如果本地有对头像的存储，判断头像文件的完整性
                        //首先判断头像地址是否存在，否则下载

                        String iconUrl = ii.getPhotoUrl();
                        if(TextUtils.isEmpty(iconUrl)) {
                                refIconItem(icon.getUserId());
                                return;
                        }
                        //然后判断头像文件是否存在，再对比头像记录存储的CRC和服务端提供的CRC
                        File f = new File(ii.getPhotoUrl());
                        if(f.exists()) {
                                // 再判断修改
                                if(!iconUrl.endsWith(".jpg")){
                                        if(TextUtils.isEmpty(ii.getIconCrc())
                                                        || !ii.getIconCrc().equals(icon.getHash()))
                                        {
                                                refIconItem(icon.getUserId());
                                                return;
                                        }
                                }else{
                                        refIconItem(icon.getUserId());
                                        return;
                                }
                        }else{
                                refIconItem(icon.getUserId());
                                return;
                        }
                }
        }


        /**
         * 获取指定联系人的头像记录
         */
        public ImIcon getContactIcon(String contactId)
        {
                ImIcon ss = null;
                ContentResolver cr = this.context.getContentResolver();
                String where = CursorUtil.getWhere("imNumber", contactId);
                Cursor c = null;

                try {
                        c = cr.query(ImIcon.CONTENT_URI, null, where, null, null);

                        /*============================================================*
                         * 如果存在对头像的记录 则获取状态 记录状态
                         *============================================================*/
                        if(c.moveToNext())
                        {
                                ss = new ImIcon();
                                String id = c.getString(c.getColumnIndex("imNumber"));
                                ss.setImNumber(id);
                                String crc = c.getString(c.getColumnIndex("iconCrc"));
                                ss.setIconCrc(crc);

                                String state = c.getString(c.getColumnIndex("state"));
                                if(!TextUtils.isEmpty(state)) {
                                        ss.setState(ImIcon.ContactIconState.valueOf(state));
                                }else{
                                        ss.setState(ImIcon.ContactIconState.INIT);
                                }
                                String photoUrl = c.getString(c.getColumnIndex("photoUrl"));
                                ss.setPhotoUrl(photoUrl);
                                if(ss.getIconCrc() == null)
                                {
                                        ss.setIconCrc("");
                                }
                        }
                } finally {
                        CursorUtil.close(c);
                }
                return ss;
        }

        /**
         * 启动联系人头像下载
         */
        public void startContactIconDownload(final String userId, final boolean isRefreshRosterView)
        {
                // Queues a task on the shared executor. When it runs, the task reads the icon
                // record again and starts a download unless the state is SET. A record for userId
                // must exist by then, as refIcon ensures by saving one first.
                photoDownloadService.execute(new Runnable() {

                        @Override
                        public void run() {
                                Log.d("Zuo", userId);
                                ImIcon icon = getContactIcon(userId);
                                if(icon.getState() != ImIcon.ContactIconState.SET)
                                {
                                        IconInvoke.startDownLoadIcon(AmanboContactService.this.context,
                                                        icon.getImNumber(), isRefreshRosterView);
                                }

                        }
                });
        }

        /**
         * Unlike startContactIconDownload, this does not check the state: it always queues a
         * download and asks for the roster view to refresh.
         */
        private void refIconItem(final String userId){
                photoDownloadService.execute(new Runnable() {

                        @Override
                        public void run() {
                                IconInvoke.startDownLoadIcon(AmanboContactService.this.context,
                                                userId, true);
                        }
                });

        }



        /**
         * Inserts or updates every received contact and sends one roster broadcast, then deletes
         * local rows whose imNumber is not among the received user ids. An empty list therefore
         * deletes every local contact row.
         */
        public void initContacts(List<Contact> contacts)
        {
                addContacts(contacts);
                setUnvailableContacts(contacts);
        }

        /**
         * 设置不可用的联系人
         */
        public void setUnvailableContacts(List<Contact> contacts)
        {
                // Reads the rows through the shared instance; after initContacts these include
                // contacts just added by addContacts.
                AmanboContactService rService = AmanboContactService.newInstance(this.context);
                List<AmanboContact> contactList = rService.getAllAmanboContacts();
                for (AmanboContact contact : contactList)
                {
                        if (contact == null)
                                continue;

                        boolean found = false;
                        for (Contact contactTemp : contacts)
                        {
                                // Null entries in the received list are skipped, so they never
                                // count as a match.
                                if ((contactTemp != null) && (contact.getImNumber().equals("" + contactTemp.getUserId())))
                                {
                                        found = true;
                                        break;
                                }
                        }
                        if(!found) {
                                notifyContactUnavailable(contact.getImNumber());
                        }
                }
        }

        /**
         * 获取联系人记录记录条
         */
        public List<AmanboContact> getAllAmanboContacts() {
                ContentResolver cr = this.context.getContentResolver();

                Cursor c = cr.query(AmanboContact.CONTENT_URI, null, null, null, null);
                List<AmanboContact> contacts = AmanboContact.getAmanboContacts(c);

                return contacts;
        }

        /**
         * 删除指定联系人的记录
         */
        private void notifyContactUnavailable(String contactId)
        {
                String where = CursorUtil.getWhere("imNumber", contactId);
                this.context.getContentResolver().delete(AmanboContact.CONTENT_URI, where, null);
        }

        /**
         * Stores the contact's company first, then copies every field onto the existing row found
         * by contact id, or onto a new row. The row is then saved or updated. imNumber is set to
         * the user id as text, which is the key that the delete and icon lookups use.
         */
        public void addContactToCache(Contact contact)
        {

                if(contact.getCompony() != null) {
                        AmanboCompanyService.newInstance(this.context).addCompany(contact.getCompony());
                }

                // The lookup uses the contact's id column, not its user id; a contact whose id
                // changes is stored as a new row.
                AmanboContact ico = AmanboContactService.this.findAmanboContactById(contact.getId());
                boolean isNew = false;
                if(ico == null) {
                        ico = new AmanboContact();
                        isNew = true;
                }
                ico.setId(contact.getId());
                ico.setImNumber(contact.getUserId()+"");
                ico.setUserId(contact.getUserId());
                ico.setUserName(contact.getUserName());
                ico.setNickName(contact.getNickName());
                ico.setRemarkName(contact.getRemarkName());
                ico.setPhone(contact.getPhone());
                ico.setCountryCode(contact.getCountryCode());
                ico.setMobile(contact.getMobile());
                ico.setIsMobileActive(contact.getIsMobileActive());
                ico.setEmail(contact.getEmail());
                ico.setIsEmailActive(contact.getIsEmailActive());
                ico.setCountryName(contact.getCountryName());
                ico.setProvinceName(contact.getProvinceName());
                ico.setCityName(contact.getCityName());
                ico.setAddress(contact.getAddress());
                ico.setPostCode(contact.getPostCode());
                ico.setDepartment(contact.getDepartment());
                ico.setJob(contact.getJob());
                ico.setGroupId(contact.getGroupId());
                ico.setGroupName(contact.getGroupName());
                ico.setHasContactsCard(contact.getHasContactsCard());
                ico.setIsRequestCard(contact.getIsRequestCard());
                ico.setIsReceiveRequestCard(contact.getIsReceiveRequestCard());
                ico.setIsSendMyCard(contact.getIsSendMyCard());
                ico.setCreateTime(contact.getCreateTime());
                ico.setLastContactTime(contact.getLastContactTime());
                ico.setOwnerUserId(contact.getOwnerUserId());

                if (isNew) {
                        ico.save(this.context.getApplicationContext());
                } else {
                        ico.update(this.context.getApplicationContext());
                }

                //成功添加之后 完成新朋友中相应的记录

                if(ImNewContact.getAllImNewContactNumber(this.context).contains(contact.getUserId())) {
                        finishAddContact(""+contact.getUserId());
                }
        }

        /**
         * Stores each contact without a broadcast of its own, then sends a single ROSTER_BROADCAST
         * with no extras after the whole batch.
         */
        public void addContacts(List<Contact> contacts)
        {
                for (Contact contact : contacts)
                {
                        addContactToCache(contact);
                }
                Intent intent = new Intent(AmanboContactService.ROSTER_BROADCAST);
                this.context.getApplicationContext().sendBroadcast(intent);
        }


        /**
         * 完成新朋友添加请求，并通知界面刷新
         */
        public void finishAddContact(String contactNumber) {

                String where = CursorUtil.getWhere("imNumber", contactNumber);
                ContentValues values = new ContentValues();
                values.put("type","F");
                this.context.getContentResolver().update(ImNewContact.CONTENT_URI, values, where, null);
                //        发送广播
                Intent intent = new Intent(AmanboContactService.NEW_CONTACT_BROADCAST);
                this.context.getApplicationContext().sendBroadcast(intent);
        }

        /**
         * Returns the first row whose id column matches, or null. The cursor is closed in the
         * finally block on both paths.
         */
        public AmanboContact findAmanboContactById(Long id) {
                String where = CursorUtil.getWhere("id", "" + id);
                ContentResolver cr = this.context.getContentResolver();
                Cursor cursorAmanboFriend = cr.query(AmanboContact.CONTENT_URI, null, where, null, null);
                try {
                        if (cursorAmanboFriend.moveToNext()) {
                                AmanboContact contact = AmanboContact.getAmanboContact(cursorAmanboFriend);
                                return contact;
                        } else {
                                return null;
                        }
                } finally {
                        cursorAmanboFriend.close();
                }
        }

        /**
         * Same lookup as findAmanboContactById, but on the userId column.
         */
        public AmanboContact findAmanboContactByUserId(Long userId) {
                String where = CursorUtil.getWhere("userId", "" + userId);
                ContentResolver cr = this.context.getContentResolver();
                Cursor cursorAmanboFriend = cr.query(AmanboContact.CONTENT_URI, null, where, null, null);
                try {
                        if (cursorAmanboFriend.moveToNext()) {
                                AmanboContact contact = AmanboContact.getAmanboContact(cursorAmanboFriend);
                                return contact;
                        } else {
                                return null;
                        }
                } finally {
                        cursorAmanboFriend.close();
                }
        }

        /**
         * Joins the two CursorUtil conditions with " and ", so the row must match both the owner
         * and the user id.
         */
        public AmanboContact findAmanboContactByOwnerUserIdAndUserId(Long ownerUserId,Long userId) {
                String where = CursorUtil.getWhere("ownerUserId", "" + ownerUserId)+" and "+ CursorUtil.getWhere("userId", "" + userId);
                ContentResolver cr = this.context.getContentResolver();
                Cursor cursorAmanboFriend = cr.query(AmanboContact.CONTENT_URI, null, where, null, null);
                try {
                        if (cursorAmanboFriend.moveToNext()) {
                                AmanboContact contact = AmanboContact.getAmanboContact(cursorAmanboFriend);
                                return contact;
                        } else {
                                return null;
                        }
                } finally {
                        cursorAmanboFriend.close();
                }
        }

        /**
         * True only when a stored row links this owner to this user; nothing is asked of the
         * server.
         */
        public boolean isFriend(Long ownerUserId,Long userId) {
                AmanboContact contact = findAmanboContactByOwnerUserIdAndUserId(ownerUserId,userId);
                if(contact != null) {
                        return true;
                }
                return false;
        }
}

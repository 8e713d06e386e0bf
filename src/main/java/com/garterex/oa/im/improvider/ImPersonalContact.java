package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.SuggestContactInfo;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 个人手机；联系人表
 */
@Entity(fields = {"_id", ImPersonalContact.MOBILE, ImPersonalContact.NAME
        , ImPersonalContact.USER_NAME}, table = ImPersonalContact.TABLE_NAME, uriIdentity = 36)
public class ImPersonalContact {

    //表名
    public static final String TABLE_NAME = "ImPersonalContact";
    //上传联系人用的SharedPreferences名
    public static final String INSERT_CONTACT = "upload_contacts";
    //手机号码
    public static final String MOBILE = "mobile";
    public static final String NAME = "name";//名字
    public static final String USER_NAME = "userName";//用户名字
    //操作的表地址
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + ImPersonalContact.TABLE_NAME);
    /**
     * 里边包含:名字和电话号码(这两个东东分别是第0,1个)、照片id和联系人ID
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};
    /**
     * 联系人显示名称
     **/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    /**
     * 电话号码
     **/
    private static final int PHONES_NUMBER_INDEX = 1;
    private String mobile;//电话号码
    private String name;// 名字

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 根据手机号码删除联系人
     */
    public void delete(Context mContext, String mobile) {
        String where = CursorUtil.getWhere(MOBILE, mobile);
        mContext.getContentResolver().delete(CONTENT_URI, where, null);
    }

    /**
     * 添加到数据库
     */
    public Uri save(Context mContext) {
        // Returns null when the context is null or the insert throws; insert errors are dropped
        // without logging.
        Uri uri = null;
        if (mContext == null) {
            return null;
        }
        ContentValues values = this.toContentValues();
        try {
            uri = mContext.getContentResolver().insert(CONTENT_URI, values);
        } catch (Exception e) {
        }
        return uri;
    }

    // Only mobile and name are written; the other columns get whatever defaults the table defines.
    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(MOBILE, mobile);
        values.put(NAME, name);
        return values;
    }

    /**
     * 把联系人的手机号码上传到服务器，保存服务器返回的推荐联系人，然后删除已上传的联系人
     */
    public static void uploadContacts(final Context mContext, final ArrayList<ImPersonalContact> contacts) throws Exception {
        PacketBuffer buffer = new PacketBuffer();
        try {
            // The mobile array keeps the list order, and an empty list gives an empty array that
            // is still sent.
            String[] mobiles = new String[contacts.size()];
            for (int i = 0; i < contacts.size(); i++) {
                mobiles[i] = contacts.get(i).getMobile();
            }
            buffer.writeStringArray(mobiles);
            Command command = new Command();
            // Id 205 with type 0 is the request; the reply is handled only when its type is 1.
            command.setCommandId(205);
            command.setCommandType(0);
            command.setFrom(new PeerId(RosterService.newInstance(mContext).getMyImNumber()));
            command.setTo(new PeerId(""));
            // Attribute 1 carries the packed mobile array, and the reply's attribute 1 is read
            // back in the same way.
            command.setByteArrayAttribute(1, buffer.toByteArray());
            new ServiceInvokers().invoke(mContext, command, null, new CommandCallback() {
                @Override
                public void onResult(final Command result) {
                    // Any other reply type leaves the rows in the table, so they are sent again by
                    // the next full upload.
                    if (result.getCommandType() == 1) {
                        // Decoding and database writes run on a separate daemon thread instead of
                        // inside the callback.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    byte[] data = result.getByteArrayAttribute(1);
                                    SuggestContactInfo[] infos = SuggestContactInfo.decodeContacts(new PacketBuffer(data));
                                    if (infos.length > 0) {
                                        // Friend and pending numbers are loaded once per reply, so
                                        // numbers saved within this loop are not added to that
                                        // list.
                                        ArrayList<String> friendImNumbers = RosterService.newInstance(mContext.getApplicationContext())
                                                .getImFriendImNumber();
                                        ArrayList<String> newContactNumbers = ImNewContact.getAllImNewContactNumber(mContext);
                                        for (SuggestContactInfo info : infos) {
                                            // 跳过自己、已是好友和已在新联系人中的号码
                                            if (info != null && !TextUtils.isEmpty(info.getUserId())
                                                    && !info.getUserId()
                                                    .equals(RosterService.newInstance(mContext).getMyImNumber())
                                                    && !friendImNumbers.contains(info.getUserId())
                                                    && !newContactNumbers.contains(info.getUserId())) {
                                                ImNewContact newContact = new ImNewContact();
                                                newContact.setImNumber(info.getUserId());
                                                newContact.setMobile(info.getMobilePhone());
                                                newContact.setNickName(info.getNickName());
                                                newContact.setType("R");
                                                newContact.save(mContext);
                                                RosterService.newInstance(mContext)
                                                        .downloadNewContactIcon(info.getUserId(), false);
                                                Log.d("ImContacts", "imNewContact:" + newContact.toString());
                                            }
                                        }
                                    }
                                    // Deletion runs after the suggestions are saved, even when
                                    // none came back. A ProtocolException in decoding skips it, so
                                    // those rows stay.
                                    for (ImPersonalContact contact : contacts) {
                                        contact.delete(mContext, contact.getMobile());
                                    }
                                } catch (ProtocolException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        };
                        thread.setDaemon(true);
                        thread.start();
                    }
                }
            }, new FailureCallback() {
                @Override
                public void onFailure(Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分批（每批30条）上传表中所有联系人
     */
    public static void uploadAllContacts(Context mContext) throws Exception {
        // Counts the rows first only to work out how many pages of 30 to request.
        Cursor cl = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        int count = cl.getCount();
        Log.d("ImContacts", "imNewContact:getCount=start" + count);
        CursorUtil.close(cl);
        if (count == 0) {
            return;
        }
        // Pages run from 0 to count/30 inclusive. For example, 65 rows give offsets 0, 30 and 60,
        // and the last page holds 5 rows.
        for (int i = 0; i <= count / 30; i++) {
            // The LIMIT clause travels in the sort-order string, so the offset is i*30 with a page
            // size of 30, newest _id first.
            String sortOrder = " _id DESC LIMIT  " + i * 30 + " , 30 ";
            Cursor pageCursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, sortOrder);
            if (pageCursor != null) {
                ArrayList<ImPersonalContact> list = new ArrayList<>();
                while (pageCursor.moveToNext()) {
                    String mobile = pageCursor.getString(pageCursor.getColumnIndex(MOBILE));
                    String name = pageCursor.getString(pageCursor.getColumnIndex(NAME));
                    // Rows without a mobile or a name are not sent, and so they are also never
                    // deleted by the upload callback.
                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(name)) {
                        ImPersonalContact contact = new ImPersonalContact();
                        contact.setMobile(mobile);
                        contact.setName(name);
                        list.add(contact);
                    }
                }
                CursorUtil.close(pageCursor);
                // Each page is sent as its own request. Replies come back asynchronously, so a
                // page's rows may still be present when the next page is read.
                uploadContacts(mContext, list);
            }
        }
    }

    /**
     * 第一次先读取手机和SIM卡联系人入库，然后上传联系人以获取推荐的新联系人
     */
    public static void getRecommendedImNewContacts(final Context mContext) {
        try {
            final SharedPreferences preferences = mContext.getSharedPreferences(INSERT_CONTACT, 0);
            // Once the "load" flag is set, later calls skip the device import and upload on the
            // calling thread.
            if (preferences.getBoolean("load", false)) {
                uploadAllContacts(mContext);
            } else {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        ImPersonalContact.getPhoneContacts(mContext);
                        ImPersonalContact.getSIMContacts(mContext);
                        // The flag is committed after both imports and before uploading, so a
                        // failed upload does not cause the contacts to be imported again.
                        preferences.edit().putBoolean("load", true).commit();
                        try {
                            ImPersonalContact.uploadAllContacts(mContext);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                };
                thread.setDaemon(true);
                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取手机通讯录中的手机号码并入库
     */
    public static void getPhoneContacts(Context mContext) {
        Cursor cl = null;
        try {
            cl = mContext.getContentResolver()
                    .query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            if (cl != null) {
                while (cl.moveToNext()) {
                    String number = cl.getString(PHONES_NUMBER_INDEX);
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    // Strips the country prefix and separators. For example, "+86 138-0013-8000"
                    // becomes "13800138000".
                    String mobile = number.replace("+86", "").replace("_", "").replace("|", "").replace("-", "")
                            .replace("\u2014\u2014", "").replace(" ", "").replace(" ", "");
                    // matches() needs the whole string to be 11 digits starting with 1. Anything
                    // else, such as landlines, is skipped.
                    if (!Pattern.compile("1([\\d]{10})").matcher(mobile).matches()) {
                        continue;
                    }
                    ImPersonalContact contact = new ImPersonalContact();
                    contact.setMobile(mobile);
                    contact.setName(cl.getString(PHONES_DISPLAY_NAME_INDEX));
                    // The mobile is already known to be non-empty after the pattern check, so this
                    // test only screens out empty names.
                    if (!TextUtils.isEmpty(contact.getMobile()) && !TextUtils.isEmpty(contact.getName())) {
                        contact.save(mContext);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("RIM_log", e.getMessage(), e);
        } finally {
            CursorUtil.close(cl);
        }
    }

    /**
     * 读取SIM卡中的手机号码并入库
     */
    public static void getSIMContacts(Context mContext) {
        Cursor cl = null;
        try {
            // The SIM provider is read with the same projection and indexes as the phone book.
            Uri uri = Uri.parse("content://icc/adn");
            cl = mContext.getContentResolver().query(uri, PHONES_PROJECTION, null, null, null);
            if (cl != null) {
                while (cl.moveToNext()) {
                    String number = cl.getString(PHONES_NUMBER_INDEX);
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    // Unlike the phone-book path, spaces are not removed here, so SIM numbers that
                    // contain spaces fail the pattern.
                    String mobile = number.replace("+86", "").replace("_", "").replace("|", "").replace("-", "")
                            .replace("\u2014\u2014", "");
                    if (!Pattern.compile("1([\\d]{10})").matcher(mobile).matches()) {
                        continue;
                    }
                    ImPersonalContact contact = new ImPersonalContact();
                    contact.setMobile(mobile);
                    contact.setName(cl.getString(PHONES_DISPLAY_NAME_INDEX));
                    if (!TextUtils.isEmpty(contact.getMobile()) && !TextUtils.isEmpty(contact.getName())) {
                        contact.save(mContext);
                    }
                }
                if (cl != null && !cl.isClosed()) {
                    cl.close();
                }
            }
        } catch (Exception e) {
            Log.d("RIM_log", e.getMessage(), e);
        } finally {
            CursorUtil.close(cl);
        }
    }
}

/*
 * Holds one message from a mail box list and passes it between Android components as a Parcelable.
 * It carries sender and receiver ids and names, subject, content and send time, flags for read,
 * delete and card display, a parent id and an inquiry code, plus attachment and goods data kept as
 * raw JSON strings. The Parcel constructor and writeToParcel handle the sixteen fields in
 * declaration order and mix writeString with writeInt, so both the order and each field's type
 * must match on both sides. toString prints every field for logging.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MailContactBoxListItemBean implements Parcelable {

    /**
     * Attachment data stays an unparsed JSON string; this class never decodes it.
     */
    String attachmentJson;
    String content;
    int fromUserId;
    String fromUserName;
    /**
     * The goods list is also kept as raw JSON text and passed through untouched.
     */
    String goodsJsonArray;
    int id;
    String inquiryCode;
    /**
     * These status flags are ints; the class only stores and parcels them and gives their values
     * no meaning.
     */
    int isDelete;
    int isRead;
    int isShowCard;
    String msgFocus;
    /**
     * Id of a parent message, stored as a plain int; nothing here checks that it refers to an
     * existing item.
     */
    int parentId;
    /**
     * Send time is kept as text, and no date parsing happens here.
     */
    String sendTime;
    String subject;
    int toUserId;
    String toUserName;

    public MailContactBoxListItemBean() {

    }

    /**
     * Reads in declaration order. Using readInt where writeToParcel used writeString, or the
     * reverse, would throw every later field out of step.
     */
    public MailContactBoxListItemBean(Parcel in) {
        attachmentJson = in.readString();
        content = in.readString();
        fromUserId = in.readInt();
        fromUserName = in.readString();
        goodsJsonArray = in.readString();
        id = in.readInt();
        inquiryCode = in.readString();
        isDelete = in.readInt();
        isRead = in.readInt();
        isShowCard = in.readInt();
        msgFocus = in.readString();
        parentId = in.readInt();
        sendTime = in.readString();
        subject = in.readString();
        toUserId = in.readInt();
        toUserName = in.readString();
    }

    public String getAttachmentJson() {
        return attachmentJson;
    }

    public void setAttachmentJson(String attachmentJson) {
        this.attachmentJson = attachmentJson;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getGoodsJsonArray() {
        return goodsJsonArray;
    }

    public void setGoodsJsonArray(String goodsJsonArray) {
        this.goodsJsonArray = goodsJsonArray;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInquiryCode() {
        return inquiryCode;
    }

    public void setInquiryCode(String inquiryCode) {
        this.inquiryCode = inquiryCode;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsShowCard() {
        return isShowCard;
    }

    public void setIsShowCard(int isShowCard) {
        this.isShowCard = isShowCard;
    }

    public String getMsgFocus() {
        return msgFocus;
    }

    public void setMsgFocus(String msgFocus) {
        this.msgFocus = msgFocus;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    /**
     * Android locates this public static CREATOR by name. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<MailContactBoxListItemBean> CREATOR = new Creator<MailContactBoxListItemBean>() {
        @Override
        public MailContactBoxListItemBean createFromParcel(Parcel in) {
            return new MailContactBoxListItemBean(in);
        }

        @Override
        public MailContactBoxListItemBean[] newArray(int size) {
            return new MailContactBoxListItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero signals that the parcel contains no file descriptors.
        return 0;
    }

    /**
     * Makes sixteen writes that match the constructor. Strings and ints alternate irregularly; for
     * example, fromUserId is the third value and an int. Adding a field therefore means editing
     * both lists at the same index.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attachmentJson);
        dest.writeString(content);
        dest.writeInt(fromUserId);
        dest.writeString(fromUserName);
        dest.writeString(goodsJsonArray);
        dest.writeInt(id);
        dest.writeString(inquiryCode);
        dest.writeInt(isDelete);
        dest.writeInt(isRead);
        dest.writeInt(isShowCard);
        dest.writeString(msgFocus);
        dest.writeInt(parentId);
        dest.writeString(sendTime);
        dest.writeString(subject);
        dest.writeInt(toUserId);
        dest.writeString(toUserName);
    }

    @Override
    public String toString() {
        // Null strings print as the word null, and int fields print their number, which is 0 if
        // never set.
        return "MailContactBoxListItemBean [attachmentJson=" + attachmentJson + ", content=" + content
                + ", fromUserId=" + fromUserId + ", fromUserName=" + fromUserName + ", goodsJsonArray="
                + goodsJsonArray + ", id=" + id + ", inquiryCode=" + inquiryCode + ", isDelete=" + isDelete
                + ", isRead=" + isRead + ", isShowCard=" + isShowCard + ", msgFocus=" + msgFocus + ", parentId="
                + parentId + ", sendTime=" + sendTime + ", subject=" + subject + ", toUserId=" + toUserId
                + ", toUserName=" + toUserName + "]";
    }
}

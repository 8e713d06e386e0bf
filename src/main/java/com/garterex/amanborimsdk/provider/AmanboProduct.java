/*
 * Maps one product between a Java object and rows behind CONTENT_URI. toContentValues turns the
 * fields into column values for save and update, and getAmanboProduct and getAmanboProducts
 * rebuild objects from a query cursor. The column constants are the keys used in both directions,
 * so renaming one changes which stored column is read and written. Wrapper types let a SQL NULL
 * pass through as a Java null instead of a zero.
 */
package com.garterex.amanborimsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.im.imutil.CursorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored product of a user, as shown when picking a product to send in a chat.
 */
@Entity(
        table = AmanboProduct.TABLE_NAME,
        uriIdentity = 1003,
        fields = {"_id", AmanboProduct.ID, AmanboProduct.USER_ID, AmanboProduct.GOODS_NAME, AmanboProduct.COVER_URL, AmanboProduct.IS_ENQUIRY, AmanboProduct.FOB_MIN_PRICE, AmanboProduct.FOB_MAX_PRICE, AmanboProduct.MIN_PRICE, AmanboProduct.MIN_NUM}
)
public class AmanboProduct implements Serializable {
    // Kept fixed so serialized instances stay readable while the fields remain compatible.
    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "AmanboProduct";

    // Column for the product's own id, separate from the "_id" key listed in the annotation;
    // update matches rows on this column.
    public static final String ID = "id";
    public static final String USER_ID = "userId";
    public static final String GOODS_NAME = "goodsName";
    public static final String COVER_URL = "coverUrl";
    public static final String IS_ENQUIRY = "isEnquiry";
    public static final String FOB_MIN_PRICE = "fobMinPrice";
    public static final String FOB_MAX_PRICE = "fobMaxPrice";
    public static final String MIN_PRICE = "minPrice";
    public static final String MIN_NUM = "minNum";

    // Every insert, update, delete and query on products goes through this one URI, and rows are
    // told apart only by the where clause.
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/AmanboProduct");

    // Nullable wrappers, so an absent value is written and read back as null rather than 0.
    private Long id;
    private Long userId;
    private String goodsName;
    private String coverUrl;
    private Integer isEnquiry;
    // Prices stay text exactly as received, so nothing here parses or rounds them.
    private String fobMinPrice;
    private String fobMaxPrice;
    private String minPrice;
    private Integer minNum;

    // All nine columns are put, nulls included, so an update writes NULL over a stored value
    // instead of leaving it as it was; "_id" is never set here.
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ID, id);
        values.put(USER_ID, userId);
        values.put(GOODS_NAME, goodsName);
        values.put(COVER_URL, coverUrl);
        values.put(IS_ENQUIRY, isEnquiry);
        values.put(FOB_MIN_PRICE, fobMinPrice);
        values.put(FOB_MAX_PRICE, fobMaxPrice);
        values.put(MIN_PRICE, minPrice);
        values.put(MIN_NUM, minNum);
        return values;
    }

    // Returns the new row's URI, or null when insert throws; the exception is only logged, so a
    // null return is the caller's only sign of failure.
    public Uri save(Context context) {
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(CONTENT_URI, toContentValues());
        } catch (Exception e) {
            Log.d("RIM_log", "e:" + e.toString());
        }
        return uri;
    }

    /**
     * Matches the row by id.
     */
    public void update(Context context) {
        // id must be set beforehand, since it is the only match key; every column of the matched
        // rows is overwritten.
        context.getContentResolver().update(CONTENT_URI, toContentValues(),
                CursorUtil.getWhere(ID, "" + id), null);
    }

    /**
     * Reads the cursor's current row.
     */
    public static AmanboProduct getAmanboProduct(Cursor cursor) {
        AmanboProduct item = new AmanboProduct();
        // Numeric columns are checked with isNull first because getLong and getInt give 0 for
        // NULL, while getString already gives null. The cursor must contain every column, since
        // getColumnIndex returns -1 for a missing one and the read then fails.
        item.setId(cursor.isNull(cursor.getColumnIndex(ID)) ? null : cursor.getLong(cursor.getColumnIndex(ID)));
        item.setUserId(cursor.isNull(cursor.getColumnIndex(USER_ID)) ? null : cursor.getLong(cursor.getColumnIndex(USER_ID)));
        item.setGoodsName(cursor.getString(cursor.getColumnIndex(GOODS_NAME)));
        item.setCoverUrl(cursor.getString(cursor.getColumnIndex(COVER_URL)));
        item.setIsEnquiry(cursor.isNull(cursor.getColumnIndex(IS_ENQUIRY)) ? null : cursor.getInt(cursor.getColumnIndex(IS_ENQUIRY)));
        item.setFobMinPrice(cursor.getString(cursor.getColumnIndex(FOB_MIN_PRICE)));
        item.setFobMaxPrice(cursor.getString(cursor.getColumnIndex(FOB_MAX_PRICE)));
        item.setMinPrice(cursor.getString(cursor.getColumnIndex(MIN_PRICE)));
        item.setMinNum(cursor.isNull(cursor.getColumnIndex(MIN_NUM)) ? null : cursor.getInt(cursor.getColumnIndex(MIN_NUM)));
        return item;
    }

    /**
     * Reads every row and closes the cursor.
     */
    public static List<AmanboProduct> getAmanboProducts(Cursor cursor) {
        // A null cursor, as from a failed query, gives an empty list; otherwise the cursor is
        // closed even when reading a row throws.
        List<AmanboProduct> list = new ArrayList<AmanboProduct>();
        if (cursor == null) {
            return list;
        }
        try {
            // moveToNext starts from the cursor's current position, so a fresh cursor yields every
            // row and one already moved yields only the rows after it.
            while (cursor.moveToNext()) {
                list.add(getAmanboProduct(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Integer getIsEnquiry() {
        return isEnquiry;
    }

    public void setIsEnquiry(Integer isEnquiry) {
        this.isEnquiry = isEnquiry;
    }

    public String getFobMinPrice() {
        return fobMinPrice;
    }

    public void setFobMinPrice(String fobMinPrice) {
        this.fobMinPrice = fobMinPrice;
    }

    public String getFobMaxPrice() {
        return fobMaxPrice;
    }

    public void setFobMaxPrice(String fobMaxPrice) {
        this.fobMaxPrice = fobMaxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public Integer getMinNum() {
        return minNum;
    }

    public void setMinNum(Integer minNum) {
        this.minNum = minNum;
    }

}

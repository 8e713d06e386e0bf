/*
 * Holds a single block of user-defined values for the userdefinedbasedata table. These are three
 * string properties and two "number" properties that are also kept as strings. save builds the row
 * with toContentValues and inserts it at CONTENT_URI. Every insert carries "_id" fixed at 1, so
 * the table is used as one slot. Whether a later save replaces that row or fails depends on how
 * the provider's insert handles an existing "_id".
 */
package com.garterex.oa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;

/**
 * 功能：OA自定义数据片段表对象，userdefinedbasedata
 */
@Entity(fields = {"_id", "stringProperty1", "stringProperty2", "stringProperty3", "numberProperty1", "numberProperty2"},
        table = "userdefinedbasedata",
        uriIdentity = 12)
public class UserDefinedBaseData implements Serializable{

    public static final String TABLE_NAME = "userdefinedbasedata";

    // Here ID maps to the "_id" row key itself, unlike RecordTimeFile, where ID names a separate
    // "id" column.
    public static final String ID = "_id";
    public static final String STRINGPROPERTY1 = "stringProperty1";
    public static final String STRINGPROPERTY2 = "stringProperty2";
    public static final String STRINGPROPERTY3 = "stringProperty3";
    public static final String NUMBERPROPERTY1 = "numberProperty1";
    public static final String NUMBERPROPERTY2 = "numberProperty2";

    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

    // This array follows the same column order as the @Entity fields.
    public static final String[] PROJECTION = {ID, STRINGPROPERTY1, STRINGPROPERTY2, STRINGPROPERTY3, NUMBERPROPERTY1, NUMBERPROPERTY2};

    private String stringProperty1;
    private String stringProperty2;
    private String stringProperty3;
    // Both number properties are stored as strings, so any numeric parsing happens where they are
    // read.
    private String numberProperty1;

    private String numberProperty2;

    public UserDefinedBaseData() {

    }
    // The constructor sets all five properties in one call, in column order.
    public UserDefinedBaseData(String stringProperty1, String stringProperty2, String stringProperty3,
                               String numberProperty1, String numberProperty2 ) {
        super();
        this.stringProperty1 = stringProperty1;
        this.stringProperty2 = stringProperty2;
        this.stringProperty3 = stringProperty3;
        this.numberProperty1 = numberProperty1;
        this.numberProperty2 = numberProperty2;
    }

    public String getStringProperty1() {
        return stringProperty1;
    }

    public void setStringProperty1(String stringProperty1) {
        this.stringProperty1 = stringProperty1;
    }

    public String getStringProperty2() {
        return stringProperty2;
    }

    public void setStringProperty2(String stringProperty2) {
        this.stringProperty2 = stringProperty2;
    }

    public String getStringProperty3() {
        return stringProperty3;
    }

    public void setStringProperty3(String stringProperty3) {
        this.stringProperty3 = stringProperty3;
    }

    public String getNumberProperty1() {
        return numberProperty1;
    }

    public void setNumberProperty1(String numberProperty1) {
        this.numberProperty1 = numberProperty1;
    }

    public String getNumberProperty2() {
        return numberProperty2;
    }

    public void setNumberProperty2(String numberProperty2) {
        this.numberProperty2 = numberProperty2;
    }


    // A null context returns null. Otherwise the call returns whatever URI the insert gives, and
    // exceptions are not caught here.
    public Uri save(Context context) {
        if (context == null) {
            return null;
        }
        ContentValues values = toContentValues();
        Uri uri = context.getContentResolver().insert(CONTENT_URI, values);
        return uri;
    }

    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The fixed key of 1 makes every save target the same row.
        values.put(ID, 1L);
        values.put(STRINGPROPERTY1, stringProperty1);
        values.put(STRINGPROPERTY2, stringProperty2);
        values.put(STRINGPROPERTY3, stringProperty3);
        values.put(NUMBERPROPERTY1, numberProperty1);
        values.put(NUMBERPROPERTY2, numberProperty2);
        return values;
    }



}

/*
 * Holds app-wide constants and some shared mutable state in static fields. Most members are fixed
 * keys and codes: shared preference file names and keys, result keys, boot-mode keys and values,
 * status numbers, and integer request and result codes. It also keeps the current user and company
 * info beans and a Button reference in static fields that any code in the process can read or
 * replace. These start as null and last only as long as the process. LoginType lists the login
 * methods.
 */
package com.garterex.toafrica.common;

import android.widget.Button;

import com.garterex.toafrica.model.bean.UserCompanyInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;

public class CommonConstants {
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Not final, so it can be reassigned at runtime, and every reader then sees the new value.
     */
    public static String SITECODE = "www_amanbo_com";
    public static final String DATA_TYPE = "json";
    public static final String DEVICE_TYPE = "mobile";
    public static final String OS_TYPE = "android";
    public static final String LANGUAGE_CODE_CN = "cn";
    public static final String LANGUAGE_CODE_EN = "en";

    public static final String SP_COUNTRY_ID = "country_id";
    public static final String SP_COUNTRY_NAME = "country_name";
    public static final String SP_COUNTRY_CODE = "country_code";
    public static final String SP_ADDRESS_NAME = "address_name";
    public static final String SP_ADDRESS_PHONE = "address_phone";
    public static final String SP_ADDRESS_DES = "address_des";

    /**
     * Three distinct ints, outside the 7990–9999 range used by the request and result codes.
     */
    public static final int ON_CREATE = 5004;
    public static final int ON_REFRESH = 5005;
    public static final int ON_LOAD = 5006;
    /**
     * File names for SharedPreferences; the SP_ and post-task names are keys used within such
     * files.
     */
    public static final String SHARED_PREFERENCES_FILE_NAME = "TOAFRICA";
    public static final String SHARED_PREFERENCES_FILE_NAME_MARKET = "BASE64MARKET";
    public static final String SHARED_PREFERENCES_POST_TASK_NUM = "postTaskNumber";
    public static final String SHARED_PREFERENCES_FILE_POST_TASK = "postTask";
    public static final String SHARED_PREFERENCES_FILE_ADD_TOPIC = "addTopicMarketFlag";
    public static final String SHARED_PREFERENCES_FILE_TOPIC_SEARCH = "marketTopicSearch";

    public static final String RESULT_KEY ="resultKey";
    public static final String RESULT_KEY_2 ="resultKey_2";
    public static final String RESULT_KEY_3 ="resultKey_3";
    public static final String RESULT_KEY_4 ="resultKey_4";
    public static final String RESULT_KEY_5 ="resultKey_5";
    public static final String RESULT_KEY_6 ="resultKey_6";
    /**
     * Explicitly null, usable as a result value that carries no data.
     */
    public static final String RESULT_NULL = null ;

    public static final String RESULT_MESSAGE = "success";

    /**
     * Success is 1 and failure 0; compare against these rather than literal numbers.
     */
    public static final int CODE_SUCCESS = 1 ;
    public static final int CODE_FAILURE = 0 ;
    /**
     * Where a request code has a matching result code, the result code is one below it, as in 7999
     * and 7998. Every request and result code in this block and the blocks below is distinct, so
     * each one identifies its request when a result comes back.
     */
    public static final int REQUEST_CODE_BOTH_TRANSPORT_WAY_AND_DELIVERY_ADDRESS = 7999 ;
    public static final int RESULT_CODE_BOTH_TRANSPORT_WAY_AND_DELIVERY_ADDRESS = 7998 ;

    public static final int REQUEST_CODE_DELIVERY = 7997 ;
    public static final int RESULT_CODE_DELIVERY = 7996 ;
    public static final int REQUEST_CODE_PAYMENT = 7995 ;
    public static final int RESULT_CODE_PAYMENT = 7994 ;
    public static final int REQUEST_CODE_PAYMENT_RECEIVABLES = 7993 ;
    public static final int RESULT_CODE_PAYMENT_RECEIVABLES = 7992 ;
    public static final int REQUEST_CODE_ORDER_DELIVERY = 7991 ;
    public static final int RESULT_CODE_ORDER_DELIVERY = 7990 ;
    public static final int REQUEST_CODE_ORDER_PAY_BACK = 8987 ;


    public static final int REQUEST_CODE_COUNTRY = 9999 ;
    public static final int RESULT_CODE_COUNTRY = 9998 ;
    public static final int REQUEST_CODE_BRAND = 9997 ;
    public static final int RESULT_CODE_BRAND = 9996 ;


    public static final int REQUEST_CODE_CATEGORY = 9995 ;
    public static final int RESULT_CODE_CATEGORY = 9994 ;
    public static final int REQUEST_CODE_DELIVERY_ADDRESS = 9993 ;
    public static final int RESULT_CODE_DELIVERY_ADDRESS = 9992 ;
    public static final int REQUEST_CODE_SELECT_PHOTOS = 9991 ;
    public static final int RESULT_CODE_SELECT_PHOTOS = 9990 ;

    public static final int REQUEST_CODE_TAKE_PHOTO = 8999 ;
    public static final int REQUEST_CODE_TRANSPORT_WAY = 8998 ;
    public static final int REQUEST_CODE_PICKUP_SELF_WAY = 8997 ;
    public static final int REQUEST_CODE_PICKUP_SEND_WAY = 8996 ;

    public static final int REQUEST_CODE_TRANSPORT_WAY_ITEM1 = 8994 ;
    public static final int REQUEST_CODE_TRANSPORT_WAY_ITEM2 = 8993 ;
    public static final int REQUEST_CODE_TRANSPORT_WAY_ITEM3 = 8992 ;
    public static final int REQUEST_CODE_PICKUP_WAY_ITEM = 8991 ;
    public static final int REQUEST_CODE_ORDER_ITEM1 = 8990 ;
    public static final int REQUEST_CODE_ORDER_ITEM2 = 8989 ;
    public static final int REQUEST_CODE_ORDER_ITEM3 = 8988 ;

    /**
     * Falls in the 8988–8999 range between the transport-way and order codes, but differs from
     * each of them.
     */
    public static final int RESULT_CODE_DELIVERY_ALL_QUOTE_INFO = 8995 ;


    public static final String BOOT_MODE_ACTIVITY_KEY = "BootModeActivityKey";
    public static final String BOOT_MODE_ACTIVITY_KEY_2 = "BootModeActivityKey_2";
    public static final String BOOT_MODE_ACTIVITY_KEY_3 = "BootModeActivityKey_3";
    public static final String BOOT_MODE_ACTIVITY_VALUE_NORMAL = "BootModeActivityValueNormal";
    public static final String BOOT_MODE_ACTIVITY_VALUE_RESULT = "BootModeActivityValueResult";


    /**
     * Order status types and product listing types each run from 0 to 3. The two groups share
     * values, so a value has meaning only within its group.
     */
    public static final int TYPE_PENDING = 0 ;
    public static final int TYPE_UNCOMPLETED = 1 ;
    public static final int TYPE_COMPLETED = 2 ;
    public static final int TYPE_CANCELED = 3 ;

    public static final int TYPE_FRAGMEN_ON_SALE = 0 ;
    public static final int TYPE_FRAGMEN_WAIT_APPROVAL = 1 ;
    public static final int TYPE_FRAGMEN_OFF_SHELF = 2 ;
    public static final int TYPE_FRAGMEN_NOT_PASS = 3 ;

    /**
     * Private and reached through the getter and setter; null until setUserInfoBean is called.
     */
    private static UserInfoBean userInfoBean ;

    /**
     * Public static and not final, so both can be assigned directly; userCompanyInfoBean can also
     * be set through the setter, while supplierAll has no accessor.
     */
    public static Button supplierAll ;
    public static  UserCompanyInfoBean userCompanyInfoBean ;

    public static UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public static void setUserInfoBean(UserInfoBean userInfoBean) {
        CommonConstants.userInfoBean = userInfoBean;
    }

    public static UserCompanyInfoBean getUserCompanyInfoBean() {
        return userCompanyInfoBean;
    }

    /**
     * Writes the same field that getUserCompanyInfoBean reads, despite the different name.
     */
    public static void setCompanyInfoBean(UserCompanyInfoBean _userCompanyInfoBean) {
        userCompanyInfoBean = _userCompanyInfoBean;
    }

    /**
     * Five constants; their ordinal values follow the listed order, starting at 0 for
     * LOGIN_TYPE_DEFAULT.
     */
    public enum LoginType {
        LOGIN_TYPE_DEFAULT,
        LOGIN_TYPE_QQ,
        LOGIN_TYPE_SINA_WEIBO,
        LOGIN_TYPE_WECHAT,
        LOGIN_TYPE_FACEBOOK,
    }
}

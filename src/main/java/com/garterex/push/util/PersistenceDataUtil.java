/*
 * Stores push-client state in two private SharedPreferences files: login credentials in one, and
 * the last message id, push enable state and user id in the other. Each save opens an editor and
 * commits synchronously, ignoring the boolean result. Each getter supplies a default for keys that
 * are absent. AppUtil reads the push values through its delegating getters.
 */
package com.garterex.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistenceDataUtil {

    private static final String SP_NAME_USERINFO = "sp_userInfo";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";

    private static final String SP_NAME_PUSH_INFO = "sp_pushInfo";
    private static final String MSG_ID = "msgId";
    private static final String IS_PUSH_ENABLED = "isPushEnabled";
    private static final String USER_ID = "userId";

    public static void saveLoginInfo(Context context, String username, String password) {

        SharedPreferences.Editor editor=context.getSharedPreferences(SP_NAME_USERINFO,
                Context.MODE_PRIVATE).edit();

        editor.putString(USERNAME, username);
        editor.putString(PASSWORD, password);

        editor.commit();
    }

    /**
     * Clears only the login file. The message id, enable state and user id are kept.
     */
    public static void clearUserInfoData(Context context) {
        SharedPreferences.Editor editor=context.getSharedPreferences(SP_NAME_USERINFO,
                Context.MODE_PRIVATE).edit();

        editor.clear();
        editor.commit();
    }

    /**
     * 保存最新收到的消息ID
     */
    public static void saveLastMsgId(Context context, String msgId) {

        SharedPreferences.Editor editor=context.getSharedPreferences(SP_NAME_PUSH_INFO,
                Context.MODE_PRIVATE).edit();

        editor.putString(MSG_ID, msgId);

        editor.commit();
    }

    /**
     * 获取用户最新收到的一条消息的ID
     */
    public static String getLastMsgId(Context context) {
        String result = null;

        SharedPreferences sp = context.getSharedPreferences(SP_NAME_PUSH_INFO,
                Context.MODE_PRIVATE);
        // Returns the string "0" until saveLastMsgId has run once.
        result = sp.getString(MSG_ID, "0");

        return result;
    }

    // 消息推送开关状态
    public static void savePushEnableState(Context context, int pushEnableState) {

        SharedPreferences.Editor editor=context.getSharedPreferences(SP_NAME_PUSH_INFO,
                Context.MODE_PRIVATE).edit();

        editor.putInt(IS_PUSH_ENABLED, pushEnableState);

        editor.commit();
    }

    public static int getPushEnableState(Context context) {
        int resultStatus = 1;

        SharedPreferences sp = context.getSharedPreferences(SP_NAME_PUSH_INFO,
                Context.MODE_PRIVATE);
        // Returns 1 when no state has been saved, so a fresh install reads as state 1.
        resultStatus = sp.getInt(IS_PUSH_ENABLED, 1);

        return resultStatus;
    }

    public static void saveUserId(Context context, Long userId) {

        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME_PUSH_INFO,
                Context.MODE_PRIVATE).edit();

        // putLong unboxes userId, so a null argument throws NullPointerException before anything
        // is written.
        editor.putLong(USER_ID, userId);

        editor.commit();
    }

    public static Long getUserId(Context context) {
        long userId = 0;

        SharedPreferences sp = context.getSharedPreferences(SP_NAME_PUSH_INFO,
                Context.MODE_PRIVATE);
        // Read as a primitive long with 0 for an absent key, then boxed on return, so this method
        // never returns null.
        userId = sp.getLong(USER_ID, 0);

        return userId;
    }



}

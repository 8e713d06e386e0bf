/*
 * Small string helpers: a blank check, reading a whole stream into one string, string resource
 * lookups through the application context, and replacement of whitespace and punctuation runs;
 * Delimiters holds shared separator constants.
 */
package com.garterex.toafrica.framework.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtils {

  public static boolean isEmpty(String checkString) {
    if (checkString == null) {
      return true;
    } else if ("".equals(checkString.trim())) {
      return true;
    } else if (checkString.length() == 0) {
      return true;
    } else {
      return false;
    }
  }

  public static String getStreamString(InputStream is) {
    if (is != null) {
      try {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        // readLine strips line breaks and none are put back, so two lines a and b come out as ab;
        // bytes are decoded with the default charset.
        while ((line = reader.readLine()) != null) {
          sb.append(line);
        }
        // The stream is not closed here, so the caller keeps ownership of it; a null stream or any
        // read error gives null.
        return sb.toString();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static String getResourceString(int rid) {
    return UIUtils.getApplicationContext().getResources().getString(rid);
  }

  public static String getResourceString(int rid, Object... formatArgs) {
    return UIUtils.getApplicationContext().getResources().getString(rid, formatArgs);
  }

  public static String[] getResourceStringArray(int rid) {
    return UIUtils.getApplicationContext().getResources().getStringArray(rid);
  }

  /**
   * 所有特殊字符替换成"-"
   */
  public static String replaceAllSpecialChars(String param) {
    return replaceAllSpecialChars(param, Delimiters.HYPHEN);
  }

  /**
   * 所有特殊字符替换成指定字符
   */
  public static String replaceAllSpecialChars(String param, String replace) {
    if (param == null) {
      return "";
    } else {
      // Each run of whitespace, slashes, backslashes, brackets or the listed punctuation becomes
      // one copy of replace, so a / b becomes a-b; replace is a regex replacement string, in which
      // $ and backslash are special.
      return param.replaceAll("[[\\s][\\\\][/][\\[\\]][:;,*?!~{}|+-]]+", replace);
    }
  }

  public static class Delimiters {
    public final static String COMMA = ",";
    public final static String SEMICOLON = ";";
    public final static String HYPHEN = "-";
    public final static String COLON = ":";
    public final static String AND = "&";
    public final static String SLASH = "/";
    public final static String BACKSLASH = "\\";
    public final static String VERTICAL_BAR = "|";
    /**
     * Two vertical bars, ||.
     */
    public final static String PARALLEL = VERTICAL_BAR + VERTICAL_BAR;
    public final static String POUND = "#";
    public final static String AT = "@";
    public final static String UNDERLINE = "_";
  }
}

/*
 * Picks one of several caller-supplied translations from the language of the JVM default locale.
 * The locale is read fresh on each call, so a locale change applies at once.
 */
package com.garterex.push.util;

import java.util.Locale;

public class I18nUtils {

    public static String getI18nValue(String zhCnValue, String enValue, String frValue) {
            String currentLanguage = Locale.getDefault().getLanguage();
            if ("zh".equalsIgnoreCase(currentLanguage)) {
                return zhCnValue;
            } else if ("fr".equalsIgnoreCase(currentLanguage)) {
                return frValue;
            } else {
                return enValue;
            }
        }

        /**
         * Same selection with one extra branch: language "ar" returns ndValue. Any language other
         * than zh, fr or ar still gets enValue.
         */
        public static String getI18nValue(String zhCnValue, String enValue, String frValue, String
                ndValue) {
            String currentLanguage = Locale.getDefault().getLanguage();
            if ("zh".equalsIgnoreCase(currentLanguage)) {
                return zhCnValue;
            } else if ("fr".equalsIgnoreCase(currentLanguage)) {
                return frValue;
            } else if ("ar".equalsIgnoreCase(currentLanguage)) {
                return ndValue;
            } else {
                return enValue;
            }
        }
}

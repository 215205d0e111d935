/*
 * Stateless static helpers that turn server codes and raw strings into display text. Status, sex
 * and verification codes map to localized resources through ResourceUtil. The other helpers check
 * phone numbers, format decimals, pick text by app language and strip whitespace.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.text.TextUtils;

import com.ixlevex.takemeapp.R;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.language.LanguagesManager;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Codes "1" to "4" map to online, do-not-disturb, busy and offline, and any other code,
     * including "", shows as online. A null status throws, because a switch on a String
     * dereferences it.
     */
    public static String parseOfflineStatus(String status) {
        String online = ResourceUtil.getStringFromRes(R.string.text_online);
        String not_mess = ResourceUtil.getStringFromRes(R.string.text_do_not_mess);
        String busy = ResourceUtil.getStringFromRes(R.string.text_busy);
        String offline = ResourceUtil.getStringFromRes(R.string.text_offline);
        switch (status) {
            case "1":
                return online;
            case "2":
                return not_mess;
            case "3":
                return busy;
            case "4":
                return offline;
            default:
                return online;
        }
    }

    /**
     * matches needs the whole string to fit, so only exactly 11 digits pass: "13800138000" is true
     * and "+8613800138000" is false.
     */
    public static boolean checkphone(String phoneNumber) {
        String phone = "\\d{11}$";
        if (phoneNumber.matches(phone))
            return true;
        return false;
    }

    public static String parseSex(String sex) {
        switch (sex) {
            case "1":
                return ResourceUtil.getStringFromRes(R.string.text_man);
            case "2":
                return ResourceUtil.getStringFromRes(R.string.text_woman);
            // Code "3" and any unrecognised code give the same unknown text.
            case "3":
                return ResourceUtil.getStringFromRes(R.string.text_unknown);
            default:
                return ResourceUtil.getStringFromRes(R.string.text_unknown);
        }
    }

    public static String parseAuth(String isRealVerify) {
        switch (isRealVerify) {
            // Only "1" maps to text_qurenzheng; anything else, "0" and "" included, maps to
            // text_auth_yes.
            case "1":
                return ResourceUtil.getStringFromRes(R.string.text_qurenzheng);
            default:
                return ResourceUtil.getStringFromRes(R.string.text_auth_yes);
        }
    }

    public static String parseString(String value, String parse) {
        if (value == null) {
            return parse;
        }
        if (TextUtils.isEmpty(value.trim())) {
            return parse;
        }
        // Returns the value untrimmed, so " a " stays " a ".
        return value;
    }

    public static boolean isPhone(String phone) {
        // Checks length only, so "abcdefghijk" passes here but fails checkphone.
        return phone != null && phone.length() == 11;
    }

    public static String formatDecical(double number) {
        try {
            // Always gives two decimals, using half-even rounding and the default locale's
            // separator: 2 gives "2.00" and 0.125 gives "0.12".
            DecimalFormat format = new DecimalFormat("0.00");
            return format.format(number);
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static String getStringWithLocal(String en, String th, String ch) {
        String language = LanguagesManager.getAppLanguage(AppUtil.getApp()).getLanguage();
        String str;
        switch (language) {
            case "en":
                str = en;
                break;
            case "th":
                str = th;
                break;
            case "zh":
                str = ch;
                break;
            // Languages other than "en", "th" and "zh" get the English text.
            default:
                str = en;
                break;
        }
        return str;
    }

    public static String getNumberFromString(String money) {
        // "100 abc" gives "100", and text with no space comes back whole. " 5" gives "", because
        // the first piece is empty. " " gives "" through the empty-array check.
        String[] data = money.split(" ");
        if (data.length == 0) {
            return "";
        }
        return data[0];
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Every whitespace run matches \s*, so all whitespace is removed: "a b\tc\n" becomes
            // "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

}

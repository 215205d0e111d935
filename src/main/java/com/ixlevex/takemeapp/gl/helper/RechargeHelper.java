/*
 * Holds public string keys and a version number named for in-app purchase bundles, plus a
 * generator for random lowercase alphanumeric strings.
 */
package com.ixlevex.takemeapp.gl.helper;

import java.util.Random;

public class RechargeHelper {
    public static int APP_VERSION = 3;
    public static String IN_APP = "inapp";
    public static String IN_APP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static String DETAILS_LIST = "DETAILS_LIST";
    public static String IN_APP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static String BUY_INTENT = "BUY_INTENT";
    public static String IN_APP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static String IN_APP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static String ITEM_ID_LIST = "ITEM_ID_LIST";
    public static String RESPONSE_CODE = "RESPONSE_CODE";

    /**
     * Each of the length characters is picked uniformly from the 36 characters a to z and 0 to 9.
     * A zero or negative length returns "".
     */
    public static String getRandomString(int length) {

        Random random = new Random();
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            char charAt = str.charAt(number);
            sb.append(charAt);
        }
        return sb.toString();
    }
}

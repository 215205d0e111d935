/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.utilities.LangUtils (not served): the kit's locale
 * choices; AUTO follows the system.
 */
package io.rong.imkit.utilities;

public class LangUtils {

    public enum RCLocale {
        LOCALE_AUTO, LOCALE_CHINA, LOCALE_US
    }
}

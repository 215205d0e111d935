/*
 * Checks that a string is non-empty and made only of hexadecimal digits, in either case.
 */
package com.ixlevex.takemeapp.gl.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    static String regex = "^[A-Fa-f0-9]+$";
    public static boolean is16String(String str){
        return Pattern.matches(regex,str);
    }
}

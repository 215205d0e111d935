/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * when MD5 is unavailable.
 */
package com.ixlevex.takemeapp.gl.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String encode(String psw) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash of non-ASCII input depends
            // on it.
            byte[] digest = md.digest(psw.getBytes());
            StringBuffer sb = new StringBuffer();
            /**
             * 通过转换成十六进制存到StringBuffer里
             */
            for (int i = 0; i < digest.length; i++) {
                // Pads small bytes, so 0x0a becomes "0a" instead of "a" and every byte stays two
                // characters.
                if ((digest[i] & 0xff) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(digest[i] & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Turns text into uppercase hex of its AES encryption and back again. Both directions build their
 * cipher through cipher(), so they derive the key the same way.
 */
package com.ixlevex.takemeapp.gl.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, PKCS5 padding) of text, written as hex; the key is the MD5 of the password. The
 * same text and password always give the same hex, so encrypted keys can be looked up.
 */
public class AESHelper {

    public static String encrypt(String text, String password) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, password);
            // PKCS5 padding rounds up to whole 16-byte blocks: 3 bytes of text give 16 bytes and
            // 16 bytes give 32, so the hex is always a multiple of 32 chars.
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the plain text is returned unchanged.
            return text;
        }
    }

    /**
     * @return the text, or the input itself when it is no encryption under this password
     */
    public static String decrypt(String hex, String password) {
        // Hex that is not a whole number of 32-char blocks cannot be ciphertext, so it is returned
        // as is.
        if (hex.length() % 32 != 0) {
            return hex;
        }
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE, password).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A wrong password, bad padding or a pair that is not hex all end here and return the
            // input.
            return hex;
        }
    }

    private static Cipher cipher(int mode, String password) throws Exception {
        // MD5 yields 16 bytes, which selects AES-128.
        byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}

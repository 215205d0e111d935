/*
 * Maps numeric gift id strings to short name codes, filling one shared static table on the first
 * lookup and reusing it afterwards.
 */
package com.ixlevex.takemeapp.gl.utils;

import java.util.HashMap;

public class GiftUtils {
    public static HashMap<String, String> giftMap;

    public static String getGiftEnglishName(String key){
        if(giftMap==null){
            giftMap = new HashMap<>();
            giftMap.put("20","hjmx");
            giftMap.put("21","mghh");
            giftMap.put("22","wen");
            giftMap.put("23","wan");
            giftMap.put("24","qdyz");
            giftMap.put("25","xhnf");
            giftMap.put("26","zalbjn");
            giftMap.put("27","nsjl");
        }

        // Ids outside "20" to "27" have no entry and return null.
        return giftMap.get(key);
    }

}

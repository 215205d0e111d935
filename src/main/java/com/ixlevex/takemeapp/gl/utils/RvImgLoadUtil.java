/*
 * Keeps a static, process-wide map from image URL to Drawable, so a list row can reuse an image
 * already loaded for the same URL.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RvImgLoadUtil {

    public static List<ImageView> imgList=new ArrayList<>();
    public static List<Bitmap> bmList=new ArrayList<>();
    public static HashMap<String,Drawable> imgMap=new HashMap<>();

    public static boolean configRvImg(ImageView iv,String url){
        // Returns true when a drawable is cached for the URL and has been set on iv; false leaves
        // iv untouched.
        if(imgMap.get(url)!=null){
            iv.setImageDrawable(imgMap.get(url));
            return true;
        }
        return false;
    }

    public static void setImgMapRes(String url,Drawable dr){
        imgMap.put(url,dr);
    }
}

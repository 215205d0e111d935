/*
 * Builds a fresh map of common request parameters from the shared User state, the app's version
 * code and the device manufacturer. The three methods differ only in whether a user_id entry is
 * added and where it comes from.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.os.Build;
import android.text.TextUtils;

import com.ixlevex.takemeapp.gl.data.User;

import java.util.HashMap;

public class ParamUtils {

    public static HashMap<String,String> getParams(){
        HashMap<String,String> map=new HashMap<>();
        // user_uid is added only when it is non-empty, so a missing uid leaves the key out rather
        // than sending an empty value.
        if(!TextUtils.isEmpty(User.getUser_uid())){
            map.put("user_uid",User.getUser_uid());
        }
        map.put("app_flag","pp");
        map.put("version",SystemUtil.getVersionCode()+"");
        map.put("device", Build.MANUFACTURER);
        return  map;
    }

    public static HashMap<String, String> getParamsUid(){
        HashMap<String,String> map=new HashMap<>();
        if(!TextUtils.isEmpty(User.getUser_uid())){
            map.put("user_uid",User.getUser_uid());
        }
        // Unlike user_uid, user_id is put unchecked, so an empty or null id still goes into the
        // map.
        map.put("user_id",User.getUser_id());
        map.put("app_flag","pp");
        map.put("version",SystemUtil.getVersionCode()+"");
        map.put("device", Build.MANUFACTURER);
        return map;
    }

    public static HashMap<String, String> getParamsUid(String user_id){
        HashMap<String,String> map=new HashMap<>();
        if(!TextUtils.isEmpty(User.getUser_uid())){
            map.put("user_uid",User.getUser_uid());
        }
        map.put("user_id",user_id);
        map.put("app_flag","pp");
        map.put("version",SystemUtil.getVersionCode()+"");
        map.put("device", Build.MANUFACTURER);
        return map;
    }
}

/*
 * Reads the whole asset as UTF-8 text, parses it as a JSON array and turns each object into a
 * CountryBean. The flag name is resolved to a drawable id at run time.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.app.Application;

import com.ixlevex.takemeapp.gl.bean.CountryBean;
import com.ixlevex.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The countries a user can choose, read from the assets file country.json (code, name and the
 * name of the flag drawable).
 */
public class CountryUtil {

    public static List<CountryBean> getCountryFromAss() {
        ArrayList<CountryBean> list = new ArrayList<>();
        Application app = AppUtil.getApp();
        try (InputStream in = app.getAssets().open("country.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until the end of the stream; try-with-resources closes the stream afterwards.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A flag name with no matching drawable gives 0.
                int flag = app.getResources().getIdentifier(item.optString("flag"), "drawable", app.getPackageName());
                // A missing name or code throws and stops the loop.
                list.add(new CountryBean(item.getString("name"), flag, item.getString("code")));
            }
        } catch (Exception e) {
            // Any failure, including a missing asset, returns the countries read so far, which may
            // be none.
            e.printStackTrace();
        }
        return list;
    }
}

/*
 * Turns a country, city and area code path into a "city area" display string, looking the codes up
 * in a region tree parsed once from a JSON asset chosen by app language. Successful results are
 * memoised by the code list. The tree is loaded lazily and kept for the life of the process, so a
 * later language change does not reload it.
 */
package com.ixlevex.takemeapp.gl.utils;

import com.ixlevex.takemeapp.gl.bean.JsonBean;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.language.LanguagesManager;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderUtils {
    private static ArrayList<JsonBean> jsonBeans;
    /**
     * Each value list holds the names in country, city, area order; indexes 1 and 2 form the
     * returned text.
     */
    private static HashMap<ArrayList<String>, ArrayList<String>> commonArea = new HashMap<>();

    public static void initJsonBean() {
        if (jsonBeans == null) {
            jsonBeans = getCityData();
        }

    }

    public static ArrayList<JsonBean> getJsonBeans() {
        if (jsonBeans == null) {
            initJsonBean();
        }
        return jsonBeans;
    }

    public static String getOrderArea(ArrayList<String> areaPath) {
        if (commonArea.get(areaPath) != null) {
            return commonArea.get(areaPath).get(1) + " " + commonArea.get(areaPath).get(2);
        }

        ArrayList<String> names = new ArrayList<>();
        // areaPath must hold at least three codes; a shorter list throws IndexOutOfBoundsException
        // once a lookup reaches the missing index.
        JsonBean bean = getCountryBean(getJsonBeans(), areaPath.get(0));
        if (bean == null) {
            // A code that matches nothing yields the literal "error", which is not cached, so the
            // same lookup is repeated on the next call.
            return "error";
        }

        JsonBean.CityBean cityBean = getCityBean(bean.getCityList(), areaPath.get(1));
        if (cityBean == null) {
            return "error";
        }

        JsonBean.AreaBean areaBean = getAreaBean(cityBean.getArealist(), areaPath.get(2));
        if (areaBean == null) {
            return "error";
        }
        String country = bean.getName();
        String city = cityBean.getName();
        String area = areaBean.getName();
        names.add(country);
        names.add(city);
        names.add(area);

        // Only successful lookups are stored, keyed by the caller's own list, so that list must
        // not be changed afterwards.
        commonArea.put(areaPath, names);
        return city + " " + area;
    }

    /**
     * Linear scan that returns the first entry whose code equals the id, or null; the city and
     * country lookups below work the same way.
     */
    public static JsonBean.AreaBean getAreaBean(ArrayList<JsonBean.AreaBean> areaList, String areaId) {
        for (int i = 0; i < areaList.size(); i++) {
            JsonBean.AreaBean areaBean = areaList.get(i);
            if (areaBean.getCode().equals(areaId)) {
                return areaBean;
            }
        }

        return null;
    }

    public static JsonBean.CityBean getCityBean(ArrayList<JsonBean.CityBean> cityList, String cityId) {
        for (int i = 0; i < cityList.size(); i++) {
            JsonBean.CityBean cityBean = cityList.get(i);
            if (cityBean.getCode().equals(cityId)) {
                return cityBean;
            }
        }

        return null;
    }

    public static JsonBean getCountryBean(ArrayList<JsonBean> jsonBeans, String countryId) {
        for (int i = 0; i < jsonBeans.size(); i++) {
            JsonBean bean = jsonBeans.get(i);
            if (bean.getCode().equals(countryId)) {
                return bean;
            }
        }

        return null;
    }

    private static ArrayList<JsonBean> getCityData() {
        ArrayList<JsonBean> result;
        // A Thai app language loads city_th.json; every other language uses city_en.json.
        String language = LanguagesManager.getAppLanguage(AppUtil.getApp()).getLanguage();
        String path;
        switch (language) {
            case "th":
                path = "city_th.json";
                break;
            default:
                path = "city_en.json";
        }

        String JsonData = GetJsonDataUtil.getJson(path);//获取json文件数据

        // The raw JSON text is parsed into the region tree by WheelUtils.parseData.
        result = WheelUtils.parseData(JsonData);
        return result;
    }
}

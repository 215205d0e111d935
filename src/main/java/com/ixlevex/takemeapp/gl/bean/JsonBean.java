/*
 * Mirrors the three levels of the place data, from country to city to area, each with a code and a
 * name. The fields have getters only, so instances are filled from JSON, not set by hand.
 */
package com.ixlevex.takemeapp.gl.bean;

import java.util.ArrayList;

/**
 * A country of the meet-up place picker, with its cities and their areas (assets city_*.json).
 */
public class JsonBean {

    private String code;
    private String name;
    /**
     * Starts as an empty list, so an instance built without cities still returns a list.
     */
    private ArrayList<CityBean> cityList = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CityBean> getCityList() {
        return cityList;
    }

    public static class CityBean {
        private String code;
        private String name;
        private ArrayList<AreaBean> arealist = new ArrayList<>();

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public ArrayList<AreaBean> getArealist() {
            return arealist;
        }
    }

    public static class AreaBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}

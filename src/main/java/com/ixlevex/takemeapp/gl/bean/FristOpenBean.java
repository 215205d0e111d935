/*
 * Maps the first-open promotion reply: a list of items, each giving one picture address read
 * through a getter.
 */
package com.ixlevex.takemeapp.gl.bean;

import java.util.List;

/**
 * The first-open promotion: pictures, the first one shown by FristShowDialog.
 */
public class FristOpenBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}

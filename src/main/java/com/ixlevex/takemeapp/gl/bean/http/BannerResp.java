/*
 * Maps a banner reply into a list of items whose picture, title and link are read through getters.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Banners: picture, title and the page a tap opens.
 */
public class BannerResp {

    /**
     * Starts empty, so code looping over it needs no null check unless parsing replaces it.
     */
    public List<BannerItem> list = new ArrayList<>();

    public static class BannerItem {
        private String img;
        private String name;
        private String link;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}

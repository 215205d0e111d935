/*
 * List of media items, each with an id, image, video and state; the list starts empty.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 素材列表
 */

public class MaterialResp {

    public List<MaterialItem> list = new ArrayList<>();

    public static class MaterialItem  implements Serializable {
        /**
         * The only constructor takes the image, so each new item starts with id and video null and
         * state 0.
         */
        public MaterialItem(String img) {
            this.img = img;
        }

        public String id;
        public String img;
        public String video;
        public int state; //1封面2默认3其他
    }
}

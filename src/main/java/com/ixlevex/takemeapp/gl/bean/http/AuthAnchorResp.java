/*
 * Holds anchor verification status as two items of the same shape, one for the image and one for
 * the icon.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * Description: 主播认证信息
 */

public class AuthAnchorResp {

    /**
     * Both items start as empty objects, so reading them on a fresh instance does not hit null.
     */
    public AuthAnchorItm img_info = new AuthAnchorItm();

    public AuthAnchorItm icon_info = new AuthAnchorItm();

    public static class AuthAnchorItm {
        public String img;
        public int state;
        public String title;
        public int indentType;
        public String content;
    }

}

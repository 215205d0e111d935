/*
 * Paged home-data request that picks a list style by integer code.
 */
package com.ixlevex.takemeapp.gl.bean.http;

public class HomeDataRqst extends PageRqst{

        public int style;

    public HomeDataRqst(int style) {
        this.style = style;
    }
}

/*
 * Request changing the price, passed as a string exactly as given.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 修改价格
 */

public class ChangePriceRqst extends BaseRqst {

    public String price;

    public ChangePriceRqst(String price) {
        this.price = price;
    }
}

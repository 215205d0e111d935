/*
 * Plain holder for an upload reply: code, status, image and message.
 */
package com.ixlevex.takemeapp.gl.bean;

public class UploadResp {

    public int ret_code;
    public String status;
    public String image;
    public String message;

}

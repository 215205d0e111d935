/*
 * Server reply with a code, a message and a nested status string in more_data.
 */
package com.ixlevex.takemeapp.gl.bean;

public class CheckServeResp {
    public int code;
    public String message;
    public ThirdData more_data;

    public static class ThirdData {
        public String status;
    }
}

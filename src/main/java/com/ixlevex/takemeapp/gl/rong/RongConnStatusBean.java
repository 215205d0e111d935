/*
 * Holds a single Rong connection outcome, set once in the constructor and read through its getter.
 * It is chosen from three statuses, each carrying a numeric code and an English message.
 */
package com.ixlevex.takemeapp.gl.rong;

public class RongConnStatusBean {

    private RongConnectionStatus mConnStatus;

    public enum RongConnectionStatus {
        CONNECT_SUCCESS(0, "Connect Success."),

        /**
         * token错误
         */
        TOKEN_INCORRECT(1, "Token Incorrect."),

        /**
         * 连接错误
         */
        CONNECT_ERROR(2, "Connect Error.");

        private int code;
        private String msg;

        RongConnectionStatus(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        /**
         * Gives 0 for success, 1 for an incorrect token and 2 for a connection error.
         */
        public int getValue() {
            return this.code;
        }

        public String getMessage() {
            return this.msg;
        }

    }

    public RongConnectionStatus getRongConnectionStatus() {

        return this.mConnStatus;
    }

    public RongConnStatusBean(RongConnectionStatus status) {

        mConnStatus = status;
    }

}

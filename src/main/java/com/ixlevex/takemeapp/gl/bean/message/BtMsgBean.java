/*
 * Maps the toy message. cmd arrives as a JSON string nested inside it and has to be parsed a
 * second time into BtCmd.
 */
package com.ixlevex.takemeapp.gl.bean.message;

import java.util.List;

/**
 * IM through-message type 2 (Bluetooth toy): action 1 device ready, 2 device gone, 3 command (cmd
 * is the JSON of a BtCmd), 4 command done.
 */
public class BtMsgBean {
    public int action;
    public String device_id;
    public String gift_id;
    public String cmd;

    public static class BtCmd {
        /**
         * Seconds between the start and the end command.
         */
        public String time;
        /**
         * The commands sent at the start and, time seconds later, at the end.
         */
        public List<String> start_cmd;
        public List<String> end_cmd;
    }
}

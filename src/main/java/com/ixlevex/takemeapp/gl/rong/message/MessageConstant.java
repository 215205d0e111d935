/*
 * Object names for Rong message types, plus one numeric code. The RC-prefixed names are Rong's
 * built-in text and image-text messages. The TM-prefixed names are defined by the app, and
 * PUSH_THROUGH is the tag of CommonThroughMessage.
 */
package com.ixlevex.takemeapp.gl.rong.message;

public class MessageConstant {

    /**
     * 推送的Message
     */
    public static final String PUSH_UI = "TM:PU:Message";

    /**
     * 透传的信息
     */
    public static final String PUSH_THROUGH = "TM:SY:Message";

    /**
     * 图文消息
     */
    public static final String RICH_MESSAGE = "RC:ImgTextMsg";

    /**
     * 自定义推单
     */
    public static final int PUSH_ORDER_CODE = 101;

    /**
     * 通用的 文字
     */
    public static final String TEXT_MESSAGE = "RC:TxtMsg";

    /**
     * 加入房间的通知
     */
    public static final String ENTER_ROOM_MSG = "TM:ChatRoom:User:Enter";

}

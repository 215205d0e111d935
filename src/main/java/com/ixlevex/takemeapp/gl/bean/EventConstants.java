/*
 * Integer event codes; REFRESH, DUMP, LOGINBACK, DEVICE, LOGIN_HWPUSH, MAIN_HOME and PERSON are
 * not final, so they can be reassigned and cannot serve as switch case labels.
 */
package com.ixlevex.takemeapp.gl.bean;

public class EventConstants {
    public static int REFRESH = 1;
    public static int DUMP = 2;

    public static final int LISTENER = 3;
    public static final int LOGINOUT = 4;
    public static final int FRIEND = 5;//好友刷新
    public static int LOGINBACK = 6;
    public static int DEVICE = 7;
    public static final int OPEN = 8;//手机网络状态

    public static final int LOGIN = 1100;

    public static int LOGIN_HWPUSH = 1006;//华为推送相关的EventBus事件

    public static int MAIN_HOME = 1005;
    public static int PERSON = 1004;
}

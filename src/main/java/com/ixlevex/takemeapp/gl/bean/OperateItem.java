/*
 * An operation with an id and display name; the five OPERATE_ constants, 1 to 5, are the ids
 * defined here.
 */
package com.ixlevex.takemeapp.gl.bean;

/**
 * 点击聊天详情的任务实体类
 */

public class OperateItem {
    public static final int OPERATE_BAN = 1;
    public static final int OPERATE_BLOCK = 2;
    public static final int OPERATE_KICK = 3;
    public static final int OPERATE_REPORT = 4;
    public static final int OPERATE_BLACK = 5;

    public int operate_id;

    public String operate_name;

    public OperateItem(int operate_id, String operate_name) {
        this.operate_id = operate_id;
        this.operate_name = operate_name;
    }
}

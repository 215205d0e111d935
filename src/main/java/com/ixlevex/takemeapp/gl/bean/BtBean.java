/*
 * Mutable holder for Bluetooth and progress state: start and end commands with their byte packets,
 * a connection state, a work flag, experience counters, a task name, a VJ state and progress-bar
 * values, each a public field with a getter and setter. Defaults are set at declaration, so a
 * fresh instance has state 0, 100 total and 0 current experience, an empty task name and "0"
 * strings.
 */
package com.ixlevex.takemeapp.gl.bean;

/**
 * 蓝牙状态
 **/
public class BtBean {
    /**
     * Connection-state values; the default vj_bluebtn_state of 0 equals BLUE_INIT, and the
     * instance getters at the end return these same constants.
     */
    public static final int BLUE_INIT = 0;
    public static final int BLUE_SEARCHING = 1;
    public static final int BLUE_WORKING = 2;
    //入场发送的指令
    public String curStartCmd = null;
    //离场发送的指令
    public String curEndCmd = null;
    //入场发送的数据包数据
    public byte[] startByte = null;
    //离场发送的数据包数据
    public byte[] endByte = null;
    //是否在正常工作时间点
    public int mBtCount = 10000;
    //蓝牙连接状态
    public int vj_bluebtn_state = 0;
    //当前工作的特权是否正在播放
    public boolean curBtWork = false;

    // 当前等级总经验值
    public int totalExp = 100;
    // 当前经验值
    public int currentExp = 0;
    // 当前任务名
    public String task_name = "";
    // 当前VJ状态
    public String vj_state = "0";

    /** 进度条相关 **/
    public String cur_bar_exp = "0";

    public String total_bar_exp = "0";

    /**
     * 当前入场发送的指令
     **/
    public String getCurStartCmd() {
        return curStartCmd;
    }

    public void setCurStartCmd(String curStartCmd) {
        this.curStartCmd = curStartCmd;
    }

    public String getCurEndCmd() {
        return curEndCmd;
    }

    public void setCurEndCmd(String curEndCmd) {
        this.curEndCmd = curEndCmd;
    }

    public byte[] getStartByte() {
        return startByte;
    }

    public void setStartByte(byte[] startByte) {
        this.startByte = startByte;
    }

    public byte[] getEndByte() {
        return endByte;
    }

    public void setEndByte(byte[] endByte) {
        this.endByte = endByte;
    }

    public int getmBtCount() {
        return mBtCount;
    }

    public void setmBtCount(int i) {

    }

    public int getVj_bluebtn_state() {
        return vj_bluebtn_state;
    }

    public void setVj_bluebtn_state(int vj_bluebtn_state) {
        this.vj_bluebtn_state = vj_bluebtn_state;
    }

    public boolean isCurBtWork() {
        return curBtWork;
    }

    public void setCurBtWork(boolean curBtWork) {
        this.curBtWork = curBtWork;
    }

    public int getTotalExp() {
        return totalExp;
    }

    public void setTotalExp(int totalExp) {
        this.totalExp = totalExp;
    }

    public int getCurrentExp() {
        return currentExp;
    }

    public void setCurrentExp(int currentExp) {
        this.currentExp = currentExp;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        // A null name is ignored, so the previous value, initially empty, stays.
        if (task_name == null) {
            return;
        }
        this.task_name = task_name;
    }

    public String getVj_state() {
        return vj_state;
    }

    public void setVj_state(String vj_state) {
        this.vj_state = vj_state;
    }

    public String getCur_bar_exp() {
        // The literal text "null" is turned into "0" and written back to the field before being
        // returned.
        if (cur_bar_exp.equals("null")) cur_bar_exp="0";
        return cur_bar_exp;
    }

    public void setCur_bar_exp(String cur_bar_exp) {
        this.cur_bar_exp = cur_bar_exp;
    }

    public String getTotal_bar_exp() {
        return total_bar_exp;
    }

    public void setTotal_bar_exp(String total_bar_exp) {
        this.total_bar_exp = total_bar_exp;
    }

    public int getBLUE_INIT() {
        return BLUE_INIT;
    }

    public int getBLUE_SEARCHING() {
        return BLUE_SEARCHING;
    }

    public int getBLUE_WORKING() {
        return BLUE_WORKING;
    }

}

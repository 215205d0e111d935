/*
 * Runs a countdown on a TextView once start() is called. Each tick disables clicks, sets a pale
 * red colour and shows the remaining whole seconds. On finish it re-enables clicks, sets red and
 * restores the label.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 计时工具类
 */
public class TimerCountTool extends CountDownTimer {

    // millisInFuture总计时长 countDownInterval 时间间隔 (参数皆为毫秒)
    private TextView mView;

    public TimerCountTool(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        mView = view;

    }

    /**
     * onTick and onFinish both write to mView, and only the three-argument constructor sets it.
     */
    public TimerCountTool(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

    }

    @Override
    public void onFinish() {
        mView.setClickable(true);
        mView.setTextColor(Color.rgb(255, 0, 0));
        mView.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setClickable(false);
        mView.setTextColor(Color.rgb(255, 130, 130));
        // Integer division truncates, so 59999 ms remaining shows "59s".
        mView.setText(millisUntilFinished / 1000 + "s");
    }
}

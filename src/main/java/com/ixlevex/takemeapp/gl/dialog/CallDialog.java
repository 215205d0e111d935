/*
 * Shows a two-button video-call prompt. When targetId is empty it handles an incoming call whose
 * details come from DataHolder.videoParamBean; otherwise it places an outgoing call to targetId.
 * Button clicks start, accept or end the call through TakeMeDataManager. Call progress arrives as
 * integer codes on the "call_operate_remote" LiveDataBus channel, and the callStatus observer
 * turns those codes into a waiting state or a dismissal. A waiting outgoing call is ended after 30
 * seconds by delayDismiss, and both the observer and that runnable are released in
 * onDetachedFromWindow.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.http.model.BackData;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogCallBinding;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.DataHolder;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.util.HandlerUtil;
import com.ixlevex.util.LogUtil;

public class CallDialog extends Dialog implements View.OnClickListener {
    /**
     * Data-binding object for the dialog_call layout; every view access in this class goes through
     * it.
     */
    private DialogCallBinding callBinding;
    //开始直播的主播id
    private String liveId;
    //被呼叫的id
    private String targetId;

    /**
     * @param isVjToUser 是否是主播呼叫用户
     */
    public CallDialog(Context context, String targetId, String liveId, boolean isVjToUser, int price) {
        // targetId chooses the mode: empty means an incoming call and anything else an outgoing
        // one. price is used only in the outgoing title.
        super(context, R.style.dialogTranslucent);
        this.targetId = targetId;
        this.liveId=liveId;
        callBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dialog_call, null, false);
        setContentView(callBinding.getRoot());
        // An outside touch does not close the dialog, so it ends only through the buttons, the bus
        // codes or the timeout.
        setCanceledOnTouchOutside(false);
        callBinding.tvConfirm.setOnClickListener(this);
        callBinding.tvCancel.setOnClickListener(this);
        // Dialog is not a LifecycleOwner, so the observer is added with observeForever and must be
        // removed in onDetachedFromWindow; until then the bus keeps this dialog reachable.
        LiveDataBus.get().with("call_operate_remote", Integer.class).observeForever(callStatus);
        if (TextUtils.isEmpty(targetId)) {
            // 接收用户呼叫
            callBinding.tvTitle.setVisibility(View.GONE);
            callBinding.tvUserName.setVisibility(View.VISIBLE);
            callBinding.tvUserId.setVisibility(View.VISIBLE);
            callBinding.tvUserPrice.setVisibility(View.VISIBLE);
            callBinding.ivUserLogo.setVisibility(View.VISIBLE);
            callBinding.tvConfirm.setText(context.getString(R.string.text_receive_now));
            callBinding.tvCancel.setText(context.getString(R.string.text_reject_now));
            // In incoming mode DataHolder.videoParamBean must already be set, because its fields
            // are read here without a null check. If neither dest_is_vj nor from_is_vj is true,
            // tvContent keeps the text from the layout.
            if (DataHolder.videoParamBean.dest_is_vj) {
                callBinding.tvContent.setText(context.getString(R.string.text_call_live_receive_hint,
                        DataHolder.videoParamBean.from_user_name));
            } else if (DataHolder.videoParamBean.from_is_vj) {
                callBinding.tvContent.setText(context.getString(R.string.text_call_live_receive_user_hint,
                        DataHolder.videoParamBean.user_price + ""));
            }
            callBinding.tvUserName.setText(DataHolder.videoParamBean.from_user_name);
            // The caller id gets the prefix TM:, so a fromId of 1024 is shown as TM:1024.
            callBinding.tvUserId.setText("TM:" + DataHolder.videoParamBean.fromId);
            callBinding.tvUserPrice.setText(getContext().getString(R.string.text_call_unit, DataHolder.videoParamBean.user_price));
            callBinding.ivUserLogo.setUrlAndVip(DataHolder.videoParamBean.from_user_icon, DataHolder.videoParamBean.from_user_vip);
        } else {
            // 用户呼叫主播
            callBinding.tvTitle.setText(context.getString(isVjToUser ? R.string.text_call_vj_to_user_unit : R.string.text_call_send, price));
            // Only status 1 and status 2 change the content text; any other AppData.LIVE_STATUE
            // leaves the layout text in place.
            if (AppData.LIVE_STATUE == 1) {
                // 呼叫的主播在首播
                callBinding.tvContent.setText(context.getString(R.string.text_call_live_look_hint));
            } else if (AppData.LIVE_STATUE == 2) {
                // 呼叫的主播在直播
                callBinding.tvContent.setText(context.getString(R.string.text_call_live_hint));
            }
        }
    }

    public CallDialog(Context context) {
        // Delegates with an empty targetId, so this constructor always builds the incoming-call
        // mode.
        this(context, "", "", false, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Confirm on an outgoing call starts the call and leaves the dialog open; the
                // observer switches it to the waiting state when code 272 arrives.
                if (!TextUtils.isEmpty(targetId)) {
                    // 用户呼叫
                    TakeMeDataManager.startCallVideo(targetId,liveId);
                } else {
                    // 接收用户呼叫
                    TakeMeDataManager.acceptVideo(DataHolder.videoParamBean.call_id, new AppHttpCallBack<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // 同意用户呼叫成功
                            LiveDataBus.get().with("call_operate_remote", Integer.class).setValue(3);
                            dismiss();
                        }

                        @Override
                        public void onFail(int errorCode, BackData responseBody) {
                            // On failure only a log line is written and the dialog stays open with
                            // both buttons.
                            WriteLogUtil.write("accept call fail" + responseBody.errorCode);
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            WriteLogUtil.write("accept call fail" + message);
                        }
                    });
                }
                break;
            case R.id.tv_cancel:
                // Ends the recorded call, passing DataHolder.liveId and 1, and then clears the
                // shared bean. The dialog closes even when no bean exists.
                if (DataHolder.videoParamBean != null) {
                    // 结束视频
                    TakeMeDataManager.endVideo(DataHolder.videoParamBean.call_id,DataHolder.liveId, 1, TakeMeHttp.COMMON_VOID_BACK);
                    DataHolder.videoParamBean = null;
                }
                dismiss();
                break;
        }
    }

    private Observer<Integer> callStatus = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            // Unboxing a null Integer in the switch would throw, so null values are dropped.
            if (integer == null) return;
            switch (integer) {
                // 272 turns the dialog into a waiting screen with no confirm button and arms a 30
                // * 1000 = 30000 ms timeout.
                case 272:
                    // 呼叫成功
                    callBinding.tvTitle.setText(getContext().getString(R.string.text_call_wait));
                    callBinding.tvContent.setText(getContext().getString(R.string.text_call_wait_tips));
                    callBinding.tvConfirm.setVisibility(View.GONE);
                    HandlerUtil.postMainLooperDelay(delayDismiss, 30 * 1000);
                    break;
                // 3 falls through to 4, so both codes cancel the pending timeout before closing.
                case 3:
                    // 接受呼叫
                case 4:
                    // 拒绝呼叫
                    HandlerUtil.removeCallBack(delayDismiss);
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Runs only if no 3 or 4 arrived within 30 seconds of a 272. It ends the call through the
     * overload that takes no live id, clears the shared bean and closes.
     */
    private Runnable delayDismiss = new Runnable() {

        @Override
        public void run() {
            // 30s内如果未接到通知则延迟关闭
            if (DataHolder.videoParamBean != null) {
                TakeMeDataManager.endVideo(DataHolder.videoParamBean.call_id, 1, TakeMeHttp.COMMON_VOID_BACK);
                DataHolder.videoParamBean = null;
            }
            dismiss();
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing both here keeps the timeout from ending a call after the dialog is gone and
        // lets the bus release this dialog. The observer is added only in the constructor, so a
        // dialog shown again after detaching no longer receives bus codes.
        HandlerUtil.removeCallBack(delayDismiss);
        LiveDataBus.get().with("call_operate_remote", Integer.class).removeObserver(callStatus);
        LogUtil.e("call dialog onDetachedFromWindow");
    }
}

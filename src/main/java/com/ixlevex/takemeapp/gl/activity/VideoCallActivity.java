/*
 * Runs a one-to-one video call screen. jump packs the call parameters and an immediate-join flag
 * into the intent, initData reads them back, and setupView starts the local camera through
 * AgoraEngine; a caller or an immediate answerer then fetches a channel key over HTTP and joins
 * the channel. initEvent wires the engine's join callback, the operate view's buttons and several
 * LiveDataBus channels that carry remote call state, Bluetooth device events, blur toggles, time
 * warnings, recharge, gift and chat messages. The blur state is shared by the button path, the
 * remote path and view swaps. finishVideo tears everything down at most once and opens the comment
 * screen only when the other user joined.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.app.Application;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityCallVideoBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.common.BtMsgLocal;
import com.ixlevex.takemeapp.gl.bean.common.VideoParamBean;
import com.ixlevex.takemeapp.gl.bean.http.BlurVideoRqst;
import com.ixlevex.takemeapp.gl.bean.http.ChannelKeyResp;
import com.ixlevex.takemeapp.gl.bean.http.CouponResp;
import com.ixlevex.takemeapp.gl.bean.message.BlurMsgBean;
import com.ixlevex.takemeapp.gl.bean.message.BtMsgBean;
import com.ixlevex.takemeapp.gl.bean.message.TimeNotEnoughMsgBean;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.DataHolder;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.helper.AnimatorHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.rong.filter.WordFilter;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.InputPanel;
import com.ixlevex.takemeapp.gl.utils.BTManager;
import com.ixlevex.takemeapp.gl.utils.HeightProvider;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.takemeapp.gl.utils.agora.AgoraEngine;
import com.ixlevex.takemeapp.gl.view.VideoOperateView;
import com.ixlevex.takemeapp.gl.view.gift.SendGiftBean;
import com.ixlevex.util.HandlerUtil;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.util.LogUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;
import com.ixlevex.util.statusbar.Eyes;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 视频通话页面
 */

public class VideoCallActivity extends BaseActivity<ActivityCallVideoBinding> implements View.OnClickListener, HeightProvider.HeightListener, InputPanel.InputPanelListener {

    // ----------------------------  start 控制  ------------------
    private static final String VIDEO_PARAM = "video_param";
    /**
     * Key for the boolean that jump receives as isAnswer; initData reads it into immediateJoin,
     * not into the isAnswer field.
     */
    private static final String VIDEO_BOOLEAN = "video_boolean";

    /**
     * Opens the screen without an immediate join, so a callee waits for callAnswer before joining
     * the channel.
     */
    public static void jump(Context context, VideoParamBean videoParam) {
        jump(context, videoParam, false);
    }

    /**
     * The isAnswer argument only decides whether setupView joins at once; the isAnswer field is
     * set later, when the other user's uid appears in the channel.
     */
    public static void jump(Context context, VideoParamBean videoParam, final boolean isAnswer) {
        Intent intent = new Intent(context, VideoCallActivity.class);

        // An Application context has no activity task to start into, so FLAG_ACTIVITY_NEW_TASK is
        // needed there; an activity context starts the call screen in its own task.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Bundle bundle = new Bundle();
        // The parameter bean travels as a Serializable in a Bundle, so initData reads it back
        // through getExtras rather than getSerializableExtra.
        bundle.putSerializable(VIDEO_PARAM, videoParam);
        intent.putExtras(bundle);
        intent.putExtra(VIDEO_BOOLEAN, isAnswer);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_video;
    }

    @Override
    protected void init() {
        notAutoHide = true;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // Without extras there is no call to show; finish only requests closing, so videoParam
        // stays null and setupView checks it again.
        if (intent.getExtras() == null) {
            finish();
            return;
        }
        videoParam = (VideoParamBean) intent.getExtras().getSerializable(VIDEO_PARAM);
        // Defaults to false when the extra is absent, so a plain jump leaves joining to the caller
        // branch or to callAnswer.
        immediateJoin = intent.getBooleanExtra(VIDEO_BOOLEAN, false);
        if (videoParam == null) {
            finish();
        }
    }

    @Override
    protected void setupView() {
        // finish does not stop execution, so a null videoParam returns here before the dereference
        // below.
        if (videoParam == null) {
            finish();
            return;
        }
        WriteLogUtil.write("VideoCallActivity:setupView enter");
        // Keeps the screen on, blocks screenshots and recordings via FLAG_SECURE, and lets the
        // call show and wake the screen over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        Eyes.translucentStatusBar(this, true);

        // 初始化声网
        agoraEngine = AgoraEngine.init(videoParam.isCaller);
        // Before anyone joins, the local camera renders into the remoteVideo surface; onUserJoined
        // later hands that surface to the peer and moves the local stream to localVideo.
        agoraEngine.startLocalVideo(getApplication(), mContentBinding.remoteVideo);

        mContentBinding.operateView.setNeedData(videoParam, TAG);
        mContentBinding.operateView.setAgoraEngine(agoraEngine);
        mContentBinding.localForeground.setOnClickListener(this);
        mContentBinding.inputPanel.setPanelListener(this);
        mContentBinding.inputPanel.setSwitchVisibility(View.GONE);
        // Reports keyboard height changes to onHeightChanged, which moves the input panel and chat
        // list.
        new HeightProvider(this).init().setHeightListener(this);
        // Three entry paths: an immediate answer joins and stops playback at once; a caller joins
        // at once to wait for the peer; a callee without immediateJoin does nothing until
        // callAnswer.
        if (immediateJoin) {
            mContentBinding.operateView.setStatus(VideoOperateView.VIDEO_JOIN);
            // 立刻进入聊天页面获取token并加入频道
            getChannelKeyAndJoinChannel();
            agoraEngine.stopPlay();
        } else if (videoParam.isCaller) {
            getChannelKeyAndJoinChannel();
        }
        // Any touch on the input area hides the input; returning false lets the touch carry on to
        // other handlers.
        mContentBinding.rlInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInput();
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        WriteLogUtil.write("VideoCallActivity:initEvent enter");
        // Dereferences agoraEngine, so this relies on setupView having already created it.
        super.initEvent();

        // 声网回调
        agoraEngine.setOnChannelStatusListener(new AgoraEngine.OnChannelStatusListener() {
            @Override
            public void onUserJoined(int uid) {
                WriteLogUtil.write("VideoCallActivity: agora onChannelStatusChange onUserJoined, uid = " + uid);
                // Only the other party's uid counts; getOtherId is a String, so the int uid is
                // compared as text, e.g. uid 1234 matches "1234", and any other uid is ignored.
                if (mContentBinding.operateView.getOtherId().equals(String.valueOf(uid))) {
                    agoraEngine.startRemoteVideo(getApplication(), mContentBinding.remoteVideo, uid);
                    agoraEngine.startLocalVideo(getApplication(), mContentBinding.localVideo);
                    // Marks the call as connected; this gates chat display and the comment screen.
                    // checkCoupon then applies a time warning that may have arrived before the
                    // join.
                    isAnswer = true;
                    checkCoupon();
                }
            }

            @Override
            public void onUserLeave(int uid) {
                WriteLogUtil.write("VideoCallActivity: agora onChannelStatusChange onUserLeave, uid = " + uid);
            }
        });

        mContentBinding.operateView.setOperateCallBack(new VideoOperateView.OperateCallBack() {
            @Override
            public void callAnswer() {
                WriteLogUtil.write("VideoCallActivity:OperateCallBack callAnswer");
                agoraEngine.stopPlay();
                getChannelKeyAndJoinChannel();
                mContentBinding.operateView.setStatus(VideoOperateView.VIDEO_JOIN);
            }

            @Override
            public void callReject() {
                WriteLogUtil.write("VideoCallActivity:OperateCallBack callReject");
                // Reject, end and cancel all finish with reason 1; onDestroy is the path that
                // passes 4.
                finishVideo(1);
            }

            @Override
            public void callEnd() {
                WriteLogUtil.write("VideoCallActivity:OperateCallBack callEnd");
                finishVideo(1);
            }

            @Override
            public void callCancel() {
                WriteLogUtil.write("VideoCallActivity:OperateCallBack callCancel");
                finishVideo(1);
            }

            @Override
            public void closeBlur() {
                WriteLogUtil.write("VideoCallActivity:OperateCallBack closeBlur");
                // Button presses pass isSend true so the server is told; the blur_operate path
                // passes false for the same toggle.
                closeBlurImpl(true, isLocalBig);
            }

            @Override
            public void openBlur() {
                WriteLogUtil.write("VideoCallActivity:OperateCallBack openBlur");
                openBlurImpl(true, isLocalBig);
            }

            @Override
            public void sendMessage() {
                // Toggles the input panel between shown and gone on each press.
                mContentBinding.inputPanel.setVisibility(mContentBinding.inputPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });


        LiveDataBus.get().with("call_operate_remote", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer operate) {
                if (operate == null) {
                    return;
                }
                // Code 3 stops playback and moves the view to the joined state; codes 4, 5 and 6
                // all mark the call over and finish it.
                switch (operate) {
                    case 3:
                        // 对方接听了电话
                        agoraEngine.stopPlay();
                        mContentBinding.operateView.setStatus(VideoOperateView.VIDEO_JOIN);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        mContentBinding.operateView.setStatus(VideoOperateView.VIDEO_OVER);
                        finishVideo(1);
                        break;
                    default:
                        break;
                }
            }
        });

        LiveDataBus.get().with("blue_operate_local", BtMsgLocal.class).observe(this, new Observer<BtMsgLocal>() {
            @Override
            public void onChanged(@Nullable BtMsgLocal btMsgLocal) {
                if (btMsgLocal == null) {
                    return;
                }
                WriteLogUtil.write("VideoCallActivity: BLUE_OPERATE_LOCAL blue action = " + btMsgLocal.action + ", param = " + btMsgLocal.param);
                // Action 7 reports the connection with the device id that remote action 1 stored;
                // action 8 resets the button only after the server confirms the close; action 10
                // sends a gift unless the operate view reports a running command.
                switch (btMsgLocal.action) {
                    case 7:
                        mContentBinding.operateView.setBlueBtnState(VideoOperateView.BLUE_WORKING);
                        TakeMeDataManager.btConnectSuccess(videoParam.call_id, BTManager.Device_Id, TAG, TakeMeHttp.COMMON_VOID_BACK);
                        break;
                    case 8:
                        TakeMeDataManager.btConnectClose(videoParam.call_id, TAG, new AppHttpCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                mContentBinding.operateView.setBlueBtnState(VideoOperateView.BLUE_INIT);
                            }
                        });
                        break;
                    case 9:
                        mContentBinding.operateView.setBlueBtnState(VideoOperateView.BLUE_INIT);
                        break;
                    case 10:
                        // Returning here has the same effect as breaking out of the switch: no
                        // gift request is made.
                        if (mContentBinding.operateView.isBtExecute()) {
                            return;
                        }
                        LogUtil.e("bt gift send success");
                        TakeMeDataManager.btSendGift(videoParam.call_id, btMsgLocal.param, mContentBinding.operateView.getOtherId(), TAG, new AppHttpCallBack<CouponResp>() {
                            @Override
                            public void onSuccess(CouponResp couponResp) {
                                ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_give_success));
                                mContentBinding.operateView.setBlueBtnState(VideoOperateView.BLUE_SEARCHING);
                                // On success the button returns to searching and the gift dialog
                                // shows the coupon value from the response.
                                mContentBinding.operateView.getBtGiftDialog().updateCoupon(couponResp.coupon);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });

        LiveDataBus.get().with("blue_operate_remote", BtMsgBean.class).observe(this, new Observer<BtMsgBean>() {
            @Override
            public void onChanged(@Nullable BtMsgBean btMsgBean) {
                if (btMsgBean == null) {
                    return;
                }
                WriteLogUtil.write("VideoCallActivity: BLUE_OPERATE_REMOTE blue action = " + btMsgBean.action + ", device_id = " + btMsgBean.device_id + ", gift_id = " + btMsgBean.gift_id + ", cmd = " + btMsgBean.cmd);
                // Action 1 stores the device id globally for later reports and shows the Bluetooth
                // view; action 3 parses the cmd JSON into a BtCmd, and a null result is dropped by
                // sendCmdDataToBt.
                switch (btMsgBean.action) {
                    case 1:
                        BTManager.Device_Id = btMsgBean.device_id;
                        mContentBinding.operateView.visibilityBtView(View.VISIBLE);
                        break;
                    case 2:
                        mContentBinding.operateView.visibilityBtView(View.GONE);
                        break;
                    case 3:
                        sendCmdDataToBt(JsonUtil.toBean(btMsgBean.cmd, BtMsgBean.BtCmd.class));
                        break;
                    case 4:
                        mContentBinding.operateView.setBlueBtnState(VideoOperateView.BLUE_INIT);
                        break;
                    default:
                        break;
                }
            }
        });

        LiveDataBus.get().with("blur_operate", BlurMsgBean.class).observe(this, new Observer<BlurMsgBean>() {
            @Override
            public void onChanged(@Nullable BlurMsgBean blurMsgBean) {
                if (blurMsgBean == null) {
                    return;
                }
                // Remote toggles apply 0 as clear and 1 as blur without sending anything back;
                // other values are ignored.
                switch (blurMsgBean.toggle) {
                    case 0:
                        closeBlurImpl(false, isLocalBig);
                        break;
                    case 1:
                        openBlurImpl(false, isLocalBig);
                        break;
                    default:
                        break;
                }
            }
        });
        LiveDataBus.get().with("time_not_enough", TimeNotEnoughMsgBean.class).observe(this, new Observer<TimeNotEnoughMsgBean>() {
            @Override
            public void onChanged(@Nullable TimeNotEnoughMsgBean timeNotEnoughMsgBean) {
                if (timeNotEnoughMsgBean != null) {
                    WriteLogUtil.write("VideoCallActivity: recv TIME_NOT_ENOUGH");
                    // Passes whether the remaining time equals 60; clearing
                    // DataHolder.notEnoughMsgBean keeps checkCoupon from applying the same warning
                    // again.
                    mContentBinding.operateView.timeNotEnough(timeNotEnoughMsgBean.time == 60);
                    DataHolder.notEnoughMsgBean = null;
                }
            }
        });
        LiveDataBus.get().with("recharge_success").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                WriteLogUtil.write("VideoCallActivity: recv RECHARGE_SUCCESS");
                mContentBinding.operateView.timeExchangeSuccess();
            }
        });
        LiveDataBus.get().with("gift_play", SendGiftBean.class, true).observe(this, new Observer<SendGiftBean>() {
            @Override
            public void onChanged(@Nullable SendGiftBean sendGiftBean) {
                if (sendGiftBean == null) {
                    return;
                }
                WriteLogUtil.write("VideoCallActivity: recv GIFT_PLAY");
                mContentBinding.rlGift.put(sendGiftBean);
                // Every gift goes to the gift layout; cartoon gifts also play a frame animation
                // looked up by their English name.
                if (sendGiftBean.isCartoon()) {
                    mContentBinding.frameView.addImageFrameHandler(AnimatorHelper.getImageHandler(sendGiftBean.getEnglishName()));
                }
            }
        });

        LiveDataBus.get()
                .with("refresh_call_msg", Message.class)
                .observe(this, new Observer<Message>() {
                    @Override
                    public void onChanged(@Nullable Message message) {
                        // Messages arriving before the other user joined are dropped; the extra is
                        // set to the peer's name, dest_user_name for a caller and from_user_name
                        // for a callee.
                        if (message == null || !isAnswer) return;
                        message.setExtra(videoParam.isCaller ? videoParam.dest_user_name : videoParam.from_user_name);
                        mContentBinding.operateView.addMsg(message);

                    }
                });
    }

    private void checkCoupon() {
        // A warning held in DataHolder is applied only when its call_id matches this call, then
        // cleared so it fires once.
        if (DataHolder.notEnoughMsgBean != null && DataHolder.notEnoughMsgBean.call_id.equals(videoParam.call_id)) {
            mContentBinding.operateView.timeNotEnough(DataHolder.notEnoughMsgBean.time == 60);
            DataHolder.notEnoughMsgBean = null;
        }
    }
    //----------------------------  end 控制  ------------------

    private VideoParamBean videoParam;
    /**
     * Created in setupView with the caller role; finishVideo checks it for null because finishing
     * can happen before setupView ran.
     */
    private AgoraEngine agoraEngine;
    /**
     * Flipped on each tap of localForeground; the blur methods use it to pick which foreground
     * overlay is affected.
     */
    private boolean isLocalBig;
    /**
     * Whether a blur overlay is currently drawn; switchViewThenBlur moves the overlay only when
     * this is true.
     */
    private boolean isBlur;
    /**
     * Set only in onUserJoined; gates incoming chat and whether toComment opens the comment
     * screen.
     */
    private boolean isAnswer;
    /**
     * Guards finishVideo so its teardown runs once, whichever of the many end paths reaches it
     * first.
     */
    private boolean finishing;
    private boolean immediateJoin;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.local_foreground) {
            // The flag flips before switchView so the engine gets the new layout, and
            // switchViewThenBlur then moves the overlay to match.
            isLocalBig = !isLocalBig;
            agoraEngine.switchView(mContentBinding.localVideo, mContentBinding.remoteVideo, isLocalBig);
            switchViewThenBlur();
        }
    }

    // ------------------------------------- start Agora ------------------------------------------
    private void getChannelKeyAndJoinChannel() {
        // Only success is handled here; the key in response.data joins the channel under the
        // current user's id as uid.
        TakeMeDataManager.getChannelKey(videoParam.channel_name, TAG, new AppHttpCallBack<ChannelKeyResp>() {
            @Override
            public void onSuccess(ChannelKeyResp response) {
                joinChannel(response.data, videoParam.channel_name, User.getUser_id());
            }
        });
    }

    private void joinChannel(String channelKey, String channelName, String uid) {
        WriteLogUtil.write("VideoCallActivity:joinChannel channelKey = " + channelKey + ",channelName = " + channelName + ", uid = " + uid);
        agoraEngine.joinChannel(channelKey, channelName, uid);
    }


    // ------------------------------------- end Agora --------------------------------------------

    // ------------------------------------- start blur ------------------------------------------
    private int vjBlur; // 女嘉宾多次模糊处理
    /**
     * 优化移动前后的模糊处理效果
     */
    private void switchViewThenBlur() {
        // Clears the overlay at the old position (!isLocalBig) and redraws it at the new one,
        // without notifying the server; isBlur ends true through openBlurImpl.
        if (isBlur) {
            closeBlurImpl(false, !isLocalBig);
            openBlurImpl(false, isLocalBig);
        }
    }

    private void closeBlurImpl(boolean isSend, boolean isLocal) {
        // For a vj, blur is counted: each open adds one to vjBlur and the overlay clears only when
        // a close finds it at 1. Example: open, open, close leaves vjBlur at 1 with the overlay
        // drawn; the next close clears it. This branch never sends to the server.
        if (mContentBinding.operateView.isVj()) {
            if (vjBlur == 1) {
                cleanBlur(isLocal ? mContentBinding.localForeground : mContentBinding.remoteForeground);
                vjBlur = 0;
            } else {
                vjBlur--;
            }
        } else {
            // When either participant is a vj, the overlay goes on the opposite surface to
            // isLocal; e.g. isLocal true clears remoteForeground instead of localForeground.
            if (videoParam.from_is_vj || videoParam.dest_is_vj) {
                cleanBlur(isLocal ? mContentBinding.remoteForeground : mContentBinding.localForeground);
            } else {
                cleanBlur(isLocal ? mContentBinding.localForeground : mContentBinding.remoteForeground);
            }
            if (isSend) {
                TakeMeDataManager.blurVideo(videoParam.call_id, BlurVideoRqst.BLUR_OFF, TAG, TakeMeHttp.COMMON_VOID_BACK);
            }
        }
        isBlur = false;
    }

    private void openBlurImpl(boolean isSend, boolean isLocal) {
        if (mContentBinding.operateView.isVj()) {
            vjBlur++;
            setBlur(isLocal ? mContentBinding.localForeground : mContentBinding.remoteForeground);
        } else {
            // Mirrors closeBlurImpl's surface choice so an open and a close with the same isLocal
            // touch the same overlay.
            if (videoParam.from_is_vj || videoParam.dest_is_vj) {
                setBlur(isLocal ? mContentBinding.remoteForeground : mContentBinding.localForeground);
            } else {
                setBlur(isLocal ? mContentBinding.localForeground : mContentBinding.remoteForeground);
            }
            if (isSend) {
                TakeMeDataManager.blurVideo(videoParam.call_id, BlurVideoRqst.BLUR_ON, TAG, TakeMeHttp.COMMON_VOID_BACK);
            }
        }
        isBlur = true;
    }

    private void setBlur(View view) {
        // The blur is a background drawable on the foreground overlay, not a filter on the video
        // stream; cleanBlur swaps it for transparent.
        view.setBackgroundResource(R.drawable.bg_of_blur);
    }

    private void cleanBlur(View view) {
        view.setBackgroundResource(R.color.transparent);
    }
    // ------------------------------------- end blur ------------------------------------------

    //  ------------------------------------- start bt -------------------------------------------
    private byte[] endByte;
    /**
     * Writes endByte, the end command stored by the latest sendCmdDataToBt, then reports the
     * command's end; a newer command replaces the bytes a pending run will write.
     */
    private Runnable commandDelay = new Runnable() {

        @Override
        public void run() {
            BTManager.getInstance().write(endByte);
            LogUtil.e("bt end--->");
            TakeMeDataManager.btCommandEnd(videoParam.call_id, TAG, TakeMeHttp.COMMON_VOID_BACK);
        }
    };

    private void sendCmdDataToBt(BtMsgBean.BtCmd btCmd) {
        WriteLogUtil.write("VideoCallActivity:sendCmdDataToBt enter");
        if (btCmd == null) {
            return;
        }
        // The time is in seconds and becomes milliseconds, e.g. "5" gives 5000; a non-numeric
        // value throws NumberFormatException here.
        long time = Integer.valueOf(btCmd.time) * 1000;
        byte[] startByte = new byte[btCmd.start_cmd.size()];
        for (int i = 0; i < btCmd.start_cmd.size(); i++) {
            // Each entry is parsed as a signed byte, so it must lie between -128 and 127 or
            // parseByte throws.
            startByte[i] = Byte.parseByte(btCmd.start_cmd.get(i));
        }

        endByte = new byte[btCmd.end_cmd.size()];
        for (int i = 0; i < btCmd.end_cmd.size(); i++) {
            endByte[i] = Byte.parseByte(btCmd.end_cmd.get(i));
        }
        LogUtil.e("bt time--->" + time);

        // The end command is scheduled before the start command is written; finishVideo removes
        // it, so a call that ends early never sends it.
        HandlerUtil.postMainLooperDelay(commandDelay, time);

        BTManager.getInstance().write(startByte);
    }
    //  ------------------------------------- end bt -----------------------------------------

    //-----------------------------  start 结束流程  ---------------------------------

    /**
     * 结束界面前的前奏
     */
    private void hideViewBeforeFinish() {
        // Hides the video surfaces and controls first so the screen goes blank at once while
        // teardown and finish proceed.
        mContentBinding.localForeground.setVisibility(View.GONE);
        mContentBinding.remoteForeground.setVisibility(View.GONE);
        mContentBinding.localVideo.setVisibility(View.GONE);
        mContentBinding.remoteVideo.setVisibility(View.GONE);
        mContentBinding.operateView.setVisibility(View.GONE);
    }

    public void finishVideo(int endReason) {
        // Back, buttons, bus events and onDestroy can all land here; only the first call acts, so
        // the logged reason is the first one.
        if (finishing) {
            return;
        }
        WriteLogUtil.write("VideoCallActivity:finishVideo " + endReason);
        finishing = true;
        hideViewBeforeFinish(); // 界面提前隐藏
        // Drops a pending end command so it cannot write to the device after BTManager is cleaned.
        HandlerUtil.removeCallBack(commandDelay);
        mContentBinding.operateView.release(endReason);
        BTManager.getInstance().clean();
        if (agoraEngine != null) {
            agoraEngine.finishEngine();
        }
        // Runs before finish so the comment screen is started from this activity; it opens only if
        // the call connected.
        toComment();
        finish();
    }

    private void toComment() {
        // Picks the other party: the destination for a caller, the origin for a callee.
        String id = videoParam.isCaller ? videoParam.destId : videoParam.fromId;
        String url = videoParam.isCaller ? videoParam.dest_user_icon : videoParam.from_user_icon;
        if (isAnswer) {
            VideoCommentActivity.start(this, videoParam.call_id, id, url, mContentBinding.operateView.isShowConsumeInfo());
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the call through the same teardown as the end button instead of only closing
        // the screen.
        finishVideo(1);
    }

    @Override
    protected void onDestroy() {
        WriteLogUtil.write("VideoCallActivity:onDestroy");
        super.onDestroy();
        // finishVideo(4) does nothing if another path already finished the call; the empty
        // UserInfoChange is posted to change_user_info observers.
        DataHolder.videoParamBean = null;
        finishVideo(4);
        LiveDataBus.get().with("change_user_info", UserInfoChange.class).setValue(new UserInfoChange());
    }
    //-----------------------------  end 结束流程  ---------------------------------


    // --------------------------------  聊天部分  ---------------------------------
    private IRongCallback.ISendMessageCallback sendMessageCallback = new IRongCallback.ISendMessageCallback() {
        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onSuccess(Message message) {
            // A sent message is shown under the user's own nickname; onError does nothing, so a
            // failed message is never shown.
            message.setExtra(User.getNickname());
            mContentBinding.operateView.addMsg(message);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

        }
    };

    @Override
    public void onSendClick(String charSequence, int rong) {
        try {
            // Text is filtered through WordFilter, then sent as a private message to the other
            // party's id; any exception is printed and the message is dropped.
            TextMessage textMessage = TextMessage.obtain(WordFilter.doFilter(charSequence));
            LogUtil.e("target-id-->" + mContentBinding.operateView.getOtherId());
            Message message = Message.obtain(mContentBinding.operateView.getOtherId(), Conversation.ConversationType.PRIVATE, textMessage);
            RongIMClient.getInstance().sendMessage(message, null, null, sendMessageCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeightChanged(int height) {
        // A height of 0 means the keyboard closed, so the panel hides; the negative translation
        // lifts the panel above the keyboard, and the chat list moves by the same height.
        if (height == 0) {
            mContentBinding.inputPanel.setVisibility(View.GONE);
        }
        mContentBinding.inputPanel.setTranslationY(-height);
        mContentBinding.operateView.setLvChatTranslationY(height);
    }
}

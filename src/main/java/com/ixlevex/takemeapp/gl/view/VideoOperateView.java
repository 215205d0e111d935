/*
 * The overlay for a one-to-one video call. It shows the other party, answer and hang-up controls,
 * in-call buttons (mute, camera, chat, gift, blur, Bluetooth), an elapsed-time counter, a
 * heartbeat and low-balance warnings. Button presses are reported to the host through
 * OperateCallBack. The host must call setAgoraEngine and setNeedData before any click or
 * setStatus, because those paths read agoraEngine and videoParam. setStatus(VIDEO_JOIN) starts the
 * in-call timer, price info and heartbeat. release stops every timer, poll and dialog, and ends
 * the call on the server unless the status is already VIDEO_OVER.
 */
package com.ixlevex.takemeapp.gl.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixlevex.http.model.BackData;
import com.ixlevex.http.util.RxUtil;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.LayoutVideoOperateContainerBinding;
import com.ixlevex.takemeapp.gl.bean.BorrowResp;
import com.ixlevex.takemeapp.gl.bean.common.VideoParamBean;
import com.ixlevex.takemeapp.gl.bean.http.BtDeviceResp;
import com.ixlevex.takemeapp.gl.bean.http.CallOperateCommonRqst;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.dialog.ComAlertDialog;
import com.ixlevex.takemeapp.gl.dialog.GiftDialog;
import com.ixlevex.takemeapp.gl.dialog.SelectMethodDialog;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.manager.AppManager;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.rong.live.ui.adapter.ChatListAdapter;
import com.ixlevex.takemeapp.gl.utils.BTManager;
import com.ixlevex.takemeapp.gl.utils.MD5Utils;
import com.ixlevex.takemeapp.gl.utils.MediaHelper;
import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.takemeapp.gl.utils.Sdk_thai;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.takemeapp.gl.utils.agora.AgoraEngine;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.HandlerUtil;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.util.LogUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;
import com.ixlevex.util.language.LanguagesManager;
import com.ixlevex.util.scroll.ClearScreenHelper;

import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Message;

import java.util.HashMap;

/**
 * One click listener serves every button; onClick switches on the view id.
 */
public class VideoOperateView extends ConstraintLayout implements View.OnClickListener {
    private LayoutVideoOperateContainerBinding containerBinding;
    private AgoraEngine agoraEngine;
    private ChatListAdapter chatListAdapter;

    private GiftDialog giftDialog;
    private GiftDialog btGiftDialog;
    private ComAlertDialog timeNotEnough;    //金额不足,在房间倒计时
    /**
     * Seconds left on the low-balance countdown, shown in tvCountDown. timeStartCount sets it to
     * TIME_COUNT_DOWN and each tick decrements it.
     */
    private int countDownNum;

    private VideoParamBean videoParam;

    /**
     * While false during a joined call, the hang-up button only shows a toast. startTimer sets it
     * at once, or delayCanEnd sets it 60 seconds later.
     */
    private boolean canEnd;
    /**
     * Set by updateView for the side that may drive the Bluetooth device. It decides whether the
     * Bluetooth button cycles states or opens the command dialog, and whether setStatus fetches
     * the device list.
     */
    private boolean checkBt;
    private boolean isBlur;
    /**
     * Changed only through setBlueBtnState. While true, the side without checkBt cannot open the
     * command dialog.
     */
    private boolean isBtExecute;
    /**
     * Elapsed joined-call time in milliseconds; each timer tick adds 1000.
     */
    private int duringTime;
    /**
     * One of the BLUE_* values. It selects the Bluetooth icon in changeBlueBtnView.
     */
    private int blueBtnState = BLUE_INIT;
    /**
     * Id of the remote party: destId when the local user placed the call, fromId when receiving
     * it.
     */
    private String otherId;
    /**
     * One of the VIDEO_* values. When it is VIDEO_OVER, release skips the endVideo request because
     * the call was already cancelled.
     */
    private int currentStatus = VIDEO_WAIT;

    private String fromTag;

    private OperateCallBack operateCallBack;

    /**
     * All three subscriptions are cancelled in release; countDownDisposable is also cancelled by
     * timeExchangeSuccess.
     */
    private Disposable timeCountDisposable;
    private Disposable pollDisposable;
    private Disposable countDownDisposable;

    /**
     * Seconds shown on the visible low-balance countdown.
     */
    private static final int TIME_COUNT_DOWN = 30;
    /**
     * Milliseconds an outgoing call may ring unanswered before timeOutCancel cancels it.
     */
    private static final long TIMEOUT_DELAY = 30 * 1000;
    /**
     * Milliseconds timeNotEnough(true) waits before starting the visible countdown.
     */
    private static final long TIME_NOTHING_DELAY = 30 * 1000;

    public static final int BLUE_INIT = 0;
    public static final int BLUE_SEARCHING = 1;
    public static final int BLUE_WORKING = 2;

    public static final int VIDEO_WAIT = 109;
    public static final int VIDEO_JOIN = 110;
    public static final int VIDEO_OVER = 111;

    /**
     * Posted by updateView only for outgoing calls. It is removed when setStatus first receives
     * VIDEO_JOIN, and by release. If it fires, it cancels the call with code 2 and marks the
     * status VIDEO_OVER, so a later release sends no second end request.
     */
    private Runnable timeOutCancel = new Runnable() {
        @Override
        public void run() {
            TakeMeDataManager.cancelVideo(videoParam.call_id, 2, fromTag, TakeMeHttp.END_CALL);
            currentStatus = VIDEO_OVER;
            if (operateCallBack != null) {
                operateCallBack.callCancel();
            }
        }
    };

    private Runnable delayCanEnd = new Runnable() {
        @Override
        public void run() {
            canEnd = true;
        }
    };

    /**
     * Posted by timeNotEnough(true). It shows the second balance warning, plays a sound and runs a
     * countdown from TIME_COUNT_DOWN.
     */
    private Runnable timeStartCount = new Runnable() {
        @Override
        public void run() {
            showTimeNotEnoughDialog(ResourceUtil.getStringFromRes(R.string.text_yuebuzu2));
            MediaHelper.getInstance().startMedia(getContext(), 0);
            containerBinding.tvCountDown.setVisibility(VISIBLE);
            countDownNum = TIME_COUNT_DOWN;
            containerBinding.tvCountDown.setText(countDownNum + "");
            // Any earlier countdown is cancelled first so that two intervals never decrement the
            // same counter.
            TakeMeHttp.cancelSubscription(countDownDisposable);
            countDownDisposable = RxUtil.startTimeInterval(new RxUtil.TimeCountBack() {
                @Override
                public void count(Long t) {
                    // The counter starts at 30: the first tick shows 29, the thirtieth shows 0,
                    // and the thirty-first takes it to -1 and stops the interval. The count itself
                    // ends nothing.
                    countDownNum--;
                    if (countDownNum > -1) {
                        containerBinding.tvCountDown.setText(countDownNum + "");
                    } else {
                        countDownDisposable.dispose();
                    }
                }
            });
        }
    };

    public VideoOperateView(Context context) {
        this(context, null);
    }

    public VideoOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflates the bound layout into this view, routes every button to onClick and attaches an
     * empty chat adapter that addMsg fills.
     */
    public VideoOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化View
        containerBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_video_operate_container, this, true);

        containerBinding.ivHangup.setOnClickListener(this);
        containerBinding.ivHangup2.setOnClickListener(this);
        containerBinding.ivAnswer.setOnClickListener(this);
        containerBinding.ivSound.setOnClickListener(this);
        containerBinding.ivChangeCamera.setOnClickListener(this);
        containerBinding.ivMessage.setOnClickListener(this);
        containerBinding.ivGift.setOnClickListener(this);
        containerBinding.ivBlur.setOnClickListener(this);
        containerBinding.ivBlueTooth.setOnClickListener(this);
        containerBinding.llMoneyNotEnough.setOnClickListener(this);

        chatListAdapter = new ChatListAdapter(null);
        containerBinding.lvChat.setAdapter(chatListAdapter);
        new ClearScreenHelper(context, containerBinding.rlRoot).bind(containerBinding.clContent);
    }

    public void addMsg(Message message) {
        chatListAdapter.addMessage(message);
    }

    /**
     * Positive values are turned into their distance from 140 dp before the chat list is moved up.
     * For example, if 140 dp is 420 px, an input of 500 gives |500 − 420| = 80, so the list shifts
     * up 80 px. Zero or negative input is only negated.
     */
    public void setLvChatTranslationY(float translationY) {
        if (translationY > 0) {
            translationY = Math.abs(translationY - DensityUtil.dip2px(140));
        }
        containerBinding.lvChat.setTranslationY(-translationY);
    }

    public boolean isBtExecute() {
        return isBtExecute;
    }

    public boolean isShowConsumeInfo() {
        return showConsumeInfo;
    }

    public String getOtherId() {
        return otherId;
    }

    /**
     * BLUE_INIT clears isBtExecute and BLUE_SEARCHING sets it; BLUE_WORKING leaves it as it was.
     * The icon is refreshed in every case.
     */
    public void setBlueBtnState(int state) {
        this.blueBtnState = state;
        switch (state) {
            case BLUE_INIT:
                isBtExecute = false;
                break;
            case BLUE_SEARCHING:
                isBtExecute = true;
                break;
        }
        changeBlueBtnView();
    }

    public boolean isVj() { //接听   或者拨打
        // Takes the VJ flag of the local side: from_is_vj when calling, dest_is_vj when receiving.
        return (videoParam.isCaller && videoParam.from_is_vj) || (!videoParam.isCaller && videoParam.dest_is_vj);
    }

    public void setOperateCallBack(OperateCallBack operateCallBack) {
        this.operateCallBack = operateCallBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hangup:
                // Before join (VIDEO_WAIT) hang-up always goes through. During a joined call it
                // waits for canEnd.
                if (currentStatus == VIDEO_JOIN && !canEnd) {
                    ToastUtil.show(getContext().getString(R.string.text_vj_accept_tips));
                } else {
                    if (operateCallBack != null) {
                        operateCallBack.callEnd();
                    }
                }
                break;
            case R.id.iv_hangup2:
                if (operateCallBack != null) {
                    operateCallBack.callReject();
                }
                break;
            case R.id.iv_answer:
                // Both incoming-call buttons are disabled while the accept request is in flight,
                // so no reject or second accept can overlap it. Either failure callback enables
                // them again.
                containerBinding.ivHangup2.setClickable(false);
                containerBinding.ivAnswer.setClickable(false);
                TakeMeDataManager.acceptVideo(videoParam.call_id, fromTag, new AppHttpCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // On success the answer panel gives way to the normal hang-up button
                        // before the host is told.
                        containerBinding.flAnswer.setVisibility(GONE);
                        containerBinding.ivHangup.setVisibility(VISIBLE);
                        if (operateCallBack != null) {
                            operateCallBack.callAnswer();
                        }
                    }

                    @Override
                    public void onFail(int code, BackData backData) {
                        super.onFail(code, backData);
                        containerBinding.ivHangup2.setClickable(true);
                        containerBinding.ivAnswer.setClickable(true);
                        WriteLogUtil.write("accept call fail-->" + backData.errorCode);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        containerBinding.ivHangup2.setClickable(true);
                        containerBinding.ivAnswer.setClickable(true);
                        WriteLogUtil.write("accept call fail-->" + msg);
                    }
                });

                break;
            case R.id.iv_sound:
                // Needs setAgoraEngine to have been called. The button is passed so the engine can
                // work with its view.
                agoraEngine.muteLocalAudioStream(containerBinding.ivSound);
                break;
            case R.id.iv_change_camera:
                agoraEngine.switchCamera();
                break;
            case R.id.iv_message:
                if (operateCallBack != null) {
                    operateCallBack.sendMessage();
                }
                break;
            case R.id.iv_gift:
                showGiftDialog();
                break;
            case R.id.iv_blur:
                if (operateCallBack == null) {
                    return;
                }
                // The icon and callback follow the state being entered, and only then is isBlur
                // flipped.
                if (isBlur) {
                    containerBinding.ivBlur.setImageResource(R.drawable.ic_blur_off);
                    operateCallBack.closeBlur();
                } else {
                    containerBinding.ivBlur.setImageResource(R.drawable.ic_blur_on);
                    operateCallBack.openBlur();
                }
                isBlur = !isBlur;
                break;
            case R.id.iv_blue_tooth:
                // For the driving side: INIT moves to SEARCHING and turns on and scans Bluetooth;
                // WORKING disconnects and returns to INIT; a press while SEARCHING only redraws
                // the icon.
                if (checkBt) {
                    switch (blueBtnState) {
                        case BLUE_INIT:
                            blueBtnState = BLUE_SEARCHING;
                            openBtIfNeed();
                            break;
                        case BLUE_WORKING:
                            BTManager.getInstance().disConnectBluetooth();
                            blueBtnState = BLUE_INIT;
                            break;
                    }
                    changeBlueBtnView();
                } else {
                    if (isBtExecute) {//VJ&VJ 只允许一位开启蓝牙功能
                        return;
                    }
                    showCommandDialog();
                }

                break;
            case R.id.ll_money_not_enough:
                borrowOrRecharge();
                break;
        }
    }


    /**
     * Builds a signed status request. The chksum is the MD5 of acc_code, user uid, server id, gid,
     * client IP and a fixed suffix joined in that order, so changing any of these params or their
     * order changes the signature. On success the parsed BorrowResp is stored in AppConfig before
     * the method selection dialog opens. Failures only take the default AppHttpCallBack handling.
     */
    private void borrowOrRecharge() {
        HashMap param = new HashMap<>();
        param.put("acc_code", SPUtils.get("acc_code", ""));
        param.put("char_id", User.getUser_uid());
        param.put("user_id", User.getUser_id());
        param.put("server_id", TakeMeDataManager.getServeId());
        param.put("lang", LanguagesManager.getAppLanguage(AppUtil.getApp()).getLanguage());
        param.put("gid", "YOUR_GID");
        param.put("clientIP", Sdk_thai.clientIp);
        param.put("chksum", MD5Utils.encode(SPUtils.get("acc_code", "")
                + User.getUser_uid() + TakeMeDataManager.getServeId() + "YOUR_GID"
                + Sdk_thai.clientIp + "YOUR_CHECKSUM_SALT"));

        TakeMeHttp.thirdRequest(Url.host("https://topup.example/borrow/check_status"), param, 2, new AppHttpCallBack<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                LogUtil.e("getBorrowStatus-->" + jsonStr);
                AppConfig.borrowResp = JsonUtil.getDataToBean(jsonStr, BorrowResp.class);
                new SelectMethodDialog(getContext()).show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on this view hides the soft keyboard while some view has focus, then
        // dispatches normally. This assumes the context is an Activity.
        if (((Activity) getContext()).getCurrentFocus() != null) {
            //获取输入法管理
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //关闭输入法
            imm.hideSoftInputFromWindow(((Activity) getContext()).getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void openBtIfNeed() {
        BTManager.getInstance().openBluetooth();
        BTManager.getInstance().startSearch();
    }

    private void changeBlueBtnView() {
        switch (blueBtnState) {
            case BLUE_INIT:
                containerBinding.ivBlueTooth.setImageResource(R.drawable.ic_bt_init);
                break;
            case BLUE_SEARCHING:
                containerBinding.ivBlueTooth.setImageResource(R.drawable.ic_bt_search);
                break;
            case BLUE_WORKING:
                containerBinding.ivBlueTooth.setImageResource(R.drawable.ic_bt_work);
                break;
        }
    }

    /**
     * One alert without a cancel button is built lazily and reused; each call replaces its text.
     * It is shown only when AppUtil.isValidContextForGlide accepts the context.
     */
    private void showTimeNotEnoughDialog(String content) {
        if (timeNotEnough == null) {
            timeNotEnough = new ComAlertDialog.Builder(getContext())
                    .showCancel(false)
                    .build();
        }
        timeNotEnough.setAlert(content);
        if (AppUtil.isValidContextForGlide(getContext())) {
            timeNotEnough.show();
        }

    }

    /**
     * Counts in whole seconds from join. The text is TimeUtils.getHMS output with "00:00" replaced
     * by "00".
     */
    private void startTimer() {
        timeCountDisposable = RxUtil.startTimeInterval(new RxUtil.TimeCountBack() {
            @Override
            public void count(Long t) {
                duringTime += 1000;
                containerBinding.tvTime.setText(TimeUtils.getHMS(duringTime).replace("00:00", "00"));
            }
        });

        // When isDelayEndCall is false, hang-up is allowed at once; otherwise delayCanEnd allows
        // it after 60 seconds.
        if (!isDelayEndCall()) {
            canEnd = true;
        } else {
            HandlerUtil.postMainLooperDelay(delayCanEnd, 60 * 1000);
        }
    }

    private boolean isDelayEndCall() {//VJ拨打普通 User,普通User需要等待一分钟之后才能断开
        // True when the local user is a VJ and the other party is not, whichever side placed the
        // call. Both clauses resolve to that pairing.
        return (videoParam.from_is_vj && videoParam.isCaller && !videoParam.dest_is_vj) || (!videoParam.from_is_vj && !videoParam.isCaller && videoParam.dest_is_vj);
    }


    /**
     * Sets up the pre-join screen from videoParam. The outgoing branch schedules the ring timeout
     * and shows the callee. The incoming branch shows the caller and the answer panel.
     */
    private void updateView() {

        if (videoParam.isCaller) {//主动call
            HandlerUtil.postMainLooperDelay(timeOutCancel, TIMEOUT_DELAY);
            containerBinding.tvCallText.setText(ResourceUtil.getStringFromRes(R.string.text_wait_accept_video));

            containerBinding.ivUserLogo.setUrlAndVip(videoParam.dest_user_icon, videoParam.dest_user_vip);
            containerBinding.tvUserName.setText(videoParam.dest_user_name);

            containerBinding.ivHangup.setVisibility(VISIBLE);

            // When calling, only a VJ calling a non-VJ drives Bluetooth.
            checkBt = !videoParam.dest_is_vj && videoParam.from_is_vj;
            otherId = videoParam.destId;

            if (videoParam.consumer_type == 1 && videoParam.user_price > 0) {
                containerBinding.tvConsumeTip.setText("(" + getContext().getString(R.string.text_call_consume_tip) + getContext().getString(R.string.text_consume_time, videoParam.user_price) + ")");
            }

            // This runs after the price tip, so when a VJ calls a non-VJ the acceptance tip
            // replaces any price text.
            if (videoParam.from_is_vj && !videoParam.dest_is_vj) {
                containerBinding.tvConsumeTip.setText(getContext().getText(R.string.text_vj_accept_tips));
            }

        } else {//被动call
            containerBinding.tvCallText.setText(ResourceUtil.getStringFromRes(R.string.text_invit_video));

            if (videoParam.consumer_type == 2) {
                containerBinding.tvConsume.setVisibility(VISIBLE);
            }

            containerBinding.ivUserLogo.setUrlAndVip(videoParam.from_user_icon, videoParam.from_user_vip);
            containerBinding.tvUserName.setText(videoParam.from_user_name);
            containerBinding.flAnswer.setVisibility(VISIBLE);

            // When receiving, a local VJ drives Bluetooth whoever the caller is.
            checkBt = videoParam.dest_is_vj;
            otherId = videoParam.fromId;

            // Blur is hidden only when neither party is a VJ.
            if (!videoParam.from_is_vj && !videoParam.dest_is_vj) {
                containerBinding.ivBlur.setVisibility(GONE);
            }

            // The long price tip is used when the caller is a VJ and the short one otherwise. Both
            // need consumer_type 2 and a positive user_price.
            if (videoParam.from_is_vj && videoParam.consumer_type == 2 && videoParam.user_price > 0) {
                containerBinding.tvConsumeTip.setText("(" + getContext().getString(R.string.text_call_consume_tip_long) + getContext().getString(R.string.text_consume_time, videoParam.user_price) + ")");
            } else if (videoParam.consumer_type == 2 && videoParam.user_price > 0) {
                containerBinding.tvConsumeTip.setText("(" + getContext().getString(R.string.text_call_consume_tip) + getContext().getString(R.string.text_consume_time, videoParam.user_price) + ")");
            }

            // The check below runs last, so a local VJ receiving a non-VJ always sees the
            // acceptance tip.
            if (!videoParam.from_is_vj && videoParam.dest_is_vj) {
                containerBinding.tvConsumeTip.setText(getContext().getText(R.string.text_vj_accept_tips));
            }

        }
        containerBinding.ivMessage.setVisibility(videoParam.canChat ? VISIBLE : GONE);
    }

    /**
     * True when consumer_type names the local side: 1 when calling, 2 when receiving. It is set
     * only when the call joins.
     */
    private boolean showConsumeInfo;

    private void showPriceInfo() {
        showConsumeInfo = (videoParam.isCaller && videoParam.consumer_type == 1) || (!videoParam.isCaller && videoParam.consumer_type == 2);

        if (showConsumeInfo) {
            // The gift button is only ever made visible here; nothing here hides it again.
            containerBinding.ivGift.setVisibility(VISIBLE);
        }
    }

    /**
     * The command dialog is created once in mode 2 and reused on every press.
     */
    private void showCommandDialog() {
        if (btGiftDialog == null) {
            btGiftDialog = new GiftDialog(getContext(), 2);
        }
        btGiftDialog.show();
    }

    public GiftDialog getBtGiftDialog() {
        return btGiftDialog;
    }

    /**
     * Created once for the other party and this call id in mode 3. A press while it is already
     * showing does nothing.
     */
    private void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog(getContext(), videoParam.isCaller ? videoParam.destId : videoParam.fromId, videoParam.call_id, 3);
        }
        if (giftDialog.isShowing()) {
            return;
        }
        giftDialog.show();
    }

    private void startHeartBeat() {
        // Sends request 1013 with the call id on each RxUtil poll tick. The poll runs until
        // release cancels it.
        pollDisposable = RxUtil.startPollRequest(new RxUtil.PollDoSome() {
            @Override
            public void doPoll() {
                WriteLogUtil.write("VideoOperateView:startHeartBeat send heartbeat");
                TakeMeHttp.request(1013, new CallOperateCommonRqst(videoParam.call_id),
                        2, TakeMeHttp.CALL_HEART_BEAT);
            }
        });
    }

    /**
     * Must precede any call that reads videoParam, since this is the only place it is assigned.
     */
    public void setNeedData(VideoParamBean needData, String from) {
        this.fromTag = from;
        this.videoParam = needData;
        updateView();
    }

    public void setAgoraEngine(AgoraEngine agoraEngine) {
        this.agoraEngine = agoraEngine;
    }

    public void setStatus(int status) {
        // Comparing with currentStatus means only the first transition to VIDEO_JOIN runs the join
        // setup. A repeated VIDEO_JOIN does nothing.
        if (status == VIDEO_JOIN && status != currentStatus) {//先考虑拨打成功的情况
            // The device list is fetched only for the driving side and not in the user package.
            // The Bluetooth button appears only when the list is not empty.
            if (checkBt && !AppManager.instance.isUserPackage()) {
                TakeMeDataManager.getBtDevice(fromTag, new AppHttpCallBack<BtDeviceResp>() {
                    @Override
                    public void onSuccess(BtDeviceResp btDeviceResp) {
                        if (btDeviceResp.list.size() > 0) {
                            BTManager.DEVICE_LIST = btDeviceResp.list;
                            containerBinding.ivBlueTooth.setVisibility(VISIBLE);
                        }
                    }
                });

            }
            // The ring timeout must be removed here, or the joined call would be cancelled 30
            // seconds after dialing.
            HandlerUtil.removeCallBack(timeOutCancel);
            containerBinding.llOperate.setVisibility(VISIBLE);
            containerBinding.ivChangeCamera.setVisibility(VISIBLE);
            containerBinding.parentNoAnswerShow.setVisibility(GONE);
            containerBinding.tvCallText.setVisibility(GONE);
            containerBinding.tvConsumeTip.setVisibility(GONE);
            containerBinding.flAnswer.setVisibility(GONE);
            containerBinding.ivHangup.setVisibility(VISIBLE);
            startTimer();
            showPriceInfo();
            startHeartBeat();
        }
        // Every status is stored, including VIDEO_OVER, which makes release skip endVideo.
        this.currentStatus = status;
    }

    /**
     * Also resets the Bluetooth state to BLUE_INIT and closes the command dialog if it exists.
     */
    public void visibilityBtView(int visibility) {
        containerBinding.ivBlueTooth.setVisibility(visibility);
        blueBtnState = BLUE_INIT;
        if (btGiftDialog != null) {
            btGiftDialog.dismiss();
        }
    }

    /**
     * Always plays the alert sound and shows the recharge bar. A non-forced call shows the first
     * warning; a forced one schedules timeStartCount after TIME_NOTHING_DELAY.
     */
    public void timeNotEnough(boolean force) { //金额不足,force--end   强制停止
        MediaHelper.getInstance().startMedia(getContext(), 0);
        if (!force) {
            showTimeNotEnoughDialog(ResourceUtil.getStringFromRes(R.string.text_yuebuzu1));
        } else {//开始读秒
            HandlerUtil.postMainLooperDelay(timeStartCount, TIME_NOTHING_DELAY);
        }
        if (containerBinding.llMoneyNotEnough.getVisibility() == GONE) {
            containerBinding.llMoneyNotEnough.setVisibility(VISIBLE);
        }
    }

    /**
     * Cancels both a pending and a running countdown and hides the recharge bar.
     */
    public void timeExchangeSuccess() {
        HandlerUtil.removeCallBack(timeStartCount);
        TakeMeHttp.cancelSubscription(countDownDisposable);
        containerBinding.tvCountDown.setVisibility(GONE);
        containerBinding.llMoneyNotEnough.setVisibility(GONE);
    }

    /**
     * Ends the call with the given reason unless it is already over. It then cancels all
     * subscriptions, closes all dialogs and removes all three runnables so nothing fires after
     * release.
     */
    public void release(int reason) {
        if (currentStatus != VIDEO_OVER) {
            TakeMeDataManager.endVideo(videoParam.call_id, reason, TakeMeHttp.END_CALL);
        }
        TakeMeHttp.cancelSubscription(timeCountDisposable);
        TakeMeHttp.cancelSubscription(pollDisposable);
        TakeMeHttp.cancelSubscription(countDownDisposable);
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
        if (btGiftDialog != null) {
            btGiftDialog.dismiss();
        }
        if (timeNotEnough != null) {
            timeNotEnough.dismiss();
        }
        HandlerUtil.removeCallBack(timeStartCount);
        HandlerUtil.removeCallBack(timeOutCancel);
        HandlerUtil.removeCallBack(delayCanEnd);
    }

    /**
     * Implemented by the host. callCancel comes from the ring timeout; the others come from the
     * matching buttons.
     */
    public interface OperateCallBack {
        void callAnswer();

        void callReject();

        void callCancel();

        void closeBlur();

        void openBlur();

        void callEnd();

        void sendMessage();
    }
}

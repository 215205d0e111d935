/*
 * Runs the broadcaster's side of a live stream. It reads a StreamResp from the intent, puts the
 * shared push surface into this layout, points SPManager at the stream's RTMP URL and then waits
 * for the start button. When the start request succeeds, pushing begins, the live id is stored and
 * a heartbeat poll starts. Every way of ending goes through endLiveEnter, which calls the end
 * request only while live and not yet ended. end_type_extra on the shared EndLiveRqst records why
 * the stream ended and picks what is shown afterwards. onStart and onStop resume and pause
 * pushing, and onDestroy releases SPManager and sends a last end request if none succeeded.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPConfig;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;
import com.ixlevex.http.model.BackData;
import com.ixlevex.http.util.RxUtil;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityPushStreamBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.http.EndLiveRqst;
import com.ixlevex.takemeapp.gl.bean.http.LiveHeartRqst;
import com.ixlevex.takemeapp.gl.bean.http.StartLiveResp;
import com.ixlevex.takemeapp.gl.bean.http.StartLiveRqst;
import com.ixlevex.takemeapp.gl.bean.http.StreamResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.DataHolder;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.dialog.FaceDialog;
import com.ixlevex.takemeapp.gl.dialog.LockStreamPriceDialog;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.manager.RongManager;
import com.ixlevex.takemeapp.gl.rong.live.ChatRoomKit;
import com.ixlevex.takemeapp.gl.rong.live.message.ChatRoomFinish;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.LiveHelper;
import com.ixlevex.takemeapp.gl.utils.RollViewUtils;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.takemeapp.gl.view.StreamView;
import com.ixlevex.takemeapp.gl.view.gift.SendGiftBean;
import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.LogUtil;
import com.ixlevex.util.ToastUtil;
import com.ixlevex.util.statusbar.Eyes;

import io.reactivex.disposables.Disposable;

/**
 * Also listens for clicks on the start, price and back views, and for the face dialog closing,
 * when it restores the controls.
 */
public class PushStreamActivity extends BaseActivity<ActivityPushStreamBinding> implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Start request built up before going live: the lock switch and the price dialog write is_lock
     * and price here, then startLive sends it.
     */
    private StartLiveRqst liveRqst = new StartLiveRqst();
    /**
     * Shared end request: live_id is filled in when the start succeeds, and end_type_extra is
     * overwritten by whichever path ends the stream, so the last value written before the request
     * is sent is the one used.
     */
    private EndLiveRqst endLiveRqst = new EndLiveRqst();
    /**
     * Created only when the start succeeds; the heartbeat callback reads it.
     */
    private LiveHeartRqst liveHeartRqst;
    /**
     * Heartbeat subscription, cancelled when the end request succeeds and again in release.
     */
    private Disposable pollDisposable;
    /**
     * Guards the start button against repeat taps: it is set on a tap and cleared only when the
     * start fails, so it stays true after a successful start.
     */
    private boolean isRequest;
    private LockStreamPriceDialog lockStreamPriceDialog;
    private SPSurfaceView surfaceView;
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * The StreamResp travels as a Serializable extra under KEY_STREAM; setupView uses it without a
     * null check, so callers must pass one.
     */
    public static void start(Context mContext, StreamResp streamResp) {
        Intent intent = new Intent(mContext, PushStreamActivity.class);
        intent.putExtra(KEY_STREAM, streamResp);
        mContext.startActivity(intent);
    }

    private StreamResp streamResp;
    private static final String KEY_STREAM = "stream";
    private String roomId;
    private String liveId;
    /**
     * Set when the start succeeds; the end screen shows the time elapsed since then.
     */
    private long startTime;
    /**
     * True from the start success onward; it gates restarting the push in onStart, showing gifts,
     * and whether ending goes through the server.
     */
    private boolean isLive;
    /**
     * Counts push errors since the last STATE_PUSH_SUCCESS.
     */
    private int retryCount;
    private FaceDialog faceDialog;

    private RollViewUtils rollViewUtils;
    /**
     * Set only when the end request succeeds, so a failed or pending request does not block
     * another attempt.
     */
    private boolean endLive;
    /**
     * Set by forceEndLive for any extraType other than 1010; the end screen shows llEndForce only
     * when this is true and end_type_extra is 6.
     */
    private boolean showBan;
    private StreamView.StreamData streamData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_stream;
    }

    @Override
    protected void init() {
        super.init();
        canCall = true;
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        streamResp = (StreamResp) intent.getSerializableExtra(KEY_STREAM);
    }

    @Override
    protected void setupView() {
        super.setupView();
        AppData.LIVE_STATUE = 2;//记录为正在直播状态
        // Keeps the screen on and lets the activity appear over the lock screen while
        // broadcasting.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        Eyes.translucentStatusBar(this, true);
        // Notifications stay closed while broadcasting; release opens them again.
        RongManager.instance.closeNotification();
        mContentBinding.tvStartLive.setOnClickListener(this);
        mContentBinding.tvBack.setOnClickListener(this);
        mContentBinding.tvPriceSet.setOnClickListener(this);
        // The lock and price panel appears only when lock_switch is 1; otherwise liveRqst keeps
        // its default lock and price.
        if (streamResp.lock_switch == 1) {
            mContentBinding.clLiveConfig.setVisibility(View.VISIBLE);
            mContentBinding.stStatusTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    liveRqst.is_lock = isChecked ? 1 : 0;
                    streamResp.is_lock = isChecked ? 1 : 0;
                    // When checked, the price is the saved stream price if it is positive, else
                    // min_price; for example, a saved price of 0 and a min_price of 10 give "10".
                    // When unchecked, the price is "0". is_lock is copied into streamResp, which
                    // the stream view receives when the start succeeds.
                    liveRqst.price = isChecked ? ((User.getStreamPrice() > 0 ? User.getStreamPrice() : streamResp.min_price) + "") : "0";
                }
            });
            //设置当前解锁价格
            mContentBinding.tvCurrentPrice.setText(getString(R.string.text_current_price,
                    ((User.getStreamPrice() > 0 ? User.getStreamPrice() : streamResp.min_price) + "")));
        } else {
            mContentBinding.clLiveConfig.setVisibility(View.GONE);
        }

        // The push surface is shared through LiveHelper and may still sit in another layout. A
        // View that has a parent cannot be added again, so its old parent is emptied before the
        // surface is added below.
        surfaceView = LiveHelper.getSurfaceView();
        ViewGroup parent = (ViewGroup) surfaceView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // The stream overlay is built from the signed-in user's id, name, icon and VIP level, in
        // push mode.
        streamData = new StreamView.StreamData(User.getUser_id(), User.getNickname(), User.getIcon(), User.getVipInfo().user_vip, StreamView.TYPE_PUSH);
        mContentBinding.stvLive.setStreamData(streamData);
        ImageUtils.loadImage(mBaseActivity, streamData.user_logo, mContentBinding.ivCover);

        mContentBinding.surfaceGroup.removeAllViews();
        mContentBinding.surfaceGroup.addView(surfaceView, params);

        // The room id is also published in DataHolder, and onDestroy clears it. SPManager is set
        // up before its listeners are attached.
        roomId = streamResp.room_id;
        DataHolder.roomId = roomId;
        initLive();
        initListener();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Gift events are observed for this activity's lifetime but shown only once the stream is
        // live.
        LiveDataBus.get().with("gift_play_room", SendGiftBean.class, true).observe(this, new Observer<SendGiftBean>() {
            @Override
            public void onChanged(@Nullable SendGiftBean sendGiftBean) {
                if (sendGiftBean != null && isLive) {
                    giftPlay(sendGiftBean);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Mirrors onStop: SPManager resumes every time, and pushing restarts only if the stream
        // had already gone live.
        SPManager.onResume();
        if (isLive) {
            SPManager.startPushStream();
        }
    }

    /**
     * 接受到礼物，直播间礼物播放控制
     *
     * @param sendGiftBean 礼物实体
     */
    private void giftPlay(SendGiftBean sendGiftBean) {
        if (sendGiftBean == null) {
            return;
        }
        mContentBinding.stvLive.showGift(sendGiftBean);
    }

    private void initLive() {
        // Locks portrait, fits the preview inside the surface, sets the shared config's URL and
        // surface, then starts SPManager with the application context and a beauty filter.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        surfaceView.setScalingType(SPSurfaceView.SPScalingType.SCALE_ASPECT_FIT);
        SPConfig config = LiveHelper.getConfig();
        config.setRtmpUrl(streamResp.url);
        config.setSurfaceView(surfaceView);

        SPManager.init(getApplication(), config);
        SPManager.switchFilter(SPManager.FilterType.BEAUTYG1);
    }

    private void initListener() {
        //推流失败
        SPManager.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e("SPManager Error -->" + code);
                // Init failures, disconnects and code 3303 are tolerated up to a point: each one
                // raises retryCount, and the fourth in a row (retryCount already 3) ends the live
                // as a push failure (end_type_extra 1).
                switch (code) {
                    case SPManager.ERROR_PUSH_INIT_FAILED:
                    case 3303:
                    case SPManager.ERROR_PUSH_DISCONN:
                        if (retryCount == 3) {
                            endLiveRqst.end_type_extra = 1;
                            endLive();
                            WriteLogUtil.write("SPManager error code-->" + code);
                        } else {
                            retryCount++;
                        }
                        break;
                    // Authorization errors end the live at once as a push failure.
                    case SPManager.ERROR_AUTHORIZING:
                    case SPManager.ERROR_AUTH_FAILED:
                        endLiveRqst.end_type_extra = 1;
                        endLive();
                        WriteLogUtil.write("SPManager error code-->" + code);
                        break;
                }
            }
        });
        SPManager.setOnStateListener(new SPManager.OnStateListener() {
            @Override
            public void onState(int code, String detail) {
                switch (code) {
                    // A successful push resets the error count, so only consecutive errors add up
                    // to the limit.
                    case SPManager.STATE_PUSH_SUCCESS:
                        LogUtil.e("STATE_PUSH_SUCCESS");
                        retryCount = 0;
                        WriteLogUtil.write("STATE_PUSH_SUCCESS");
                        break;
                    case SPManager.STATE_CAMERA_OPEN_SUCCESS:
                        LogUtil.e("STATE_CAMERA_OPEN_SUCCESS");
                        break;
                }
            }
        });
        mContentBinding.stvLive.setOperateCallBack(new StreamView.OperateCallBackAdapter() {
            @Override
            public void clickFlash() {
                // The flash toggles only while the tracked camera id is 0. The stream view flips
                // its openFlash flag first, and that flag then picks SWITCH_ON or SWITCH_OFF.
                if (LiveHelper.sCurrentCameraId == 0) {
                    mContentBinding.stvLive.changeFlash();
                    SPManager.flashCamera(mContentBinding.stvLive.openFlash ? SPManager.SWITCH_ON : SPManager.SWITCH_OFF);
                }
            }

            @Override
            public void clickSound() {
                mContentBinding.stvLive.changeMute();
                SPManager.muteMic(mContentBinding.stvLive.muteSound ? SPManager.SWITCH_ON : SPManager.SWITCH_OFF);
            }

            @Override
            public void clickCamera() {
                // The tracked id flips between 0 and 1 only when the switch reports success, which
                // keeps the flash check in step.
                if (SPManager.switchCamera()) {
                    LiveHelper.sCurrentCameraId = (LiveHelper.sCurrentCameraId == 0) ? 1 : 0;
                }
            }

            @Override
            public void clickClose() {
                endLiveRqst.end_type_extra = 2;
                onBackPressed();
            }

            @Override
            public void clickFace() {
                // Lifts the start button by 40dp while the face dialog is open; onDismiss puts it
                // back.
                mContentBinding.tvStartLive.setTranslationY(-DensityUtil.dip2px(40.0F));
                showFaceDialog();
            }
        });
    }

    /**
     * 开始直播
     */
    private void startLive() {
        WriteLogUtil.write("PushStreamActivity:startLive enter");
        // Sends liveRqst with request code 100; only the success callback starts the push and sets
        // the live state.
        TakeMeHttp.request(100, liveRqst, TAG, new AppHttpCallBack<StartLiveResp>() {
            @Override
            public void onSuccess(StartLiveResp response) {
                WriteLogUtil.write("PushStreamActivity:startLive start success");
                startTime = System.currentTimeMillis();
                SPManager.startPushStream();
                // The end request needs this live id, so it is copied in before any end path can
                // run.
                endLiveRqst.live_id = response.live_id;
                mContentBinding.stvLive.setStreamResp(streamResp);
                mContentBinding.stvLive.alreadyLive();
                liveId = response.live_id;
                // The heartbeat request is built before pollHeart, whose callback reads it.
                liveHeartRqst = new LiveHeartRqst(liveId);
                isLive = true;
                pollHeart();
                DataHolder.liveId = liveId;
                mContentBinding.tvStartLive.setVisibility(View.GONE);
                mContentBinding.clLiveConfig.setVisibility(View.GONE);
            }

            @Override
            public void onFail(int requestCode, BackData backData) {
                super.onFail(requestCode, backData);
                // Clearing the guard lets the start button be tapped again after a failure.
                isRequest = false;
                WriteLogUtil.write("start live  fail-->" + backData.errorCode);
            }

            @Override
            public void onFail(int requestCode, String msg) {
                super.onFail(requestCode, msg);
                isRequest = false;
                WriteLogUtil.write("start live  fail-->" + msg);
            }
        });
    }

    /**
     * 发送心跳
     */
    private void pollHeart() {
        // Each poll copies the current and peak viewer counts from the stream view into the
        // heartbeat request and sends it without a callback; 30 is passed as the poll period.
        pollDisposable = RxUtil.startPollRequest(new RxUtil.PollDoSome() {
            @Override
            public void doPoll() {
                liveHeartRqst.curpeople = mContentBinding.stvLive.curPeople;
                liveHeartRqst.maxpeople = mContentBinding.stvLive.maxPeople;
                TakeMeHttp.request(30, liveHeartRqst, TakeMeHttp.LIVE_HEART_BEAT);
                WriteLogUtil.write("PushStreamActivity:pollHeart send heartbeat success");
            }
        }, 30);
    }

    /**
     * 结束直播
     */
    private void endLive() {
        // Once the end has succeeded, later calls do nothing.
        if (endLive) {
            return;
        }
        WriteLogUtil.write("PushStreamActivity:endLive enter");
        TakeMeHttp.request(21, endLiveRqst, TAG, new AppHttpCallBack<Void>() {
            @Override
            public void onSuccess(Void response) {
                WriteLogUtil.write("PushStreamActivity:endLive success");
                // Marked ended only here, so a failed call leaves endLive false; release then
                // sends the end request again while isLive.
                endLive = true;
                SPManager.stopPushStream();
                SPManager.release();
                // Tells the chat room that the broadcast has finished.
                ChatRoomKit.sendMessage(roomId, new ChatRoomFinish());//通知观众，主播断开链接;
                mContentBinding.stvLive.release();
                TakeMeHttp.cancelSubscription(pollDisposable);
                // A push-failure end shows a toast and closes. Any other reason swaps to the end
                // screen, which shows the peak viewer count and the time since startTime; for
                // example, 90000 ms elapsed is passed to TimeUtils.format.
                if (endLiveRqst.end_type_extra == 1) {//推流失败结束直播
                    ToastUtil.show(getString(R.string.text_push_stream_fail));
                    finish();
                } else {
                    mContentBinding.clLive.setVisibility(View.GONE);
                    mContentBinding.clLiveEnd.setVisibility(View.VISIBLE);
                    mContentBinding.tvLookNum.setText(mContentBinding.stvLive.maxPeople + "");
                    mContentBinding.tvTime.setText(TimeUtils.format(System.currentTimeMillis() - startTime));
                    mContentBinding.llEndForce.setVisibility(endLiveRqst.end_type_extra == 6&&showBan ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFail(int requestCode, String msg) {
                super.onFail(requestCode, msg);
                WriteLogUtil.write("end live fail--->" + msg);
                // Whether the end request fails with a message or an error code, the activity
                // closes, and release makes the fallback end call.
                finish();
            }

            @Override
            public void onFail(int requestCode, BackData backData) {
                super.onFail(requestCode, backData);
                WriteLogUtil.write("end live fail--->" + backData.errorCode);
                finish();
            }
        });
    }

    private void showFaceDialog() {
        // The dialog is created once and reused; the dismiss listener is set again on each show.
        if (faceDialog == null) {
            faceDialog = new FaceDialog(this);
        }
        faceDialog.setOnDismissListener(this);
        faceDialog.show();
    }

    private void showStreamPriceDialog() {
        // The price dialog is created once, so it keeps the min and max prices it was built with.
        // Confirming saves the price for the user, sets it on liveRqst and updates the label.
        if (lockStreamPriceDialog == null) {
            lockStreamPriceDialog = new LockStreamPriceDialog(this, streamResp.min_price, streamResp.max_price);
            lockStreamPriceDialog.setConfirmClickCallBack(new LockStreamPriceDialog.ConfirmClickCallBack() {
                @Override
                public void streamPrice(String streamPrice) {
                    User.setStreamPrice(Integer.valueOf(streamPrice));
                    liveRqst.price = streamPrice;
                    mContentBinding.tvCurrentPrice.setText(getString(R.string.text_current_price, streamPrice));
                }
            });
        }
        lockStreamPriceDialog.show();
    }

    /**
     * Created on first use and reused afterward.
     */
    public RollViewUtils getRollViewUtils() {
        if (rollViewUtils == null) {
            rollViewUtils = new RollViewUtils(this);
        }
        return rollViewUtils;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start_live:
                // Ignores taps while a start request is pending or after one has succeeded.
                if (isRequest) {
                    return;
                }
                isRequest = true;
                startLive();
                break;
            case R.id.tv_price_set:
                showStreamPriceDialog();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        WriteLogUtil.write("PushStreamActivity:onStop enter");
        super.onStop();
        // Pushing stops only if the stream went live; SPManager is paused either way, and onStart
        // reverses both.
        if (isLive) {
            SPManager.stopPushStream();
        }
        SPManager.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back, like the close button, counts as a normal end (2) and goes through endLiveEnter,
        // so while live it ends the stream rather than leaving at once.
        endLiveRqst.end_type_extra = 2;
        endLiveEnter();
    }

    @Override
    protected void onDestroy() {
        WriteLogUtil.write("PushStreamActivity:onDestroy enter");
        super.onDestroy();
        // Clears the shared live state so other screens no longer see a stream in progress.
        AppData.LIVE_STATUE = 0;
        DataHolder.roomId = "";//直播结束后，清空直播间id
        DataHolder.liveId = "";
        // Only values below 1 are replaced, so a reason set earlier (1 or above) is kept for the
        // fallback request in release.
        if (endLiveRqst.end_type_extra < 1) {
            endLiveRqst.end_type_extra = 4; //如果没有强制调用结束直播接口，并且非正常调用，则直接为当前推流中意外退出状态
        }
        release();
    }

    private void release() {
        WriteLogUtil.write("PushStreamActivity:release enter");
        // Detaches the shared surface, stops and releases SPManager and clears its listeners so
        // the SDK no longer calls back into this finished activity; then it reopens notifications
        // and cancels the heartbeat.
        mContentBinding.surfaceGroup.removeView(surfaceView);
        SPManager.stopPushStream();
        SPManager.release();
        SPManager.setOnStateListener(null);
        SPManager.setOnErrorListener(null);
        RongManager.instance.openNotification();
        TakeMeHttp.cancelSubscription(pollDisposable);
        // Fallback end request without a callback, sent only when the stream went live but no end
        // request succeeded.
        if (isLive && !endLive) {
            TakeMeHttp.request(21, endLiveRqst, TakeMeHttp.COMMON_VOID_BACK);
        }
    }

    /**
     * 强制结束主播
     *
     * @param extraType 结束类型
     */
    public void forceEndLive(int extraType) {
        // 1010 maps to end type 6 without setting showBan; any other type is stored as given and
        // sets showBan.
        if (extraType == 1010) {
            endLiveRqst.end_type_extra = 6;
        } else {
            showBan = true;
            endLiveRqst.end_type_extra = extraType;
        }
        // Type 3 with active call data also attaches the call id and FLAG_CALL to the end request.
        if (extraType == 3 && DataHolder.videoParamBean != null) {
            endLiveRqst.call_id = DataHolder.videoParamBean.call_id;
            endLiveRqst.flag = EndLiveRqst.FLAG_CALL;
        }
        endLiveEnter();
    }

    private void endLiveEnter() {
        // While live and not yet ended, the server end call runs and its callback decides what
        // comes next; otherwise the activity just finishes.
        if (isLive && !endLive) {
            endLive();
        } else {
            finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Undoes the 40dp lift from clickFace and shows the stream view's controls again.
        mContentBinding.tvStartLive.setTranslationY(0);
        mContentBinding.stvLive.setOperateViewVisibility(View.VISIBLE);
    }
}

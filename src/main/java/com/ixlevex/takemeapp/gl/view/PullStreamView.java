/*
 * Plays one anchor's pulled live stream and tears it down. setData must run first: it fills the
 * heartbeat and quit requests and the stream header. startVideo then fetches stream info with
 * request 101 and either plays at once or, for a locked stream, shows a paid-unlock dialog whose
 * confirm sends request 104 before playing. When the first frame renders, an enter notice is
 * posted after 5000 ms and a heartbeat poll starts; the poll's replies update the coupon balance.
 * Every end path funnels into release(int), which cancels the poll, the delayed enter and the
 * tagged requests, and resets the lock and price state. Only when stream info had arrived does it
 * also report the leave, unregister the bus observers and release the player.
 */
package com.ixlevex.takemeapp.gl.view;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixlevex.base.core.LifeCycleHandle;
import com.ixlevex.http.model.BackData;
import com.ixlevex.http.util.RxUtil;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.LayoutPullStreamBinding;
import com.ixlevex.takemeapp.gl.activity.PullStreamActivity;
import com.ixlevex.takemeapp.gl.activity.RechargeActivity;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.CouponResp;
import com.ixlevex.takemeapp.gl.bean.http.HomeDataResp;
import com.ixlevex.takemeapp.gl.bean.http.LiveHeartRqst;
import com.ixlevex.takemeapp.gl.bean.http.LiveStreamRqst;
import com.ixlevex.takemeapp.gl.bean.http.QuitLiveRqst;
import com.ixlevex.takemeapp.gl.bean.http.StreamResp;
import com.ixlevex.takemeapp.gl.bean.message.LiveKickMsgBean;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.data.DataHolder;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.dialog.LockStreamJoinDialog;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.HttpConstant;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.rong.live.ChatRoomKit;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.takemeapp.gl.view.gift.SendGiftBean;
import com.ixlevex.util.LogUtil;
import com.ixlevex.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PullStreamView extends RelativeLayout
        implements IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener
        , LockStreamJoinDialog.ConfirmClickCallBack {

    /**
     * Anchor item from setData; startVideo does nothing while it is null.
     */
    private HomeDataResp.HomeDtaItem data;

    /**
     * Request tag; startVideo suffixes it with the anchor's user id, and release disposes every
     * request sent under it.
     */
    private String TAG = PullStreamView.class.getSimpleName();

    /**
     * Set only when request 101 succeeds. It stops startVideo from running again and makes release
     * report the leave and free the player just once.
     */
    private boolean isDataInitiated;

    /**
     * Handle of the heartbeat poll started in costHeart and cancelled in release.
     */
    private Disposable costHeart;

    /**
     * Reused for every heartbeat; setData fills its live_id.
     */
    private LiveHeartRqst liveHeartRqst = new LiveHeartRqst();

    /**
     * setData fills its target_id, and release sets end_type_extra just before the leave is
     * reported.
     */
    private QuitLiveRqst quitLiveRqst = new QuitLiveRqst();

    /**
     * Unlock price as a string. It is parsed as an int in checkCoupon, and an empty value keeps
     * the lock dialog from showing; release resets it to "0".
     */
    private String mPrice = "0";

    private boolean isLock;

    private long watchTime;

    private StreamView.StreamData streamData;

    /**
     * Live id from request 101; it is sent with unlock request 104 and with clickCall.
     */
    private String liveId;

    /**
     * True while unlock request 104 is pending, so the lock dialog cannot be reopened and
     * confirmed twice.
     */
    private boolean isRequest;

    /**
     * Created on first use and reused afterwards.
     */
    private LockStreamJoinDialog lockStreamTipsDialog;

    private LayoutPullStreamBinding streamBinding;


    /**
     * Forwards each non-null gift event to the stream overlay. It is registered after stream info
     * arrives and removed in release.
     */
    private Observer<SendGiftBean> giftObserver = new Observer<SendGiftBean>() {
        @Override
        public void onChanged(@Nullable SendGiftBean o) {
            if (o == null) {
                return;
            }
            streamBinding.stvLive.showGift(o);
        }
    };
    /**
     * On any user-info change, rechecks whether the balance still covers the unlock price.
     * costHeart registers it only for locked streams.
     */
    private Observer<UserInfoChange> sendGiftObserver = new Observer<UserInfoChange>() {
        @Override
        public void onChanged(@Nullable UserInfoChange userInfoChange) {
            WriteLogUtil.write("send gift coupon =" + User.getUserCoupon());
            checkCoupon();
        }
    };
    /**
     * Acts only on kicks for the live being watched. Reason 3 ends with type 6 and a
     * connect-failure toast, reason 4 ends with type 5, which shows the coupon end title; any
     * other reason is ignored.
     */
    private Observer<LiveKickMsgBean> watchKick = new Observer<LiveKickMsgBean>() {
        @Override
        public void onChanged(@Nullable LiveKickMsgBean liveKickMsgBean) {
            if (liveKickMsgBean == null) {
                return;
            }
            if (liveKickMsgBean.live_id.equals(data.live_id)) {
                switch (liveKickMsgBean.reason) {
                    case 3:
                        release(6);
                        ToastUtil.show(getContext().getString(R.string.text_connect_fail));
                        break;
                    case 4:
                        release(5);
                        ToastUtil.show(getContext().getString(R.string.text_money_not_enough));
                        break;
                }
            }
        }
    };
    /**
     * Heartbeat reply handler, shared by every poll tick.
     */
    private final AppHttpCallBack<CouponResp> COST_HEART_BEAT = new AppHttpCallBack<CouponResp>() {
        @Override
        public void onSuccess(CouponResp data) {
            // The server's coupon value replaces the local balance before the balance is
            // rechecked.
            User.setUserCoupon(data.coupon);
            WriteLogUtil.write("COST_HEART_BEAT  coupon =" + data.coupon);
            checkCoupon();
        }

        @Override
        public void onFail(int code, BackData backData) {
            super.onFail(code, backData);
            // ERROR_LIVE_NOT on the heartbeat ends the session with the same type 6 used for a
            // connect failure.
            if (code == HttpConstant.ERROR_LIVE_NOT) {
                release(6);
            }
            WriteLogUtil.write("cost heart beat fail-->code" + code + "----errorCode--->" + backData.errorCode);
        }

        @Override
        public void onFail(int requestCode, String error) {
            super.onFail(requestCode, error);
            WriteLogUtil.write("cost heart beat fail-->" + error);

        }
    };

    public PullStreamView(Context context) {
        super(context);
    }

    public PullStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        streamBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_pull_stream, this, true);
        // Overlay actions; clickClose finishes the hosting activity, and clickCall and
        // clickMessage cast the context to PullStreamActivity.
        streamBinding.stvLive.setOperateCallBack(new StreamView.OperateCallBackAdapter() {
            @Override
            public void clickClose() {
                ((Activity) getContext()).finish();
            }

            @Override
            public void receiveFinish(int what) {
                // Maps the overlay's finish code to a release type: 111 gives 6, 222 stays 222
                // (reported later as 2), 333 gives 7 and also closes the screen, and any other
                // code gives 0, which takes the default end panel.
                int type = 0;
                switch (what) {
                    case 111:
                        type = 6;
                        break;
                    case 222:
                        type = 222;
                        break;
                    case 333:
                        type = 7;
                        break;
                }
                release(type);
                if (what == 333) {
                    clickClose();
                }
            }

            @Override
            public void clickCall() {
                ((PullStreamActivity) getContext()).callVideo(liveId);
            }

            @Override
            public void clickMessage() {
                ((PullStreamActivity) getContext()).toggleInput();
            }
        });
        streamBinding.tvQuiteLive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });

        streamBinding.videoView.setOnInfoListener(this);

        streamBinding.videoView.setOnErrorListener(this);

        streamBinding.ivLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLockStreamDialog(mPrice, watchTime);
            }
        });

        streamBinding.llMoneyNotEnough.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RechargeActivity.start(getContext());
            }
        });
    }

    /**
     * Must precede startVideo, because the heartbeat, the quit request and the lock logic all read
     * the ids copied here.
     */
    public void setData(HomeDataResp.HomeDtaItem data) {
        this.data = data;
        quitLiveRqst.target_id = data.user_id;
        liveHeartRqst.live_id = data.live_id;
        ImageUtils.loadCoverImage(getContext(), data.user_logo, streamBinding.ivCover);
        streamData = new StreamView.StreamData(this.data.user_id, this.data.user_name, this.data.user_logo, this.data.user_vip, StreamView.TYPE_PULL);
        streamBinding.stvLive.setStreamData(streamData);
    }

    public void startVideo() {
        // Stays idle until data is set and only runs while stream info has not yet arrived.
        if (data == null || isDataInitiated) return;
        // Per-anchor tag so that this view's requests can be disposed together
        TAG = TAG + data.user_id;
        streamBinding.videoView.setVisibility(VISIBLE);
        TakeMeHttp.request(101, new LiveStreamRqst(data.user_id), TAG, new AppHttpCallBack<StreamResp>() {
            @Override
            public void onSuccess(StreamResp resp) {
                if (resp == null) {
                    return;
                }
                WriteLogUtil.write("LIVE_PULL_URL  resp==is_police" + resp.is_police + " is_lock" + resp.is_lock);
                watchTime = resp.watch_time;
                // Stores the VIP threshold and police flag globally; delayEnter, costHeart and
                // release read them later.
                AppConfig.enterMsgVip = resp.enter_notice_vip;
                AppConfig.is_police = resp.is_police;
                mPrice = resp.price;
                isDataInitiated = true;
                DataHolder.roomId = resp.room_id;
                data.room_id = resp.room_id;
                streamBinding.stvLive.setStreamResp(resp);

                streamBinding.stvLive.alreadyLive();
                // The observers are registered here rather than in setData, so release removes
                // them only in its isDataInitiated branch.
                LiveDataBus.get().with("gift_play_room", SendGiftBean.class, true).observeForever(giftObserver);
                LiveDataBus.get().with("watch_kick", LiveKickMsgBean.class).observeForever(watchKick);
                liveId = resp.live_id;//锁流的时候需要这个参数
                // Locked only when is_lock is 1 and the viewer is not police. A locked stream
                // shows the unlock dialog and lock icon and waits for confirm; an unlocked one
                // plays at once.
                if (resp.is_lock == 1 && resp.is_police != 1) {
                    isLock = true;
                    showLockStreamDialog(resp.price, watchTime);
                    streamBinding.ivLock.setVisibility(VISIBLE);
                    if (resp.watch_time > 0) {
                        // watch_time is multiplied by 1000 before being shown, for example 60
                        // becomes 60000.
                        streamBinding.stvLive.showDuration(resp.watch_time * 1000);
                    }
                } else {
                    isLock = false;
                    streamBinding.ivLock.setVisibility(GONE);
                    startStream(resp.rtmp_url, resp.pull_key);
                }
            }

            @Override
            public void onFail(int code, BackData backData) {
                // A live-not-found error ends the session with type 6 before the base failure
                // handling runs.
                if (code == HttpConstant.ERROR_LIVE_NOT) {
                    release(6);
                }
                super.onFail(code, backData);
            }
        });
    }

    /**
     * Triggered from the lock dialog's confirm. On success it hides the lock icon, starts the
     * duration display from watch_time times 1000 and plays the returned stream.
     */
    private void startLockVideo() {
        isRequest = true;
        /*Call this interface to get stream*/
        TakeMeHttp.request(104, new LiveStreamRqst(data.user_id, liveId), TAG, new AppHttpCallBack<StreamResp>() {
            @Override
            public void onSuccess(StreamResp resp) {
                if (resp == null) {
                    return;
                }
                streamBinding.ivLock.setVisibility(GONE);
                streamBinding.stvLive.liveDuration(resp.watch_time * 1000);
                startStream(resp.rtmp_url, resp.pull_key);
            }

            @Override
            public void onFail(int code, BackData backData) {
                if (code == HttpConstant.ERROR_LIVE_NOT) {
                    release(6);
                }
                super.onFail(code, backData);
                // Cleared on both failure and finish so the dialog can be offered again.
                isRequest = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isRequest = false;
            }
        });
    }

    private void startStream(String url, String pull_key) {
        // The pull key is added to the stream URL as a pull_key query parameter.
        streamBinding.videoView.setVideoPath(url + "?pull_key=" + pull_key);
        streamBinding.videoView.start();
    }

    private void showLockStreamDialog(String price, long time) {
        // Shows nothing for an empty price or while an unlock request is in flight. The callback
        // is set again on each show because the dialog is reused.
        if (!TextUtils.isEmpty(price) && !isRequest) {
            if (lockStreamTipsDialog == null) {
                lockStreamTipsDialog = new LockStreamJoinDialog(getContext());
            }
            lockStreamTipsDialog.setConfirmClickCallBack(this);
            lockStreamTipsDialog.show(price, time);
        }
    }


    /**
     * Runs 5000 ms after the first frame renders, and release cancels it. Police viewers skip it.
     * Otherwise it enters the live, then sends the entry message to the whole room when the user's
     * VIP level is at least enterMsgVip (for example, level 3 against a threshold of 2), or
     * privately to the anchor when the level is lower or unknown.
     */
    private Runnable delayEnter = new Runnable() {
        @Override
        public void run() {
            if (AppConfig.is_police != 1) {
                TakeMeDataManager.enterLive(data.user_id);
                if (User.getVipInfo() != null && User.getVipInfo().user_vip >= AppConfig.enterMsgVip) {
                    ChatRoomKit.sendMessage(data.room_id, ChatRoomKit.getUserEnterOrQuitMsg(streamData.user_id, 0));
                } else {
                    ChatRoomKit.sendPrivateMessage(streamData.user_id, ChatRoomKit.getUserEnterOrQuitMsg(streamData.user_id, 0));
                }
            }
        }
    };

    /**
     * Police viewers skip the poll. Each tick sends heartbeat request 30, whose reply updates the
     * balance through COST_HEART_BEAT.
     */
    private void costHeart() {
        if (AppConfig.is_police != 1) {
            costHeart = RxUtil.startPollRequest(new RxUtil.PollDoSome() {
                @Override
                public void doPoll() {
                    TakeMeHttp.request(30, liveHeartRqst, COST_HEART_BEAT);
                    WriteLogUtil.write("PushStreamActivity:pollHeart send heartbeat success");
                }
            }, 30);
            if (isLock) {
                LiveDataBus.get().with("change_user_info", UserInfoChange.class).observeForever(sendGiftObserver);
            }
        }
    }

    /**
     * For a locked stream, shows the recharge hint when the balance is below twice the price. With
     * a price of 10, a balance of 15 shows it (20 > 15) and a balance of 20 hides it. A
     * non-numeric balance or price throws and is caught, leaving the hint as it was.
     */
    private void checkCoupon() {
        try {
            if (isLock) {
                int localPrice = Integer.valueOf(User.getUserCoupon());
                int streamPrice = Integer.valueOf(mPrice);
                LogUtil.e("checkCoupon checkCoupon " + localPrice + "streamPrice-->" + streamPrice);
                WriteLogUtil.write("checkCoupon localPrice=" + localPrice + "streamPrice=" + streamPrice);
                //Show the recharge hint when the balance no longer covers two more charges
                streamBinding.llMoneyNotEnough.setVisibility(streamPrice * 2 > localPrice ? VISIBLE : GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMessageTranslationY(int y) {
        streamBinding.stvLive.setMessageTranslationY(y);
    }


    /**
     * Teardown order: stop balance updates, the poll, the delayed enter and the tagged requests,
     * then reset the views and the lock state. Only after that does it pick the end panel and, if
     * stream info had arrived, report the leave. Type 2 hides the end panel. Type 5 shows the
     * coupon-not-enough title, and every other type shows the live-finished title.
     */
    public void release(int type) {
        WriteLogUtil.write("pull view release type===" + type);
        LiveDataBus.get().with("change_user_info", UserInfoChange.class).removeObserver(sendGiftObserver);
        TakeMeHttp.cancelSubscription(costHeart);
        removeCallbacks(delayEnter);
        LifeCycleHandle.disposable(TAG);
        viewControl();
        // Clears the global police flag so the next stream starts unflagged.
        AppConfig.is_police = 0;
        mPrice = "0";
        isLock = false;
        isRequest = false;
        watchTime = 0;
        switch (type) {
            case 1:
                streamBinding.llEndLive.setVisibility(VISIBLE);
                streamBinding.tvEndTitle.setText(getContext().getString(R.string.text_live_finish));
                break;
            case 2:
                streamBinding.llEndLive.setVisibility(View.GONE);
                streamBinding.tvEndTitle.setText(getContext().getString(R.string.text_live_finish));
                break;
            case 5:
                streamBinding.llEndLive.setVisibility(VISIBLE);
                streamBinding.tvEndTitle.setText(getContext().getString(R.string.text_coupon_not_enough));
                break;
            case 6:
                streamBinding.llEndLive.setVisibility(VISIBLE);

                streamBinding.tvEndTitle.setText(getContext().getString(R.string.text_live_finish));
                break;
            default:
                streamBinding.llEndLive.setVisibility(VISIBLE);
                streamBinding.tvEndTitle.setText(getContext().getString(R.string.text_live_finish));
                break;
        }
        // Can run repeatedly, for example from a kick and then from detach; the flag ensures the
        // leave is reported and the player released only once.
        if (isDataInitiated) {//has initiate data
            isDataInitiated = false;
            if (type == 222) {//222 is reported as type 2
                quitLiveRqst.end_type_extra = 2;
            } else {
                quitLiveRqst.end_type_extra = type;
            }
            TakeMeDataManager.leaveLive(quitLiveRqst);
            LiveDataBus.get().with("gift_play_room", SendGiftBean.class, true).removeObserver(giftObserver);
            LiveDataBus.get().with("watch_kick", LiveKickMsgBean.class).removeObserver(watchKick);
            streamBinding.videoView.release(true);
            streamBinding.stvLive.release();
        }

    }

    /**
     * Returns to the cover-only state: overlay, video, lock icon and recharge hint are hidden.
     */
    private void viewControl() {
        streamBinding.ivCover.setVisibility(VISIBLE);
        streamBinding.ivLock.setVisibility(GONE);
        streamBinding.stvLive.setVisibility(GONE);
        streamBinding.videoView.setVisibility(GONE);
        streamBinding.llMoneyNotEnough.setVisibility(GONE);
    }

    /**
     * Uses the activity's end type when it is positive; otherwise uses 2, which hides the end
     * panel. The context must be a PullStreamActivity.
     */
    public void release() {
        if (((PullStreamActivity) getContext()).end_type_extra > 0) {//直播类型
            release(((PullStreamActivity) getContext()).end_type_extra);
        } else {
            release(2);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.e("PullStreamView  onDetachedFromWindow" + isDataInitiated);
        // Detaching always tears the session down, so the leave is reported even when the screen
        // closes without an explicit end.
        release();
    }

    @Override
    public void confirm() {//锁流开流
        startLockVideo();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        streamBinding.llEndLive.setVisibility(VISIBLE);
        release(1);
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only the render-start event matters: the cover and lock icon are hidden, and the enter
        // notice and heartbeat begin once video is actually showing.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            streamBinding.ivLock.setVisibility(GONE);
            streamBinding.ivCover.setVisibility(GONE);
            postDelayed(delayEnter, 5000);
            costHeart();
        }
        return false;
    }
}

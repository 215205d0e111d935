/*
 * Draws the control and chat overlay on top of a live video stream, for both the broadcasting side
 * (TYPE_PUSH) and the watching side (TYPE_PULL). The caller sets streamResp and then streamData,
 * which fills the host header and resets the counters. It then calls alreadyLive, which configures
 * the controls from the stream flags, registers the bus observers, joins the chat room and starts
 * polling the member list. Messages arriving on the "room_operate" and "change_user_info" buses
 * then drive the chat list, the people count, the scrolling text, the danmaku and session ending.
 * release undoes all of this, and button clicks are forwarded to the OperateCallBack.
 */
package com.ixlevex.takemeapp.gl.view;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.http.model.BackData;
import com.ixlevex.http.util.RxUtil;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.LayoutStreamViewBinding;
import com.ixlevex.takemeapp.gl.activity.PullStreamActivity;
import com.ixlevex.takemeapp.gl.activity.PushStreamActivity;
import com.ixlevex.takemeapp.gl.activity.RankLiveActivity;
import com.ixlevex.takemeapp.gl.activity.UserListLiveActivity;
import com.ixlevex.takemeapp.gl.bean.LiveRoomUserRqst;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.dan.DanmakuEntity;
import com.ixlevex.takemeapp.gl.bean.http.LiveIconResp;
import com.ixlevex.takemeapp.gl.bean.http.StreamResp;
import com.ixlevex.takemeapp.gl.bean.http.TargetUserIdRqst;
import com.ixlevex.takemeapp.gl.bean.message.BarrageMsg;
import com.ixlevex.takemeapp.gl.bean.message.RollMsgBean;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.DataHolder;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.dialog.GiftDialog;
import com.ixlevex.takemeapp.gl.dialog.UserInfoDialog;
import com.ixlevex.takemeapp.gl.helper.AnimatorHelper;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.HttpConstant;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.rong.live.ChatRoomKit;
import com.ixlevex.takemeapp.gl.rong.live.message.ChatRoomFinish;
import com.ixlevex.takemeapp.gl.rong.live.message.ChatRoomUserEnter;
import com.ixlevex.takemeapp.gl.rong.live.message.TextMessageTM;
import com.ixlevex.takemeapp.gl.rong.live.messageview.TextMsgView;
import com.ixlevex.takemeapp.gl.rong.live.ui.adapter.ChatListAdapter;
import com.ixlevex.takemeapp.gl.rong.live.ui.adapter.MemberAdapter;
import com.ixlevex.takemeapp.gl.rong.message.CommonThroughMessage;
import com.ixlevex.takemeapp.gl.utils.DanMuHelper;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.takemeapp.gl.view.gift.RewardLayout;
import com.ixlevex.takemeapp.gl.view.gift.SendGiftBean;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.util.LogUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.SpanUtils;
import com.ixlevex.util.ToastUtil;
import com.ixlevex.util.scroll.ClearScreenHelper;

import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Message;

/**
 * Also serves as the click target for member avatars (addBlack), chat names (clickUser) and gift
 * banners (giftItemClick), and each of these routes to the shared user-info dialog.
 */
public class StreamView extends ConstraintLayout implements View.OnClickListener, MemberAdapter.ClickCallback,
        TextMsgView.ClickUserCallBack, RewardLayout.GiftItemClickListener {
    /**
     * 推流
     */
    public static int TYPE_PUSH = 1;
    /**
     * 拉流
     */
    public static int TYPE_PULL = 2;
    /**
     * 数据初始化完成
     */
    private boolean isDataInitiated;
    /**
     * vj 直播id
     */
    private String liveId;
    /**
     * 直播 room id
     */
    private String roomId;
    /**
     * 静音
     */
    public boolean muteSound;
    /**
     * 闪光灯是否打开
     */
    public boolean openFlash;
    /**
     * 直播间状态回调
     */
    private OperateCallBack operateCallBack;
    /**
     * 用户数据
     */
    private StreamData streamData;
    /**
     * 直播数据
     */
    private StreamResp streamResp;
    /**
     * 网络请求参数
     */
    private LiveRoomUserRqst iconRqst;
    /**
     * Built in livePrepare from the host id, so it stays null until alreadyLive runs, and a follow
     * click before that does nothing.
     */
    private TargetUserIdRqst targetUserIdRqst;
    /**
     * Only the two-argument constructor inflates this binding, and nearly every method
     * dereferences it without a null check.
     */
    private LayoutStreamViewBinding streamBinding;
    private ChatListAdapter chatListAdapter;
    private LinearLayoutManager manager;
    /**
     * Inflated once with no parent, then attached as the chat list header in each session that has
     * chat switched on.
     */
    private View welcome;
    /**
     * Created lazily by showGiftDialog and discarded by livePrepare, so a new session never reuses
     * the previous session's live id.
     */
    private GiftDialog giftDialog;
    /**
     * Created once and reused for every user whose profile is opened, and bound to the host id and
     * stream type at creation.
     */
    private UserInfoDialog infoDialog;
    /**
     * 轮询 直播间在线用户
     */
    private Disposable pollDisposable;
    /**
     * 直播时长
     */
    private Disposable liveDuration;
    /**
     * Elapsed milliseconds shown in the duration label. It is seeded by liveDuration, grows by
     * 1000 per tick and is zeroed by release.
     */
    private long duringTime;
    /**
     * The latest total reported by the member poll.
     */
    public int curPeople;
    /**
     * The highest total seen by the member poll. release does not reset it, so it only ever grows
     * while this view exists.
     */
    public int maxPeople;
    public StreamView(Context context) {
        super(context);

    }

    /**
     * Wires every overlay button to onClick and sets the member avatars in a horizontal row. The
     * manager null check always passes here, because the field has no initializer.
     */
    public StreamView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToParent is true, so the inflated layout becomes this view's child directly.
        streamBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_stream_view, this, true);
        streamBinding.ivClose.setOnClickListener(this);
        streamBinding.ivCamera.setOnClickListener(this);
        streamBinding.ivFlash.setOnClickListener(this);
        streamBinding.ivGift.setOnClickListener(this);
        streamBinding.ivMessage.setOnClickListener(this);
        streamBinding.ivSound.setOnClickListener(this);
        streamBinding.ivFace.setOnClickListener(this);
        streamBinding.ivFollow.setOnClickListener(this);
        streamBinding.ivUserLogo.setOnClickListener(this);
        streamBinding.ivNumber.setOnClickListener(this);
        streamBinding.ivUserRank.setOnClickListener(this);
        streamBinding.ivCall.setOnClickListener(this);

        streamBinding.rlGift.setGiftItemClickListener(this);

        welcome = LayoutInflater.from(context).inflate(R.layout.msg_text_system_notice, null);


        ClearScreenHelper clearScreenHelper = new ClearScreenHelper(context, streamBinding.rlRoot);
        clearScreenHelper.bind(streamBinding.clContent);
        if (manager == null) {
            manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        streamBinding.gvRoomMember.setLayoutManager(manager);
        memberAdapter = new MemberAdapter(this);
        streamBinding.gvRoomMember.setAdapter(memberAdapter);
    }

    /**
     * vj 资料填充
     *
     * @param streamResp
     */
    public void setStreamResp(StreamResp streamResp) {
        // Must be called before alreadyLive and liveDuration, since both read streamResp without a
        // null check.
        this.streamResp = streamResp;
    }

    /**
     * 用户资料
     *
     * @param streamData
     */
    public void setStreamData(StreamData streamData) {
        // Also resets the people count and the member list through initView, so it must come
        // before alreadyLive for each new session.
        this.streamData = streamData;
        initView();
    }

    public void setOperateCallBack(OperateCallBack operateCallBack) {
        this.operateCallBack = operateCallBack;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Most buttons only notify the callback. Follow, user logo, member
        // count and rank are handled here and use the host id from streamData.
        switch (v.getId()) {
            case R.id.iv_close:
                if (operateCallBack != null) {
                    operateCallBack.clickClose();
                }
                break;
            case R.id.iv_camera:
                if (operateCallBack != null) {
                    operateCallBack.clickCamera();
                }
                break;
            case R.id.iv_flash:
                if (operateCallBack != null) {
                    operateCallBack.clickFlash();
                }
                break;
            case R.id.iv_sound:
                if (operateCallBack != null) {
                    operateCallBack.clickSound();
                }
                break;
            case R.id.iv_message:
                if (operateCallBack != null) {
                    operateCallBack.clickMessage();
                }
                break;
            case R.id.iv_face:
                // The operation bar is hidden before the callback runs. setOperateViewVisibility
                // is the way to bring it back.
                streamBinding.rlOperate.setVisibility(View.GONE);
                if (operateCallBack != null) {
                    operateCallBack.clickFace();
                }
                break;
            case R.id.iv_gift:
                //礼物
                showGiftDialog();
                if (operateCallBack != null) {
                    operateCallBack.clickGift();
                }
                break;
            case R.id.iv_follow:
                concern();
                break;
            case R.id.iv_user_logo:
                // Passes the host's id, so the dialog shows the host's profile.
                showUserInfoDialog(streamData.user_id);
                break;
            case R.id.iv_number:
                //用户列表
                UserListLiveActivity.start(getContext(), streamData.user_id);
                break;
            case R.id.iv_user_rank:
                //排行
                RankLiveActivity.start(getContext(), streamData.user_id);
                break;
            case R.id.iv_call:
                if (operateCallBack != null) {
                    operateCallBack.clickCall();
                }
                break;
        }
    }

    /**
     * Fills the host header and clears the counts. Flash, camera, face and sound buttons are shown
     * only for the push side, and otherwise keep their layout visibility.
     */
    private void initView() {
        streamBinding.ivUserLogo.setUrlAndVip(streamData.user_logo, streamData.user_vip);
        streamBinding.tvUserName.setText(streamData.user_name);
        SpanUtils.with(streamBinding.tvUserId).append("ID:").setForegroundColor(ContextCompat.getColor(getContext(),
                R.color.ffc703)).append(streamData.user_id).create();

        totalNum = 0;
        streamBinding.tvPeopleNum.setText("0");
        memberAdapter.clear();
        if (streamData.type == TYPE_PUSH) {
            streamBinding.ivFlash.setVisibility(VISIBLE);
            streamBinding.ivCamera.setVisibility(VISIBLE);
            streamBinding.ivFace.setVisibility(VISIBLE);
            streamBinding.ivSound.setVisibility(VISIBLE);
        }
    }

    /**
     * 关注
     */
    private void concern() {
        // Does nothing until livePrepare has built targetUserIdRqst. On success void_back hides
        // the follow button.
        if (targetUserIdRqst != null) {
            TakeMeHttp.request(10, targetUserIdRqst, void_back);
        }
    }

    /**
     * Only success is overridden, so failures fall back to the AppHttpCallBack default handling.
     */
    private final AppHttpCallBack<Void> void_back = new AppHttpCallBack<Void>() {

        @Override
        public void onSuccess(Void user) {
            streamBinding.ivFollow.setVisibility(GONE);
        }
    };

    /**
     * Runs the member request repeatedly with an interval argument of 30. The disposable is kept
     * so that release can stop the polling.
     */
    private void pollIconList() {
        pollDisposable = RxUtil.startPollRequest(new RxUtil.PollDoSome() {
            @Override
            public void doPoll() {
                TakeMeHttp.request(92, iconRqst, liveIconBack);
            }
        }, 30);
    }

    private AppHttpCallBack<LiveIconResp> liveIconBack = new AppHttpCallBack<LiveIconResp>() {
        @Override
        public void onSuccess(LiveIconResp resp) {

            // Each poll replaces the locally adjusted count with the server total. For example, a
            // server total of 12 followed by two enter messages shows 14, and a next poll
            // returning 13 sets it back to 13.
            curPeople = resp.total;
            if (maxPeople < curPeople) {
                maxPeople = curPeople;
            }
            streamBinding.tvPeopleNum.setText("" + resp.total);
            totalNum = resp.total;
            if (memberAdapter != null) {
                memberAdapter.setNewData(resp.list);
            }
        }

        @Override
        public void onFail(int code, BackData data) {

            //被移出房间
            if (code == HttpConstant.ERROR_LIVE_NOT) {
                if (streamData.type == TYPE_PULL && operateCallBack != null) {
                    operateCallBack.receiveFinish(111);
                }
            }
            if (streamData.type == TYPE_PULL) {
                super.onFail(code, data);
            }
        }
    };

    private void showGiftDialog() {
        // The dialog is built once per session with that session's streamData and liveId.
        // livePrepare drops it so the next session builds a new one.
        if (giftDialog == null) {
            // Without streamData there is no host id to build the dialog from, so the click shows
            // nothing.
            if (streamData == null) {
                return;
            }
            giftDialog = new GiftDialog(getContext(), streamData.user_id, liveId, 2);
        }
        giftDialog.show();
    }


    /**
     * Copies the ids first, because alreadyLive later joins the chat room with roomId. The
     * observers are registered with observeForever, so they keep receiving until release removes
     * them, whatever the host lifecycle does.
     */
    private void livePrepare() {
        liveId = streamResp.live_id;
        roomId = streamResp.room_id;
        if (giftDialog != null) {
            giftDialog.dismiss();
            giftDialog = null;
        }
        LiveDataBus.get().with("room_operate", Message.class).observeForever(messageObserver);
        LiveDataBus.get().with("change_user_info", UserInfoChange.class).observeForever(userChange);
        if (streamData.type == TYPE_PULL) {
            // On the pull side the follow button is hidden when is_follow is 1 and shown
            // otherwise.
            streamBinding.ivFollow.setVisibility(streamResp.is_follow == 1 ? GONE : VISIBLE);
        }
        // The chat list, a fresh adapter and the message button exist only when chat_switch is 1.
        // Otherwise chatListAdapter keeps its previous value, and the observer guards against it
        // being null.
        if (streamResp.chat_switch == 1) {
            streamBinding.lvChat.setVisibility(VISIBLE);
            chatListAdapter = new ChatListAdapter(this);
            streamBinding.lvChat.setAdapter(chatListAdapter);

            // Removing before adding keeps a single welcome header when livePrepare runs again on
            // the same list.
            streamBinding.lvChat.removeHeaderView(welcome);
            streamBinding.lvChat.addHeaderView(welcome);


            if (streamData.type == TYPE_PULL) {
                streamBinding.ivMessage.setVisibility(VISIBLE);
            }
        }
        if (streamData.type == TYPE_PULL) {
            // On the pull side the call button is hidden for a locked stream (is_lock 1).
            streamBinding.ivCall.setVisibility(streamResp.is_lock == 1 ? GONE : VISIBLE);
            streamBinding.ivGift.setVisibility(VISIBLE);
        }

        if (streamData.type == TYPE_PUSH) {
            //是否上锁
            streamBinding.ivLiveLockedSign.setVisibility(streamResp.is_lock == 1 ? VISIBLE : GONE);
        }

        // Both requests target the host id from streamData.
        iconRqst = new LiveRoomUserRqst(streamData.user_id);
        targetUserIdRqst = new TargetUserIdRqst(streamData.user_id);

        streamBinding.rlGift.setVisibility(VISIBLE);
        streamBinding.gvRoomMember.setVisibility(VISIBLE);
    }

    /**
     * 直播定时器相关
     *
     * @param timeDuration
     */
    public void liveDuration(long timeDuration) {
        if (streamResp.is_lock == 1 && streamData.type == TYPE_PULL) {
            if (timeDuration > 0) {
                this.duringTime = timeDuration;
                streamBinding.tvLiveDuration.setText(getContext().getString(R.string.text_live_duration_pull,
                        TimeUtils.getHMS(duringTime).replace("00:00", "00")));
            }
            // Ticks add 1000 to duringTime and redraw the label. The disposable is kept so that
            // release can cancel it.
            liveDuration = RxUtil.startTimeInterval(new RxUtil.TimeCountBack() {
                @Override
                public void count(Long tick) {
                    duringTime += 1000;
                    streamBinding.tvLiveDuration.setText(getContext().getString(R.string.text_live_duration_pull,
                            TimeUtils.getHMS(duringTime).replace("00:00", "00")));
                }
            });
            streamBinding.tvLiveDuration.setVisibility(VISIBLE);
        } else {
            streamBinding.tvLiveDuration.setVisibility(GONE);
        }
    }

    /**
     * 显示直播时长(vj)
     *
     * @param videoDuration
     */
    public void showDuration(long videoDuration) {

    }

    /**
     * 开始直播
     */
    public void alreadyLive() {
        // Order matters here. livePrepare sets roomId before joinChatRoom uses it, and
        // isDataInitiated is set last, so text and enter messages are ignored until the session is
        // fully set up.
        setVisibility(VISIBLE);
        if (streamData.type == TYPE_PUSH) {
            // initView showed the face button for the push side, and it is hidden again once the
            // stream is live.
            streamBinding.ivFace.setVisibility(GONE);
        }

        livePrepare();

        streamBinding.dView.prepare();
        streamBinding.ivNumber.setVisibility(VISIBLE);
        streamBinding.ivUserRank.setVisibility(VISIBLE);
        ChatRoomKit.joinChatRoom(roomId, -1);
        pollIconList();
        isDataInitiated = true;
    }

    /**
     * Local people count, zeroed by initView and release. Enter and leave messages adjust it, and
     * each poll overwrites it.
     */
    private int totalNum;
    private MemberAdapter memberAdapter;

    /**
     * Only flips the flag and the icon. The owner of the callback reads muteSound to act on the
     * microphone.
     */
    public void changeMute() {
        muteSound = !muteSound;
        streamBinding.ivSound.setImageResource(muteSound ? R.drawable.ic_video_microphone_off : R
                .drawable.ic_video_microphone_on);
    }

    /**
     * Only flips the flag and the icon. The owner reads openFlash to drive the flash.
     */
    public void changeFlash() {
        openFlash = !openFlash;
        streamBinding.ivFlash.setImageResource(openFlash ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
    }

    public void setOperateViewVisibility(int visibility) {
        // Skips the call when the visibility is already the requested one.
        if (streamBinding.rlOperate.getVisibility() == visibility) {
            return;
        }
        streamBinding.rlOperate.setVisibility(visibility);
    }

    /**
     * 显示礼物
     *
     * @param bean
     */
    public void showGift(SendGiftBean bean) {
        // Every gift is queued on the banner layout. Cartoon gifts also play a frame animation
        // looked up by their English name.
        streamBinding.rlGift.put(bean);
        if (bean.isCartoon()) {
            streamBinding.ivFrame.addImageFrameHandler(AnimatorHelper.getImageHandler(bean.getEnglishName()));
        }
    }

    /**
     * 显示用户个人信息
     *
     * @param userId
     */
    private void showUserInfoDialog(String userId) {
        if (infoDialog == null) {
            // The dialog is fixed to the host id and stream type of the session that first opened
            // it. Only the shown userId changes between calls.
            infoDialog = new UserInfoDialog(getContext(), streamData.user_id, streamData.type);
        }
        infoDialog.show(userId);
    }

    /**
     * Handles three message kinds: a finish ends the session, text and enter messages update the
     * chat and the count, and pass-through messages carry scrolling text or danmaku.
     */
    private Observer<Message> messageObserver = new Observer<Message>() {

        @Override
        public void onChanged(@Nullable Message message) {
            if (message == null) {
                return;
            }
            if (message.getContent() instanceof ChatRoomFinish) {
                //直播结束

                if (((ChatRoomFinish) message.getContent()).getType() == 1 && DataHolder.videoParamBean == null) {
                    //拉流端来电
                    ToastUtil.show(ResourceUtil.getStringFromRes(R.string.text_vj_live_call));
                }
                // The view is released before the owner is told with code 222, so the callback
                // sees an already cleared overlay.
                release();
                if (operateCallBack != null) {
                    operateCallBack.receiveFinish(222);
                }

            } else if (message.getContent() instanceof TextMessageTM || message.getContent() instanceof
                    ChatRoomUserEnter) {
                //信息 、进入房间
                if (!isDataInitiated) {
                    // Drops chat traffic that arrives before alreadyLive completes or after
                    // release.
                    return;
                }

                if (message.getContent() instanceof ChatRoomUserEnter) {
                    ChatRoomUserEnter enter = (ChatRoomUserEnter) message.getContent();
                    // Type 0 is an entry, which adds a chat line, a member avatar and one to the
                    // count. Any other type removes one from the count.
                    if (enter.getType() == 0) {
                        //进入房间
                        if (chatListAdapter != null) {
                            chatListAdapter.addMessage(message);
                        }

                        if (memberAdapter != null) {
                            memberAdapter.addData(ChatRoomKit.getUserItem(enter));
                            //房间人数自增
                            totalNum += 1;
                            streamBinding.tvPeopleNum.setText("" + totalNum);
                        }

                    } else {
                        //房间人数自减
                        totalNum -= 1;
                        // The label is not updated once the count goes negative. A leave at 0
                        // gives -1 and leaves the label as it was, until the next poll corrects
                        // the count.
                        if (totalNum > -1) {
                            streamBinding.tvPeopleNum.setText("" + totalNum);
                        }
                    }
                } else if (chatListAdapter != null) {
                    chatListAdapter.addMessage(message);
                }

            } else if (message.getContent() instanceof CommonThroughMessage) {
                CommonThroughMessage commonThroughMessage = (CommonThroughMessage) message.getContent();
                switch (commonThroughMessage.getType()) {
                    // Type 6 assumes the view sits directly in a PullStreamActivity (pull) or a
                    // PushStreamActivity (push). Any other host context makes the cast throw.
                    case 6:
                        //滚动文字
                        RollMsgBean rollMsgBean = JsonUtil.toBean(commonThroughMessage.getContent(), RollMsgBean
                                .class);
                        if (rollMsgBean == null) {
                            return;
                        }
                        if (streamData.type == TYPE_PULL) {
                            ((PullStreamActivity) getContext()).getRollViewUtils().putMsg(
                                    PersonHelper.getRollContent(rollMsgBean));
                        } else {
                            ((PushStreamActivity) getContext()).getRollViewUtils().putMsg(
                                    PersonHelper.getRollContent(rollMsgBean));
                        }
                        break;
                    // Type 7 becomes a user-chat danmaku, which is shown only when the entity
                    // yields non-empty text. Other types fall through unhandled.
                    case 7:
                        //弹幕
                        BarrageMsg barrageMsg = JsonUtil.toBean(commonThroughMessage.getContent(), BarrageMsg
                                .class);
                        if (barrageMsg == null) {
                            return;
                        }
                        DanmakuEntity entity = new DanmakuEntity();
                        entity.setType(DanmakuEntity.DANMAKU_TYPE_USERCHAT);
                        entity.setBarrageMsg(barrageMsg);
                        if (!TextUtils.isEmpty(entity.getText())) {
                            DanMuHelper.addDanMu(streamBinding.dView, entity);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Shifts only the chat list vertically.
     */
    public void setMessageTranslationY(int translationY) {
        streamBinding.lvChat.setTranslationY(translationY);
    }

    /**
     * Action 2 syncs the follow button with a follow result for the host id. Action 3 removes a
     * member avatar, but the people count is not changed by this path.
     */
    private Observer<UserInfoChange> userChange = new Observer<UserInfoChange>() {

        @Override
        public void onChanged(@Nullable UserInfoChange userInfoChange) {
            if (userInfoChange == null) {
                return;
            }
            switch (userInfoChange.action) {
                case 2:
                    //关注
                    if (userInfoChange.userId.equals(streamData.user_id)) {
                        streamBinding.ivFollow.setVisibility(userInfoChange.result ? GONE : VISIBLE);
                    }
                    break;
                case 3:
                    //用户离开
                    if (userInfoChange.actionAttribute == 1) {
                        //被踢出
                        if (streamData.user_id.equals(userInfoChange.userId)) {
                            if (operateCallBack != null) {
                                operateCallBack.receiveFinish(333);
                            }
                            if (userInfoChange.from == 1) {
                                ToastUtil.show(getContext().getString(R.string.text_vj_black_user_tip));
                            }
                            return;
                        }
                    }
                    if (memberAdapter != null) {
                        memberAdapter.removeItem(userInfoChange.userId);
                    }

                    break;
            }
        }
    };

    /**
     * The guarded block runs once per session: it removes the observers, cancels both timers and
     * quits the room. The resets after it run on every call, so a finish message followed by a
     * window detach safely clears the view twice.
     */
    public void release() {
        if (isDataInitiated) {
            isDataInitiated = false;
            LiveDataBus.get().with("change_user_info", UserInfoChange.class).removeObserver(userChange);
            LiveDataBus.get().with("room_operate", Message.class).removeObserver(messageObserver);

            // These cancels are what stop the member polling and the duration ticks started during
            // the session.
            TakeMeHttp.cancelSubscription(pollDisposable);
            TakeMeHttp.cancelSubscription(liveDuration);
            ChatRoomKit.quitChatRoom(roomId);

        }
        totalNum = 0;
        duringTime = 0;
        streamBinding.tvPeopleNum.setText("0");
        streamBinding.dView.release();
        streamBinding.ivFrame.release();
        streamBinding.rlGift.onDestroy();
        // Leaves the member row empty, matching the people label that was just reset to 0.
        memberAdapter.clear();
        hideView();
        if (infoDialog != null) {
            infoDialog.dismiss();
        }
        if (giftDialog != null) {
            giftDialog.dismiss();
        }

    }

    /**
     * Hides the session-only widgets that livePrepare, alreadyLive and liveDuration made visible.
     */
    private void hideView() {
        streamBinding.tvLiveDuration.setVisibility(GONE);
        streamBinding.gvRoomMember.setVisibility(GONE);
        streamBinding.lvChat.setVisibility(GONE);
        streamBinding.ivUserRank.setVisibility(GONE);
        streamBinding.ivNumber.setVisibility(GONE);
        streamBinding.ivLiveLockedSign.setVisibility(GONE);
    }

    @Override
    public void addBlack(String number, String name, String userId) {
        // Entries that ChatRoomKit.isNumber accepts are ignored. Any other entry opens the profile
        // of userId.
        if (ChatRoomKit.isNumber(number)) {
            return;
        }
        showUserInfoDialog(userId);
    }

    @Override
    public void clickUser(String userId) {
        // Clicking your own name is ignored. userId must not be null, because equals is called on
        // it.
        if (userId.equals(User.getUser_id())) {
            //自己
            return;
        }
        showUserInfoDialog(userId);
    }

    @Override
    public void giftItemClick(String userId) {
        // Clicking your own gift banner is ignored. userId must not be null here either.
        if (userId.equals(User.getUser_id())) {
            //自己
            return;
        }
        showUserInfoDialog(userId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.e("StreamView  onDetachedFromWindow" + isDataInitiated);
        // Detaching, for example when the activity is destroyed, always tears down the session,
        // even if no release happened before.
        release();
    }


    /**
     * 流状态回调
     */
    public interface OperateCallBack {
        /**
         * 点击关闭
         */
        void clickClose();

        /**
         * 点击转换摄像头
         */
        void clickCamera();

        /**
         * 点击闪光灯
         */
        void clickFlash();

        /**
         * 点击设置麦克风
         */
        void clickSound();

        /**
         * 点击切换到消息输入模式
         */
        void clickMessage();

        /**
         * 点击 face 按钮
         */
        void clickFace();

        /**
         * 点击进入礼物弹窗
         */
        void clickGift();

        /**
         * 点击call 按钮
         */
        void clickCall();

        /**
         * 收到直播结束等，关闭直播界面
         */
        void receiveFinish(int code);

    }

    /**
     * A no-op implementation of every callback, so owners can override only the events they
     * handle.
     */
    public static class OperateCallBackAdapter implements OperateCallBack {

        @Override
        public void clickClose() {

        }

        @Override
        public void clickCamera() {

        }

        @Override
        public void clickFlash() {

        }

        @Override
        public void clickSound() {

        }

        @Override
        public void clickMessage() {

        }

        @Override
        public void clickFace() {

        }

        @Override
        public void clickGift() {

        }

        @Override
        public void clickCall() {

        }

        @Override
        public void receiveFinish(int code) {

        }
    }

    /**
     * Holds the host's id, name, logo and VIP level, plus the side type, which must be TYPE_PUSH
     * or TYPE_PULL. Nearly every method branches on type or uses user_id.
     */
    public static class StreamData {
        public StreamData(String user_id, String user_name, String user_logo, int user_vip, int type) {
            this.user_id = user_id;
            this.user_name = user_name;
            this.user_logo = user_logo;
            this.type = type;
            this.user_vip = user_vip;
        }

        public String user_id;
        public String user_name;
        public String user_logo;
        public int type;
        public int user_vip;
    }
}

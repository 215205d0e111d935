/*
 * Wraps the Rong IM SDK as one shared instance. init sets up the SDK once, makes this object the
 * connection-status listener and user-info provider, and installs a receive listener that routes
 * private and chat-room messages to EventBus, LiveDataBus and the video-call flow. connect opens
 * the session with the user's token unless onChanged last reported connecting or connected, so
 * init must run first for that state to be tracked. onChanged stores the status, debounces
 * disconnects through a delayed runnable, and logs the user out of the app when another client
 * kicks them. Other methods set notification quiet hours, the push language and logout.
 */
package com.ixlevex.takemeapp.gl.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.ixlevex.takemeapp.gl.activity.VideoCallActivity;
import com.ixlevex.takemeapp.gl.bean.MessageExtraBean;
import com.ixlevex.takemeapp.gl.bean.OfflineBean;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.common.VideoParamBean;
import com.ixlevex.takemeapp.gl.bean.http.UserInfoResp;
import com.ixlevex.takemeapp.gl.bean.message.BlackMsgBean;
import com.ixlevex.takemeapp.gl.bean.message.BlurMsgBean;
import com.ixlevex.takemeapp.gl.bean.message.BtMsgBean;
import com.ixlevex.takemeapp.gl.bean.message.CallMsgBean;
import com.ixlevex.takemeapp.gl.bean.message.LiveKickMsgBean;
import com.ixlevex.takemeapp.gl.bean.message.TimeNotEnoughMsgBean;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.DataHolder;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.helper.VideoHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.rong.MessageStatus;
import com.ixlevex.takemeapp.gl.rong.RongConnStatusBean;
import com.ixlevex.takemeapp.gl.rong.RongMessageBean;
import com.ixlevex.takemeapp.gl.rong.listener.MyConversationBehaviorListener;
import com.ixlevex.takemeapp.gl.rong.listener.MySendMessageListener;
import com.ixlevex.takemeapp.gl.rong.live.ChatRoomKit;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.EmojiManager;
import com.ixlevex.takemeapp.gl.rong.message.CommonThroughMessage;
import com.ixlevex.takemeapp.gl.rong.message.CommonUiMessage;
import com.ixlevex.takemeapp.gl.rong.message.provider.CommonUiMsgProvider;
import com.ixlevex.takemeapp.gl.rong.module.SealExtensionModule;
import com.ixlevex.takemeapp.gl.utils.MiniLogUploadUtils;
import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.takemeapp.gl.view.gift.SendGiftBean;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.HandlerUtil;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.util.LogUtil;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongConfigurationManager;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongUserCacheListener;
import io.rong.imkit.utilities.LangUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.common.DeviceUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RongManager implements RongIMClient.ConnectionStatusListener, RongIM.UserInfoProvider {

    public static final RongManager instance = new RongManager();
    /**
     * Wall-clock time in milliseconds of the last DISCONNECTED status, starting at 0; onChanged
     * compares it with the reconnect time to decide whether to cancel the pending disconnect
     * notice.
     */
    private long lastDisTime;

    /**
     * Last status seen by onChanged; it starts as NETWORK_UNAVAILABLE so the first connect call is
     * not skipped.
     */
    private RongIMClient.ConnectionStatusListener.ConnectionStatus conn_status = RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE;

    /**
     * Shared no-op callback for the quiet-hour calls in closeNotification and openNotification, so
     * their results are ignored.
     */
    private RongIMClient.OperationCallback operationCallback = new RongIMClient.OperationCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    };

    /**
     * The setup runs only while RongContext has no instance, so later calls with any key do
     * nothing. The push config is set before RongIM.init. Then read receipts are enabled for
     * private and group chats, the default extension module is swapped out, and listeners and
     * message types are registered before the chat-room and emoji helpers start.
     */
    public void init(String key) {

        if (RongContext.getInstance() == null) {
            LogUtil.e("Rong init start");
            RongPushClient.setPushConfig(new PushConfig.Builder()
                    .enableFCM(true)
                    .build());
            RongIM.init(AppUtil.getApp(), key);
            RongIM.setConnectionStatusListener(this);
            Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP};
            RongIM.getInstance().setReadReceiptConversationTypeList(conversationTypes);
            RongIM.getInstance().enableNewComingMessageIcon(true);
            registerExtensionModule();
            prepareRong();
            ChatRoomKit.init();
            EmojiManager.init();
        }
    }

    /**
     * Registers the send, click and receive listeners and the message types, then makes this
     * object the user-info provider with the cache flag set to true.
     */
    private void prepareRong() {
        WriteLogUtil.write("RongManager:prepareRong");
        addConversationListener();
        RongIM.setUserInfoProvider(this, true);
    }

    private void addConversationListener() {
        RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
        RongIM.setConversationClickListener(new MyConversationBehaviorListener());
        // Each incoming message is logged and routed by conversation type. Chat-room messages go
        // to ChatRoomKit. Private ones post a sticky REFRESH event and are then dispatched by
        // object name. Other types and names pass through untouched, and the listener returns
        // false for every message.
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                LogUtil.e("onReceived" + message.getObjectName() + "--" + message.getConversationType() + "--" + message.getSenderUserId());
                switch (message.getConversationType()) {
                    case CHATROOM:
                        ChatRoomKit.checkAndSendChatRoomMsg(message);
                        break;
                    case PRIVATE:
                        EventBus.getDefault().postSticky(new RongMessageBean(MessageStatus.REFRESH));
                        switch (message.getObjectName()) {
                            case "RC:ImgTextMsg":
                                // Rich content sent by the current user is skipped, so only
                                // content from others reaches recvRichMsg.
                                if (!message.getSenderUserId().equals(User.getUser_id())) {
                                    RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
                                    WriteLogUtil.write("RongManager: recv rich content msg title = " + richContentMessage.getTitle() + ",content = "
                                            + richContentMessage.getContent() + ", img url = " + richContentMessage.getImgUrl() + ", url = " + richContentMessage.getUrl());
                                    recvRichMsg(richContentMessage);
                                }
                                break;
                            case "TM:PU:Message":
                                CommonUiMessage commonUiMessage = (CommonUiMessage) message.getContent();
                                WriteLogUtil.write("RongManager: recv push ui msg type = " + commonUiMessage.getType() + ",message = " + commonUiMessage.getContent());
                                recvPushUiMsg(commonUiMessage);
                                break;
                            case "TM:SY:Message":
                                CommonThroughMessage commonThroughMessage = (CommonThroughMessage) message.getContent();
                                WriteLogUtil.write("RongManager: recv push through msg type = " + commonThroughMessage.getType() + ",message = " + commonThroughMessage.getContent() + "receive time= " + message.getReceivedTime());
                                // The SDK receive time is copied onto the content because
                                // recvPushThroughMsg gets only the content object and uses that
                                // time for call invites and the action-4 check.
                                commonThroughMessage.setReceivedTime(message.getReceivedTime());
                                recvPushThroughMsg(commonThroughMessage);
                                break;
                            case "RC:TxtMsg":
                                LiveDataBus.get().with("refresh_call_msg", Message.class).postValue(message);
                                break;
                            case "TM:ChatRoom:User:Enter":
                                LiveDataBus.get().with("room_operate", Message.class).postValue(message);
                                break;
                        }
                        break;
                }
                return false;
            }
        });
        // The custom content classes are registered so the SDK can produce the CommonUiMessage and
        // CommonThroughMessage objects that the switch above casts to.
        RongIM.registerMessageType(CommonUiMessage.class);
        RongIM.registerMessageType(CommonThroughMessage.class);
        RongIM.registerMessageTemplate(new CommonUiMsgProvider());
    }

    private void recvRichMsg(RichContentMessage message) {
        recvRichMsg(message, false);
    }

    /**
     * The message extra is parsed as JSON into a SendGiftBean. It is posted on "gift_play_room"
     * when inroom is true, otherwise on "gift_play".
     */
    public void recvRichMsg(RichContentMessage message, boolean inroom) {
        SendGiftBean sendGiftBean = JsonUtil.toBean(message.getExtra(), SendGiftBean.class);
        String eventName = inroom ? "gift_play_room" : "gift_play";
        LiveDataBus.get().with(eventName, SendGiftBean.class, true).postValue(sendGiftBean);
    }

    /**
     * Only type 1 triggers an "order_refresh" post; other types are dropped.
     */
    private void recvPushUiMsg(CommonUiMessage message) {
        if (message.getType() == 1) {
            LiveDataBus.get().with("order_refresh").postValue(true);
        }
    }

    /**
     * Dispatches on the through-message type. Type 1 is call signalling. Types 2, 3, 4, 5 and 10
     * are parsed from JSON and posted on their own LiveDataBus keys. Type 9 uploads the mini log,
     * and any other type is ignored.
     */
    private void recvPushThroughMsg(CommonThroughMessage message) {
        LogUtil.e("recvPushThroughMsg msg id = " + message.getType() + ", content = " + message.getContent());
        switch (message.getType()) {
            case 1:
                final CallMsgBean msg = JsonUtil.toBean(message.getContent(), CallMsgBean.class);
                // A call payload that parses to null is dropped.
                if (msg == null) return;
                switch (msg.action) {
                    case 1:
                        // incoming call invite
                        VideoHelper.instance.setLastInviteReceivedTime(message.getReceivedTime());
                        // The call screen is built 300 ms later on the main looper; if VideoHelper
                        // reports isCancel by then, nothing happens.
                        HandlerUtil.postMainLooperDelay(new Runnable() {
                            @Override
                            public void run() {
                                if (VideoHelper.instance.isCancel()) return;
                                VideoParamBean videoParamBean = new VideoParamBean.Builder()
                                        .userPrice(msg.price)
                                        .caller(false)
                                        .fromId(msg.from_id)
                                        .destId(msg.dest_id)
                                        .consumerType(msg.consumer_type)
                                        .fromIsVj(msg.from_is_vj == 1)
                                        .fromUserVip(msg.from_user_vip)
                                        .destUserVip(msg.dest_user_vip)
                                        .destIsVj(msg.dest_is_vj == 1)
                                        .callId(msg.call_id)
                                        .destUserName(User.getNickname())
                                        .follow(msg.is_follow == 1)
                                        .channelName(msg.channel_name)
                                        .fromUserIcon(msg.from_user_icon)
                                        .canChat(msg.solo_video_state == 1)
                                        .fromUserName(msg.from_user_name)
                                        .build();
                                TakeMeDataManager.ringVideo(msg.call_id);
                                // When LIVE_STATUE is non-zero, the bean is parked in DataHolder
                                // and action 1 is posted on "call_operate_remote" instead of
                                // opening the call activity. When it is 0, VideoCallActivity is
                                // opened directly.
                                if (AppData.LIVE_STATUE != 0) {
                                    DataHolder.videoParamBean = videoParamBean;
                                    LiveDataBus.get().with("call_operate_remote", Integer.class).postValue(msg.action);
                                } else {
                                    VideoCallActivity.jump(AppUtil.getApp(), videoParamBean);
                                }
                            }
                        }, 300);
                        break;
                    // Actions 3 to 6 are forwarded unchanged, and action 4 also passes the receive
                    // time to VideoHelper.receiveTimeCheck. Any other action, such as 2, is
                    // ignored.
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        LiveDataBus.get().with("call_operate_remote", Integer.class).postValue(msg.action);
                        if (msg.action == 4) {
                            VideoHelper.instance.receiveTimeCheck(message.getReceivedTime());
                        }
                        break;
                }
                break;
            case 2:
                BtMsgBean btMsgBean = JsonUtil.toBean(message.getContent(), BtMsgBean.class);
                LiveDataBus.get().with("blue_operate_remote", BtMsgBean.class).postValue(btMsgBean);
                break;
            case 3:
                BlurMsgBean blurMsgBean = JsonUtil.toBean(message.getContent(), BlurMsgBean.class);
                LiveDataBus.get().with("blur_operate", BlurMsgBean.class).postValue(blurMsgBean);
                break;
            case 4:
                TimeNotEnoughMsgBean notEnoughMsgBean = JsonUtil.toBean(message.getContent(), TimeNotEnoughMsgBean.class);
                LiveDataBus.get().with("time_not_enough", TimeNotEnoughMsgBean.class).postValue(notEnoughMsgBean);
                // The parsed bean is also kept in DataHolder after it is posted.
                DataHolder.notEnoughMsgBean = notEnoughMsgBean;
                break;
            case 5:
                BlackMsgBean blackMsgBean = JsonUtil.toBean(message.getContent(), BlackMsgBean.class);
                // Only the user id from the payload is used.
                LiveDataBus.get().with("change_user_info", UserInfoChange.class).postValue(new UserInfoChange(blackMsgBean.user_id, 3, 1, 1));
                break;
            case 9:
                MiniLogUploadUtils.uploadLog();
                break;
            case 10:
                LiveKickMsgBean liveKickMsgBean = JsonUtil.toBean(message.getContent(), LiveKickMsgBean.class);
                LiveDataBus.get().with("watch_kick", LiveKickMsgBean.class).postValue(liveKickMsgBean);
                break;
        }
    }

    /**
     * Replaces the first DefaultExtensionModule found with SealExtensionModule. If the list is
     * null or holds none, SealExtensionModule is still registered alongside whatever modules are
     * already present.
     */
    private void registerExtensionModule() {
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            }
        }
        RongExtensionManager.getInstance().registerExtensionModule(new SealExtensionModule());
    }

    public void closeNotification() {
        // Quiet hours start at the current local time in HH:mm:ss, with a span of 1400 passed to
        // the SDK; errors are ignored through operationCallback.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        String str = sf.format(new Date(System.currentTimeMillis()));
        RongIM.getInstance().setNotificationQuietHours(str, 1400, operationCallback);
    }

    public void openNotification() {
        RongIM.getInstance().removeNotificationQuietHours(operationCallback);
    }

    /**
     * Returns null at once and fetches the user over HTTP. On success, the static getUserInfo
     * overload converts the response and refreshes the SDK cache, so the cached entry arrives only
     * after that request returns.
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        TakeMeDataManager.getUserInfoForRong(userId, new AppHttpCallBack<UserInfoResp>() {
            @Override
            public void onSuccess(UserInfoResp userInfoResp) {
                RongIM.getInstance().refreshUserInfoCache(getUserInfo(userInfoResp));
            }
        });
        return null;
    }

    /**
     * Returns a new listener on each call.
     */
    public RongUserCacheListener getRongUserCacheListener() {
        return new RongUserCacheListener();
    }

    public void connect() {
        WriteLogUtil.write("RongManager:connect enter");
        // Skips the connect while the last reported status is CONNECTING or CONNECTED. Any other
        // status, including the initial NETWORK_UNAVAILABLE, starts a new connect.
        if (conn_status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING || conn_status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            return;
        }
        WriteLogUtil.write("RongManager:connect user token present = " + (User.getToken() != null));
        // Each outcome is posted as a sticky RongConnStatusBean, so subscribers registered later
        // still receive the latest result; a null token is passed to the SDK unchanged.
        RongIMClient.connect(User.getToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtil.e("Rong onTokenIncorrect");
                EventBus.getDefault().postSticky(new RongConnStatusBean(RongConnStatusBean.RongConnectionStatus.TOKEN_INCORRECT));
                WriteLogUtil.write("RongManager:connect user token incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                LogUtil.e("Rong onSuccess");
                EventBus.getDefault().postSticky(new RongConnStatusBean(RongConnStatusBean.RongConnectionStatus.CONNECT_SUCCESS));
                WriteLogUtil.write("RongManager:connect success, userId = " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtil.e("errorCode-->" + e);
                EventBus.getDefault().postSticky(new RongConnStatusBean(RongConnStatusBean.RongConnectionStatus.CONNECT_ERROR));
                WriteLogUtil.write("RongManager:connect error, reason = " + e.getMessage());
            }
        });
    }

    public void logout() {
        // Does nothing until init has created the Rong context; otherwise it disconnects first and
        // then logs out.
        if (RongContext.getInstance() == null) {
            return;
        }
        WriteLogUtil.write("RongManager:logout enter");
        RongIM.getInstance().disconnect();
        RongIM.getInstance().logout();
    }

    /**
     * "zh" selects Chinese for both the push language and the UI locale, and "en" keeps English
     * push with the US locale. Any other value keeps English push with the automatic locale, and a
     * null language throws at equals. The UI locale switches at once, but the push language is
     * saved in RongConfigurationManager only after the server call succeeds.
     */
    public void setPushLanguage(final Context ctx, String language) {
        RongIMClient.PushLanguage pushLanguage = RongIMClient.PushLanguage.EN_US;
        LangUtils.RCLocale locale = LangUtils.RCLocale.LOCALE_AUTO;
        if (language.equals("zh")) {
            pushLanguage = RongIMClient.PushLanguage.ZH_CN;
            locale = LangUtils.RCLocale.LOCALE_CHINA;
        } else if (language.equals("en")) {
            locale = LangUtils.RCLocale.LOCALE_US;
        }
        RongConfigurationManager.getInstance().switchLocale(locale, ctx);
        // Copied into a final local so the anonymous callback can read it.
        final RongIMClient.PushLanguage finalPushLanguage = pushLanguage;
        RongIMClient.getInstance().setPushLanguage(pushLanguage, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                RongConfigurationManager.getInstance().setPushLanguage(ctx, finalPushLanguage);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e("set language error");
            }
        });
    }

    /**
     * With isPush true, quiet hours are set from 00:00:00 with a span of 1339, and "ispush" is
     * stored as false on success. With isPush false, quiet hours are removed and "ispush" is
     * stored as true on success. A failure leaves the preference unchanged.
     */
    public void setNotificationQuiet(boolean isPush) {
        if (isPush) {
            RongIM.getInstance().setNotificationQuietHours("00:00:00", 1339, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    SPUtils.put("ispush", false);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        } else {
            RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    SPUtils.put("ispush", true);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }


    /**
     * Builds an SDK UserInfo from the id, the name and the parsed logo URI. Its extra is the JSON
     * of a MessageExtraBean in which only user_vip is set.
     */
    public static UserInfo getUserInfo(UserInfoResp userInfo) {
        UserInfo userInfo1 = new UserInfo(userInfo.user_id, userInfo.user_name, Uri.parse(userInfo.user_logo));
        MessageExtraBean userInfoBean = new MessageExtraBean();
        userInfoBean.user_vip = userInfo.user_vip;
        userInfo1.setExtra(JsonUtil.toJson(userInfoBean));
        return userInfo1;
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // The status is stored before the switch, so connect sees it even for statuses the switch
        // does not handle.
        conn_status = connectionStatus;
        LogUtil.e("RongManager::onChanged connectionStatus = " + connectionStatus);
        WriteLogUtil.write("RongManager:ConnectionStatus onChanged, status = " + connectionStatus.getMessage());
        switch (connectionStatus) {
            case CONNECTED:
                AppData.RONG_CONNECTED = true;
                // Debounces drops: a reconnect within 30 s of the last DISCONNECTED cancels the
                // pending disconnected runnable. For example, a drop at t and a reconnect at t+10
                // s gives 10000 < 30000, so 11 is never posted. With a reconnect at t+40 s, 11 was
                // already posted at t+30 s, and 12 follows it.
                long time = System.currentTimeMillis() - lastDisTime;
                if (time < 30 * 1000) {
                    HandlerUtil.removeCallBack(disconnected);
                }
                LiveDataBus.get().with("rong_connected_status", Integer.class).setValue(12);
                WriteLogUtil.write(getDeviceInfo());
                break;
            case DISCONNECTED:
                lastDisTime = System.currentTimeMillis();
                HandlerUtil.postMainLooperDelay(disconnected, 30 * 1000);
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                // Only a logged-in user is logged out of the app.
                if (User.isLogin())
                    AppManager.instance.logout(new OfflineBean(4));
                break;
        }
    }

    /**
     * Posted 30 s after a DISCONNECTED status. It clears RONG_CONNECTED and posts 11 unless a
     * timely reconnect removed it first.
     */
    private Runnable disconnected = new Runnable() {
        @Override
        public void run() {
            AppData.RONG_CONNECTED = false;
            LiveDataBus.get().with("rong_connected_status", Integer.class).setValue(11);
        }
    };

    /**
     * Public no-op result callback; both outcomes are ignored.
     */
    public RongIMClient.ResultCallback<Boolean> callback = new RongIMClient.ResultCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    };

    /**
     * Returns an empty string when there is no application context. Otherwise it formats the
     * device id, IMEI, manufacturer, network type, phone info and SDK level through Rong's
     * DeviceUtils, for the log written on connect.
     */
    private String getDeviceInfo() {

        if (AppUtil.getApp() == null) {
            return "";
        }
        String deviceInfo = String.format("Device info: device id = %s, imei = %s, manufacturer = %s, network type = %s, phone info = %s ,phone version =%s",
                DeviceUtils.getDeviceId(AppUtil.getApp()),
                DeviceUtils.getDeviceIMEI(AppUtil.getApp()),
                DeviceUtils.getDeviceManufacturer(),
                DeviceUtils.getNetworkType(AppUtil.getApp()),
                DeviceUtils.getPhoneInformation(AppUtil.getApp()),
                Build.VERSION.SDK_INT);

        return deviceInfo;
    }
}

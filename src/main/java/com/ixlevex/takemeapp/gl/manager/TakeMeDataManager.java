/*
 * Turns app actions into server calls through static methods, each handing TakeMeHttp.request a
 * numeric request code and a request bean. Most pass the caller's callback, sometimes with a tag,
 * straight through, while fire-and-forget calls use the shared COMMON_VOID_BACK. Several methods
 * first read shared state in User and AppData and send nothing when it is missing. Only
 * startCallVideo and the config callback act on a response here. The first either opens the video
 * call screen or hands the call to the live bus. The second fills the static AppConfig fields and
 * may open the profile form, or on failure logs out and returns to LandActivity.
 */
package com.ixlevex.takemeapp.gl.manager;

import android.text.TextUtils;

import com.ixlevex.http.model.BackData;
import com.ixlevex.takemeapp.gl.activity.LandActivity;
import com.ixlevex.takemeapp.gl.activity.SetUserInfoActivity;
import com.ixlevex.takemeapp.gl.activity.VideoCallActivity;
import com.ixlevex.takemeapp.gl.bean.OfflineBean;
import com.ixlevex.takemeapp.gl.bean.common.VideoParamBean;
import com.ixlevex.takemeapp.gl.bean.http.AppConfigResp;
import com.ixlevex.takemeapp.gl.bean.http.BlurVideoRqst;
import com.ixlevex.takemeapp.gl.bean.http.BtConnectRqst;
import com.ixlevex.takemeapp.gl.bean.http.BtSendGiftRqst;
import com.ixlevex.takemeapp.gl.bean.http.CallOperateCommonRqst;
import com.ixlevex.takemeapp.gl.bean.http.ChangePriceRqst;
import com.ixlevex.takemeapp.gl.bean.http.ChannelKeyRqst;
import com.ixlevex.takemeapp.gl.bean.http.EnterLoginRqst;
import com.ixlevex.takemeapp.gl.bean.http.InviteCallResp;
import com.ixlevex.takemeapp.gl.bean.http.InviteCallRqst;
import com.ixlevex.takemeapp.gl.bean.http.QuitLiveRqst;
import com.ixlevex.takemeapp.gl.bean.http.SendBulletRqst;
import com.ixlevex.takemeapp.gl.bean.http.SetCountryRqst;
import com.ixlevex.takemeapp.gl.bean.http.SetLanguageRqst;
import com.ixlevex.takemeapp.gl.bean.http.SetLocationRqst;
import com.ixlevex.takemeapp.gl.bean.http.TargetUserIdRqst;
import com.ixlevex.takemeapp.gl.bean.http.UserInfoResp;
import com.ixlevex.takemeapp.gl.bean.http.UserInfoRqst;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.DataHolder;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.utils.UuidUtil;
import com.ixlevex.takemeapp.gl.utils.WriteLogUtil;
import com.ixlevex.util.AppUtil;

/**
 * 应用数据操作管理类
 * <br/>包含与数据操作、获取相关，不包括应用管理，应用管理、公共管理请看{@link AppManager}
 *
 */
public class TakeMeDataManager {

    /**
     * 获取用户信息
     *
     * @param userId
     */
    public static void getUserInfoForRong(String userId, AppHttpCallBack callBack) {
        // The result goes straight to the caller's callback with no processing here, as in most
        // methods below.
        TakeMeHttp.request(5, new UserInfoRqst(userId), callBack);
    }

    /**
     * 发起视频请求
     *
     * @param targetId 目标用户id
     */
    public static void startCallVideo(final String targetId) {
        // Delegates with an empty consumer type, so the request bean never gets null for it.
        startCallVideo(targetId, "");
    }

    public static void startCallVideo(final String targetId, String consumerType) {
        // The caller passes no callback, so it gets no result back: success is handled here by
        // opening or handing off the call, and failure only writes a log line.
        TakeMeHttp.request(1001, new InviteCallRqst(targetId, consumerType),
                new AppHttpCallBack<InviteCallResp>() {
                    @Override
                    public void onSuccess(InviteCallResp inviteCallResp) {
                        // Server int flags become booleans by comparing with 1, so 0 or any other
                        // value reads as false. The caller-side id and name come from the locally
                        // stored User, the callee side from the response.
                        VideoParamBean videoParamBean = new VideoParamBean.Builder()
                                .userPrice(inviteCallResp.user_gold)
                                .caller(true)
                                .fromId(User.getUser_id())
                                .destId(targetId)
                                .consumerType(inviteCallResp.consumer_type)
                                .fromIsVj(inviteCallResp.from_is_vj == 1)
                                .destIsVj(inviteCallResp.dest_is_vj == 1)
                                .callId(inviteCallResp.call_id)
                                .follow(inviteCallResp.is_follow == 1)
                                .fromUserVip(inviteCallResp.from_user_vip)
                                .destUserVip(inviteCallResp.dest_user_vip)
                                .channelName(inviteCallResp.channel_name)
                                .canChat(inviteCallResp.solo_video_state == 1)
                                .fromUserName(User.getNickname())
                                .destUserIcon(inviteCallResp.dest_user_icon)
                                .destUserName(inviteCallResp.dest_user_name)
                                .build();

                        // When AppData.LIVE_STATUE is nonzero the screen is not opened here. The
                        // parameters are placed in DataHolder first, so they are already set when
                        // the bus value is posted on call_operate_remote for its observer.
                        if (AppData.LIVE_STATUE != 0) {
                            DataHolder.videoParamBean = videoParamBean;
                            LiveDataBus.get().with("call_operate_remote", Integer.class)
                                    .setValue(272);
                        } else {
                            // Opened with the application context, so the caller needs no
                            // Activity.
                            VideoCallActivity.jump(AppUtil.getApp(), videoParamBean);
                        }
                    }

                    @Override
                    public void onFail(int status, String message) {
                        // The base failure handling still runs before the message is logged.
                        super.onFail(status, message);
                        WriteLogUtil.write("invite call fail-->" + message);
                    }

                    @Override
                    public void onFail(int status, BackData backData) {
                        super.onFail(status, backData);
                        // Only the BackData error code is logged.
                        WriteLogUtil.write("invite call fail-->" + backData.errorCode);
                    }
                });
    }

    /**
     * 蓝牙连接成功
     *
     * @param vjUserId
     * @param btDevice
     * @param tag
     * @param callBack
     */
    public static void btConnectSuccess(String vjUserId, String btDevice, String tag, AppHttpCallBack callBack) {
        TakeMeHttp.request(1009, new BtConnectRqst(vjUserId, btDevice), tag, callBack);
    }

    /**
     * 蓝牙连接断开
     *
     * @param vjUserId
     * @param tag
     * @param callBack
     */
    public static void btConnectClose(String vjUserId, String tag, AppHttpCallBack callBack) {
        // Same bean type as the connect call, but built from vjUserId alone, with no device.
        TakeMeHttp.request(1010, new BtConnectRqst(vjUserId), tag, callBack);
    }

    /**
     * 停止蓝牙命令
     *
     * @param vjUserId
     * @param tag
     * @param callBack
     */
    public static void btCommandEnd(String vjUserId, String tag, AppHttpCallBack callBack) {
        // Same payload as the disconnect call; only the request code differs.
        TakeMeHttp.request(1012, new BtConnectRqst(vjUserId), tag, callBack);
    }

    /**
     * 蓝牙送礼
     *
     * @param callId
     * @param powerNumber
     * @param time
     * @param tag
     * @param callBack
     */
    public static void btSendGift(String callId, String powerNumber, String time, String tag, AppHttpCallBack callBack) {
        TakeMeHttp.request(1011, new BtSendGiftRqst(callId, powerNumber, time), tag, callBack);
    }

    /**
     * 获取密钥
     *
     * @param channelName
     * @param tag
     * @param callBack
     */
    public static void getChannelKey(String channelName, String tag, AppHttpCallBack callBack) {
        TakeMeHttp.request(1007, new ChannelKeyRqst(channelName), tag, callBack);
    }

    /**
     * 视频马赛克
     *
     * @param callId
     * @param videoOpen
     * @param tag
     * @param callBack
     */
    public static void blurVideo(String callId, int videoOpen, String tag, AppHttpCallBack callBack) {
        TakeMeHttp.request(1008, new BlurVideoRqst(callId, videoOpen), tag, callBack);
    }

    /**
     * 取消视频
     *
     * @param callId
     * @param dataClick
     * @param tag
     */
    public static void cancelVideo(String callId, int dataClick, String tag, AppHttpCallBack callBack) {
        // Shares request code 1006 with both endVideo overloads; they differ only in the bean's
        // contents and in whether a tag is passed.
        TakeMeHttp.request(1006, new CallOperateCommonRqst(callId, dataClick), tag, callBack);
    }

    /**
     * 结束当前视频
     *
     * @param callId
     * @param dateClick
     * @param callBack
     */
    public static void endVideo(String callId, int dateClick, AppHttpCallBack callBack) {
        TakeMeHttp.request(1006, new CallOperateCommonRqst(callId, dateClick), callBack);
    }

    /**
     * 直播结束当前
     *
     * @param fromUserId
     * @param destUserId
     * @param dateClick
     * @param callBack
     */
    public static void endVideo(String fromUserId, String destUserId, int dateClick, AppHttpCallBack callBack) {
        // Identifies the call by both user ids instead of a call id.
        TakeMeHttp.request(1006, new CallOperateCommonRqst(fromUserId, destUserId, dateClick), callBack);
    }


    /**
     * 开启响铃
     *
     * @param callId
     */
    static void ringVideo(String callId) {
        // Package-private and fire-and-forget: because the shared COMMON_VOID_BACK is used,
        // callers learn nothing of the outcome.
        TakeMeHttp.request(1002, new CallOperateCommonRqst(callId), TakeMeHttp.COMMON_VOID_BACK);
    }

    /**
     * 开始通话
     *
     * @param callId
     */
    public static void acceptVideo(String callId, String tag, AppHttpCallBack callBack) {
        TakeMeHttp.request(1003, new CallOperateCommonRqst(callId), tag, callBack);
    }

    public static void acceptVideo(String callId, AppHttpCallBack callBack) {
        // Untagged twin of the overload above.
        TakeMeHttp.request(1003, new CallOperateCommonRqst(callId), callBack);
    }

    public static void getBtDevice(String vjUserId, AppHttpCallBack callBack) {
        // The raw id string is the payload here, not a request bean.
        TakeMeHttp.request(8, vjUserId, callBack);
    }

    public static String getServeId() {
        // Returns "1" only when base_Url equals releaseBaseUrl exactly; any other base URL yields
        // "999".
        return Url.base_Url.equals(Url.releaseBaseUrl) ? "1" : "999";
    }

    /**
     * 设置国家码
     */
    public static void setCountry() {
        // Sends only while User.isUserCountry() is false and a country code is known. The flag is
        // set as soon as the request is issued, whatever its outcome, so later calls skip it while
        // the flag stays true.
        if (!User.isUserCountry() && !TextUtils.isEmpty(AppData.CountryCode)) {
            TakeMeHttp.request(95, new SetCountryRqst(AppData.CountryCode), TakeMeHttp.COMMON_VOID_BACK);
            User.setUserCountry(true);
        }
    }

    /**
     * 修改价格
     */
    public static void changePrice(String price, AppHttpCallBack callBack) {
        TakeMeHttp.request(63, new ChangePriceRqst(price), callBack);
    }

    /**
     * 设置语言
     */
    public static void setLanguage(int languageBitType) {
        // Skipped when no user id is stored.
        if (!TextUtils.isEmpty(User.getUser_id())) {
            TakeMeHttp.request(43, new SetLanguageRqst(languageBitType), TakeMeHttp.COMMON_VOID_BACK);
        }
    }

    //-----------------------------直播模块---------------------------------

    /**
     * 进入直播间
     *
     * @param targetUserId
     */
    public static void enterLive(String targetUserId) {
        TakeMeHttp.request(90, new TargetUserIdRqst(targetUserId), TakeMeHttp.COMMON_VOID_BACK);
    }

    /**
     * 退出直播间
     */
    public static void leaveLive(QuitLiveRqst quitLiveRqst) {
        TakeMeHttp.request(91, quitLiveRqst, TakeMeHttp.COMMON_VOID_BACK);
    }

    /**
     * 发送弹幕
     */
    public static void sendBarrage(String destRoomId, String contentMessage, String vipTag) {
        TakeMeHttp.request(96, new SendBulletRqst(destRoomId, contentMessage, vipTag), TakeMeHttp.COMMON_VOID_BACK);
    }

    /**
     * 登录汇报
     */
    public static void enterLogin() {
        // The payload is whatever UuidUtil.getImei returns for the application context.
        TakeMeHttp.request(107, new EnterLoginRqst(UuidUtil.getImei(AppUtil.getApp())), TakeMeHttp.COMMON_VOID_BACK);
    }

    /**
     * 设置用户坐标
     */
    public static void setLocation() {
        // A coordinate of exactly 0 counts as unknown. For example, latitude 0 with longitude
        // 120.5 sends nothing.
        if (TextUtils.isEmpty(User.getUser_id()) || AppData.Latitude == 0 || AppData.Longitude == 0) {
            return;
        }
        TakeMeHttp.request(99, new SetLocationRqst(AppData.Latitude, AppData.Longitude), TakeMeHttp.COMMON_VOID_BACK);
    }

    /**
     * 心跳
     */
    public static void heartBeat() {
        // All three must hold: a stored user id, AppData.FORE_GROUND true and AppData.URL_UPDATE
        // true; otherwise the beat is skipped.
        if (TextUtils.isEmpty(User.getUser_id()) || !AppData.FORE_GROUND || !AppData.URL_UPDATE) {
            return;
        }
        // Uses the request overload that takes no bean.
        TakeMeHttp.request(103, TakeMeHttp.COMMON_VOID_BACK);
    }

    /**
     * 获取应用配置信息
     */
    public static void getAppConfig() {
        if (!TextUtils.isEmpty(User.getUser_id())) {
            // The result goes to the shared static appConfig callback below, not to one from a
            // caller.
            TakeMeHttp.request(86, 4, appConfig);
        }
    }

    /**
     * Callback shared by getAppConfig. On success it copies the config sections into static
     * AppConfig fields and then checks the profile. Either failure overload logs the user out and
     * restarts at LandActivity.
     */
    private static AppHttpCallBack appConfig = new AppHttpCallBack<AppConfigResp>() {

        @Override
        public void onSuccess(AppConfigResp appConfigResp) {
            // 订单列表配置
            AppConfig.orderConfigBean = appConfigResp.order;
            // 排行信息配置
            AppConfig.rankConfigResp = appConfigResp.rank;
            // 特权列表
            AppConfig.vipPrivilegeList = appConfigResp.vip;
            // vip帮助
            AppConfig.vip_help = appConfigResp.vip_help;
            // 礼物类型
            AppConfig.giftType = appConfigResp.gift_type;

            // Runs after the config fields are set; a null user_info skips the check.
            checkUserInfo(appConfigResp.user_info);
        }

        @Override
        public void onFail(int status, BackData backData) {
            AppManager.instance.logout(new OfflineBean(6, false));
            // Clearing the stack drops every screen that was open before the logout.
            AppUtil.startActivityWithApplicationAndClearStack(LandActivity.class);
        }

        @Override
        public void onFail(int status, String message) {
            AppManager.instance.logout(new OfflineBean(6, false));
            AppUtil.startActivityWithApplicationAndClearStack(LandActivity.class);
        }
    };

    private static void checkUserInfo(UserInfoResp userInfoResp) {
        if (userInfoResp == null) return;
        // 本地无年龄或 性别 须填写资料
        if (userInfoResp.user_sex != 3 && Integer.valueOf(userInfoResp.user_age) > 0) return;
        SetUserInfoActivity.start(AppUtil.getApp(), userInfoResp.user_sex, userInfoResp.user_age);
    }

}

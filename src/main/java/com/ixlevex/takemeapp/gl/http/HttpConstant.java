package com.ixlevex.takemeapp.gl.http;

import com.ixlevex.takemeapp.gl.utils.MD5Utils;
import com.ixlevex.takemeapp.gl.utils.SPUtils;

public interface HttpConstant {
    /** Read at each call, so that it is built from the account code stored at the latest sign-in. */
    static String preCheckSum() {
        return MD5Utils.encode(SPUtils.get("acc_code", "") + "10078" + "YOUR_CHECKSUM_SALT");
    }

    int RET_CODE_SUCCESS = 1001;
    int ERROR_RET_CODE_LOCK = 9999;//账号被锁
    //用户禁用
    //账号锁定
    //踢下线
    int ERROR_RET_CODE_FAIL = 1002;

    int ERROR_CODE_COUPON_NOT_ENOUGH = 1003;//券不足

    int ERROR_CODE_TIME_NOT_ENOUGH = 1004;//时长不足

    int ERROR_CODE_KICK = 1005; //房间被踢

    int ERROR_CODE_TOKEN_EXPIRED = 1006;//token失效

    int ERROR_CODE_USER_NOT_EXIST = 1007; //用户不存在

    int ERROR_VIDEO_CALL_END = 1008;

    int ERROR_SERVE_DEFEND = 1009;//维护


    String DATA = "data";

    int ERROR_LIVE_END = 1010;

    int ERROR_LIVE_NOT = 1011;

    String TOKEN = "token";
    String DEVICE = "device";
    String USER_UID = "user_uid";
    String PROC_ID = "proc_id";
    String IMEI = "imei";
    String VERSION = "version";
    String USER_ID = "user_id";
    String SERVER_ID = "1";
    String GID = "10078";
    String CHECK_SUM = "checksum";
    /* ************************ 登陆 ************************ */

    /**
     * 登陆
     */
    int LOGIN = 52;


    /**
     * 更新信息
     */
    int FETCH_UPDATE_INFO = 3;


    /*************************** 显示模块 ********************************/

    //index
    int FETCH_INDEX_LIST = 1;

    /*************************** 聊天室模块 ********************************/

    int USER_GIVE_GIFT = 2;

    //蓝牙
    //根据MAC获取设备ID
    int GET_BLUETOOTH_DEVICE = 8;
    //蓝牙礼物
    int GET_BLUETOOTH_GIFT_LIST = 9;


    int USER_GET_GIVE_LIST = 4;//获取用户送出的礼物


    /*获取聊天 token*/
    int GET_USER_TOKEN = 5;


    /*************************** 首页数据模块 ********************************/
    /**
     * 设置关注
     */
    int USER_SET_FOLLOW = 10;
    /**
     * 取消关注
     */
    int USER_UN_FOLLOW = 11;

    //时长充值
    int GET_ITEM_TIME_LIST = 12;

    int EXCHANGE_ITEM_TIME = 13;

    int GET_BANNER = 14;
    /**
     * 设置勿扰
     */
    int USER_SET_NOT_DISTURB = 15;


    /*************************** 用户模块 ********************************/
    //获取用户信息
    int USER_GET_DETAIL_INFO = 16;
    //是否房主自己
    int USER_PERSON_CENTER = 17;
    //房间信息
    int USER_FIND_USER = 18;
    //获取用户房间信息
    int LIVE_GET_PUSH_URL = 19;

    //退出通知
    int LIVE_END_LIVE = 21;


    /*************************** 用户中心 主播模块 ********************************/


    int USER_GET_FOLLOW_LIST = 24;//获取关注列表

    int USER_GET_FANS_LIST = 25;//获取粉丝列表

    int USER_GET_BLACK_LIST = 26;//获取黑名单

    int USER_ADD_BLACK = 27;//添加黑名单

    int USER_CANCEL_BLACK = 28;//移除黑名单


    int USER_ADD_ALBUM = 36;

    int RECORD_USER = 71; //记录用户使用的版本

    int LIVE_HEARTBEAT = 30;//主播心跳


    int APP_CONFIG = 86;//获取app配置信息


    int ENTER_LOGIN = 107;//p5 进入直播间信息

    /****************** 申请主播 ***********************/

    int USER_IDENTIFY_IMG = 34; //上传申请主播照片 3张

    int USER_IDENTIFY_LOGO = 35; //上传申请主播logo


    int USER_GET_IDENTIFY_INFO = 32;


    /****************** START 主播中心 ***********************/


    //---------------封面--------------------
    int USER_GET_COVER = 51;

    int USER_GET_VIDEO = 50;

    int USER_GET_ALBUM = 49;
    int USER_SUBMIT_FEED = 48;
    int USER_GET_RANK_LIST = 47;//邦源排行
    int USER_EDIT_DESCRIBE = 56;
    int USER_GET_PAY_PRODUCT_LIST = 57;
    int USER_SET_LANGUAGE = 43; // 设置语音时长 初始化
    int START_PAGE_AD = 44;//启动页广告

    int USER_ADD_COVER = 40;
    int USER_DEL_COVER = 41;

    //礼物接口
    int GET_RECHARGE_LIST = 102;
    /*************************** BA模块   回调错误码 ********************************/

    //计费回调
    int CALL_INVITE = 1001;
    int CALL_RING = 1002;
    int CALL_ACCEPT = 1003;
    String ERROR_USER_NOT_ON_LIVE = "ERROR_USER_NOT_ON_LIVE";
    int CALL_END = 1006;
    int CALL_BLUR = 1008;
    int CALL_BT_READY = 1009;
    int CALL_BT_DIS_CONN = 1010;
    int CALL_BT_CMD = 1011;
    int CALL_BT_CMD_COMPLETE = 1012;
    int CALL_HEARTBEAT = 1013;
    int CALL_GET_END_INFO = 1014;


    /*************************** BA模块   主播中心------投诉已结束通话 ********************************/

    //评价投诉类型
    int GET_COMPLAINT_CONFIG = 68;

    int USER_COMPLAINT = 69; //用户投诉

    /*****************START 礼物记录**************************/
    int USER_COLLECT_GIFT_LOG = 66; //收到的礼物

    int USER_COLLECT_GIFT_GIVE_LOG = 67; //送出的礼物

    /******END 提现 **************/
    int USER_GET_CALL_LOG = 64;//通话记录  提现页面
    int USER_GET_GIFT_LOG = 65;//纸币  提现页面

    /*****  p2 模式修改  *****/
    int USER_EDIT_BIRTHDAY = 54;//编辑用户生日
    int USER_EDIT_NICKNAME = 53;//修改用户昵称
    int USER_EDIT_SEX = 55; //修改用户性别
    int USER_EDIT_PRICE = 63;// 编辑直播间视屏 语音价格


    int USER_DEL_VIDEO = 39;//删除封面视频

    int USER_DEL_ALBUM = 37;//删除相册

    int USER_ADD_VIDEO = 38;//添加视频

    /**********视流模块**************/
    int LIVE_PULL_URL = 101;//拉流接口
    int LIVE_PULL_URL_LOCK = 104;//拉流接口 锁定
    int USER_HEART_BEAT = 103;//用户心跳

    int LIVE_BEGIN_LIVE = 100;//用户开播

    int LIVE_MANAGEMENT = 106; //房管列表

    int GET_GIFT_LIST_NEW = 105;  //新礼物列表

    String KEY_GID = "gid";
    String KEY_CHECK_SUM = "chksum";
    String KEY_PLATFORM = "platform";
    String KEY_ACCOUNTID = "accountId";
    String KEY_ACC_CODE = "acc_code";
    String KEY_SERVER_ID = "serverid";
    String KEY_CLIENT_IP = "clientIP";
    String KEY_PRICE = "price";

    int USER_SET_LOCATION = 99;//用户设置获取位置信息

    int USER_LIVE_CARD = 98;//主播卡片接口

    int GOOGLE_PAY = 0x3b;
    //谷歌支付通知服务器
    int PAY_START_PAY = 0x3c;
    //客户端支付通知服务器
    int PAY_SET_STATE = 0x3d;

    int USER_SEND_BARRAGE = 96; //用户弹幕

    int USER_SET_COUNTRY = 95; //设置国家

    //p7 用户进入房间
    int USER_ENTER_LIVE_ROOM = 90;
    //p7 用户离开房间
    int USER_QUIT_LIVE_ROOM = 91;

    // P7 用户获取房间列表信息
    int GET_LIVE_ROOM_USER_LIST = 92;

    // P7 获取房间排行榜信息
    int GET_LIVE_ROOM_RANK = 93;


    int USER_SET_BASE_INFO = 89; // 设置基础属性

    String APP_FLAG = "app_flag";

    int ORDER_CREATE = 74;

    int ORDER_GET_COMMENT = 82;
    int ORDER_MEET_SUCCESS = 78;
    int ORDER_GET_ORDER_LIST = 73;
    int ORDER_TAKE = 76;
    int ORDER_GET_DETAIL_INFO = 80;
    int ORDER_COMPLETE = 79;
    int ORDER_USER_AGREE = 77;  //同意 拒绝  接受订单
    int ORDER_USER_STAR = 81;  //订单评价
    int DO_STAR = 87;
    int USER_SAVE_BUG_LOG = 83;  //保存日志
    int ORDER_CANCEL = 75; // 取消订单

    int GET_CALL_CHANNEL_KEY = 1007; //获取频道密钥

}

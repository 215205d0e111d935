package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用户通话记录
 */

public class CallRecordResp {

    public int page;

    public List<CallRecordItem> list = new ArrayList<>();

    public static class CallRecordItem {

        /**
         * Kept as a string even though its values are the digits 0 to 6.
         */
        public String call_type; //状态 0-拨打通话 1-拨打未接听 2-拒接 3-不在线 4-接收通话 5-接收未接听 6-通话被拒绝


        public String content; //描述内容

        public String dateTime; //时间

        public String user_id;

        public String user_logo;

        public String user_name;

        public int user_vip;

        /**
         * 1 means VJ, 0 means not a VJ.
         */
        public int state; //1:VJ 0:非VJ
    }
}

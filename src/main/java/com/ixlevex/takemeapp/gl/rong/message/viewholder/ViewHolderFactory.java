/*
 * Maps a message type to its view holder: type 1 parses the JSON content into an OrderMsgBean for
 * an OrderMsgViewHolder, and every other type yields null.
 */
package com.ixlevex.takemeapp.gl.rong.message.viewholder;

import com.ixlevex.takemeapp.gl.bean.message.OrderMsgBean;
import com.ixlevex.util.JsonUtil;

/**
 * viewholder 工厂
 */

public class ViewHolderFactory {

    public static AbsViewHolder getViewHolder(int type,String content){

        switch (type){
            case 1:
                OrderMsgBean bean = JsonUtil.toBean(content,OrderMsgBean.class);
                return new OrderMsgViewHolder(bean);
        }

        return null;
    }
}

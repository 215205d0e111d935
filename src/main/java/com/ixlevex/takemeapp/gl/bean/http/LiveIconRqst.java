/*
 * Request for the audience avatars of one target; the constructor fixes the target, and callers
 * fill the user id list, which starts empty.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 直播间观众头像请求
 */

public class LiveIconRqst extends BaseRqst {

    private String target_id;


    /**
     * target_id :技师ID
     * list : ["用户ID，"...]
     */

    public List<String> list = new ArrayList<>();



    public LiveIconRqst(String target_id) {
        this.target_id = target_id;
    }
}

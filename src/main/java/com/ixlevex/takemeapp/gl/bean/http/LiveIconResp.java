/*
 * Audience avatars for a live room, with a total count and a list that starts empty.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 直播间观众列表头像
 */

public class LiveIconResp implements Serializable {
    public int total;
    public List<UserListResp.UserItem> list = new ArrayList<>();
}

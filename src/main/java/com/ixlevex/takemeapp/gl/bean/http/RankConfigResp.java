/*
 * Server response holding two integer rank switches, for normal users and vjs.
 */
package com.ixlevex.takemeapp.gl.bean.http;

import java.io.Serializable;

/**
 * 排行版配置返回
 */
public class RankConfigResp implements Serializable {
	public int user_rank_switch; // 普通用户
	public int vj_rank_switch; // vj
}

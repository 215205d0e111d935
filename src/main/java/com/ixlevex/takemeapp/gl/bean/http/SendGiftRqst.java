/*
 * Gift-sending request naming a target, a gift, a count and a scene.
 */
package com.ixlevex.takemeapp.gl.bean.http;

public class SendGiftRqst extends BaseRqst {
	public String target_id;
	public String gift_id;
	public String count;
	public int give_scene = 1; // 0 私聊 1 公屏 2 房间 3 通话时 4 涂鸦时 5VJ连麦
	public String scene_id = "0"; // 0为私聊，房间号为多人

	/**
	 * Stores category in give_scene and sceneId in scene_id, overwriting the field initializers of
	 * 1 and "0".
	 */
	public SendGiftRqst(String targetId, String giftId, String count, int category, String sceneId) {
		this.target_id = targetId;
		this.gift_id = giftId;
		this.count = count;
		this.give_scene = category;
		this.scene_id = sceneId;
	}
}

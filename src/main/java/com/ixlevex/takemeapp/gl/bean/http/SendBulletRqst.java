/*
 * Request that sends a bullet-chat message to a target in a scene.
 */
package com.ixlevex.takemeapp.gl.bean.http;

/**
 * 发送弹幕
 */
public class SendBulletRqst extends BaseRqst {
	public String target_id;
	private String scene_id; // 0 公屏 1 通话时 2涂鸦时 3私密直播
	public String barrage; // 弹幕内容

	/**
	 * scene_id is private and can only be set here; bullet is stored as barrage.
	 */
	public SendBulletRqst(String targetId, String sceneId, String bullet) {
		this.target_id = targetId;
		this.scene_id = sceneId;
		this.barrage = bullet;
	}
}

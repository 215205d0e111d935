/*
 * Custom RongIM message content tagged TM:ChatRoom:User:Enter that announces a user entering or
 * leaving a live room. It carries the user id, name and icon, the anchor id, the VIP level and an
 * in/out status. It is serialized as UTF-8 JSON via encode and the byte[] constructor, and across
 * processes via writeToParcel and the Parcel constructor. ChatRoomKit builds it from the current
 * user and turns received ones into user list items.
 */
package com.ixlevex.takemeapp.gl.rong.live.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播用户进入直播间消息处理
 */
@MessageTag(value = "TM:ChatRoom:User:Enter", flag = 16)
public class ChatRoomUserEnter extends MessageContent {
	private String user_id;
	private String user_name;
	private String user_icon;
	private String anchor_id;
	private int vip_level;
	/**
	 * Exposed through getType and setType rather than accessors of its own, while its JSON key
	 * stays inOutStatus.
	 */
	private int inOutStatus;

	public ChatRoomUserEnter() {
	}

	public ChatRoomUserEnter(byte[] data) {

		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// Each key is read only when present, so an absent one keeps null or 0. A malformed
		// payload is printed and leaves every field at its default.
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			if (jsonObj.has("user_id")) {
				this.user_id = jsonObj.optString("user_id");
			}
			if (jsonObj.has("anchor_id")) {
				this.anchor_id = jsonObj.optString("anchor_id");
			}

			if (jsonObj.has("user_name")) {
				this.user_name = jsonObj.optString("user_name");
			}

			if (jsonObj.has("user_icon")) {
				this.user_icon = jsonObj.optString("user_icon");
			}

			if (jsonObj.has("vip_level")) {
				this.vip_level = jsonObj.optInt("vip_level",0);
			}
			if (jsonObj.has("inOutStatus")) {
				this.inOutStatus = jsonObj.optInt("inOutStatus",0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();

		try {
			// org.json drops null string fields from the JSON rather than writing them as null,
			// and decoding then leaves them null again.
			jsonObj.put("user_id", user_id);
			jsonObj.put("user_name", user_name);
			jsonObj.put("user_icon", user_icon);
			jsonObj.put("anchor_id", anchor_id);
			jsonObj.put("vip_level", vip_level);
			jsonObj.put("inOutStatus", inOutStatus);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			return jsonObj.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the Parcel constructor exactly: four strings, then vip_level
		// and inOutStatus as ints.
		ParcelUtils.writeToParcel(dest, user_id);
		ParcelUtils.writeToParcel(dest, user_name);
		ParcelUtils.writeToParcel(dest, user_icon);
		ParcelUtils.writeToParcel(dest, anchor_id);
		ParcelUtils.writeToParcel(dest, vip_level);
		ParcelUtils.writeToParcel(dest, inOutStatus);
	}

	protected ChatRoomUserEnter(Parcel in) {
		user_id = ParcelUtils.readFromParcel(in);
		user_name = ParcelUtils.readFromParcel(in);
		user_icon = ParcelUtils.readFromParcel(in);
		anchor_id = ParcelUtils.readFromParcel(in);
		vip_level = ParcelUtils.readIntFromParcel(in);
		inOutStatus = ParcelUtils.readIntFromParcel(in);
	}

	/**
	 * CREATOR lets Android rebuild the message from a Parcel through the protected constructor.
	 */
	public static final Parcelable.Creator<ChatRoomUserEnter> CREATOR = new Parcelable.Creator<ChatRoomUserEnter>() {
		@Override
		public ChatRoomUserEnter createFromParcel(Parcel in) {
			return new ChatRoomUserEnter(in);
		}

		@Override
		public ChatRoomUserEnter[] newArray(int size) {
			return new ChatRoomUserEnter[size];
		}
	};

	/**
	 * The type is the in/out status; ChatRoomKit.getUserEnterOrQuitMsg sets it from its inOut
	 * argument.
	 */
	public int getType() {
		return inOutStatus;
	}

	public void setType(int type) {
		this.inOutStatus = type;
	}

	public int getVip_level() {
		return vip_level;
	}

	public void setVip_level(int vip_level) {
		this.vip_level = vip_level;
	}

	public String getAnchor_id() {
		return anchor_id;
	}

	public void setAnchor_id(String anchor_id) {
		this.anchor_id = anchor_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
}

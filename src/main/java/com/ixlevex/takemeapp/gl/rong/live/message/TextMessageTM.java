/*
 * Chat-room text message content for the Rong SDK, registered under the tag TM:ChatRoom:Text. It
 * travels as UTF-8 JSON holding user_id, user_name, content and vip_level: encode writes that
 * JSON, and the byte[] constructor reads it back. The Parcel constructor and writeToParcel carry
 * the same four fields in a fixed order.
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
 * 直播间聊天文字信息
 */
@MessageTag(value = "TM:ChatRoom:Text", flag = 3)
public class TextMessageTM extends MessageContent {
	private String user_id;
	private String user_name;
	private String content;
	private int vip_level;

	public TextMessageTM() {
	}

	/**
	 * Missing keys decode to "" for the strings and 0 for vip_level; if the JSON cannot be parsed,
	 * the fields keep their defaults, null and 0.
	 */
	public TextMessageTM(byte[] data) {
		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			this.user_id = jsonObj.optString("user_id");
			this.user_name = jsonObj.optString("user_name");
			this.content = jsonObj.optString("content");
			this.vip_level = jsonObj.optInt("vip_level", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] encode() {
		// In org.json, putting a null value removes the key, so a null field is absent from the
		// bytes and the receiver reads it back as "".
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("user_id", user_id);
			jsonObj.put("user_name", user_name);
			jsonObj.put("content", content);
			jsonObj.put("vip_level", vip_level);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			// UTF-8 is always supported on Java, so the null return after the catch is not reached
			// in practice.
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
		// The write order must match the read order in the Parcel constructor; reordering either
		// one swaps field values.
		ParcelUtils.writeToParcel(dest, user_id);
		ParcelUtils.writeToParcel(dest, user_name);
		ParcelUtils.writeToParcel(dest, content);
		ParcelUtils.writeToParcel(dest, vip_level);
	}

	protected TextMessageTM(Parcel in) {
		user_id = ParcelUtils.readFromParcel(in);
		user_name = ParcelUtils.readFromParcel(in);
		content = ParcelUtils.readFromParcel(in);
		vip_level = ParcelUtils.readIntFromParcel(in);
	}

	/**
	 * Parcelable requires CREATOR; it rebuilds the message through the Parcel constructor.
	 */
	public static final Parcelable.Creator<TextMessageTM> CREATOR = new Parcelable.Creator<TextMessageTM>() {
		@Override
		public TextMessageTM createFromParcel(Parcel in) {
			return new TextMessageTM(in);
		}

		@Override
		public TextMessageTM[] newArray(int size) {
			return new TextMessageTM[size];
		}
	};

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getVip_level() {
		return vip_level;
	}

	public void setVip_level(int vip_level) {
		this.vip_level = vip_level;
	}
}

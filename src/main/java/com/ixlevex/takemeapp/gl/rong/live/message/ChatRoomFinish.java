/*
 * Custom RongIM message content tagged TM:ChatRoom:Live:Finish that carries a type code and a
 * target_id. It travels as UTF-8 JSON through encode and the byte[] constructor. Across processes
 * it travels through writeToParcel and the Parcel constructor, reached via CREATOR.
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
 * 直播退出的指令信息
 */
@MessageTag(value = "TM:ChatRoom:Live:Finish", flag = 3)
public class ChatRoomFinish extends MessageContent {
	private int type;
	private String target_id;

	public ChatRoomFinish() {
		// A plain new instance starts with type 2; ChatRoomKit.getChatFinishMsg switches it to 1.
		setType(2);
	}

	public ChatRoomFinish(byte[] data) {

		String jsonStr = null;
		try {
			jsonStr = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// A key missing from the JSON leaves its field at the default, 0 for type and null for
		// target_id. Malformed JSON is printed and leaves both defaults.
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			if (jsonObj.has("type")) {
				this.type = jsonObj.optInt("type");
			}
			if (jsonObj.has("target_id")) {
				this.target_id = jsonObj.optString("target_id");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] encode() {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("type", type);
			// org.json drops a key put with a null value, so a null target_id is simply absent
			// from the payload, which the decoder's has check tolerates.
			jsonObj.put("target_id",target_id);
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
		// The Parcel constructor reads type and then target_id, so both sides must keep this
		// order.
		ParcelUtils.writeToParcel(dest, type);
		ParcelUtils.writeToParcel(dest, target_id);
	}


	protected ChatRoomFinish(Parcel in) {
		type = ParcelUtils.readIntFromParcel(in);
		target_id = ParcelUtils.readFromParcel(in);
	}

	public static final Parcelable.Creator<ChatRoomFinish> CREATOR = new Parcelable.Creator<ChatRoomFinish>() {
		@Override
		public ChatRoomFinish createFromParcel(Parcel in) {
			return new ChatRoomFinish(in);
		}

		@Override
		public ChatRoomFinish[] newArray(int size) {
			return new ChatRoomFinish[size];
		}
	};

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTarget_id() {
		return target_id;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}
}

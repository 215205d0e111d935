/*
 * A message content made of an integer type and a text, carried as a JSON object with the keys
 * "type" and "content". encode and the byte-array constructor convert to and from that JSON. The
 * Parcel constructor and writeToParcel move the message between processes, and the two must keep
 * the same fields in the same order.
 */
package com.ixlevex.takemeapp.gl.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送来的界面消息 (kept in the conversation and counted unread; type 1 is an order notice)
 */

@MessageTag(value = MessageConstant.PUSH_UI, flag = MessageTag.ISCOUNTED)
public class CommonUiMessage extends MessageContent {

    private int type;
    private String content;

    public CommonUiMessage(int type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Malformed JSON leaves type 0 and content null; a missing key leaves the same default for its
     * own field.
     */
    public CommonUiMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
            type = jsonObject.optInt("type");
            // The null fallback makes a missing content read back as null rather than as an empty
            // string.
            content = jsonObject.optString("content", null);
        } catch (JSONException | UnsupportedEncodingException e) {
        }
    }

    public CommonUiMessage(Parcel in) {
        // Reads in the order writeToParcel writes: the int first, then the string.
        this.type = ParcelUtils.readIntFromParcel(in);
        this.content = ParcelUtils.readFromParcel(in);
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            // With org.json a null value removes the key, so a null content is left out and
            // decodes back to null.
            jsonObject.put("content", content);
            return jsonObject.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            // Callers receive null when encoding fails.
            return null;
        }
    }

    /**
     * Used by the platform to rebuild the message from a Parcel.
     */
    public static final Parcelable.Creator<CommonUiMessage> CREATOR = new Parcelable.Creator<CommonUiMessage>() {
        @Override
        public CommonUiMessage createFromParcel(Parcel parcel) {
            return new CommonUiMessage(parcel);
        }

        @Override
        public CommonUiMessage[] newArray(int size) {
            return new CommonUiMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.type);
        ParcelUtils.writeToParcel(dest, this.content);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Rong message content registered under the PUSH_THROUGH object name, carrying an integer type and
 * a string content. On the wire it is UTF-8 JSON with the keys type and content. In a Parcel the
 * same two fields are written and read in the same order. receivedTime is set by callers after
 * receipt and neither form carries it, so it is lost when the message is encoded or parcelled.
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
 * 推送来的消息
 */

@MessageTag(value = MessageConstant.PUSH_THROUGH, flag = 16)
public class CommonThroughMessage extends MessageContent {

    /**
     * Stays 0 when the received JSON has no type key or cannot be parsed.
     */
    private int type;
    private String content;
    private long receivedTime;

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public CommonThroughMessage(int type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * 消息类型
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * 详细内容
     *
     * @return content
     */
    public String getContent() {
        return content;
    }

    public CommonThroughMessage(byte[] data) {
        String jsonStr = null;

        //将byte数组转换为string类型
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            // Malformed JSON leaves type 0 and content null instead of throwing.
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("type"))
                type = jsonObject.optInt("type");
            if (jsonObject.has("content"))
                content = jsonObject.optString("content");

        } catch (JSONException e) {
        }
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            // When content is null, org.json drops the key, so decoding gives a null content
            // again.
            jsonObject.put("content", content);
        } catch (JSONException e) {
        }

        String strJson = jsonObject.toString();
        byte[] data = null;
        try {
            data = strJson.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }


    public static final Parcelable.Creator<CommonThroughMessage> CREATOR = new Parcelable.Creator<CommonThroughMessage>() {
        @Override
        public CommonThroughMessage createFromParcel(Parcel parcel) {
            return new CommonThroughMessage(parcel);
        }


        @Override
        public CommonThroughMessage[] newArray(int size) {
            return new CommonThroughMessage[0];
        }
    };

    /**
     * Must read the fields in the order writeToParcel writes them: type first, then content.
     */
    public CommonThroughMessage(Parcel in) {
        this.type = ParcelUtils.readIntFromParcel(in);
        this.content = ParcelUtils.readFromParcel(in);
    }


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

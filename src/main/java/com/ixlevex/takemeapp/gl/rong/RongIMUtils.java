/*
 * Sends private one-to-one Rong messages, either plain text or a rich gift card built from a url
 * and a picture. Both methods wrap the content in a Message for the target id, clear the global
 * send listener and send through RongIM. When a send succeeds, they post a sticky REFRESH
 * RongMessageBean on the default EventBus. The attach and error callbacks do nothing, and if
 * RongIM.getInstance() returns null nothing is sent.
 */
package com.ixlevex.takemeapp.gl.rong;

import com.ixlevex.takemeapp.R;
import com.ixlevex.util.ResourceUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;

public final class RongIMUtils {

    public static void sendTextMessage(String targetId, String content) {
        TextMessage myTextMessage = TextMessage.obtain(content);

        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, myTextMessage);


//通过IRongCallback.ISendMessageCallback()方法можно接收消息的发送状态以及消息的实体（包含消息ID）。
        if (RongIM.getInstance() != null) {
            // Clearing the listener here means a listener set elsewhere no longer sees this send
            // or any later one.
            RongIM.getInstance().setSendMessageListener(null);
            // The second argument is the push content, made of a localized prefix followed by the
            // target id. No push data is passed.
            RongIM.getInstance().sendMessage(myMessage, ResourceUtil.getStringFromRes(R.string.text_shoudaoxiaoxi) + targetId, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    RongMessageBean base = new RongMessageBean(MessageStatus.REFRESH);
                    // A sticky post keeps the latest event, so a subscriber that registers after
                    // the send still receives the refresh.
                    EventBus.getDefault().postSticky(base);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode e) {
                }
            });
        }
    }

    public static void sendPicTextMessage(String targetId, String url, String pic) {
        // The title is always the localized gift text, whatever url or picture is given.
        RichContentMessage myTextMessage = RichContentMessage.obtain(ResourceUtil.getStringFromRes(R.string.text_gift), url, pic);
        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, myTextMessage);


//通过IRongCallback.ISendMessageCallback()方法можно接收消息的发送状态以及消息的实体（包含消息ID）。
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().setSendMessageListener(null);
            // Unlike the text message, no push content or push data is given here.
            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    RongMessageBean base = new RongMessageBean(MessageStatus.REFRESH);
                    // This is the same sticky REFRESH signal as the text send, so subscribers
                    // cannot tell which kind of message succeeded.
                    EventBus.getDefault().postSticky(base);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode e) {
                }
            });
        }
    }

}

/*
 * Stand-in for RongCloud push's io.rong.push.notification.PushMessageReceiver (not served): takes
 * the push broadcasts (extras "message", a PushNotificationMessage, and "pushType") and hands them
 * to the app's hooks. When the hook leaves a clicked notice to the library, the conversation it
 * names is opened.
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.push.PushType;

import java.util.Locale;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String ACTION_PUSH_STATE = "io.rong.push.intent.THIRD_PARTY_PUSH_STATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("pushType");
        PushType pushType = type == null ? PushType.RONG : PushType.valueOf(type);
        PushNotificationMessage message = intent.getParcelableExtra("message");
        if (ACTION_PUSH_STATE.equals(intent.getAction())) {
            onThirdPartyPushState(pushType, intent.getStringExtra("action"), intent.getLongExtra("resultCode", 0));
        } else if (ACTION_ARRIVED.equals(intent.getAction()) && message != null) {
            onNotificationMessageArrived(context, pushType, message);
        } else if (ACTION_CLICKED.equals(intent.getAction()) && message != null) {
            if (!onNotificationMessageClicked(context, pushType, message)) {
                RongIM.getInstance().startConversation(context,
                        Conversation.ConversationType.valueOf(message.getConversationType().toUpperCase(Locale.ENGLISH)),
                        message.getTargetId(), message.getTargetUserName());
            }
        }
    }

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}

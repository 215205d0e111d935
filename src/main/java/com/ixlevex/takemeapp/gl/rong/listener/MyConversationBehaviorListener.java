/*
 * Routes RongIM conversation-screen clicks. A tap on a user's portrait opens that user's home
 * page, and a tap on a rich-content message is swallowed. Every other click or long press returns
 * false and is left to the kit's default handling.
 */
package com.ixlevex.takemeapp.gl.rong.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

public class MyConversationBehaviorListener implements RongIM.ConversationClickListener {
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        // A missing user or empty user id opens nothing, yet the method still returns true, so the
        // kit's own portrait action never runs.
        if(userInfo !=null && !TextUtils.isEmpty(userInfo.getUserId()))
            PersonHomePageActivity.start(context,userInfo.getUserId());
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Returning true marks a rich-content click as handled without doing anything else; other
        // message types fall through to false.
        if (message.getContent() instanceof RichContentMessage) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}

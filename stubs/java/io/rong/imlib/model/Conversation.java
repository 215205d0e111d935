/*
 * Stand-in for RongCloud IM's io.rong.imlib.model.Conversation (not served): one entry of the
 * conversation list as the IM part of the stand-in server keeps it for the signed-in user.
 */
package io.rong.imlib.model;

import java.util.Locale;

/**
 * Carries only six fields, and ConversationType has just three values, where RongCloud's
 * ConversationType has others too, such as DISCUSSION, SYSTEM and CUSTOMER_SERVICE.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM;

        public String getName() {
            return name().toLowerCase(Locale.ENGLISH);
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent latestMessage;
    private int unreadMessageCount;
    private long receivedTime;

    public Conversation(ConversationType type, String targetId, String senderUserId, MessageContent latestMessage,
                        int unreadMessageCount, long receivedTime) {
        this.conversationType = type;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
        this.receivedTime = receivedTime;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public long getReceivedTime() {
        return receivedTime;
    }
}

/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.fragment.ConversationFragment (not served): the
 * messages of one conversation, drawn by the registered templates (sender's side right, the other
 * side left, with a portrait), above the RongExtension input bar. It loads the history kept by the
 * IM server, adds what is sent and received while it is shown, and marks the conversation read.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixlevex.takemeapp.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment implements RongIMClient.MessageObserver {
    /**
     * The stub loads only one page of the latest messages, up to this count, and never asks for
     * more. The real fragment loads older history as the list is pulled down.
     */
    private static final int HISTORY_COUNT = 50;

    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<UIMessage> messages = new ArrayList<>();
    private BaseAdapter adapter;
    private ListView list;
    private RongExtension extension;

    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ENGLISH));
        targetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(context);
        list.setId(R.id.rc_list);
        list.setDivider(null);
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        extension.setConversation(this, conversationType, targetId);
        root.addView(extension);
        RongIMClient.addMessageObserver(this);
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, HISTORY_COUNT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> history) {
                        List<UIMessage> merged = new ArrayList<>();
                        for (Message m : history) {
                            if (isShown(m)) merged.add(new UIMessage(m));
                        }
                        for (UIMessage ui : messages) {
                            if (ui.getMessage().getMessageId() == 0 || indexOf(merged, ui.getMessage().getMessageId()) < 0) {
                                merged.add(ui);
                            }
                        }
                        Collections.sort(merged, (a, b) -> Long.compare(a.getMessage().getSentTime(), b.getMessage().getSentTime()));
                        messages.clear();
                        messages.addAll(merged);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        markRead();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeMessageObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) extension.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttached(Message message) {
        if (belongs(message) && isShown(message)) {
            messages.add(new UIMessage(message));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSent(Message message) {
        if (belongs(message)) adapter.notifyDataSetChanged();
    }

    @Override
    public void onReceived(Message message) {
        if (!belongs(message) || !isShown(message) || indexOf(messages, message.getMessageId()) >= 0) return;
        messages.add(new UIMessage(message));
        adapter.notifyDataSetChanged();
        if (isResumed()) markRead();
    }

    private void markRead() {
        if (conversationType != null && targetId != null) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
    }

    private boolean belongs(Message message) {
        return message.getConversationType() == conversationType && TextUtils.equals(message.getTargetId(), targetId);
    }

    /** Kept messages (not status ones) that have a template. */
    private static boolean isShown(Message message) {
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        return tag != null && (tag.flag() & MessageTag.ISPERSISTED) != 0 && provider(message) != null;
    }

    private static IContainerItemProvider.MessageProvider provider(Message message) {
        RongContext context = RongContext.getInstance();
        return context == null ? null : context.getMessageTemplate(message.getContent().getClass());
    }

    private static int indexOf(List<UIMessage> list, int messageId) {
        for (int i = 0; i < list.size(); i++) {
            if (messageId != 0 && list.get(i).getMessage().getMessageId() == messageId) return i;
        }
        return -1;
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final UIMessage ui = messages.get(position);
            final Message message = ui.getMessage();
            final IContainerItemProvider.MessageProvider provider = provider(message);
            boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;

            LinearLayout row = new LinearLayout(context);
            row.setGravity(send ? Gravity.END : Gravity.START);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);

            int size = pad * 5;
            ImageView portrait = new ImageView(context);
            portrait.setId(R.id.rc_portrait);
            portrait.setBackgroundColor(Color.LTGRAY);
            String senderId = message.getSenderUserId();
            UserInfo known = RongUserInfoManager.getInstance().getUserInfo(senderId);
            final UserInfo user = known != null ? known : new UserInfo(senderId, null, null);
            portrait.setOnClickListener(v -> {
                RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
                if (listener != null) listener.onUserPortraitClick(context, conversationType, user, targetId);
            });
            portrait.setOnLongClickListener(v -> {
                RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
                return listener != null && listener.onUserPortraitLongClick(context, conversationType, user, targetId);
            });

            FrameLayout holder = new FrameLayout(context);
            holder.setId(R.id.rc_content);
            final View content = provider.newView(context, holder);
            holder.addView(content);
            provider.bindView(content, position, message.getContent(), ui);
            content.setOnClickListener(v -> {
                RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
                if (listener == null || !listener.onMessageClick(context, v, message)) {
                    provider.onItemClick(v, position, message.getContent(), ui);
                }
            });
            content.setOnLongClickListener(v -> {
                RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
                return listener != null && listener.onMessageLongClick(context, v, message);
            });

            LinearLayout.LayoutParams portraitParams = new LinearLayout.LayoutParams(size, size);
            if (send) {
                row.addView(holder);
                row.addView(portrait, portraitParams);
            } else {
                row.addView(portrait, portraitParams);
                row.addView(holder);
            }
            return row;
        }
    }
}

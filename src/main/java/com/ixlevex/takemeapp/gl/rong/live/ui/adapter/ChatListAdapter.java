/*
 * Holds the chat messages the room receives and turns each one into a row view. addMessage accepts
 * a message only when ChatRoomKit has a view class for its content type, so getView can always
 * look that class up again and build or reuse a view of it. The view then renders the message
 * through setContent. Views are made by reflection through a constructor that takes a Context, and
 * text rows get the click callback given to the adapter.
 */
package com.ixlevex.takemeapp.gl.rong.live.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevex.takemeapp.gl.rong.live.ChatRoomKit;
import com.ixlevex.takemeapp.gl.rong.live.messageview.BaseMsgView;
import com.ixlevex.takemeapp.gl.rong.live.messageview.TextMsgView;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's chat lines, oldest first. Each row is the view class ChatRoomKit registered for
 * the message's type; a type without one is not shown.
 */
public class ChatListAdapter extends BaseAdapter {

    private final List<Message> messages = new ArrayList<>();
    private final TextMsgView.ClickUserCallBack clickUserCallBack;

    public ChatListAdapter(TextMsgView.ClickUserCallBack clickUserCallBack) {
        this.clickUserCallBack = clickUserCallBack;
    }

    /**
     * This filter is what keeps getView from meeting a null view class; each accepted message is
     * appended and the whole list is redrawn.
     */
    public void addMessage(Message message) {
        if (message == null || message.getContent() == null
                || ChatRoomKit.getRegisterMessageView(message.getContent().getClass()) == null) {
            return;
        }
        messages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows of different view classes share one recycling pool, so getView checks the recycled
     * view's exact class before reusing it.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = messages.get(position);
        Class<? extends BaseMsgView> viewClass = ChatRoomKit.getRegisterMessageView(message.getContent().getClass());
        BaseMsgView view;
        // A recycled view of another class, or no view at all, means a new instance is made; a
        // text row offered for a gift row, for example, is discarded.
        if (convertView != null && convertView.getClass() == viewClass) {
            view = (BaseMsgView) convertView;
        } else {
            try {
                // Needs a public constructor taking only a Context; without one the reflective
                // call fails and the error is rethrown unchecked.
                view = viewClass.getConstructor(android.content.Context.class).newInstance(parent.getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // The callback is set only when the view is created, so reused views keep the one they
            // got then.
            if (view instanceof TextMsgView) {
                ((TextMsgView) view).setClickUserCallBack(clickUserCallBack);
            }
        }
        view.setContent(message);
        return view;
    }
}

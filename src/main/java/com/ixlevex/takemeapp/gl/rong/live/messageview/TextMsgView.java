/*
 * One chat row holding a single TextView. setContent records the sender id and builds a coloured
 * "name: " prefix followed by the text, from a TextMessageTM, a ChatRoomUserEnter or a plain
 * TextMessage. A tap hands the recorded id to the callback, if one is set.
 */
package com.ixlevex.takemeapp.gl.rong.live.messageview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.rong.live.message.ChatRoomUserEnter;
import com.ixlevex.takemeapp.gl.rong.live.message.TextMessageTM;
import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.SpanUtils;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * A chat line: the sender's name, then the text; an enter notice names who came in. Tapping the
 * line reports the sender to the ClickUserCallBack.
 */
public class TextMsgView extends BaseMsgView {

    private final TextView textView;
    private ClickUserCallBack clickUserCallBack;
    /**
     * Written by setContent and read at tap time; while it is null or empty, taps are ignored.
     */
    private String userId;

    public TextMsgView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(13);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        // 4dp converted to pixels: 4dp of padding at top and bottom, 8dp at the sides.
        int padding = DensityUtil.dip2px(4);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        addView(textView);
        // Reads the callback and id when the tap happens, so a callback set after setContent still
        // receives it.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickUserCallBack != null && !TextUtils.isEmpty(userId)) {
                    clickUserCallBack.clickUser(userId);
                }
            }
        });
    }

    public void setClickUserCallBack(ClickUserCallBack clickUserCallBack) {
        this.clickUserCallBack = clickUserCallBack;
    }

    @Override
    public void setContent(Message message) {
        String name;
        String text;
        // For the first two types the id and name come from the message's own fields; for a plain
        // TextMessage, the id comes from the Rong sender.
        if (message.getContent() instanceof TextMessageTM) {
            TextMessageTM msg = (TextMessageTM) message.getContent();
            userId = msg.getUser_id();
            name = msg.getUser_name();
            text = msg.getContent();
        } else if (message.getContent() instanceof ChatRoomUserEnter) {
            ChatRoomUserEnter enter = (ChatRoomUserEnter) message.getContent();
            userId = enter.getUser_id();
            name = enter.getUser_name();
            // An enter notice shows the live_user_enter string as its text, after the name.
            text = getContext().getString(R.string.live_user_enter);
        } else if (message.getContent() instanceof TextMessage) {
            userId = message.getSenderUserId();
            // A plain TextMessage carries no name, so the row shows only its text.
            name = "";
            text = ((TextMessage) message.getContent()).getContent();
        } else {
            // For any other content the row returns early, keeping its previous text and id.
            return;
        }
        // An empty name gets no prefix, and a null text shows as "", so name "Ann" and text "hi"
        // show as "Ann: hi". The colour call follows the name part, which is drawn in
        // R.color.ffc703.
        SpanUtils.with(textView).append(TextUtils.isEmpty(name) ? "" : name + ": ")
                .setForegroundColor(ContextCompat.getColor(getContext(), R.color.ffc703))
                .append(text == null ? "" : text).create();
    }

    public interface ClickUserCallBack {
        void clickUser(String userId);
    }
}

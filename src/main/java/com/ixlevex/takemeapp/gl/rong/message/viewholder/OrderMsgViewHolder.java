/*
 * Shows an order message as a chat text bubble built from OrderMsgBean fields. setUpView casts the
 * root of rc_item_text_message to AutoLinkTextView. bindView then picks the bubble side from the
 * message direction, sets the summary text and routes link taps.
 */
package com.ixlevex.takemeapp.gl.rong.message.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.message.OrderMsgBean;
import com.ixlevex.takemeapp.gl.utils.ErrorCodeUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoLinkTextView;
import io.rong.imkit.widget.ILinkClickListener;
import io.rong.imkit.widget.LinkTextViewMovementMethod;
import io.rong.imlib.model.Message;

public class OrderMsgViewHolder extends AbsViewHolder <OrderMsgBean>{

    private AutoLinkTextView message;

    public OrderMsgViewHolder(OrderMsgBean bean) {
        super(bean);
    }

    @Override
    public void setUpView(View convertView) {

        this.message = (AutoLinkTextView) convertView;
    }

    @Override
    public void bindView(View v, int position, UIMessage data) {

        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            this.message.setBackgroundResource(R.drawable.rc_ic_bubble_right );
        } else {
            this.message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        String text = getContentSummary();

        if (!TextUtils.isEmpty(text)) {
            int len = text.length();

            // Text longer than 500 characters is set 50 ms later through the view's handler.
            // Shorter text, or a view with no handler because it is not attached, gets its text at
            // once.
            if (this.message.getHandler() != null && len > 500) {
                final String tmp = text;
                this.message.getHandler().postDelayed(new Runnable() {
                    public void run() {
                        message.setText(tmp);
                    }
                }, 50L);
            } else {
                this.message.setText(text);
            }

        }
        final View mv = v;
        final UIMessage mList = data;
        this.message.setMovementMethod(new LinkTextViewMovementMethod(new ILinkClickListener() {
            public boolean onLinkClick(String link) {
                RongIM.ConversationClickListener listener = RongContext.getInstance().getConversationClickListener();
                boolean result = false;
                // Rong's conversation click listener gets the link first; the default handling
                // below runs only when that listener is absent or returns false.
                if (listener != null) {
                    result = listener.onMessageLinkClick(mv.getContext(), link, mList.getMessage());
                }

                if (listener == null || !result) {
                    String str = link.toLowerCase();
                    if (str.startsWith("http") || str.startsWith("https")) {
                        Intent intent = new Intent("io.rong.imkit.intent.action.webview");
                        intent.setPackage(mv.getContext().getPackageName());
                        intent.putExtra("url", link);
                        mv.getContext().startActivity(intent);
                        result = true;
                    }
                }

                return result;
            }
        }));
        this.message.stripUnderlines();
    }

    @Override
    public String getContentSummary() {

        // Example: user_name A and reason late give "A <text for bean.message>/late"; an empty
        // reason drops the slash.
        String reason = TextUtils.isEmpty(bean.reason) ? "" : "/"+bean.reason;

        return bean.user_name + " " + ErrorCodeUtils.getInstance().getErrMsg(bean.message)+reason;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.rc_item_text_message;
    }
}

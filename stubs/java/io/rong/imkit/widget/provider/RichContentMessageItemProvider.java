/*
 * Part of the RongCloud IMKit stand-in (not served): the template that draws a RichContentMessage
 * (title over text) in the conversation screen; a tap opens its url, if it has one.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

@ProviderTag(messageContent = RichContentMessage.class)
public class RichContentMessageItemProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new TextView(context));
        layout.addView(new TextView(context));
        return layout;
    }

    @Override
    public void bindView(View view, int position, RichContentMessage content, UIMessage message) {
        ViewGroup layout = (ViewGroup) view;
        layout.setBackgroundResource(message.getMessageDirection() == Message.MessageDirection.SEND
                ? R.drawable.rc_ic_bubble_right : R.drawable.rc_ic_bubble_left);
        ((TextView) layout.getChildAt(0)).setText(content.getTitle());
        ((TextView) layout.getChildAt(1)).setText(content.getContent());
    }

    @Override
    public Spannable getContentSummary(RichContentMessage content) {
        return new SpannableString(content.getTitle() == null ? "" : content.getTitle());
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        if (!TextUtils.isEmpty(content.getUrl())) {
            // Hands the url to any app that handles ACTION_VIEW, whereas the IMKit provider opens
            // it in IMKit's own web view screen.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.getUrl())));
        }
    }
}

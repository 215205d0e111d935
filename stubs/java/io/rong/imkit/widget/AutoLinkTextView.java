/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.widget.AutoLinkTextView (not served): a TextView
 * that turns web addresses into links and can drop their underlines.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoLinkTextView extends TextView {

    public AutoLinkTextView(Context context) {
        this(context, null);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS);
    }

    public void stripUnderlines() {
        if (!(getText() instanceof Spannable)) return;
        Spannable text = new SpannableString(getText());
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        int mask = getAutoLinkMask();
        setAutoLinkMask(0);
        setText(text);
        setAutoLinkMask(mask);
    }
}

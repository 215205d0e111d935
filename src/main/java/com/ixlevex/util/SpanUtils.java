/*
 * Builds styled text piece by piece and can put it in a TextView. Each append records where its
 * piece starts, and a later setForegroundColor colors from that point to the current end, so a
 * style must follow the append it is meant for.
 */
package com.ixlevex.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 描述 分段设置样式的文字: with(tv).append(a).setForegroundColor(c).append(b).create()
 * A style applies to the segment appended last.
 */
public class SpanUtils {

	private final TextView textView;
	private final SpannableStringBuilder builder = new SpannableStringBuilder();
	/**
	 * Start of the last appended piece; 0 before any append.
	 */
	private int segmentStart;

	private SpanUtils(TextView textView) {
		this.textView = textView;
	}

	public static SpanUtils with(TextView textView) {
		return new SpanUtils(textView);
	}

	public SpanUtils append(CharSequence text) {
		segmentStart = builder.length();
		// Null becomes empty but still moves segmentStart, so a color set after it spans nothing.
		builder.append(text == null ? "" : text);
		return this;
	}

	public SpanUtils setForegroundColor(int color) {
		builder.setSpan(new ForegroundColorSpan(color), segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}

	public SpannableStringBuilder create() {
		// With a null TextView the builder is only returned.
		if (textView != null) {
			textView.setText(builder);
		}
		return builder;
	}
}

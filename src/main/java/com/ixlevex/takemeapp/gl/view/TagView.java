/*
 * Builds a centered tag label whose text colour, sp text size and two backgrounds all come from
 * one TagStyle.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ixlevex.takemeapp.gl.view.tag.TagStyle;

/**
 * One tag of a TagGroup: text in the style's colour and size, on the style's background, with the
 * style's selected background while selected.
 */
public class TagView extends TextView {

    public TagView(Context context, TagStyle tagStyle) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(tagStyle.textColor());
        setTextSize(TypedValue.COMPLEX_UNIT_SP, tagStyle.textSize());
        StateListDrawable back = new StateListDrawable();
        back.addState(new int[]{android.R.attr.state_selected}, tagStyle.selectBack());
        // A StateListDrawable uses the first entry that matches, so the empty catch-all state must
        // be added after the selected one, or the selected background never shows.
        back.addState(new int[]{}, tagStyle.background());
        setBackground(back);
    }
}

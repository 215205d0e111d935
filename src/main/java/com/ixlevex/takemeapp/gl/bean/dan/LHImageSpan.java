/*
 * ImageSpan that draws a bitmap at a fixed square size or at its own size, centered vertically in
 * the text line. getSize sets the line metrics, and draw offsets the canvas to match.
 */
package com.ixlevex.takemeapp.gl.bean.dan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class LHImageSpan extends ImageSpan{

    private Context mContext;
    private int mSize;
    private Drawable mDrawable;

    public LHImageSpan(Context context, Bitmap bitmap, int size) {
        super(context, bitmap);
        mContext = context;
        mSize = size;
        mDrawable = mContext != null ? new BitmapDrawable(mContext.getResources(), bitmap) : new BitmapDrawable(bitmap);
        // A positive size gives size-by-size bounds; zero or less keeps the drawable's intrinsic
        // width and height.
        if(mSize > 0) {
            mDrawable.setBounds(0, 0, mSize, mSize);
        }else {
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        }
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if(fm != null) {
            // center the image vertically against the text line
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;

            // Example: a drawable height of 40 and a font height of 24 give centerY 20, top 14 and
            // bottom 26, so the line spans ascent -26 to descent 14.
            int top = centerY - (fontHeight/4);
            int bottom = centerY + (fontHeight/4);

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;

        }
        // The width taken in the line is the bounds' right edge.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // Save and restore keep the translation from moving later drawing.
        canvas.save();
        // Centers the drawable in the line box: top 0, bottom 60 and a drawable bottom of 40 give
        // transY 10.
        int transY = ((bottom - top) - drawable.getBounds().bottom)/2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

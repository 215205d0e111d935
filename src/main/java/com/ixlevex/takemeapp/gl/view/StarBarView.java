/*
 * Draws a row or column of star bitmaps and lets the user set a whole-number rating by tapping or
 * dragging. The constructor reads sizes, count, initial rating, bitmaps and orientation from XML,
 * and scales both bitmaps through getZoomBitmap. onMeasure sizes the view from the scaled solid
 * bitmap, and onDraw picks a solid or hollow image for each slot from mStarRating. onTouchEvent
 * maps a touch position to a slot and passes it to setStarRating, which notifies the listener and
 * redraws.
 */
package com.ixlevex.takemeapp.gl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixlevex.takemeapp.R;

/**
 * 星级评分控件
 */

public class StarBarView extends View {
    private Bitmap mSolidBitmap;//实心位图
    private Bitmap mHollowBitmap;//空心位图
    /**
     * Can be fractional when set from XML or from code, but only its whole part decides which
     * stars are solid.
     */
    private float mStarRating;//需要显示的星级


    private int mSpaceWidth;//每个图片之间的间隔
    private int mStarWidth;//每个图片的宽度
    private int mStarHeight;//每个图片的高度


    private int mStarMaxNumber;//最大的星级个数
    private int mOrientation;//排列方向是横向还是纵向
    /**
     * When true, touches are declined and the rating changes only through setStarRating.
     */
    private boolean isIndicator;//是否单纯为了显示用途,此时不能改变分数

    private Paint paint = new Paint();

    private StarBarViewListener mListener;//星级改变时通知监听器

    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;


    public StarBarView(Context context,
                       AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBarView(Context context,
                       AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.StarBarView,
                defStyleAttr, 0);
        // A star width or height of zero means no scaling, so the bitmaps keep their decoded size.
        mSpaceWidth = a.getDimensionPixelSize(R.styleable.StarBarView_space_width, 0);
        mStarWidth = a.getDimensionPixelSize(R.styleable.StarBarView_star_width, 0);
        mStarHeight = a.getDimensionPixelSize(R.styleable.StarBarView_star_height, 0);
        mStarMaxNumber = a.getInt(R.styleable.StarBarView_star_number, 0);
        mStarRating = a.getFloat(R.styleable.StarBarView_default_star, 0);

        // getZoomBitmap reads mStarWidth and mStarHeight, so these decodes must stay after the
        // size attributes are read.
        Bitmap solidBitmap = BitmapFactory.decodeResource(context.getResources(), a.getResourceId(R.styleable.StarBarView_solid_bitmap, R.drawable.ic_star));
        mSolidBitmap = getZoomBitmap(solidBitmap);

        Bitmap hollowBitmap = BitmapFactory.decodeResource(context.getResources(), a.getResourceId(R.styleable.StarBarView_hollow_bitmap, R.drawable.ic_star_empty));
        mHollowBitmap = getZoomBitmap(hollowBitmap);

        mOrientation = a.getInt(R.styleable.StarBarView_orientation, 0);
        isIndicator = a.getBoolean(R.styleable.StarBarView_star_indicator, false);
        a.recycle();
    }

    public void setListener(StarBarViewListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing is skipped entirely if either bitmap is missing.
        if (mHollowBitmap != null && mSolidBitmap != null) {
            // The cast drops the fraction, so a rating of 3.7 gives 3.
            int fullStarNumber = (int) mStarRating; //整颗星星的个数
            Bitmap bitmap = null; //每个图片都会根据位置和星星的数量被赋值为实心还是空心
            for (int i = 0; i < mStarMaxNumber; i++) {
                // Each slot lies one bitmap width plus one gap further along; with 40 px stars and
                // 10 px gaps, the slot at index 2 starts at 100.
                int p = i * (mSpaceWidth + mSolidBitmap.getWidth()); //位置的偏移量
                int currentPosition = i + 1; //当前位置
                // 先画星星
                if (currentPosition <= fullStarNumber) {
                    // Positions up to the whole part are solid, and every later position is
                    // greater than the rating and so hollow: a rating of 3.5 with five stars draws
                    // three solid stars and two hollow ones.
                    bitmap = mSolidBitmap;
                } else if (currentPosition > mStarRating) {
                    bitmap = mHollowBitmap;
                }

                // Orientation decides whether the offset moves along x or along y, while the other
                // coordinate stays 0.
                if (mOrientation == HORIZONTAL) {
                    canvas.drawBitmap(bitmap, p, 0, paint); //x坐标为偏移量,y坐标为0
                } else {
                    canvas.drawBitmap(bitmap, 0, p, paint);//x坐标为0,y坐标为偏移量
                }

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass to the parent when the bar is only for display.
        if (isIndicator) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mOrientation == HORIZONTAL) {
                        // A cell is one gap plus one star width. With 40 px stars, 10 px gaps and
                        // five stars, a press at x = 120 gives 120 / 50 + 1 = 3, and presses
                        // beyond 250 are ignored. The int cast applies to the coordinate before
                        // the division.
                        if (event.getX() <= (mSpaceWidth + mSolidBitmap.getWidth()) * mStarMaxNumber)
                            this.setStarRating((int) event.getX() / (mSpaceWidth + mSolidBitmap.getWidth()) + 1);
                    } else {
                        if (event.getY() <= (mSpaceWidth + mSolidBitmap.getHeight()) * mStarMaxNumber)
                            this.setStarRating((int) event.getY() / (mSpaceWidth + mSolidBitmap.getHeight()) + 1);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mOrientation == HORIZONTAL) {
                        // Drags use a bound one gap shorter, 240 in the same example, so moving
                        // into the gap after the last star leaves the rating unchanged.
                        if (event.getX() <= (mSpaceWidth + mSolidBitmap.getWidth()) * mStarMaxNumber - mSpaceWidth)
                            this.setStarRating((int) event.getX() / (mSpaceWidth + mSolidBitmap.getWidth()) + 1);
                    } else {
                        if (event.getY() <= (mSpaceWidth + mSolidBitmap.getHeight()) * mStarMaxNumber - mSpaceWidth)
                            this.setStarRating((int) event.getY() / (mSpaceWidth + mSolidBitmap.getHeight()) + 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Consuming the event is what lets the following MOVE events reach this view.
            return true;
        }
    }

    /**
     * The listener receives the old and new values only when they differ, but the view redraws on
     * every call, including repeated calls while dragging within one star.
     */
    public void setStarRating(float mStarRating) {
        // 星级和上一次不同时才通知监听器
        if (mListener != null && this.mStarRating != mStarRating) {
            mListener.onChange(this.mStarRating, mStarRating);
        }
        this.mStarRating = mStarRating;
        invalidate();
    }

    public float getStarRating() {
        return this.mStarRating;
    }

    /**
     * Scales to exactly mStarWidth by mStarHeight without keeping the aspect ratio: a 64×64 bitmap
     * with targets of 32 and 48 gets scale factors of 0.5 and 0.75, and the filter flag smooths
     * the result.
     */
    public Bitmap getZoomBitmap(Bitmap bitmap) {
        //如果星星的宽度或高度未设置,就直接返回这张位图
        if (mStarWidth == 0 || mStarHeight == 0) {
            return bitmap;
        }
        //这些单位都是px单位
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int newWidth = mStarWidth;
        int newHeight = mStarHeight;

        Matrix matrix = new Matrix();
        float scaleW = ((float) newWidth) / bitmapWidth;
        float scaleH = ((float) newHeight) / bitmapHeight;
        matrix.postScale(scaleW, scaleH);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                bitmapHeight, matrix, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A horizontal bar takes its length from the width spec and its thickness from the height
        // spec, and a vertical bar swaps them.
        if (mOrientation == HORIZONTAL) {
            setMeasuredDimension(measureLong(widthMeasureSpec),
                    measureShort(heightMeasureSpec));
        } else {
            setMeasuredDimension(measureShort(widthMeasureSpec),
                    measureLong(heightMeasureSpec));
        }
    }

    /**
     * The wanted length is the padding plus the star count times (star width + gap), minus the
     * trailing gap: 40 px stars, 10 px gaps, five stars and no padding give 240.
     */
    private int measureLong(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);// 解析出模式
        int specSize = MeasureSpec.getSize(measureSpec);// 解析出大小
        if (specMode == MeasureSpec.EXACTLY) {
            // 父容器为我们申请好了一个固定的大小。就使用他
            result = specSize;
        } else {
            // 我们自动设置大小，值是：每个图片的宽度*个数 + 间隔，当有特定模式时，与申请的比较，取最小值
            result = getPaddingLeft() + getPaddingRight()
                    + ((mSolidBitmap != null ? mSolidBitmap.getWidth() : mStarWidth) + mSpaceWidth) * mStarMaxNumber - mSpaceWidth;
            // AT_MOST caps the wanted size at the parent's limit, while UNSPECIFIED keeps it as
            // computed.
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * The thickness is one bitmap height plus top and bottom padding, falling back to mStarHeight
     * when no solid bitmap exists.
     */
    private int measureShort(int measureSpec) {
        int result = 0;
        // 解析出模式
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // 父容器为我们申请好了一个固定的大小。就使用他
            result = specSize;
        } else {
            // 我们自动设置高度，大小  位图高度加上padding
            result = (mSolidBitmap != null ? mSolidBitmap.getHeight() : mStarHeight) + getPaddingTop()
                    + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public int getStarMaxNumber() {
        return mStarMaxNumber;
    }

    /**
     * Redraws with the new count and leaves the current rating as it is.
     */
    public void setStarMaxNumber(int starMaxNumber) {
        this.mStarMaxNumber = starMaxNumber;
        invalidate();
    }

    public boolean isIndicator() {
        return isIndicator;
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    /**
     * Called with the previous and the new rating, and not called when a set leaves the value
     * unchanged.
     */
    public interface StarBarViewListener {
        void onChange(float oldStar, float newStar);
    }
}

/*
 * Shows a view supplied by an IFloatView in its own window through WindowManager, with an optional
 * animator. The constructor builds full-screen, non-focusable window params once. showContentView
 * lets the IFloatView create the view and animator and adjust those params, then adds the window.
 * removeView cancels the animation and removes the window. setOnClickListener and getContentView
 * act on the view from the last showContentView, so that call must come first.
 */
package com.ixlevex.takemeapp.gl.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.ixlevex.util.AppUtil;

public class FloatView {

    private WindowManager.LayoutParams mFloatBallParams;
    private View mContentView;
    private WindowManager mWindowManager;
    private ObjectAnimator mAnimator;
    private Context context;

    public FloatView(Context context) {
        this.context = context;
        mFloatBallParams = new WindowManager.LayoutParams();
        // Not focusable and not touch-modal, so key input and touches outside the view go to
        // windows behind; outside touches are reported as ACTION_OUTSIDE, and the window may
        // extend past the screen edges.
        mFloatBallParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mFloatBallParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mFloatBallParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mFloatBallParams.format = PixelFormat.RGBA_8888;
        mFloatBallParams.alpha = 1;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 显示自定以View
     * @param iFloatView
     */
    public void showContentView(IFloatView iFloatView) {
        if (iFloatView == null){
            return;
        }
        // Nothing is shown when AppUtil reports the context as unusable.
        if (!AppUtil.isValidContextForGlide(context)){
            return;
        }
        mContentView = iFloatView.createView();
        mAnimator = iFloatView.createAnim(mContentView);
        // The params object is reused, so changes one IFloatView makes carry over into later
        // shows.
        iFloatView.operateLayoutParam(mFloatBallParams);

        // createAnim and operateLayoutParam have already run by this point, even if the view is
        // null.
        if (mContentView == null) {
            return;
        }
        mWindowManager.addView(mContentView, mFloatBallParams);
        if (mAnimator != null){
            mAnimator.start();
        }
    }

    /**
     * 设置点击事件
     * @param listener
     */
    public void setOnClickListener(View.OnClickListener listener){
        mContentView.setOnClickListener(listener);
    }
    public View getContentView(){
        return mContentView;
    }

    /**
     * 移除显示页面
     */
    public void removeView() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Removal errors, such as a view never added or already removed, are caught and printed.
        try {
            mWindowManager.removeView(mContentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

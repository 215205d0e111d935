/*
 * Queues text messages and plays them one at a time as a banner in a single reused FloatView,
 * sliding each one from right to left. putMsg appends a message and calls checkStatus, which
 * starts the head of the queue unless a message is already moving. When an animation ends, the
 * head is removed, the view is taken down, and checkStatus runs again 500 ms later, which chains
 * through the queue.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.FloatView;
import com.ixlevex.takemeapp.gl.view.IFloatView;
import com.ixlevex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RollViewUtils {
    /**
     * Milliseconds per character: a message's duration is its length times this value, but never
     * less than MIN_DURATION.
     */
    private static final int milliSecond = 200;
    private static final int MIN_DURATION = 10000;
    private Context context;
    private TextPaint textPaint = new TextPaint();
    private boolean isAnimate;
    private List<String> mMsgList;
    private FloatView floatView;
    /**
     * Posted on the float view's content view after each message ends, so the next message starts
     * after a gap rather than inside the end callback.
     */
    private Runnable delayCheck = new Runnable() {
        @Override
        public void run() {
            checkStatus();
        }
    };

    public RollViewUtils(Context context) {
        this.context=context;
    }

    public void putMsg(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        if (mMsgList == null) mMsgList = new ArrayList<>();
        mMsgList.add(msg);
        checkStatus();
    }

    private void checkStatus() {
        if (isAnimate) return;
        if (mMsgList == null || mMsgList.size() == 0) return;
        setMsgTranslate();
    }

    private void setMsgTranslate() {

        // Only the head is read here. It is removed in onAnimationEnd, so it stays at index 0 for
        // the whole animation.
        final String content = mMsgList.get(0);
        textPaint.setTextSize(DensityUtil.dip2px(14));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float allTextWidth = textPaint.measureText(content);
        final int actualWidth = (int) (allTextWidth + DensityUtil.dip2px(10));
        // The banner width is the measured width of the bold 14dp text plus 10dp, raised to at
        // least 274dp. A short message gets 274dp, and a message measuring 300dp gets 310dp.
        final int width = actualWidth < DensityUtil.dip2px(274) ? DensityUtil.dip2px(274) : actualWidth;
        final int height = DensityUtil.dip2px(32);
        final int left = DensityUtil.dip2px(110);

        if (floatView == null) floatView = new FloatView(context);
        IFloatView iFloatView = new IFloatView() {
            @Override
            public View createView() {
                //创建view
                View view = LayoutInflater.from(context).inflate(R.layout.view_roll, null);
                View textBg = view.findViewById(R.id.text_bg);
                final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        width, height);
                rlp.setMargins(left, 0, 0, 0);
                textBg.setLayoutParams(rlp);
                TextView textView = view.findViewById(R.id.text);
                textView.setText(content);
                return view;
            }

            @Override
            public ObjectAnimator createAnim(View view) {
                //View的动画
                //平均每个字需要200毫秒

                // 跑马灯长度为动画长度+控件长度，此为总长度
                int duration = content.length() * milliSecond;
                // Example: a 20-character message gives 4000 ms, which is raised to 10000 ms. Only
                // messages longer than 50 characters run longer, so a 60-character message takes
                // 12000 ms.
                if (duration < MIN_DURATION) {
                    duration = MIN_DURATION;
                }
                // The view moves from translateF to -translateF, where translateF is the banner
                // width plus the 110dp left margin. At the minimum 274dp width, that is 384dp on
                // each side.
                float translateF = width + DensityUtil.dip2px(110);

                ObjectAnimator translationAnimation = ObjectAnimator.ofFloat(view, "translationX", translateF, -translateF);
                translationAnimation.setDuration(duration);
                translationAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        isAnimate = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (mMsgList != null && floatView != null) {
                            isAnimate = false;
                            mMsgList.remove(0);
                            floatView.removeView();// 移除之前的msg
                            // 延迟后检查并播放下一条
                            floatView.getContentView().postDelayed(delayCheck, 500);

                        }
                    }
                });
                return translationAnimation;
            }

            @Override
            public void operateLayoutParam(WindowManager.LayoutParams params) {
                // The window is the banner width plus 110dp, so the banner fits inside it after
                // the layout margin sets it 110dp in from the left.
                params.x = 0;
                params.y = 310;
                params.width = width + DensityUtil.dip2px(110);// 左右空一下
            }
        };

        floatView.showContentView(iFloatView);
    }


}

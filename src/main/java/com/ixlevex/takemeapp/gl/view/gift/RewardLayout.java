/*
 * Stacks gift banners vertically and merges repeat gifts. put first adds to a visible banner for
 * the same gift id and sender id, then to a queued entry. Otherwise it shows a new banner, or
 * queues the gift when MAX_BANNERS are on screen. Each banner owns a leave Runnable that refresh
 * reposts, so every added gift restarts its stay time. When that Runnable fires, the banner
 * animates out, is removed, and the oldest queued gift takes its place; onDestroy cancels timers
 * and animations and drops all state.
 */
package com.ixlevex.takemeapp.gl.view.gift;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift banners of a room or call: who sent which gift, and how many. A gift from the same sender
 * while its banner shows adds to the count; at most MAX_BANNERS show at once and the rest wait.
 * A banner leaves when it has not been refreshed for the gift's stay time.
 */
public class RewardLayout extends LinearLayout {

    /**
     * This limit counts leaving banners too, so a queued gift appears only after a banner's out
     * animation ends.
     */
    private static final int MAX_BANNERS = 2;
    private final List<Banner> banners = new ArrayList<>();
    private final List<SendGiftBean> waiting = new ArrayList<>();
    private GiftItemClickListener giftItemClickListener;

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setGiftItemClickListener(GiftItemClickListener giftItemClickListener) {
        this.giftItemClickListener = giftItemClickListener;
    }

    public void put(SendGiftBean bean) {
        if (bean == null) {
            return;
        }
        for (Banner banner : banners) {
            // A leaving banner is skipped, so a repeat gift during its out animation starts a new
            // banner or waits in the queue.
            if (!banner.leaving && banner.sameAs(bean)) {
                banner.add(bean);
                return;
            }
        }
        for (SendGiftBean queued : waiting) {
            if (same(queued, bean)) {
                // Queued gifts only sum their counts here; their stay timer starts when they are
                // shown.
                queued.setGiftCount(queued.getGiftCount() + count(bean));
                return;
            }
        }
        // When a bean is first accepted, its giftCount is replaced by its own count, so any
        // incoming giftCount is ignored.
        bean.setGiftCount(count(bean));
        if (banners.size() < MAX_BANNERS) {
            show(bean);
        } else {
            waiting.add(bean);
        }
    }

    public void onDestroy() {
        for (Banner banner : banners) {
            // Pending leave runnables are cancelled so they cannot start out animations on removed
            // views.
            banner.view.removeCallbacks(banner.leave);
            banner.view.clearAnimation();
        }
        banners.clear();
        waiting.clear();
        removeAllViews();
    }

    /**
     * Gifts sent in one event are getCount (at least 1) times getSendGiftSize; e.g. getCount 0 and
     * size 3 give 3, and getCount 2 and size 5 give 10.
     */
    private static int count(SendGiftBean bean) {
        return Math.max(1, bean.getCount()) * bean.getSendGiftSize();
    }

    /**
     * Two gifts match only when a's gift id and sender id are non-null and equal to b's; a null id
     * never matches.
     */
    private static boolean same(GiftIdentify a, GiftIdentify b) {
        return a.getGiftId() != null && a.getGiftId().equals(b.getGiftId())
                && a.getSendUserId() != null && a.getSendUserId().equals(b.getSendUserId());
    }

    private void show(SendGiftBean bean) {
        Banner banner = new Banner(bean);
        banners.add(banner);
        addView(banner.view);
        // refresh after adding sets the count text and schedules the first leave timer.
        banner.view.startAnimation(AnimUtils.getInAnimation(getContext()));
        banner.refresh();
    }

    private void leave(final Banner banner) {
        // Set before the animation starts so put stops merging into this banner at once.
        banner.leaving = true;
        Animation out = AnimUtils.getOutAnimation(getContext());
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside the callback, which runs while the
                // view is drawing; remove returning false means onDestroy already cleared the
                // list, so nothing more runs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!banners.remove(banner)) return;
                        removeView(banner.view);
                        if (!waiting.isEmpty()) {
                            // Only one queued gift is shown per departing banner, which keeps the
                            // screen at MAX_BANNERS.
                            show(waiting.remove(0));
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        banner.view.startAnimation(out);
    }

    private final class Banner {
        final SendGiftBean bean;
        final BannerView view;
        final NumAnim numAnim = new NumAnim();
        boolean leaving;
        final Runnable leave = new Runnable() {
            @Override
            public void run() {
                leave(Banner.this);
            }
        };

        Banner(SendGiftBean bean) {
            this.bean = bean;
            view = new BannerView(getContext());
            ImageUtils.loadImage(getContext(), bean.getUser_pic(), view.avatar);
            ImageUtils.loadImage(getContext(), bean.getGift_pic(), view.gift);
            view.name.setText(bean.getUser_name());
            view.giftName.setText(bean.getGift_name());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks report the sender id, but only when a listener is set and the id is
                    // non-null.
                    if (giftItemClickListener != null && Banner.this.bean.getSendUserId() != null) {
                        giftItemClickListener.giftItemClick(Banner.this.bean.getSendUserId());
                    }
                }
            });
        }

        boolean sameAs(SendGiftBean other) {
            return same(bean, other);
        }

        /**
         * Adds the new gift's count, restarts the stay timer and plays the number animation on the
         * count text.
         */
        void add(SendGiftBean other) {
            bean.setGiftCount(bean.getGiftCount() + count(other));
            refresh();
            numAnim.start(view.count);
        }

        void refresh() {
            bean.setLatestRefreshTime(System.currentTimeMillis());
            view.count.setText("x" + bean.getGiftCount());
            // The old leave is removed before reposting, so only one is pending and the banner
            // stays getGiftStay milliseconds after the latest gift.
            view.removeCallbacks(leave);
            view.postDelayed(leave, bean.getGiftStay());
        }
    }

    /**
     * One banner: avatar, sender and gift name, gift picture, count.
     */
    private static final class BannerView extends LinearLayout {
        final ImageView avatar;
        final TextView name;
        final TextView giftName;
        final ImageView gift;
        final TextView count;

        BannerView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundResource(R.drawable.bg_gray_736f7b_corner_20);
            int size = DensityUtil.dip2px(36);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtil.dip2px(6);
            setLayoutParams(params);
            avatar = new ImageView(context);
            addView(avatar, new LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            int pad = DensityUtil.dip2px(4);
            texts.setPadding(pad, 0, pad, 0);
            name = new TextView(context);
            name.setTextColor(Color.WHITE);
            name.setTextSize(12);
            giftName = new TextView(context);
            giftName.setTextColor(Color.YELLOW);
            giftName.setTextSize(11);
            texts.addView(name);
            texts.addView(giftName);
            addView(texts);
            gift = new ImageView(context);
            addView(gift, new LayoutParams(size, size));
            count = new TextView(context);
            count.setTextColor(Color.YELLOW);
            count.setTextSize(18);
            count.setPadding(pad, 0, pad * 2, 0);
            addView(count);
        }
    }

    public interface GiftItemClickListener {
        void giftItemClick(String userId);
    }
}

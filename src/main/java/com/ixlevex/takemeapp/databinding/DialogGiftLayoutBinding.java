/*
 * Holds typed references for the dialog_gift_layout views: a nickname row with a name, a title
 * list, a gift pager with its circle indicator, and coupon, recharge and send text views. A root
 * view tagged for this layout is turned into an instance by inflate or bind. The constructor
 * collects all eight ids in one walk, casts each from its slot, and queues a pass that only clears
 * the dirty flag. Adapters, paging and clicks are wired by the caller through the public fields.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixlevex.takemeapp.R;
import me.relex.circleindicator.CircleIndicator;

public class DialogGiftLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow this order: ll_user_nick 1, tv_user_name 2, rv_title 3, gift_viewpager 4,
        // gift_indicator 5, then tv_coupon, tv_recharge and tv_send at 6 to 8.
        sViewsWithIds.put(R.id.ll_user_nick, 1);
        sViewsWithIds.put(R.id.tv_user_name, 2);
        sViewsWithIds.put(R.id.rv_title, 3);
        sViewsWithIds.put(R.id.gift_viewpager, 4);
        sViewsWithIds.put(R.id.gift_indicator, 5);
        sViewsWithIds.put(R.id.tv_coupon, 6);
        sViewsWithIds.put(R.id.tv_recharge, 7);
        sViewsWithIds.put(R.id.tv_send, 8);
    }

    @NonNull
    public final CircleIndicator giftIndicator;
    @NonNull
    public final ViewPager giftViewpager;
    /**
     * A nested LinearLayout with its own id, separate from the private root held in mboundView0.
     */
    @NonNull
    public final LinearLayout llUserNick;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rvTitle;
    @NonNull
    public final TextView tvCoupon;
    @NonNull
    public final TextView tvRecharge;
    @NonNull
    public final TextView tvSend;
    @NonNull
    public final TextView tvUserName;
    /**
     * Starts at -1 so the binding counts as pending before the first pass.
     */
    private long mDirtyFlags = -1L;

    public DialogGiftLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 and eight ids at 1 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Fields are read by slot, not in registration order: gift_indicator was registered fifth,
        // so it comes from bindings[5].
        this.giftIndicator = (CircleIndicator) bindings[5];
        this.giftViewpager = (ViewPager) bindings[4];
        this.llUserNick = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag now that bind has checked it.
        this.mboundView0.setTag(null);
        this.rvTitle = (RecyclerView) bindings[3];
        this.tvCoupon = (TextView) bindings[6];
        this.tvRecharge = (TextView) bindings[7];
        this.tvSend = (TextView) bindings[8];
        this.tvUserName = (TextView) bindings[2];
        setRootTag(root);
        // Queues the first pass after all fields are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only dirty bit, since no variables or observed fields need bits.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero, including the initial -1, means a pass is still queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is accepted and the value dropped, as no variable field exists.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The whole pass: the flag is reset and no view is touched.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static DialogGiftLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogGiftLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the given parent when attachToRoot is true, otherwise only
        // uses it for layout params.
        return DataBindingUtil.<DialogGiftLayoutBinding>inflate(inflater, R.layout.dialog_gift_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogGiftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogGiftLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then binds through the tag check below.
        return bind(inflater.inflate(R.layout.dialog_gift_layout, null, false), bindingComponent);
    }

    @NonNull
    public static DialogGiftLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogGiftLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws RuntimeException when the root's tag names a different layout, before any cast
        // can fail.
        if (!"layout/dialog_gift_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogGiftLayoutBinding(bindingComponent, view);
    }
}

/*
 * Exposes the views of the activity_recharge layout as typed fields, among them a title bar, a
 * coupon section, a RecyclerView and a recharge button text. A static table gives seven ids the
 * slots 1 to 7. mapBindings fills an 8-slot array in one pass over the inflated tree, with the
 * root RelativeLayout in slot 0, and the constructor casts each slot to its field. Every path into
 * the constructor through bind first requires the root's layout tag. invalidateAll raises one
 * dirty flag, guarded by the instance lock, and executeBindings lowers it.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.TitleBar;

public class ActivityRechargeBinding extends ViewDataBinding {
    /**
     * Null, so no included layouts get their own bindings here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to slot mapping. For example, R.id.rv_recharge maps to 6, and bindings[6]
     * becomes rvRecharge.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.cl_coupon_info, 2);
        sViewsWithIds.put(R.id.tv_check_detail, 3);
        sViewsWithIds.put(R.id.tv_coupon, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.rv_recharge, 6);
        sViewsWithIds.put(R.id.tv_recharge, 7);
    }
    // views
    @NonNull
    public final LinearLayout clCouponInfo;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RecyclerView rvRecharge;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvCheckDetail;
    /**
     * Declared as AppCompatTextView, unlike the plain TextView fields, so the view in slot 4 must
     * be of that type or the cast fails.
     */
    @NonNull
    public final AppCompatTextView tvCoupon;
    @NonNull
    public final TextView tvRecharge;
    @NonNull
    public final TextView tvTitle;

    /**
     * Expects the layout's root view. bind checks its tag before calling.
     */
    public ActivityRechargeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 = root slot 0 plus ids in slots 1 to 7. Raising a slot number past 7 would overflow
        // the array unless this count grows too.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.clCouponInfo = (LinearLayout) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Drops the layout tag from the root after mapping, so the view cannot pass bind's check a
        // second time.
        this.mboundView0.setTag(null);
        this.rvRecharge = (RecyclerView) bindings[6];
        this.titleBar = (TitleBar) bindings[1];
        this.tvCheckDetail = (TextView) bindings[3];
        this.tvCoupon = (AppCompatTextView) bindings[4];
        this.tvRecharge = (TextView) bindings[7];
        this.tvTitle = (TextView) bindings[5];
        // Links this binding to the root view for later lookup by the data binding library.
        setRootTag(root);
        // Schedules the first rebind and leaves hasPendingBindings true until it runs.
        invalidateAll();
    }

    /**
     * Sets the dirty flag to 0x1 under the lock, which overwrites the all-ones starting value,
     * then requests the rebind outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True whenever the flags are nonzero, checked under the lock shared with executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false: no observable field is watched.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores nothing and returns true for any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Copies and clears the flags atomically under the lock. The copy drives no view update.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Lets DataBindingUtil inflate activity_recharge into root and build the binding.
     */
    @NonNull
    public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityRechargeBinding)DataBindingUtil.<ActivityRechargeBinding>inflate(inflater, com.ixlevex.takemeapp.R.layout.activity_recharge, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then runs bind so the tag check applies.
     */
    @NonNull
    public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixlevex.takemeapp.R.layout.activity_recharge, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityRechargeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRechargeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the tag layout/activity_recharge_0 on the root. A mismatch or a null tag throws
        // a RuntimeException that includes the tag.
        if (!"layout/activity_recharge_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRechargeBinding(bindingComponent, view);
    }
}

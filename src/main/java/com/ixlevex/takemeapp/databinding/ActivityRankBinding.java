/*
 * Holds typed references to the views of the activity_rank layout: a back image, a container, a
 * tab layout and a fragment container. The constructor gets them in one pass through mapBindings,
 * using a static table that gives four ids the slots 1 to 4, with the root LinearLayout in slot 0.
 * The inflate overloads either delegate to DataBindingUtil or inflate and go through bind, which
 * requires the root's layout tag. A lock-guarded dirty flag is set by invalidateAll and cleared by
 * executeBindings.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.ixlevex.takemeapp.R;

public class ActivityRankBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot table for mapBindings. For example, R.id.fragment_container maps to 4, and the
     * constructor casts bindings[4] to FrameLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_left, 1);
        sViewsWithIds.put(R.id.ll_container, 2);
        sViewsWithIds.put(R.id.stl_rank, 3);
        sViewsWithIds.put(R.id.fragment_container, 4);
    }
    // views
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final CommonTabLayout stlRank;

    /**
     * bind calls this only after the root's tag has matched the layout.
     */
    public ActivityRankBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 slots: root at 0 plus the four ids at 1 to 4. A new id needs both a table entry and a
        // larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[4];
        this.ivLeft = (ImageView) bindings[1];
        this.llContainer = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag once the root is bound, so a second bind on this view fails the
        // tag check.
        this.mboundView0.setTag(null);
        this.stlRank = (CommonTabLayout) bindings[3];
        setRootTag(root);
        // Starts with a pending rebind, so hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    /**
     * Sets the dirty bit under the lock, replacing the all-ones starting value with 1, then
     * schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Pending means any nonzero flag value, read under the instance lock.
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
     * Returns false because no observable field is tracked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes any variable id without storing it and returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Resets the flags to zero under the lock. This is the step that ends the pending state.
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
    public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Uses DataBindingUtil with the activity_rank layout; root and attachToRoot are passed
     * straight through.
     */
    @NonNull
    public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityRankBinding)DataBindingUtil.<ActivityRankBinding>inflate(inflater, com.ixlevex.takemeapp.R.layout.activity_rank, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached from any parent, then routes the view through bind for the tag check.
     */
    @NonNull
    public static ActivityRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixlevex.takemeapp.R.layout.activity_rank, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityRankBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRankBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged layout/activity_rank_0. Any other tag, including null, throws
        // a RuntimeException that shows the tag found.
        if (!"layout/activity_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRankBinding(bindingComponent, view);
    }
}

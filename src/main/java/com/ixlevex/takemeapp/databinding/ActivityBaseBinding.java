/*
 * Gives callers typed fields for the activity_base layout, whose clImConnect view holds an
 * included layout_connect_head with its own binding. The constructor maps the tree into a
 * four-slot array: the root at 0, clImConnect at 1, the included binding at 2 and flContent at 3.
 * Each lifecycle call is passed on to that included binding. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings all reach mboundView1, so this binding reports pending
 * work while the child has any. The layout itself declares no variables.
 */
package com.ixlevex.takemeapp.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixlevex.takemeapp.R;

public class ActivityBaseBinding extends ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout clImConnect;
    @NonNull
    public final FrameLayout flContent;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * This is the included layout's binding, and it keeps its own dirty flags. It is nullable in
     * type, but the methods below call it without a check.
     */
    @Nullable
    private final LayoutConnectHeadBinding mboundView1;
    private long mDirtyFlags;

    static {
        // Four slots in all. setIncludes records that the view in slot 1 contains one include,
        // layout_connect_head, whose binding is stored in slot 2.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, new String[]{"layout_connect_head"}, new int[]{2}, new int[]{R.layout.layout_connect_head});
        sViewsWithIds = new SparseIntArray();
        // Only fl_content is found by its id. Slot 1 is missing from this map, so that view is
        // located through its tag.
        sViewsWithIds.put(R.id.fl_content, 3);
    }

    public ActivityBaseBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, ActivityBaseBinding.sIncludes, ActivityBaseBinding.sViewsWithIds);
        this.clImConnect = (ConstraintLayout) bindings[1];
        // Clears the tag that was used to locate clImConnect, once the view has been captured.
        this.clImConnect.setTag(null);
        this.flContent = (FrameLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the included binding as a child of this one.
        this.mboundView1 = (LayoutConnectHeadBinding) bindings[2];
        this.setContainedBinding(this.mboundView1);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Invalidating the child too makes a full rebind refresh both layouts, not just the outer
        // one.
        this.mboundView1.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // This check runs outside the lock because the child guards its own flags. A clean parent
        // with a dirty child still returns true.
        if (this.mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included binding observes the same lifecycle owner as this one.
        this.mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The outer layout has nothing of its own to bind, so the pass only runs whatever bindings
        // the child has pending.
        this.executeBindingsOn(this.mboundView1);
    }

    public static ActivityBaseBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBaseBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_base, root, attachToRoot, bindingComponent);
    }

    public static ActivityBaseBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBaseBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates without a parent and then applies the same tag check as bind.
        return bind(inflater.inflate(R.layout.activity_base, null, false), bindingComponent);
    }

    public static ActivityBaseBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBaseBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Throws a RuntimeException for a view whose tag is not this layout's marker.
        if ("layout/activity_base_0".equals(view.getTag())) {
            return new ActivityBaseBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Always returns false, since no observable field is watched at this level.
     */
    protected boolean onFieldChange(final int localFieldId, final Object o, final int mLocalFieldId) {
        return false;
    }

    /**
     * Accepts any variable id and stores nothing, because the layout declares no variables.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        switch (variableId) {
            default: {
                return true;
            }
        }
    }
}

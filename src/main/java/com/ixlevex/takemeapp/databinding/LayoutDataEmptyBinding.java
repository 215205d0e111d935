/*
 * Binds layout_data_empty, whose only mapped view is its LinearLayout root, held privately as
 * rootLayout; no public view fields are exposed. Callers obtain it through inflate or bind, and
 * both end in the tag-checked constructor, which fills a one-slot array with the root. Its state
 * is a single dirty-flag long under the instance lock. invalidateAll raises it, executeBindings
 * zeroes it, and hasPendingBindings reports whether it is non-zero.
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
import android.widget.LinearLayout;

public class LayoutDataEmptyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No id map: the root, found through its layout tag, is the only view collected.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    /**
     * Returns false for every field id because there are no observed fields whose changes could be
     * reported.
     */
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @NonNull
    public static LayoutDataEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutDataEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false the parent is still used for layout parameters, as
        // LayoutInflater does; with true the inflated view is added to it.
        return (LayoutDataEmptyBinding) DataBindingUtil.<LayoutDataEmptyBinding>inflate(inflater, com.ixlevex.takemeapp.R.layout.layout_data_empty, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutDataEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutDataEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixlevex.takemeapp.R.layout.layout_data_empty, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutDataEmptyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutDataEmptyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/layout_data_empty_0".equals(view.getTag())) {
            return new LayoutDataEmptyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public LayoutDataEmptyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One slot, since only the root is bound.
        Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after the root is tagged with this binding, so the first rebind sees a fully
        // built object.
        invalidateAll();
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }
}

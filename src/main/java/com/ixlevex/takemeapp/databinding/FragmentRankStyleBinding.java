/*
 * Binds the fragment_rank_style layout to Java fields. inflate or bind produce a view tree, and
 * bind checks its root tag. The constructor then maps the views into an array and exposes the
 * SuperRecyclerView as srvRank. A long of dirty flags, guarded by the instance lock, tracks
 * pending work: invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reads it. No variables or observed fields feed the views, so a rebind only
 * resets the flags.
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
import android.widget.RelativeLayout;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.SuperRecyclerView;

public class FragmentRankStyleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final SuperRecyclerView srvRank;
    /**
     * Starts with all bits set, so the binding counts as pending even before the constructor's
     * invalidateAll call replaces the value with 1.
     */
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

    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    static {
        // Maps the view id of srv_rank to array slot 1, so mapBindings puts the recycler view
        // there; slot 0 is left for the root.
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.srv_rank, 1);
    }

    @NonNull
    public static FragmentRankStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRankStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Unlike the inflater-only overloads, this path lets the caller pass a parent and choose
        // whether to attach to it.
        return (FragmentRankStyleBinding) DataBindingUtil.<FragmentRankStyleBinding>inflate(inflater, com.ixlevex.takemeapp.R.layout.fragment_rank_style, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentRankStyleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRankStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixlevex.takemeapp.R.layout.fragment_rank_style, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentRankStyleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRankStyleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only an exact match on the root tag passes. A view from another layout, or a root
        // already bound here (its tag was cleared), reaches the exception.
        if ("layout/fragment_rank_style_0".equals(view.getTag())) {
            return new FragmentRankStyleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public FragmentRankStyleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and srv_rank at 1, as set in viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.srvRank = (SuperRecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }
}

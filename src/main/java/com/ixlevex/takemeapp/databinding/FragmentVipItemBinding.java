/*
 * Connects the fragment_vip_item layout to typed fields: a RelativeLayout root, the privileges
 * RecyclerView and the all-privileges TextView. Construction goes through bind, which insists on
 * the layout's root tag. mapBindings then fills a three-slot array that the constructor casts into
 * the fields. Dirty-flag state is read and written under the instance lock. Since onFieldChange
 * returns false and setVariable stores nothing, executeBindings has no views to update and only
 * zeroes the flags.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;

public class FragmentVipItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView rvPrivileges;
    @NonNull
    public final TextView textAllPrivileges;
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

    /**
     * Keeps no variable: any id and value are accepted and true is returned.
     */
    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    /**
     * The base constructor gets a local field count of zero, so there are no observed fields, and
     * false means no field change ever triggers a rebind.
     */
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // These slot numbers decide where each view lands in the bindings array:
        // text_all_privileges at 1 and rv_privileges at 2, with slot 0 kept for the root.
        sparseIntArray.put(R.id.text_all_privileges, 1);
        sparseIntArray.put(R.id.rv_privileges, 2);
    }

    @NonNull
    public static FragmentVipItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVipItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentVipItemBinding) DataBindingUtil.<FragmentVipItemBinding>inflate(inflater, com.ixlevex.takemeapp.R.layout.fragment_vip_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentVipItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVipItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then sends the new root through the same tag
        // check as bind.
        return bind(inflater.inflate(com.ixlevex.takemeapp.R.layout.fragment_vip_item, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentVipItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentVipItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/fragment_vip_item_0".equals(view.getTag())) {
            return new FragmentVipItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public FragmentVipItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the root tag means a later bind on this same view fails the tag check and
        // throws.
        this.rootLayout.setTag(null);
        this.rvPrivileges = (RecyclerView) bindings[2];
        this.textAllPrivileges = (TextView) bindings[1];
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

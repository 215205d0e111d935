/*
 * Gives typed access to the fragment_home_item layout: a SmartRefreshLayout, an AppBarLayout, a
 * Banner, a RecyclerView and a TextView named ivGoTop, inside a FrameLayout root. The static
 * inflate and bind methods converge on the constructor. The constructor maps the tree into six
 * slots by the id table, casts each slot into its field and schedules a rebind. No variables or
 * observed fields exist, so executeBindings only clears mDirtyFlags; callers configure these views
 * themselves through the public fields.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.ixlevex.takemeapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class FragmentHomeItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 follow the order of this table, not the order of the fields; slot 0 is the
        // root, hence the size of 6 below.
        sViewsWithIds.put(R.id.srl_refresh, 1);
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.home_index_banner, 3);
        sViewsWithIds.put(R.id.rv_home, 4);
        sViewsWithIds.put(R.id.iv_go_top, 5);
    }

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final Banner homeIndexBanner;
    /**
     * Declared as a TextView, so code using it gets TextView methods, whatever the prefix of its
     * name suggests.
     */
    @NonNull
    public final TextView ivGoTop;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final RecyclerView rvHome;
    @NonNull
    public final SmartRefreshLayout srlRefresh;
    /**
     * Set to -1 so the binding counts as dirty until the first executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each listed id lands at its slot; for example, R.id.rv_home goes to index 4 and is cast
        // to RecyclerView. A type mismatch in the XML throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[2];
        this.homeIndexBanner = (Banner) bindings[3];
        this.ivGoTop = (TextView) bindings[5];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Removes the layout marker tag from the root after bind has checked it, so setRootTag can
        // attach this binding.
        this.mboundView0.setTag(null);
        this.rvHome = (RecyclerView) bindings[4];
        this.srlRefresh = (SmartRefreshLayout) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings returns true
        // until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronised so that writes here and the reset in executeBindings never interleave
        // across threads.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, yet every id is reported as set and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered, so no change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the dirty flag; nothing else is bound in this layout.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentHomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil; attachToRoot decides whether the view is added to
        // root.
        return DataBindingUtil.<FragmentHomeItemBinding>inflate(inflater, R.layout.fragment_home_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then checks the tag through bind.
        return bind(inflater.inflate(R.layout.fragment_home_item, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHomeItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker passes. Any other view, or one with a null
        // tag, gets a RuntimeException naming the tag it found.
        if (!"layout/fragment_home_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeItemBinding(bindingComponent, view);
    }
}

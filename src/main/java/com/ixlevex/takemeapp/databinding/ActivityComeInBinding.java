/*
 * Gives callers typed fields for the activity_come_in layout: a title bar, a SmartRefreshLayout,
 * two CustomItemPersonView items, text views, a divider View and a RecyclerView. The constructor
 * has the library scan the tree once and store eight views found by id in slots 1 to 8, with the
 * root in slot 0. The static factories inflate the layout or check an existing root's marker tag
 * before building the binding. There are no variables, so the dirty-flag cycle does no view work,
 * and list, refresh and text content are driven by whoever holds the fields.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.CustomItemPersonView;
import com.ixlevex.takemeapp.gl.view.TitleBar;

public class ActivityComeInBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other binding layout.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the eight view ids to slots 1 to 8 of the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CustomItemPersonView cipCollect;
    @NonNull
    public final CustomItemPersonView cipEvent;
    @NonNull
    public final View line;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Holds a single pending-rebind bit, guarded by this object's lock. It is set to 1 by
     * invalidateAll and reset to 0 by executeBindings.
     */
    private long mDirtyFlags;
    @NonNull
    public final RecyclerView rvGift;
    @NonNull
    public final SmartRefreshLayout srlRefresh;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvCoupon;
    @NonNull
    public final TextView tvGiftNumber;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.srl_refresh, 2);
        sViewsWithIds.put(R.id.tv_coupon, 3);
        sViewsWithIds.put(R.id.cip_collect, 4);
        sViewsWithIds.put(R.id.cip_event, 5);
        sViewsWithIds.put(R.id.tv_gift_number, 6);
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.rv_gift, 8);
    }

    public ActivityComeInBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The array length is 9, which is one more than the highest slot in sViewsWithIds (8), so
        // every mapped view has an index.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, ActivityComeInBinding.sIncludes, ActivityComeInBinding.sViewsWithIds);
        this.cipCollect = (CustomItemPersonView) bindings[4];
        this.cipEvent = (CustomItemPersonView) bindings[5];
        // The divider is typed as a plain View because no subclass is needed to reach it.
        this.line = (View) bindings[7];
        // Slot 0 is the root. Clearing its marker tag means bind rejects this root if it is passed
        // in again.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvGift = (RecyclerView) bindings[8];
        this.srlRefresh = (SmartRefreshLayout) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        this.tvCoupon = (TextView) bindings[3];
        this.tvGiftNumber = (TextView) bindings[6];
        // Stores this binding on the root view for later lookup through the library.
        this.setRootTag(root);
        // Replaces the -1 set above with 1 and schedules the first bind pass.
        this.invalidateAll();
    }

    public void invalidateAll() {
        // The flag is written under the lock shared with hasPendingBindings and executeBindings.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Reads and resets the flags in one locked step. No view update depends on the value, since
     * the layout has no variables.
     */
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Fills in the default DataBindingComponent.
     */
    public static ActivityComeInBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When a parent is given, DataBindingUtil.inflate inflates the layout and returns this binding
     * type.
     */
    public static ActivityComeInBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_come_in, root, attachToRoot, bindingComponent);
    }

    public static ActivityComeInBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, then passes the root through bind and its
     * tag check.
     */
    public static ActivityComeInBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_come_in, null, false), bindingComponent);
    }

    public static ActivityComeInBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a root tagged with this layout's marker is accepted. Any other tag, including null,
     * leads to a RuntimeException.
     */
    public static ActivityComeInBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        if ("layout/activity_come_in_0".equals(view.getTag())) {
            return new ActivityComeInBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Returns false for every field, because none are observed.
     */
    protected boolean onFieldChange(final int localFieldId, final Object o, final int mLocalFieldId) {
        return false;
    }

    /**
     * The switch has only a default branch, so it returns true for any id and stores nothing.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        switch (variableId) {
            default: {
                return true;
            }
        }
    }
}

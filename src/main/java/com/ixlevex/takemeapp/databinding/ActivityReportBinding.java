/*
 * Provides typed access to the activity_report layout's title bar, list, add image and report
 * text. The constructor fills a 5-slot array through mapBindings, using a static table that gives
 * four ids the slots 1 to 4, with the root LinearLayout in slot 0. Inflate goes either through
 * DataBindingUtil or through bind, and bind refuses roots without the expected layout tag. One
 * lock-guarded dirty flag tracks pending rebinds from construction until executeBindings clears
 * it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.TitleBar;

public class ActivityReportBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot table for mapBindings. For example, R.id.iv_report_add maps to 3, which the constructor
     * casts to ImageView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.rv_report, 2);
        sViewsWithIds.put(R.id.iv_report_add, 3);
        sViewsWithIds.put(R.id.tv_report, 4);
    }
    // views
    @NonNull
    public final ImageView ivReportAdd;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rvReport;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvReport;

    /**
     * Runs after bind has confirmed the root's layout tag.
     */
    public ActivityReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root plus four ids. Adding an id means updating both the table and this
        // count.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivReportAdd = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag once it is bound.
        this.mboundView0.setTag(null);
        this.rvReport = (RecyclerView) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        this.tvReport = (TextView) bindings[4];
        setRootTag(root);
        // Starts with a rebind pending.
        invalidateAll();
    }

    /**
     * Sets dirty bit 0x1 under the lock, replacing the initial all-ones value, then requests a
     * rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Any nonzero flag value counts as pending. It is read under the instance lock.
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
     * No fields are observed, so the result is always false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reports success for every id without keeping the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Resets the flags to zero under the lock, ending the pending state.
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
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates activity_report and returns the binding.
     */
    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityReportBinding)DataBindingUtil.<ActivityReportBinding>inflate(inflater, com.ixlevex.takemeapp.R.layout.activity_report, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, then binds through the tag check.
     */
    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixlevex.takemeapp.R.layout.activity_report, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged layout/activity_report_0 is accepted. Anything else throws a
        // RuntimeException that names the tag found.
        if (!"layout/activity_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReportBinding(bindingComponent, view);
    }
}

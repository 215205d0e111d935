/*
 * Holds the views of the fragment_order_new layout: a TitleBar, a CommonTabLayout and a ViewPager
 * under a LinearLayout root. The inflate overloads reach the constructor through DataBindingUtil
 * or through bind, which first checks the root's layout tag. The constructor maps four slots via
 * the id table, casts them into fields and schedules a rebind. No variables or observable fields
 * are declared, so executeBindings only resets mDirtyFlags; linking the tabs and pager is up to
 * callers.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.flyco.tablayout.CommonTabLayout;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.TitleBar;

public class FragmentOrderNewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 follow this table, and slot 0 is the root, hence the size of 4 in the
        // constructor.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.stl_order, 2);
        sViewsWithIds.put(R.id.vp_order, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Typed as CommonTabLayout, although its id shares the stl prefix; the cast in the constructor
     * follows the type, not the name.
     */
    @NonNull
    public final CommonTabLayout stlOrder;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final ViewPager vpOrder;
    /**
     * -1 makes the binding dirty until the first executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentOrderNewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once; R.id.vp_order lands at index 3, and each cast below must match the
        // view type in the XML.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout marker tag after mapping, so setRootTag can store this binding on the
        // root.
        this.mboundView0.setTag(null);
        this.stlOrder = (CommonTabLayout) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        this.vpOrder = (ViewPager) bindings[3];
        setRootTag(root);
        // Schedules the first pass; hasPendingBindings is true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Leaves the pass to the scheduler instead of calling executeBindings directly.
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
        // Reports every variable id as accepted, though none is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flag; no view is written.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentOrderNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOrderNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates via DataBindingUtil, attaching to root only when attachToRoot is true.
        return DataBindingUtil.<FragmentOrderNewBinding>inflate(inflater, R.layout.fragment_order_new, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentOrderNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOrderNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the tag through bind.
        return bind(inflater.inflate(R.layout.fragment_order_new, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentOrderNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentOrderNewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException, including the found tag, unless the view carries the
        // fragment_order_new marker; a null tag fails too.
        if (!"layout/fragment_order_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentOrderNewBinding(bindingComponent, view);
    }
}

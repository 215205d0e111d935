/*
 * Gives the activity_vip_privilege screen typed references to seven views under a LinearLayout
 * root, among them a TitleBar, a SlidingTabLayout and a ViewPager. The static table assigns the
 * ids slots 1 to 7, mapBindings fills an eight-slot array from the inflated tree, and the
 * constructor casts each slot into its field. The bind overloads call that constructor, and the
 * inflate overloads go through bind or DataBindingUtil. The dirty flag only follows the scheduled
 * rebind, since nothing is bound by expression.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.TitleBar;
import com.ixlevex.takemeapp.gl.view.VipIconView;

public class ActivityVipPrivilegeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each number is the slot the constructor reads. The numbers must stay unique and below
        // the array size of 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.vip_view, 2);
        sViewsWithIds.put(R.id.vip_label, 3);
        sViewsWithIds.put(R.id.text_current_vip, 4);
        sViewsWithIds.put(R.id.privilege_top, 5);
        sViewsWithIds.put(R.id.privilege_fragment, 6);
        sViewsWithIds.put(R.id.btn_charge, 7);
    }

    @NonNull
    public final TextView btnCharge;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ViewPager privilegeFragment;
    @NonNull
    public final SlidingTabLayout privilegeTop;
    @NonNull
    public final TextView textCurrentVip;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final ImageView vipLabel;
    @NonNull
    public final VipIconView vipView;
    /**
     * The value -1 makes every bit dirty until invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityVipPrivilegeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 0 observable fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnCharge = (TextView) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // privilege_fragment must be a ViewPager in the layout, or this cast fails.
        this.privilegeFragment = (ViewPager) bindings[6];
        this.privilegeTop = (SlidingTabLayout) bindings[5];
        this.textCurrentVip = (TextView) bindings[4];
        this.titleBar = (TitleBar) bindings[1];
        this.vipLabel = (ImageView) bindings[3];
        this.vipView = (VipIconView) bindings[2];
        // Runs after the marker tag is cleared above, so the root now carries the binding rather
        // than the layout tag.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules executeBindings; until it runs, hasPendingBindings stays true.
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
        // Returns true for all ids and keeps no value, because the binding has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing else to apply, so views change only through the public fields.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityVipPrivilegeBinding>inflate(inflater, R.layout.activity_vip_privilege, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent and leaves bind to confirm the root tag.
        return bind(inflater.inflate(R.layout.activity_vip_privilege, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityVipPrivilegeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVipPrivilegeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a root of another layout, or for one whose tag this class already cleared.
        if (!"layout/activity_vip_privilege_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVipPrivilegeBinding(bindingComponent, view);
    }
}

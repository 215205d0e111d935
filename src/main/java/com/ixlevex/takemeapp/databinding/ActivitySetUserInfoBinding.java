/*
 * Turns the inflated activity_set_user_info tree into typed view fields. The static table gives
 * four view ids the slots 1 to 4, mapBindings fills a five-slot array, and the constructor casts
 * each slot into its field. The bind overloads end in that constructor, and the other factories
 * either call bind or pass the layout id to DataBindingUtil. With no variables, executeBindings
 * only clears the dirty flag that invalidateAll sets.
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
import android.widget.TextView;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.CustomItemPersonView;

public class ActivitySetUserInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots index the array that mapBindings returns. Slot 0 is the root, so the size passed
        // in the constructor is the highest slot plus one: 4 + 1 = 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_male, 1);
        sViewsWithIds.put(R.id.ll_female, 2);
        sViewsWithIds.put(R.id.cip_user_age, 3);
        sViewsWithIds.put(R.id.btn_commit, 4);
    }

    @NonNull
    public final TextView btnCommit;
    @NonNull
    public final CustomItemPersonView cipUserAge;
    @NonNull
    public final LinearLayout llFemale;
    @NonNull
    public final LinearLayout llMale;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits are set, so the binding reads as dirty until the constructor's invalidateAll
     * narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivitySetUserInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnCommit = (TextView) bindings[4];
        this.cipUserAge = (CustomItemPersonView) bindings[3];
        this.llFemale = (LinearLayout) bindings[2];
        this.llMale = (LinearLayout) bindings[1];
        // Slot 0 is the root. Clearing its tag removes the marker that bind checks, so binding
        // this same root again throws.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves hasPendingBindings true until the scheduled executeBindings clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps the flag consistent between invalidateAll, hasPendingBindings and
        // executeBindings.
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
        // Accepts any id and stores nothing, because the binding has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivitySetUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySetUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySetUserInfoBinding>inflate(inflater, R.layout.activity_set_user_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySetUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySetUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so bind's tag check runs on the fresh root before the
        // constructor.
        return bind(inflater.inflate(R.layout.activity_set_user_info, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySetUserInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySetUserInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails for a root from another layout, or for one already bound, whose tag the
        // constructor cleared. A null tag gives a message ending in null.
        if (!"layout/activity_set_user_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySetUserInfoBinding(bindingComponent, view);
    }
}

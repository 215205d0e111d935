/*
 * Wraps the activity_rank_live layout, exposing a spacer view, a tab layout and a ViewPager as
 * typed fields. The constructor builds a 4-slot array through mapBindings: the root LinearLayout
 * goes in slot 0, and the three ids come from the static table. bind guards construction with a
 * layout-tag check, and the inflate overloads reach the binding through DataBindingUtil or through
 * bind. Rebind state is one dirty-flag word under the instance lock.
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

public class ActivityRankLiveBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the three ids the slots 1 to 3. For example, R.id.vp_rank_item maps to 3 and is cast
     * to ViewPager in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.v_empty, 1);
        sViewsWithIds.put(R.id.stl_rank_item, 2);
        sViewsWithIds.put(R.id.vp_rank_item, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final CommonTabLayout stlRankItem;
    /**
     * Typed as a plain View, so only base View methods are available on it without a cast.
     */
    @NonNull
    public final View vEmpty;
    @NonNull
    public final ViewPager vpRankItem;

    /**
     * Runs only with a root that passed the tag check in bind.
     */
    public ActivityRankLiveBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 is the root slot plus three id slots. It must grow with the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that marked this root as the layout's root view.
        this.mboundView0.setTag(null);
        this.stlRankItem = (CommonTabLayout) bindings[2];
        this.vEmpty = (View) bindings[1];
        this.vpRankItem = (ViewPager) bindings[3];
        setRootTag(root);
        // Leaves a rebind pending from construction onward.
        invalidateAll();
    }

    /**
     * Writes the single dirty bit 0x1 under the lock, then asks for a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true while mDirtyFlags is nonzero.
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
     * No observed fields, so every call returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Ignores the id and value and reports true in every case.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Zeroes the dirty flags under the lock. After this, hasPendingBindings returns false until
     * invalidateAll runs again.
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
    public static ActivityRankLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates activity_rank_live through DataBindingUtil, which produces the binding.
     */
    @NonNull
    public static ActivityRankLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityRankLiveBinding)DataBindingUtil.<ActivityRankLiveBinding>inflate(inflater, com.ixlevex.takemeapp.R.layout.activity_rank_live, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityRankLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent and no attachment, then binds the result.
     */
    @NonNull
    public static ActivityRankLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixlevex.takemeapp.R.layout.activity_rank_live, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityRankLiveBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityRankLiveBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal layout/activity_rank_live_0. Otherwise a RuntimeException reports the
        // tag that was found.
        if (!"layout/activity_rank_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRankLiveBinding(bindingComponent, view);
    }
}

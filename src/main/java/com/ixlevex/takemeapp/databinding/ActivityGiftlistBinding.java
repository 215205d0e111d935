/*
 * Gives the activity_giftlist screen typed access to its title bar, the received and sent text
 * views, the SmartRefreshLayout and the RecyclerView inside it. inflate and bind both end in the
 * constructor, which asks mapBindings for six slots, casts each one to its field and flags the
 * binding dirty. The dirty flag is the only mutable state, and invalidateAll, hasPendingBindings
 * and executeBindings share it under the instance lock. Since no values are bound, executeBindings
 * just resets it.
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
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityGiftlistBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order the ids are registered here: title_bar 1, tv_received 2,
        // tv_sent 3, srl_refresh 4, rv_gift 5, and 0 for the root, which gives the 6 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_received, 2);
        sViewsWithIds.put(R.id.tv_sent, 3);
        sViewsWithIds.put(R.id.srl_refresh, 4);
        sViewsWithIds.put(R.id.rv_gift, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rvGift;
    @NonNull
    public final SmartRefreshLayout srlRefresh;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvReceived;
    @NonNull
    public final TextView tvSent;
    private long mDirtyFlags = -1L;

    public ActivityGiftlistBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // If a view in these slots has a different class from the cast below, construction fails
        // here with ClassCastException, so the layout and these casts must change together.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvGift = (RecyclerView) bindings[5];
        this.srlRefresh = (SmartRefreshLayout) bindings[4];
        this.titleBar = (TitleBar) bindings[1];
        this.tvReceived = (TextView) bindings[2];
        this.tvSent = (TextView) bindings[3];
        setRootTag(root);
        // Sets the dirty flag to 1 and requests a rebind, so hasPendingBindings reports true until
        // that pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // This layout has no variables, so any id and value are ignored and the call still reports
        // true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, which matches the 0 passed to the superclass constructor, so there
        // is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityGiftlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGiftlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityGiftlistBinding>inflate(inflater, R.layout.activity_giftlist, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityGiftlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGiftlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_giftlist, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityGiftlistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGiftlistBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view that still carries the activity_giftlist marker tag passes; a root that is
        // already bound has had that tag cleared, so it fails this check.
        if (!"layout/activity_giftlist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGiftlistBinding(bindingComponent, view);
    }
}

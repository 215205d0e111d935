/*
 * Exposes the activity_home screen's content FrameLayout, the tab strip and its five
 * HomeTabItemView tabs as typed fields. Creation always runs through bind or
 * DataBindingUtil.inflate into the constructor, which fills eight slots from the view tree and
 * then calls invalidateAll. That call and executeBindings toggle a single dirty flag guarded by
 * the instance lock, and hasPendingBindings reads it. There are no variables or observed fields,
 * so this type never sets any view content.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.HomeTabItemView;

public class ActivityHomeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_home, 1);
        sViewsWithIds.put(R.id.ll_tab, 2);
        sViewsWithIds.put(R.id.tab_home, 3);
        sViewsWithIds.put(R.id.tab_game, 4);
        sViewsWithIds.put(R.id.tab_message, 5);
        sViewsWithIds.put(R.id.tab_order, 6);
        // Tabs take slots 3 to 7 in the order home, game, message, order, person, after fl_home at
        // 1 and ll_tab at 2; adding an id means raising the slot count of 8 passed to mapBindings.
        sViewsWithIds.put(R.id.tab_person, 7);
    }

    @NonNull
    public final FrameLayout flHome;
    @NonNull
    public final LinearLayout llTab;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final HomeTabItemView tabGame;
    @NonNull
    public final HomeTabItemView tabHome;
    @NonNull
    public final HomeTabItemView tabMessage;
    @NonNull
    public final HomeTabItemView tabOrder;
    @NonNull
    public final HomeTabItemView tabPerson;
    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll sets the
     * value to exactly 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.flHome = (FrameLayout) bindings[1];
        this.llTab = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Fields are assigned in name order, not slot order, so tabGame takes slot 4 while tabHome
        // takes slot 3; each index must stay matched to sViewsWithIds.
        this.tabGame = (HomeTabItemView) bindings[4];
        this.tabHome = (HomeTabItemView) bindings[3];
        this.tabMessage = (HomeTabItemView) bindings[5];
        this.tabOrder = (HomeTabItemView) bindings[6];
        this.tabPerson = (HomeTabItemView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules a rebind pass through the base class; that pass reaches executeBindings, which
        // is where the flag returns to 0.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports true from construction until the first executeBindings, and again after every
        // invalidateAll.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityHomeBinding>inflate(inflater, R.layout.activity_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns the inflated root itself, which bind then
        // checks for the activity_home marker tag.
        return bind(inflater.inflate(R.layout.activity_home, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeBinding(bindingComponent, view);
    }
}

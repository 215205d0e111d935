/*
 * Gives the activity_setting screen typed access to ten views under a ScrollView root. Ids map to
 * slots 1 to 10, mapBindings fills an eleven-slot array, and the constructor casts each slot to
 * its field. The bind overloads confirm the layout's root tag before calling the constructor, and
 * the inflate overloads either go through bind or pass the layout id to DataBindingUtil. The dirty
 * flag only records whether the one scheduled rebind has run, since nothing is bound by
 * expression.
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
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.CustomItemPersonView;

public class ActivitySettingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The slot numbers decide which array entry each field reads. Changing one here requires
        // the matching index in the constructor, and the array size of 11 must stay above the
        // highest slot, 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cip_push_set, 1);
        sViewsWithIds.put(R.id.cl_push, 2);
        sViewsWithIds.put(R.id.sb_push_status, 3);
        sViewsWithIds.put(R.id.st_status, 4);
        sViewsWithIds.put(R.id.cip_language_set, 5);
        sViewsWithIds.put(R.id.cip_clear_cache, 6);
        sViewsWithIds.put(R.id.cip_send_data, 7);
        sViewsWithIds.put(R.id.cip_about, 8);
        sViewsWithIds.put(R.id.cip_version_name, 9);
        sViewsWithIds.put(R.id.btn_logout, 10);
    }

    @NonNull
    public final TextView btnLogout;
    @NonNull
    public final CustomItemPersonView cipAbout;
    @NonNull
    public final CustomItemPersonView cipClearCache;
    @NonNull
    public final CustomItemPersonView cipLanguageSet;
    @NonNull
    public final CustomItemPersonView cipPushSet;
    @NonNull
    public final CustomItemPersonView cipSendData;
    @NonNull
    public final CustomItemPersonView cipVersionName;
    @NonNull
    public final LinearLayout clPush;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final Switch sbPushStatus;
    @NonNull
    public final Switch stStatus;
    /**
     * Starts at -1 so every bit reads as dirty until invalidateAll sets it to 1; executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivitySettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast requires the layout to declare that widget type for the id. The six cip_ views
        // must be CustomItemPersonView and the two status toggles must be Switch, or construction
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnLogout = (TextView) bindings[10];
        this.cipAbout = (CustomItemPersonView) bindings[8];
        this.cipClearCache = (CustomItemPersonView) bindings[6];
        this.cipLanguageSet = (CustomItemPersonView) bindings[5];
        this.cipPushSet = (CustomItemPersonView) bindings[1];
        this.cipSendData = (CustomItemPersonView) bindings[7];
        this.cipVersionName = (CustomItemPersonView) bindings[9];
        this.clPush = (LinearLayout) bindings[2];
        this.mboundView0 = (ScrollView) bindings[0];
        // The root's marker tag is cleared after mapping. This leaves the view's plain tag null,
        // so a repeated bind on it fails.
        this.mboundView0.setTag(null);
        this.sbPushStatus = (Switch) bindings[3];
        this.stStatus = (Switch) bindings[4];
        // Attaches this binding to the root so the library can find it from the view later.
        setRootTag(root);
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
        // Returns true for every id without storing anything, since no variables are held.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered no observable fields (it passed 0), so there is never a
        // change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default component, which may be null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySettingBinding>inflate(inflater, R.layout.activity_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_setting, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws, so only a root from activity_setting is accepted.
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }
}

/*
 * Binds R.layout.activity_anchor_material, a LinearLayout holding a TitleBar and a
 * SelectMediaView, to typed fields. The static id table tells mapBindings where each view lands.
 * The constructor stores the results and schedules a pass that has no data to apply. The inflate
 * and bind overloads are the only public ways in, and they all end in the tag check in bind or in
 * DataBindingUtil.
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
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.SelectMediaView;
import com.ixlevex.takemeapp.gl.view.TitleBar;

public class ActivityAnchorMaterialBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // title_bar takes slot 1 and smv_media slot 2. With slot 0 for the root, the constructor
        // requests 3 entries.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.smv_media, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final SelectMediaView smvMedia;
    @NonNull
    public final TitleBar titleBar;
    /**
     * Every bit is set at start, so the binding is dirty before its first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityAnchorMaterialBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Slot 0 is always the root view of the layout.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // A cast failure here would mean the layout's element types no longer match these fields.
        this.smvMedia = (SelectMediaView) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        // Links this binding to the root so DataBindingUtil can retrieve it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to 1 rather than -1; either way the flag is nonzero and a pass is pending.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Pending exactly while the flag is nonzero, meaning a pass was requested but has
                // not yet run.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and ignored, since no variables are declared.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never triggers a rebind, because nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view updates are needed; this only marks the binding clean.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityAnchorMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null when none has been installed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAnchorMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityAnchorMaterialBinding>inflate(inflater, R.layout.activity_anchor_material, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAnchorMaterialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAnchorMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation followed by bind, so the marker tag check still applies.
        return bind(inflater.inflate(R.layout.activity_anchor_material, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAnchorMaterialBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAnchorMaterialBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the view carries the activity_anchor_material root
        // marker, naming the tag it actually found.
        if (!"layout/activity_anchor_material_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAnchorMaterialBinding(bindingComponent, view);
    }
}

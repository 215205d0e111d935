/*
 * Maps the activity_start layout, a FrameLayout root holding an image, a Banner and a
 * CircleTimerView, onto typed fields. The static id table feeds mapBindings, which returns a
 * four-slot array that the constructor reads back. The factories reach the binding either through
 * DataBindingUtil with the layout id or through bind's tag check. No data is bound, so the dirty
 * flag only tracks the pending rebind.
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
import android.widget.ImageView;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.CircleTimerView;
import com.youth.banner.Banner;

public class ActivityStartBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the ids listed here get a field. Slot 0 stays reserved for the root, which makes
        // the array size 3 + 1 = 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.welcome_img, 1);
        sViewsWithIds.put(R.id.pic_banner, 2);
        sViewsWithIds.put(R.id.cp_count, 3);
    }

    @NonNull
    public final CircleTimerView cpCount;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final Banner picBanner;
    @NonNull
    public final ImageView welcomeImg;
    /**
     * The value -1 marks all bits dirty until invalidateAll sets the single bit 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityStartBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cpCount = (CircleTimerView) bindings[3];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout marker on the root, which is why bind refuses this view afterwards.
        this.mboundView0.setTag(null);
        this.picBanner = (Banner) bindings[2];
        this.welcomeImg = (ImageView) bindings[1];
        setRootTag(root);
        // Schedules the first rebind, so hasPendingBindings is true right after construction.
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
            // Any non-zero value counts as pending, whether it is the initial -1 or the 1 from
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false reports that nothing changed, which holds because no fields are
        // observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole rebind. View content is set by callers through the public
        // fields.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityStartBinding>inflate(inflater, R.layout.activity_start, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passes a null parent and no attachment, then routes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.activity_start, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityStartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityStartBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatch throws RuntimeException with the actual tag appended; an unset tag gives a
        // message ending in null.
        if (!"layout/activity_start_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStartBinding(bindingComponent, view);
    }
}

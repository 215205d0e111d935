/*
 * Gives callers typed fields for the views of the activity_auth layout, so they need not look
 * views up one by one. The static factories either inflate the layout or take an existing root
 * view, check its marker tag, and then run the constructor. The constructor has the library walk
 * the view tree once and fill an array at the slots listed in sViewsWithIds. The layout declares
 * no variables or observable fields, so the dirty-flag cycle of invalidateAll, requestRebind and
 * executeBindings only clears a flag and never writes to a view.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.TitleBar;
import com.ixlevex.takemeapp.gl.view.round.RoundedImageView;

public class ActivityAuthBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other binding layout.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so these
     * slots run from 1 to 9.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout authHeadLayout;
    @NonNull
    public final ConstraintLayout authPhotoLayout;
    @NonNull
    public final RoundedImageView ivAuthHead;
    @NonNull
    public final RoundedImageView ivAuthPhoto;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Holds a single pending-rebind bit, guarded by this object's lock. It is 1 after
     * invalidateAll and 0 after executeBindings.
     */
    private long mDirtyFlags;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvAuthHead;
    @NonNull
    public final TextView tvAuthPhoto;
    @NonNull
    public final TextView tvAvatar;
    @NonNull
    public final TextView tvTake;

    static {
        // Without includes, every view below is reached only through the id map.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.auth_photo_layout, 2);
        sViewsWithIds.put(R.id.iv_auth_photo, 3);
        sViewsWithIds.put(R.id.tv_take, 4);
        sViewsWithIds.put(R.id.tv_auth_photo, 5);
        sViewsWithIds.put(R.id.auth_head_layout, 6);
        sViewsWithIds.put(R.id.iv_auth_head, 7);
        sViewsWithIds.put(R.id.tv_avatar, 8);
        sViewsWithIds.put(R.id.tv_auth_head, 9);
    }

    public ActivityAuthBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The array length, 10, must be greater than the highest slot in sViewsWithIds (9),
        // because each mapped view is stored at its own index.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, ActivityAuthBinding.sIncludes, ActivityAuthBinding.sViewsWithIds);
        this.authHeadLayout = (ConstraintLayout) bindings[6];
        this.authPhotoLayout = (ConstraintLayout) bindings[2];
        this.ivAuthHead = (RoundedImageView) bindings[7];
        this.ivAuthPhoto = (RoundedImageView) bindings[3];
        // Slot 0 holds the root view. Its marker tag is cleared right after, so passing the same
        // root to bind again fails the tag check there.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.tvAuthHead = (TextView) bindings[9];
        this.tvAuthPhoto = (TextView) bindings[5];
        this.tvAvatar = (TextView) bindings[8];
        this.tvTake = (TextView) bindings[4];
        // Attaches this binding to the root view so the library can find it again from that view.
        this.setRootTag(root);
        // Replaces the initial -1 with 1 and schedules the first bind pass.
        this.invalidateAll();
    }

    public void invalidateAll() {
        // The flag is written under the same lock that hasPendingBindings and executeBindings use,
        // so a rebind requested from another thread is seen by the next pass.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Reads the flags and resets them in one locked step. With no variables, no view update
     * depends on the value that was read.
     */
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Fills in the default DataBindingComponent and uses the four-argument overload.
     */
    public static ActivityAuthBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When a parent is given, DataBindingUtil.inflate inflates the layout and returns its binding.
     */
    public static ActivityAuthBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_auth, root, attachToRoot, bindingComponent);
    }

    public static ActivityAuthBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToRoot false, then goes through bind, so the new root
     * must still carry the marker tag.
     */
    public static ActivityAuthBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_auth, null, false), bindingComponent);
    }

    public static ActivityAuthBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a root whose tag equals the layout marker. Any other view throws a
     * RuntimeException that includes the tag it found.
     */
    public static ActivityAuthBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        if ("layout/activity_auth_0".equals(view.getTag())) {
            return new ActivityAuthBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields are registered, so this always returns false and never marks the
     * binding dirty.
     */
    protected boolean onFieldChange(final int localFieldId, final Object o, final int mLocalFieldId) {
        return false;
    }

    /**
     * The switch has only a default branch, so it returns true for any id and stores nothing.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        switch (variableId) {
            default: {
                return true;
            }
        }
    }
}

/*
 * Gives callers typed fields for the activity_call_video layout: two video frames, each with a
 * foreground frame; an ImageFrameCustomView; a RewardLayout; a VideoOperateView; an InputPanel and
 * its enclosing frame. The constructor asks the library to walk the tree once. The nine views are
 * found by id and placed in slots 1 to 9, and the root goes in slot 0. Callers inflate or bind
 * through the static factories, which check the root's marker tag. With no variables or observed
 * fields, the rebind cycle only resets a flag, and all view content is set by the code that holds
 * the fields.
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
import android.widget.FrameLayout;

import com.mrwang.imageframe.ImageFrameCustomView;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.InputPanel;
import com.ixlevex.takemeapp.gl.view.VideoOperateView;
import com.ixlevex.takemeapp.gl.view.gift.RewardLayout;

public class ActivityCallVideoBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other binding layout.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each of the nine view ids to its array slot. Slot 0 is left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageFrameCustomView frameView;
    @NonNull
    public final InputPanel inputPanel;
    @NonNull
    public final FrameLayout localForeground;
    @NonNull
    public final FrameLayout localVideo;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Holds a single pending-rebind bit, guarded by this object's lock. It is set to 1 by
     * invalidateAll and reset to 0 by executeBindings.
     */
    private long mDirtyFlags;
    @NonNull
    public final VideoOperateView operateView;
    @NonNull
    public final FrameLayout remoteForeground;
    @NonNull
    public final FrameLayout remoteVideo;
    @NonNull
    public final RewardLayout rlGift;
    @NonNull
    public final FrameLayout rlInput;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.remote_video, 1);
        sViewsWithIds.put(R.id.remote_foreground, 2);
        sViewsWithIds.put(R.id.local_video, 3);
        sViewsWithIds.put(R.id.frame_view, 4);
        sViewsWithIds.put(R.id.rl_gift, 5);
        sViewsWithIds.put(R.id.operate_view, 6);
        sViewsWithIds.put(R.id.input_panel, 7);
        sViewsWithIds.put(R.id.local_foreground, 8);
        sViewsWithIds.put(R.id.rl_input, 9);
    }

    public ActivityCallVideoBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The array length is 10, which is the nine id slots plus the root slot at index 0.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, ActivityCallVideoBinding.sIncludes, ActivityCallVideoBinding.sViewsWithIds);
        this.frameView = (ImageFrameCustomView) bindings[4];
        this.inputPanel = (InputPanel) bindings[7];
        this.localForeground = (FrameLayout) bindings[8];
        this.localVideo = (FrameLayout) bindings[3];
        // The root is kept in a private field and its marker tag is cleared. A second bind call on
        // the same root therefore throws.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.operateView = (VideoOperateView) bindings[6];
        this.remoteForeground = (FrameLayout) bindings[2];
        this.remoteVideo = (FrameLayout) bindings[1];
        this.rlGift = (RewardLayout) bindings[5];
        this.rlInput = (FrameLayout) bindings[9];
        // Stores this binding on the root view so the library can find it again from that view.
        this.setRootTag(root);
        // Moves the flag from the initial -1 to 1 and schedules the first bind pass.
        this.invalidateAll();
    }

    public void invalidateAll() {
        // The flag is written under the same lock that executeBindings uses, so a request made
        // during a pass is not lost.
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
     * Takes and clears the flags in one locked step. With no variables, no view is written
     * afterwards.
     */
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Fills in the default DataBindingComponent.
     */
    public static ActivityCallVideoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a parent, DataBindingUtil.inflate returns the binding and attaches the view only if
     * attachToRoot is true.
     */
    public static ActivityCallVideoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_call_video, root, attachToRoot, bindingComponent);
    }

    public static ActivityCallVideoBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, so no parent layout params are applied, and then runs bind on the
     * new root.
     */
    public static ActivityCallVideoBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_call_video, null, false), bindingComponent);
    }

    public static ActivityCallVideoBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Builds the binding only when the root's tag equals this layout's marker. Otherwise it throws
     * a RuntimeException that includes the tag it found.
     */
    public static ActivityCallVideoBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        if ("layout/activity_call_video_0".equals(view.getTag())) {
            return new ActivityCallVideoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * No observable fields are registered here, so nothing ever flags this binding as dirty.
     */
    protected boolean onFieldChange(final int localFieldId, final Object o, final int mLocalFieldId) {
        return false;
    }

    /**
     * The switch has only a default branch, so it returns true for any id and keeps nothing.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        switch (variableId) {
            default: {
                return true;
            }
        }
    }
}

/*
 * Gives callers typed fields for the activity_conversation layout: a FrameLayout root exposed as
 * rootView, a title bar, a content FrameLayout and an ImageFrameCustomView. Unlike the other
 * layouts, this root is a public field. The constructor fills a four-slot array with the root at 0
 * and three views found by id at 1 to 3. The static factories inflate or bind after checking the
 * root's marker tag. The layout has no variables, so the dirty-flag cycle ends without touching
 * any view.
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

import com.mrwang.imageframe.ImageFrameCustomView;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.TitleBar;

public class ActivityConversationBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other binding layout.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the three view ids to slots 1 to 3. Slot 0 is kept for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageFrameCustomView frameView;
    /**
     * Holds a single pending-rebind bit, guarded by this object's lock. It is set to 1 by
     * invalidateAll and reset to 0 by executeBindings.
     */
    private long mDirtyFlags;
    @NonNull
    public final FrameLayout rongContent;
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final TitleBar titleBar;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.rong_content, 2);
        sViewsWithIds.put(R.id.frame_view, 3);
    }

    public ActivityConversationBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The array length is 4, which is three id slots plus the root.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, ActivityConversationBinding.sIncludes, ActivityConversationBinding.sViewsWithIds);
        this.frameView = (ImageFrameCustomView) bindings[3];
        this.rongContent = (FrameLayout) bindings[2];
        // The root is public here, and its marker tag is cleared once it has been captured, so
        // bind throws if it is given this root again.
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        // Attaches this binding to the root view so the library can find it from the view.
        this.setRootTag(root);
        // Moves the flag from the initial -1 to 1 and requests the first bind pass.
        this.invalidateAll();
    }

    public void invalidateAll() {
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
     * Takes and clears the flags under the lock. With no variables, there is nothing to write to
     * the views.
     */
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static ActivityConversationBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a parent, DataBindingUtil.inflate inflates the layout and returns this binding.
     */
    public static ActivityConversationBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_conversation, root, attachToRoot, bindingComponent);
    }

    public static ActivityConversationBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then goes through bind so the tag check still applies.
     */
    public static ActivityConversationBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_conversation, null, false), bindingComponent);
    }

    public static ActivityConversationBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws a RuntimeException, including the tag it found, for any root not tagged with this
     * layout's marker.
     */
    public static ActivityConversationBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        if ("layout/activity_conversation_0".equals(view.getTag())) {
            return new ActivityConversationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Always returns false, because no observable field is registered.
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

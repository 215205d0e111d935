/*
 * Wraps the view tree of the layout_pull_stream resource in typed fields, so callers reach its
 * nine views without repeated id lookups. The bind factories check the root's layout tag and then
 * call the constructor. The constructor has the data binding runtime walk the tree once into a
 * slot array, then casts each field from its slot. The layout declares no variables, so the
 * dirty-flag cycle still runs but never touches a view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.StreamView;
import com.ixlevex.takemeapp.gl.widget.media.IjkVideoView;

public class LayoutPullStreamBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the array mapBindings returns. Slot 0 holds the root,
     * so these eight ids fill slots 1 to 8 and the size passed below is 9.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.stv_live, 3);
        sViewsWithIds.put(R.id.iv_lock, 4);
        sViewsWithIds.put(R.id.ll_money_not_enough, 5);
        sViewsWithIds.put(R.id.ll_end_live, 6);
        sViewsWithIds.put(R.id.tv_end_title, 7);
        sViewsWithIds.put(R.id.tv_quite_live, 8);
    }

    /**
     * Begins at -1, with every bit dirty. invalidateAll narrows it to bit 0 and executeBindings
     * resets it to 0, and hasPendingBindings reads that value.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final ImageView ivLock;
    @NonNull
    public final LinearLayout llEndLive;
    @NonNull
    public final LinearLayout llMoneyNotEnough;
    @NonNull
    public final StreamView stvLive;
    @NonNull
    public final TextView tvEndTitle;
    @NonNull
    public final TextView tvQuiteLive;
    @NonNull
    public final IjkVideoView videoView;

    public LayoutPullStreamBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree once and returns one view per slot. For example, the view with id
        // video_view lands in bindings[1] and becomes videoView.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivCover = (ImageView) bindings[2];
        this.ivLock = (ImageView) bindings[4];
        this.llEndLive = (LinearLayout) bindings[6];
        this.llMoneyNotEnough = (LinearLayout) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checks, so calling bind on this same root again fails
        // that check and throws.
        this.rootLayout.setTag(null);
        this.stvLive = (StreamView) bindings[3];
        this.tvEndTitle = (TextView) bindings[7];
        this.tvQuiteLive = (TextView) bindings[8];
        this.videoView = (IjkVideoView) bindings[1];
        setRootTag(root);
        // Comes after every final field is set, since the rebind it requests may run
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and stores nothing, as the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Only takes and clears the flags under the lock; with no expressions there is nothing
            // to apply to the views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static LayoutPullStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutPullStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutPullStreamBinding>inflate(inflater, R.layout.layout_pull_stream, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutPullStreamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutPullStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout parameters are not applied until a caller
        // adds it to a container.
        return bind(inflater.inflate(R.layout.layout_pull_stream, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutPullStreamBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutPullStreamBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing tag also lands here, since equals on null is false, and the message then shows
        // null.
        if (!"layout/layout_pull_stream_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPullStreamBinding(bindingComponent, view);
    }
}

/*
 * Provides typed references into the activity_new_land layout: a VideoView, four iv_login_*
 * TextViews and a tv_user_agree TextView under a RelativeLayout root. Every route, whether inflate
 * or bind, finishes in the constructor, which fills seven slots from the view tree, assigns the
 * fields and calls invalidateAll. The dirty flag shared by invalidateAll, hasPendingBindings and
 * executeBindings is the only state that changes after construction. No value is ever pushed into
 * the views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import com.ixlevex.takemeapp.R;

public class ActivityNewLandBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.iv_login_fb, 2);
        sViewsWithIds.put(R.id.iv_login_google, 3);
        sViewsWithIds.put(R.id.iv_login_m_live, 4);
        sViewsWithIds.put(R.id.iv_login_winner, 5);
        // Slots run video_view 1, the four iv_login ids 2 to 5 and tv_user_agree 6, with 0
        // reserved for the root; the 7 passed to mapBindings is that count.
        sViewsWithIds.put(R.id.tv_user_agree, 6);
    }

    /**
     * The cast in the constructor makes this a TextView, so the view under iv_login_fb must be one
     * or construction fails.
     */
    @NonNull
    public final TextView ivLoginFb;
    @NonNull
    public final TextView ivLoginGoogle;
    @NonNull
    public final TextView ivLoginMLive;
    @NonNull
    public final TextView ivLoginWinner;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView tvUserAgree;
    @NonNull
    public final VideoView videoView;
    /**
     * Holds -1 only until the constructor's invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityNewLandBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivLoginFb = (TextView) bindings[2];
        this.ivLoginGoogle = (TextView) bindings[3];
        this.ivLoginMLive = (TextView) bindings[4];
        this.ivLoginWinner = (TextView) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvUserAgree = (TextView) bindings[6];
        this.videoView = (VideoView) bindings[1];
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
        // Reads the flag under the same lock invalidateAll uses to write it, so a caller sees
        // either the set or the cleared state, never a torn long.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables belong to this layout, so any id is accepted and the value is dropped.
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
    public static ActivityNewLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot true adds the inflated layout to root; with false, root only supplies
        // layout params.
        return DataBindingUtil.<ActivityNewLandBinding>inflate(inflater, R.layout.activity_new_land, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityNewLandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_new_land, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityNewLandBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityNewLandBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The expected tag names the layout and variant 0; a root from another layout, or one
        // already bound, fails here with a RuntimeException that names the tag found.
        if (!"layout/activity_new_land_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNewLandBinding(bindingComponent, view);
    }
}

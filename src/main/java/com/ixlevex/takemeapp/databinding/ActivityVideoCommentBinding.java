/*
 * Exposes nine views of the activity_video_comment layout as typed fields under a LinearLayout
 * root. The static table assigns the ids slots 1 to 9, mapBindings fills a ten-slot array from the
 * inflated tree, and the constructor casts each slot. The bind overloads call the constructor
 * after the root tag check, while the parent-taking inflate passes the layout id to
 * DataBindingUtil. The flag methods only follow the one scheduled rebind.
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
import android.widget.TextView;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.StarBarView;
import com.ixlevex.takemeapp.gl.view.TagGroup;

public class ActivityVideoCommentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot order follows this table, not field order. The constructor therefore reads
        // btnSubmit from slot 9 and ivBack from slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.iv_logo, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.tv_coupon, 5);
        sViewsWithIds.put(R.id.start_bar, 6);
        sViewsWithIds.put(R.id.tv_tags_title, 7);
        sViewsWithIds.put(R.id.tag_group, 8);
        sViewsWithIds.put(R.id.btn_submit, 9);
    }

    @NonNull
    public final TextView btnSubmit;
    @NonNull
    public final TextView ivBack;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final StarBarView startBar;
    @NonNull
    public final TagGroup tagGroup;
    @NonNull
    public final TextView tvCoupon;
    @NonNull
    public final TextView tvTagsTitle;
    @NonNull
    public final TextView tvTime;
    /**
     * The initial -1 keeps the binding dirty until invalidateAll narrows it to 1 and
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivityVideoCommentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnSubmit = (TextView) bindings[9];
        // ivBack is cast to TextView, so the layout must declare a TextView or a subclass for
        // iv_back. Otherwise construction fails with ClassCastException.
        this.ivBack = (TextView) bindings[1];
        this.ivCover = (ImageView) bindings[2];
        this.ivLogo = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Root slot 0 loses its layout marker here, so a later bind on the same view no longer
        // passes the tag check.
        this.mboundView0.setTag(null);
        this.startBar = (StarBarView) bindings[6];
        this.tagGroup = (TagGroup) bindings[8];
        this.tvCoupon = (TextView) bindings[5];
        this.tvTagsTitle = (TextView) bindings[7];
        this.tvTime = (TextView) bindings[4];
        setRootTag(root);
        // Runs last so every field is assigned before a rebind can be scheduled.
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
        // Accepts any id and keeps nothing, because there are no variables for a layout expression
        // to read.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting to 0 is all the rebind does, after which hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityVideoCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVideoCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // root may be null, in which case the inflated view has no parent to take layout params
        // from and nothing is attached.
        return DataBindingUtil.<ActivityVideoCommentBinding>inflate(inflater, R.layout.activity_video_comment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityVideoCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVideoCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_video_comment, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityVideoCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityVideoCommentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A non-matching tag throws instead of returning a binding, for example the null tag on a
        // view this class already bound.
        if (!"layout/activity_video_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoCommentBinding(bindingComponent, view);
    }
}

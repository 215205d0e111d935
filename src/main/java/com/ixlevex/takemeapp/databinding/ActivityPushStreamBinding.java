/*
 * Binds the views of the activity_push_stream layout to typed fields, so callers can reach each
 * widget without looking it up. A static table gives seventeen view ids the slots 1 to 17. The
 * constructor passes this table to mapBindings, which returns an 18-slot array whose slot 0 holds
 * the root FrameLayout. The inflate overloads either delegate to DataBindingUtil.inflate or
 * inflate the layout and hand it to bind. bind checks the root's layout tag before it calls the
 * constructor. One dirty-flag word, guarded by the instance lock, records whether a rebind is
 * pending: invalidateAll sets it and executeBindings clears it.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.StreamView;

public class ActivityPushStreamBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings gets no included-layout table and places views only through the id
     * table below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the array from mapBindings. Each slot number
     * must match the index cast in the constructor; for example, R.id.tv_back goes to slot 17 and
     * is read back as tvBack.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Numbering starts at 1 because slot 0 is kept for the root view, which is read as
        // mboundView0.
        sViewsWithIds.put(R.id.cl_live, 1);
        sViewsWithIds.put(R.id.surface_group, 2);
        sViewsWithIds.put(R.id.stv_live, 3);
        sViewsWithIds.put(R.id.cl_live_config, 4);
        sViewsWithIds.put(R.id.tv_tips_time, 5);
        sViewsWithIds.put(R.id.st_status_time, 6);
        sViewsWithIds.put(R.id.tv_price_set, 7);
        sViewsWithIds.put(R.id.tv_current_price, 8);
        sViewsWithIds.put(R.id.tv_start_live, 9);
        sViewsWithIds.put(R.id.cl_live_end, 10);
        sViewsWithIds.put(R.id.iv_cover, 11);
        sViewsWithIds.put(R.id.ll_duration, 12);
        sViewsWithIds.put(R.id.tv_time, 13);
        sViewsWithIds.put(R.id.ll_number, 14);
        sViewsWithIds.put(R.id.tv_look_num, 15);
        sViewsWithIds.put(R.id.ll_end_force, 16);
        sViewsWithIds.put(R.id.tv_back, 17);
    }
    // views
    @NonNull
    public final ConstraintLayout clLive;
    @NonNull
    public final ConstraintLayout clLiveConfig;
    @NonNull
    public final ConstraintLayout clLiveEnd;
    @NonNull
    public final AppCompatImageView ivCover;
    @NonNull
    public final LinearLayout llDuration;
    @NonNull
    public final LinearLayout llEndForce;
    @NonNull
    public final LinearLayout llNumber;
    /**
     * Root of the layout, kept private. Its tag is cleared in the constructor once the binding
     * exists.
     */
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final Switch stStatusTime;
    @NonNull
    public final StreamView stvLive;
    @NonNull
    public final RelativeLayout surfaceGroup;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvCurrentPrice;
    @NonNull
    public final TextView tvLookNum;
    @NonNull
    public final TextView tvPriceSet;
    @NonNull
    public final TextView tvStartLive;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTipsTime;

    /**
     * Expects a root that is already inflated. bind checks the layout tag before calling here.
     */
    public ActivityPushStreamBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 18 is the slot count: the root in slot 0 plus the seventeen ids in slots 1 to 17. Giving
        // any id a slot above 17 would need this count raised as well.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.clLive = (ConstraintLayout) bindings[1];
        this.clLiveConfig = (ConstraintLayout) bindings[4];
        this.clLiveEnd = (ConstraintLayout) bindings[10];
        this.ivCover = (AppCompatImageView) bindings[11];
        this.llDuration = (LinearLayout) bindings[12];
        this.llEndForce = (LinearLayout) bindings[16];
        this.llNumber = (LinearLayout) bindings[14];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout tag that bind checked, so the marker does not stay on the view after
        // binding.
        this.mboundView0.setTag(null);
        this.stStatusTime = (Switch) bindings[6];
        this.stvLive = (StreamView) bindings[3];
        this.surfaceGroup = (RelativeLayout) bindings[2];
        this.tvBack = (TextView) bindings[17];
        this.tvCurrentPrice = (TextView) bindings[8];
        this.tvLookNum = (TextView) bindings[15];
        this.tvPriceSet = (TextView) bindings[7];
        this.tvStartLive = (TextView) bindings[9];
        this.tvTime = (TextView) bindings[13];
        this.tvTipsTime = (TextView) bindings[5];
        // Associates this binding with the root view so the data binding library can find it from
        // the view later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind. Until executeBindings runs,
        // hasPendingBindings returns true.
        invalidateAll();
    }

    /**
     * Sets the single dirty bit 0x1 under the instance lock, then requests a rebind outside the
     * lock. The field starts as all ones, so during construction it goes from -1 to 1 here, and
     * either value counts as pending.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit of mDirtyFlags is set. It reads the field under the same lock
     * that invalidateAll and executeBindings use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false every time: no observable fields are registered, so no field change marks this
     * binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts any id and value, stores nothing and returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Copies and resets the dirty flags under the lock, so hasPendingBindings returns false
     * afterwards. No view is updated from the copied value.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default DataBindingComponent. attachToRoot decides whether the inflated view is
     * added to root.
     */
    @NonNull
    public static ActivityPushStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Hands inflation and binding of activity_push_stream to DataBindingUtil. The cast relies on
     * that layout yielding this binding type.
     */
    @NonNull
    public static ActivityPushStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPushStreamBinding)DataBindingUtil.<ActivityPushStreamBinding>inflate(inflater, com.ixlevex.takemeapp.R.layout.activity_push_stream, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPushStreamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so the root's layout parameters are not
     * resolved against any container. The view then goes through bind and its tag check.
     */
    @NonNull
    public static ActivityPushStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixlevex.takemeapp.R.layout.activity_push_stream, null, false), bindingComponent);
    }
    /**
     * Binds a view that already exists, using the default component.
     */
    @NonNull
    public static ActivityPushStreamBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPushStreamBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_push_stream_0. A view from another layout,
        // or an already bound view whose tag was cleared to null, fails here with a
        // RuntimeException that shows the tag it found.
        if (!"layout/activity_push_stream_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPushStreamBinding(bindingComponent, view);
    }
}

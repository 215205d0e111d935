/*
 * Wraps the activity_lottery_draw layout, a RelativeLayout root holding a GridView and a close
 * TextView, in typed fields. inflate and bind lead into the constructor, which pulls three slots
 * out of the view tree, casts them, clears the root's marker tag and marks the binding dirty.
 * invalidateAll, hasPendingBindings and executeBindings coordinate through one lock-guarded dirty
 * flag. Because nothing is bound, a rebind only resets that flag to 0.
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixlevex.takemeapp.R;

public class ActivityLotteryDrawBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gridview, 1);
        // gridview is slot 1 and close is slot 2; slot 0 is the root, which is why the array has 3
        // entries.
        sViewsWithIds.put(R.id.close, 2);
    }

    @NonNull
    public final TextView close;
    @NonNull
    public final GridView gridview;
    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityLotteryDrawBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.close = (TextView) bindings[2];
        this.gridview = (GridView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Once this null replaces the marker tag, bind on this root throws, so this path gives
        // each root only one binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty flag becomes 1 and a rebind is requested; executeBindings later brings it back
        // to 0.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the binding watches no observable objects, a count given as 0 to
        // the superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityLotteryDrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLotteryDrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityLotteryDrawBinding>inflate(inflater, R.layout.activity_lottery_draw, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLotteryDrawBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLotteryDrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating without a parent yields the layout's own root, so the tag check in bind
        // applies to the RelativeLayout itself.
        return bind(inflater.inflate(R.layout.activity_lottery_draw, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLotteryDrawBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLotteryDrawBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_lottery_draw_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLotteryDrawBinding(bindingComponent, view);
    }
}

/*
 * Binds the rank_head layout's views for the top three entries into public fields: a background, a
 * round logo, a name, a value and a VIP image for each of first, second and third. The constructor
 * reads all 16 views in one pass, using the slot numbers from sViewsWithIds. The layout has no
 * variables, so binding only clears dirty flags, and callers fill the views themselves through the
 * fields. The static inflate and bind factories either inflate rank_head or wrap an existing view
 * whose tag marks it as that layout.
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
import com.ixlevex.takemeapp.gl.rong.live.ui.panel.CircleImageView;

public class RankHeadBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivFirstBg;
    @NonNull
    public final CircleImageView ivFirstLogo;
    @NonNull
    public final ImageView ivSecondBg;
    @NonNull
    public final CircleImageView ivSecondLogo;
    @NonNull
    public final ImageView ivThirdBg;
    @NonNull
    public final CircleImageView ivThirdLogo;
    @NonNull
    public final ImageView ivVipFirst;
    @NonNull
    public final ImageView ivVipSecond;
    @NonNull
    public final ImageView ivVipThird;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvFirstName;
    @NonNull
    public final TextView tvFirstValue;
    @NonNull
    public final TextView tvSecondName;
    @NonNull
    public final TextView tvSecondValue;
    @NonNull
    public final TextView tvThirdName;
    @NonNull
    public final TextView tvThirdValue;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true before the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public RankHeadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 16 slots from the view tree. Each cast below depends on the slot number set in the
        // static block; for example, ivFirstBg reads slot 6 because iv_first_bg is put at 6.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.ivFirstBg = (ImageView)bindings[6];
        this.ivFirstLogo = (CircleImageView)bindings[7];
        this.ivSecondBg = (ImageView)bindings[1];
        this.ivSecondLogo = (CircleImageView)bindings[2];
        this.ivThirdBg = (ImageView)bindings[11];
        this.ivThirdLogo = (CircleImageView)bindings[12];
        this.ivVipFirst = (ImageView)bindings[10];
        this.ivVipSecond = (ImageView)bindings[5];
        this.ivVipThird = (ImageView)bindings[15];
        this.mboundView0 = (LinearLayout)bindings[0];
        // Clears the layout tag that bind checked; setRootTag below then links this binding to the
        // root view.
        this.mboundView0.setTag((Object)null);
        this.tvFirstName = (TextView)bindings[8];
        this.tvFirstValue = (TextView)bindings[9];
        this.tvSecondName = (TextView)bindings[3];
        this.tvSecondValue = (TextView)bindings[4];
        this.tvThirdName = (TextView)bindings[13];
        this.tvThirdValue = (TextView)bindings[14];
        this.setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so the first executeBindings runs soon
        // after construction.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Only one flag bit is used because the layout declares no variables.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * With no expressions to evaluate, executing just reads and resets the flags, and no view is
     * changed here.
     */
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static RankHeadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates through DataBindingUtil, which creates the binding for the layout and attaches it
     * to root when attachToRoot is true.
     */
    public static RankHeadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return (RankHeadBinding)DataBindingUtil.inflate(inflater, R.layout.rank_head, root, attachToRoot, component);
    }

    public static RankHeadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RankHeadBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates with no parent and without attaching, then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.rank_head, (ViewGroup)null, false), component);
    }

    public static RankHeadBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RankHeadBinding bind(View view, DataBindingComponent component) {
        // A view whose tag is not the rank_head marker, including one with a null tag, fails here
        // with a RuntimeException that shows the actual tag.
        if (!"layout/rank_head_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new RankHeadBinding(component, view);
        }
    }

    /**
     * The binding observes no fields, so it never reports a change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_second_bg, 1);
        sViewsWithIds.put(R.id.iv_second_logo, 2);
        sViewsWithIds.put(R.id.tv_second_name, 3);
        sViewsWithIds.put(R.id.tv_second_value, 4);
        sViewsWithIds.put(R.id.iv_vip_second, 5);
        sViewsWithIds.put(R.id.iv_first_bg, 6);
        sViewsWithIds.put(R.id.iv_first_logo, 7);
        sViewsWithIds.put(R.id.tv_first_name, 8);
        sViewsWithIds.put(R.id.tv_first_value, 9);
        sViewsWithIds.put(R.id.iv_vip_first, 10);
        sViewsWithIds.put(R.id.iv_third_bg, 11);
        sViewsWithIds.put(R.id.iv_third_logo, 12);
        sViewsWithIds.put(R.id.tv_third_name, 13);
        sViewsWithIds.put(R.id.tv_third_value, 14);
        sViewsWithIds.put(R.id.iv_vip_third, 15);
    }
}

/*
 * Gives the activity_order_create screen typed access to its city, date and time rows and their
 * text views, the order content EditText, a RecyclerView, the gift row with its icon, count text
 * and SeekBar, and the confirm button. inflate and bind both end in the constructor, which maps
 * fourteen slots from the view tree, casts each into its field and calls invalidateAll. After that
 * only the lock-guarded dirty flag changes: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reports it. There are no variables or observed fields, so callers read and
 * write screen contents through these fields.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.ixlevex.takemeapp.R;

public class ActivityOrderCreateBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_city, 1);
        sViewsWithIds.put(R.id.tv_city, 2);
        sViewsWithIds.put(R.id.layout_date, 3);
        sViewsWithIds.put(R.id.tv_date, 4);
        sViewsWithIds.put(R.id.layout_time, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
        sViewsWithIds.put(R.id.et_order_content, 7);
        sViewsWithIds.put(R.id.recycler, 8);
        sViewsWithIds.put(R.id.ll_gift, 9);
        sViewsWithIds.put(R.id.iv_gift_icon, 10);
        sViewsWithIds.put(R.id.tv_gift_number, 11);
        sViewsWithIds.put(R.id.skb_gift_num, 12);
        // Thirteen ids take slots 1 to 13 in this order, from layout_city to btn_confirm; with the
        // root at 0 that makes the 14 requested from mapBindings.
        sViewsWithIds.put(R.id.btn_confirm, 13);
    }

    /**
     * Typed TextView, so the view under btn_confirm must be a TextView for the constructor's cast
     * to succeed.
     */
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final EditText etOrderContent;
    @NonNull
    public final ImageView ivGiftIcon;
    @NonNull
    public final LinearLayout layoutCity;
    @NonNull
    public final LinearLayout layoutDate;
    @NonNull
    public final LinearLayout layoutTime;
    @NonNull
    public final LinearLayout llGift;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final SeekBar skbGiftNum;
    @NonNull
    public final TextView tvCity;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvGiftNumber;
    @NonNull
    public final TextView tvTime;
    /**
     * All bits stay set until invalidateAll in the constructor sets the value to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityOrderCreateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Worked check: tvGiftNumber reads slot 11 because tv_gift_number is the eleventh id
        // registered above; reordering those put lines means these indices must move with them.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnConfirm = (TextView) bindings[13];
        this.etOrderContent = (EditText) bindings[7];
        this.ivGiftIcon = (ImageView) bindings[10];
        this.layoutCity = (LinearLayout) bindings[1];
        this.layoutDate = (LinearLayout) bindings[3];
        this.layoutTime = (LinearLayout) bindings[5];
        this.llGift = (LinearLayout) bindings[9];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Slot 0 is the root itself; clearing its tag here is what makes a repeat bind on the same
        // view fail the tag check.
        this.mboundView0.setTag(null);
        this.recycler = (RecyclerView) bindings[8];
        this.skbGiftNum = (SeekBar) bindings[12];
        this.tvCity = (TextView) bindings[2];
        this.tvDate = (TextView) bindings[4];
        this.tvGiftNumber = (TextView) bindings[11];
        this.tvTime = (TextView) bindings[6];
        setRootTag(root);
        // Comes after every field assignment, so the rebind it requests never meets an unset
        // field.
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
        // Returns true for any id and ignores the value, since the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag and writes to no view, so running a rebind changes nothing on
            // screen.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityOrderCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityOrderCreateBinding>inflate(inflater, R.layout.activity_order_create, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityOrderCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_order_create, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityOrderCreateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityOrderCreateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Matches only variant 0 of activity_order_create; a mismatch throws a RuntimeException
        // carrying the tag that was found, or null.
        if (!"layout/activity_order_create_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOrderCreateBinding(bindingComponent, view);
    }
}

/*
 * Holds typed references to the views of the dialog_lock_stream_price layout: a current-price
 * text, a price EditText and a confirm text. Each inflate overload ends in DataBindingUtil or in
 * bind. bind only proceeds when the root carries this layout's tag, and then the constructor fills
 * the final fields in one tree walk. No variables exist, so mDirtyFlags just records a pending
 * rebind and executeBindings only resets it.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixlevex.takemeapp.R;

public class DialogLockStreamPriceBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_current_price, 1);
        sViewsWithIds.put(R.id.et_price, 2);
        // The slot numbers must match the indexes read in the constructor: et_price is 2, so
        // bindings[2] is cast to EditText.
        sViewsWithIds.put(R.id.tv_confirm, 3);
    }

    @NonNull
    public final EditText etPrice;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvCurrentPrice;
    /**
     * -1 sets every bit; invalidateAll in the constructor replaces it with 1, and only 0 means no
     * rebind is pending.
     */
    private long mDirtyFlags = -1L;

    public DialogLockStreamPriceBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.etPrice = (EditText) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the marker tag from the root, so passing this same view to bind again throws
        // instead of making a second binding.
        this.mboundView0.setTag(null);
        this.tvConfirm = (TextView) bindings[3];
        this.tvCurrentPrice = (TextView) bindings[1];
        setRootTag(root);
        // Marks the new binding dirty and requests a rebind; hasPendingBindings stays true until
        // executeBindings runs.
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
            // Any nonzero bit counts, so this is true from construction until the first
            // executeBindings, and again after each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so the id and value are ignored and every call returns
        // true.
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
    public static DialogLockStreamPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLockStreamPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogLockStreamPriceBinding>inflate(inflater, R.layout.dialog_lock_stream_price, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogLockStreamPriceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLockStreamPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attachment, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.dialog_lock_stream_price, null, false), bindingComponent);
    }

    @NonNull
    public static DialogLockStreamPriceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLockStreamPriceBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails with a RuntimeException carrying the actual tag when the view was not inflated
        // from dialog_lock_stream_price or its tag was already cleared.
        if (!"layout/dialog_lock_stream_price_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogLockStreamPriceBinding(bindingComponent, view);
    }
}

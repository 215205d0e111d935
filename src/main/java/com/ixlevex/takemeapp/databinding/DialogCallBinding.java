/*
 * Exposes the views of the dialog_call layout as typed fields: an avatar, name, id and price
 * lines, a title and body, and cancel and confirm buttons. An instance is built only from a root
 * whose tag matches this layout, reached through inflate or bind. The constructor collects all
 * eight tagged views plus the root in one pass, assigns them by slot, then registers itself on the
 * root and queues a rebind. That rebind only resets the dirty flag; filling the views is left to
 * the caller.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.VipAvatar;

public class DialogCallBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Registration order sets the slots: iv_user_logo 1 through tv_confirm 8, with 0 reserved
        // for the root.
        sViewsWithIds.put(R.id.iv_user_logo, 1);
        sViewsWithIds.put(R.id.tv_user_name, 2);
        sViewsWithIds.put(R.id.tv_user_id, 3);
        sViewsWithIds.put(R.id.tv_user_price, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_content, 6);
        sViewsWithIds.put(R.id.tv_cancel, 7);
        sViewsWithIds.put(R.id.tv_confirm, 8);
    }

    @NonNull
    public final VipAvatar ivUserLogo;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvUserId;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvUserPrice;
    /**
     * Begins at -1 so the binding counts as pending before its first pass.
     */
    private long mDirtyFlags = -1L;

    public DialogCallBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 0 means no observable fields are tracked, so no change can trigger a rebind.
        super(bindingComponent, root, 0);
        // Nine slots: the root plus eight ids, which makes 8 the highest valid index.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivUserLogo = (VipAvatar) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag was only needed to pass the check in bind and is cleared here.
        this.mboundView0.setTag(null);
        // Assignments go by slot from sViewsWithIds: tv_cancel at 7 and tv_confirm at 8, even
        // though the fields are written in name order.
        this.tvCancel = (TextView) bindings[7];
        this.tvConfirm = (TextView) bindings[8];
        this.tvContent = (TextView) bindings[6];
        this.tvTitle = (TextView) bindings[5];
        this.tvUserId = (TextView) bindings[3];
        this.tvUserName = (TextView) bindings[2];
        this.tvUserPrice = (TextView) bindings[4];
        setRootTag(root);
        // Runs last so every field is set before a rebind can be scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Defers executeBindings to the base class scheduler, so hasPendingBindings stays true in
        // between.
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
        // With no variable fields, every id is accepted and the value discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field was registered, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass only clears the flag, since no expression updates any view.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static DialogCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogCallBinding>inflate(inflater, R.layout.dialog_call, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the same tag check applies.
        return bind(inflater.inflate(R.layout.dialog_call, null, false), bindingComponent);
    }

    @NonNull
    public static DialogCallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCallBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws RuntimeException for a root from any other layout, quoting its tag in the
        // message.
        if (!"layout/dialog_call_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCallBinding(bindingComponent, view);
    }
}

/*
 * Binds the dialog_order_comment layout to typed fields: a StarBarView, a comment EditText, a
 * LinearLayout named layoutOrderCall, a tip text, and cancel and commit texts. Callers reach it
 * through inflate or bind. Both paths check that the root's tag names this layout and then run the
 * constructor, which resolves all six children in one pass over the tree. Because no variables are
 * declared, the binding cycle only sets and clears a dirty flag and never changes the views.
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
import com.ixlevex.takemeapp.gl.view.StarBarView;

public class DialogOrderCommentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.start_bar, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.layout_order_call, 3);
        sViewsWithIds.put(R.id.tip, 4);
        sViewsWithIds.put(R.id.cancel, 5);
        // Six ids take slots 1 to 6, which is why the constructor asks mapBindings for seven
        // entries.
        sViewsWithIds.put(R.id.commit, 6);
    }

    @NonNull
    public final TextView cancel;
    @NonNull
    public final TextView commit;
    @NonNull
    public final EditText content;
    @NonNull
    public final LinearLayout layoutOrderCall;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final StarBarView startBar;
    @NonNull
    public final TextView tip;
    private long mDirtyFlags = -1L;

    public DialogOrderCommentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and the six mapped views. For example, R.id.cancel is 5, so
        // bindings[5] becomes cancel.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cancel = (TextView) bindings[5];
        this.commit = (TextView) bindings[6];
        this.content = (EditText) bindings[2];
        this.layoutOrderCall = (LinearLayout) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag now that the root is bound, so any later bind call rejects this
        // view.
        this.mboundView0.setTag(null);
        this.startBar = (StarBarView) bindings[1];
        this.tip = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag in use, and it is guarded by the same lock that
            // hasPendingBindings and executeBindings take.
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
        // Nothing in this class registers an observable, so a change notification never triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind; the views keep whatever was last set on them.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static DialogOrderCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogOrderCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the given parent, attaching only when attachToRoot is
        // true, and returns this binding type for the root.
        return DataBindingUtil.<DialogOrderCommentBinding>inflate(inflater, R.layout.dialog_order_comment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogOrderCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogOrderCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_order_comment, null, false), bindingComponent);
    }

    @NonNull
    public static DialogOrderCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogOrderCommentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or different tag throws here, before the constructor casts any child, so a view
        // from the wrong layout never reaches those casts.
        if (!"layout/dialog_order_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogOrderCommentBinding(bindingComponent, view);
    }
}

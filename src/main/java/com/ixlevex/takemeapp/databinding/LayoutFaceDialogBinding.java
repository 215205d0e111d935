/*
 * Binds the layout_face_dialog views, a FrameLayout root holding a TextView and a SeekBar, to
 * typed fields. bind checks the root tag before constructing. The constructor has mapBindings
 * collect three views, using the static id-to-slot map for the two children, then tags the root
 * with this binding and marks everything dirty. invalidateAll, hasPendingBindings and
 * executeBindings share one dirty-flag long guarded by the instance lock; with no variables,
 * executeBindings only resets it.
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
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;

public class LayoutFaceDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final SeekBar skbFace;
    @NonNull
    public final TextView tvGiftDefault;
    /**
     * Worked flow: starts at -1, becomes 1 in the constructor, 0 after executeBindings, and 1
     * again on each invalidateAll.
     */
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // tv_gift_default goes to slot 1 and skb_face to slot 2, and the constructor reads the
        // fields from those exact slots.
        sparseIntArray.put(R.id.tv_gift_default, 1);
        sparseIntArray.put(R.id.skb_face, 2);
    }

    @NonNull
    public static LayoutFaceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutFaceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutFaceDialogBinding) DataBindingUtil.<LayoutFaceDialogBinding>inflate(inflater, com.ixlevex.takemeapp.R.layout.layout_face_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutFaceDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut that inflates with no parent, so the XML root's layout attributes are not
        // applied against any parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutFaceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixlevex.takemeapp.R.layout.layout_face_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutFaceDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutFaceDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched tag throws a RuntimeException rather than returning null.
        if ("layout/layout_face_dialog_0".equals(view.getTag())) {
            return new LayoutFaceDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public LayoutFaceDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the text view at 1 and the seek bar at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.skbFace = (SeekBar) bindings[2];
        this.tvGiftDefault = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Swaps the flags to zero under the lock; no view values are set because nothing is bound to
     * them.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }
}

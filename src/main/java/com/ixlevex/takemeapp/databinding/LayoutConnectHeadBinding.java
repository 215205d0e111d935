/*
 * Gives typed access to the layout_connect_head views: a LinearLayout root named loadingView
 * holding a ProgressBar and a TextView. The static block maps the two child ids to slots 1 and 2.
 * mapBindings walks the inflated tree to fill a three-slot array, and the constructor casts each
 * slot into its field. Binding state is one long of dirty flags behind the instance lock, set by
 * invalidateAll and cleared by executeBindings; nothing else changes the views.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;

public class LayoutConnectHeadBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final TextView loadingText;
    @NonNull
    public final LinearLayout loadingView;
    /**
     * -1 marks every bit dirty from the start; the constructor then sets it to 1 through
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public void invalidateAll() {
        // The lock keeps flag reads and writes consistent if invalidateAll and executeBindings run
        // on different threads.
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
        // Each entry pairs a view id with its array slot, so the casts in the constructor must
        // read from these same numbers.
        sparseIntArray.put(R.id.loading_progress, 1);
        sparseIntArray.put(R.id.loading_text, 2);
    }

    @NonNull
    public static LayoutConnectHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutConnectHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutConnectHeadBinding) DataBindingUtil.<LayoutConnectHeadBinding>inflate(inflater, com.ixlevex.takemeapp.R.layout.layout_connect_head, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutConnectHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutConnectHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixlevex.takemeapp.R.layout.layout_connect_head, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutConnectHeadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutConnectHeadBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the exact tag of this layout's root is accepted; anything else, including a null
        // tag, throws with the tag in the message.
        if ("layout/layout_connect_head_0".equals(view.getTag())) {
            return new LayoutConnectHeadBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public LayoutConnectHeadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.loadingProgress = (ProgressBar) bindings[1];
        this.loadingText = (TextView) bindings[2];
        // Unlike the other fields, the root comes from slot 0, and it is the view whose tag is
        // cleared next.
        this.loadingView = (LinearLayout) bindings[0];
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }
}

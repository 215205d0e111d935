/*
 * Wraps the search screen layout, giving typed access to its search box, reset and cancel
 * controls, history tags, recommendation tabs and pager, and a result list. All inflate and bind
 * paths meet in the constructor. The constructor fills an 11-slot array through mapBindings, using
 * the id-to-slot table from the static block, casts each slot into its field, clears the root's
 * layout tag and registers itself on the root. The layout has no variables or expressions, so the
 * binding's state is a single dirty flag. invalidateAll sets that flag and executeBindings clears
 * it without touching any view.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.TagGroup;

public class ActivitySearchBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 through 10 in put order, and slot 0 is the root, which gives the 11
        // entries requested in the constructor. Adding a view needs a new put, a field, a cast at
        // that slot and a larger count.
        sViewsWithIds.put(R.id.et_search, 1);
        sViewsWithIds.put(R.id.iv_reset, 2);
        sViewsWithIds.put(R.id.tv_cancel, 3);
        sViewsWithIds.put(R.id.ll_recommend, 4);
        sViewsWithIds.put(R.id.iv_clear_history, 5);
        sViewsWithIds.put(R.id.tv_no_history, 6);
        sViewsWithIds.put(R.id.tag_group, 7);
        sViewsWithIds.put(R.id.stl_top, 8);
        sViewsWithIds.put(R.id.vp_recommend, 9);
        sViewsWithIds.put(R.id.rv_search_result, 10);
    }

    @NonNull
    public final EditText etSearch;
    /**
     * The view with this id must be a TextView or a subclass, because slot 5 is cast to TextView.
     */
    @NonNull
    public final TextView ivClearHistory;
    /**
     * Filled from slot 2 and cast to TextView, so the layout must declare a TextView-compatible
     * view with this id.
     */
    @NonNull
    public final TextView ivReset;
    @NonNull
    public final LinearLayout llRecommend;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rvSearchResult;
    @NonNull
    public final SlidingTabLayout stlTop;
    @NonNull
    public final TagGroup tagGroup;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvNoHistory;
    @NonNull
    public final ViewPager vpRecommend;
    /**
     * Initially all bits are set, but the constructor's invalidateAll resets it to 1 before any
     * read.
     */
    private long mDirtyFlags = -1L;

    public ActivitySearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the tree once and places each matched view at its slot; a slot whose
        // id is not in the layout stays null.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // Casts run in field-name order; each index must match the slot assigned in the static
        // block. For example, etSearch reads slot 1 because et_search was put with 1.
        this.etSearch = (EditText) bindings[1];
        this.ivClearHistory = (TextView) bindings[5];
        this.ivReset = (TextView) bindings[2];
        this.llRecommend = (LinearLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the root's layout tag, so calling bind() on this same view again throws.
        this.mboundView0.setTag(null);
        this.rvSearchResult = (RecyclerView) bindings[10];
        this.stlTop = (SlidingTabLayout) bindings[8];
        this.tagGroup = (TagGroup) bindings[7];
        this.tvCancel = (TextView) bindings[3];
        this.tvNoHistory = (TextView) bindings[6];
        this.vpRecommend = (ViewPager) bindings[9];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, which for this layout only clears the
        // flag again.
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
            // True between any invalidateAll and the next executeBindings; read under the same
            // lock that guards the writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is accepted and the value is ignored, since the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default component, which can be null if none was ever set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySearchBinding>inflate(inflater, R.layout.activity_search, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, and then validates the new root through bind.
        return bind(inflater.inflate(R.layout.activity_search, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without a tag, or from another layout, fails here before any view is mapped.
        if (!"layout/activity_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchBinding(bindingComponent, view);
    }
}

/*
 * Binds the dialog_age layout to typed fields for its cancel and commit buttons and its age wheel.
 * Callers obtain an instance from inflate, or from bind after the root tag matches this layout,
 * and then wire listeners and wheel data themselves through the public fields. The constructor
 * fills those fields from the array collected by mapBindings, hands itself to the root, and marks
 * the binding dirty. executeBindings has no expressions to evaluate and simply resets that flag.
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
import com.bigkoo.pickerview.lib.WheelView;
import com.ixlevex.takemeapp.R;

public class DialogAgeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the order given here: cancel 1, commit 2, wheel_age 3, with slot 0 reserved
        // for the root.
        sViewsWithIds.put(R.id.cancel, 1);
        sViewsWithIds.put(R.id.commit, 2);
        sViewsWithIds.put(R.id.wheel_age, 3);
    }

    @NonNull
    public final TextView cancel;
    @NonNull
    public final TextView commit;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final WheelView wheelAge;
    /**
     * The initial -1 makes a freshly built binding count as pending.
     */
    private long mDirtyFlags = -1L;

    public DialogAgeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus the three registered ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cancel = (TextView) bindings[1];
        this.commit = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root once it has served its purpose in bind.
        this.mboundView0.setTag(null);
        this.wheelAge = (WheelView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so the first frame runs executeBindings
        // once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // The rebind is scheduled by the base class rather than run here, so the flag stays
        // nonzero until then.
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
        // Accepts any variable id and discards the value, as this binding has no variable fields.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never asks for a rebind on a field change, since no observable fields were registered
        // with the base class.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static DialogAgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogAgeBinding>inflate(inflater, R.layout.dialog_age, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogAgeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then routes through bind for the tag check.
        return bind(inflater.inflate(R.layout.dialog_age, null, false), bindingComponent);
    }

    @NonNull
    public static DialogAgeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAgeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The string compared is the tag on the layout's root; a mismatch means the view came from
        // another layout and ends in RuntimeException.
        if (!"layout/dialog_age_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAgeBinding(bindingComponent, view);
    }
}

/*
 * Connects R.layout.activity_edit_person_info, a ScrollView with a logo area, six
 * CustomItemPersonView rows and a signature TextView, to typed fields. A static table assigns each
 * id a slot, and the constructor reads all ten slots from mapBindings once. It then stores the
 * binding on the root and schedules a pass. Because the layout binds no data, that pass only
 * clears the dirty flag. Any later updates to these views come from the callers that hold the
 * fields.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.CustomItemPersonView;

public class ActivityEditPersonInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ids take slots 1–9 in layout order: logo container, logo image, cover, nick, id, sex,
        // age, country, sign. Slot 0 is the root, so mapBindings is asked for 10 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_user_logo, 1);
        sViewsWithIds.put(R.id.iv_user_logo, 2);
        sViewsWithIds.put(R.id.cip_user_cover, 3);
        sViewsWithIds.put(R.id.cip_user_nick, 4);
        sViewsWithIds.put(R.id.cip_user_id, 5);
        sViewsWithIds.put(R.id.cip_user_sex, 6);
        sViewsWithIds.put(R.id.cip_user_age, 7);
        sViewsWithIds.put(R.id.cip_user_country, 8);
        sViewsWithIds.put(R.id.tv_user_sign, 9);
    }

    @NonNull
    public final CustomItemPersonView cipUserAge;
    @NonNull
    public final CustomItemPersonView cipUserCountry;
    @NonNull
    public final CustomItemPersonView cipUserCover;
    @NonNull
    public final CustomItemPersonView cipUserId;
    @NonNull
    public final CustomItemPersonView cipUserNick;
    @NonNull
    public final CustomItemPersonView cipUserSex;
    @NonNull
    public final ImageView ivUserLogo;
    /**
     * The root is a ScrollView here, unlike the LinearLayout roots of the other screens, and it
     * stays private.
     */
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final RelativeLayout rlUserLogo;
    @NonNull
    public final TextView tvUserSign;
    /**
     * Starts as -1 (all bits set), so the binding reports pending work until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityEditPersonInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count must be one more than the highest slot in sViewsWithIds; 9 + 1 gives 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // Each field reads the slot from the table. For example cipUserAge uses slot 7 and
        // tvUserSign uses 9, so the fields are filled out of order.
        this.cipUserAge = (CustomItemPersonView) bindings[7];
        this.cipUserCountry = (CustomItemPersonView) bindings[8];
        this.cipUserCover = (CustomItemPersonView) bindings[3];
        this.cipUserId = (CustomItemPersonView) bindings[5];
        this.cipUserNick = (CustomItemPersonView) bindings[4];
        this.cipUserSex = (CustomItemPersonView) bindings[6];
        this.ivUserLogo = (ImageView) bindings[2];
        this.mboundView0 = (ScrollView) bindings[0];
        // Removes the layout marker tag from the root after mapping.
        this.mboundView0.setTag(null);
        this.rlUserLogo = (RelativeLayout) bindings[1];
        this.tvUserSign = (TextView) bindings[9];
        // Makes this binding retrievable from the root view through DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used, as no variables or observables exist.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Reports pending while a requested pass has not yet cleared the flag.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id but stores nothing, because the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a rebind is never requested from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The whole pass: mark clean. Profile values shown in the views are not set here.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityEditPersonInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component, which may be null if none was installed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEditPersonInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityEditPersonInfoBinding>inflate(inflater, R.layout.activity_edit_person_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityEditPersonInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEditPersonInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the ScrollView's layout_ attributes apply only once it is
        // attached.
        return bind(inflater.inflate(R.layout.activity_edit_person_info, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityEditPersonInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityEditPersonInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged as activity_edit_person_info is accepted; any other view throws
        // RuntimeException.
        if (!"layout/activity_edit_person_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditPersonInfoBinding(bindingComponent, view);
    }
}

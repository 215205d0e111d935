/*
 * Collects the seventeen mapped views of the dialog_user_info layout into typed fields: text
 * views, image views, linear layouts and the custom VipAvatar and TagGroup views. The static table
 * assigns ids to slots 1 to 17, mapBindings fills an eighteen-slot array from the inflated tree,
 * and the constructor casts every slot into its field. Instances come from the inflate overloads
 * or from bind, which checks the root's layout tag first. Rebinding only clears the dirty flag, so
 * all view content is set by whoever holds the fields.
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
import com.ixlevex.takemeapp.gl.view.TagGroup;
import com.ixlevex.takemeapp.gl.view.VipAvatar;

public class DialogUserInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order follows this table, not the field order: iv_user_logo is slot 1 and ll_gift
        // slot 17, so adding a view needs a new slot number, a larger array size and a matching
        // read in the constructor.
        sViewsWithIds.put(R.id.iv_user_logo, 1);
        sViewsWithIds.put(R.id.tv_user_name, 2);
        sViewsWithIds.put(R.id.iv_vip, 3);
        sViewsWithIds.put(R.id.tv_sex_age, 4);
        sViewsWithIds.put(R.id.iv_country_flag, 5);
        sViewsWithIds.put(R.id.tv_user_id, 6);
        sViewsWithIds.put(R.id.tv_more, 7);
        sViewsWithIds.put(R.id.tv_user_sign, 8);
        sViewsWithIds.put(R.id.tag_group, 9);
        sViewsWithIds.put(R.id.tv_fans, 10);
        sViewsWithIds.put(R.id.tv_follow_count, 11);
        sViewsWithIds.put(R.id.tv_user_price, 12);
        sViewsWithIds.put(R.id.ll_follow, 13);
        sViewsWithIds.put(R.id.iv_follow_status, 14);
        sViewsWithIds.put(R.id.tv_follow, 15);
        sViewsWithIds.put(R.id.ll_call, 16);
        sViewsWithIds.put(R.id.ll_gift, 17);
    }

    @NonNull
    public final ImageView ivCountryFlag;
    @NonNull
    public final ImageView ivFollowStatus;
    @NonNull
    public final VipAvatar ivUserLogo;
    @NonNull
    public final ImageView ivVip;
    @NonNull
    public final LinearLayout llCall;
    @NonNull
    public final LinearLayout llFollow;
    @NonNull
    public final LinearLayout llGift;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TagGroup tagGroup;
    @NonNull
    public final TextView tvFans;
    @NonNull
    public final TextView tvFollow;
    @NonNull
    public final TextView tvFollowCount;
    @NonNull
    public final TextView tvMore;
    @NonNull
    public final TextView tvSexAge;
    @NonNull
    public final TextView tvUserId;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvUserPrice;
    @NonNull
    public final TextView tvUserSign;
    private long mDirtyFlags = -1L;

    public DialogUserInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 18 is the seventeen mapped ids plus the root in slot 0; the reads below index up to 17,
        // so the count must exceed the highest slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.ivCountryFlag = (ImageView) bindings[5];
        this.ivFollowStatus = (ImageView) bindings[14];
        // The layout's view at slot 1 must really be a VipAvatar, and slot 9 a TagGroup, or these
        // casts throw ClassCastException during construction.
        this.ivUserLogo = (VipAvatar) bindings[1];
        this.ivVip = (ImageView) bindings[3];
        this.llCall = (LinearLayout) bindings[16];
        this.llFollow = (LinearLayout) bindings[13];
        this.llGift = (LinearLayout) bindings[17];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's string tag after mapping means a later bind() on this same view
        // fails its tag check.
        this.mboundView0.setTag(null);
        this.tagGroup = (TagGroup) bindings[9];
        this.tvFans = (TextView) bindings[10];
        this.tvFollow = (TextView) bindings[15];
        this.tvFollowCount = (TextView) bindings[11];
        this.tvMore = (TextView) bindings[7];
        this.tvSexAge = (TextView) bindings[4];
        this.tvUserId = (TextView) bindings[6];
        this.tvUserName = (TextView) bindings[2];
        this.tvUserPrice = (TextView) bindings[12];
        this.tvUserSign = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // invalidateAll always sets exactly 1L; any nonzero value counts as pending.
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
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The rebind pass sets no view property; it just ends the pending state, so
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogUserInfoBinding>inflate(inflater, R.layout.dialog_user_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The inflated root has no parent and is not attached; the caller must add it to a window
        // or container.
        return bind(inflater.inflate(R.layout.dialog_user_info, null, false), bindingComponent);
    }

    @NonNull
    public static DialogUserInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogUserInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from dialog_user_info, including views whose tag is
        // null.
        if (!"layout/dialog_user_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogUserInfoBinding(bindingComponent, view);
    }
}

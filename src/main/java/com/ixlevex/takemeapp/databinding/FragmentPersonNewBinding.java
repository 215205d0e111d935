/*
 * Binds the fragment_person_new layout and hands the caller typed references to 23 of its views:
 * the SmartRefreshLayout root and 22 children found by id. The static id table tells mapBindings
 * which slot each id fills. The constructor casts each slot to its field once, so the references
 * stay fixed for the binding's life. The layout has no variables, so the dirty flag only records
 * whether the first pass has run. Callers obtain instances only through inflate or bind, and bind
 * refuses a view whose layout tag is wrong.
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
import com.ixlevex.takemeapp.gl.view.CustomItemPersonView;
import com.ixlevex.takemeapp.gl.view.VipAvatar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class FragmentPersonNewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root,
        // so numbering starts at 1, and the constructor asks for 23 slots to cover 0 to 22.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_content, 1);
        sViewsWithIds.put(R.id.vp_av, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
        sViewsWithIds.put(R.id.iv_vip, 4);
        sViewsWithIds.put(R.id.tv_user_id, 5);
        sViewsWithIds.put(R.id.tv_status, 6);
        sViewsWithIds.put(R.id.tv_check_home_page, 7);
        sViewsWithIds.put(R.id.ll_concern, 8);
        sViewsWithIds.put(R.id.tv_my_concern, 9);
        sViewsWithIds.put(R.id.ll_fans, 10);
        sViewsWithIds.put(R.id.tv_my_fans, 11);
        sViewsWithIds.put(R.id.ll_coin, 12);
        sViewsWithIds.put(R.id.tv_my_coin, 13);
        sViewsWithIds.put(R.id.ll_time, 14);
        sViewsWithIds.put(R.id.tv_my_time, 15);
        sViewsWithIds.put(R.id.person_banner, 16);
        sViewsWithIds.put(R.id.iv_start_live, 17);
        sViewsWithIds.put(R.id.cip_auth_anchor, 18);
        sViewsWithIds.put(R.id.cip_vip_previlege, 19);
        sViewsWithIds.put(R.id.cip_black, 20);
        sViewsWithIds.put(R.id.cip_feed_back, 21);
        sViewsWithIds.put(R.id.cip_setting, 22);
    }

    @NonNull
    public final CustomItemPersonView cipAuthAnchor;
    @NonNull
    public final CustomItemPersonView cipBlack;
    @NonNull
    public final CustomItemPersonView cipFeedBack;
    @NonNull
    public final CustomItemPersonView cipSetting;
    @NonNull
    public final CustomItemPersonView cipVipPrevilege;
    /**
     * Holds a TextView, since slot 17 is cast to that type in the constructor.
     */
    @NonNull
    public final TextView ivStartLive;
    @NonNull
    public final ImageView ivVip;
    @NonNull
    public final LinearLayout llCoin;
    @NonNull
    public final LinearLayout llConcern;
    @NonNull
    public final LinearLayout llFans;
    @NonNull
    public final LinearLayout llTime;
    @NonNull
    public final Banner personBanner;
    /**
     * Holds a LinearLayout, as cast from slot 1.
     */
    @NonNull
    public final LinearLayout rlContent;
    @NonNull
    public final SmartRefreshLayout srlRefresh;
    @NonNull
    public final TextView tvCheckHomePage;
    @NonNull
    public final TextView tvMyCoin;
    @NonNull
    public final TextView tvMyConcern;
    @NonNull
    public final TextView tvMyFans;
    @NonNull
    public final TextView tvMyTime;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvUserId;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final VipAvatar vpAv;
    /**
     * Starts with all bits set; invalidateAll narrows it to 1 and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentPersonNewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 23 is root slot 0 plus the 22 ids registered in sViewsWithIds, numbered 1 to 22.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.cipAuthAnchor = (CustomItemPersonView) bindings[18];
        this.cipBlack = (CustomItemPersonView) bindings[20];
        this.cipFeedBack = (CustomItemPersonView) bindings[21];
        this.cipSetting = (CustomItemPersonView) bindings[22];
        this.cipVipPrevilege = (CustomItemPersonView) bindings[19];
        this.ivStartLive = (TextView) bindings[17];
        this.ivVip = (ImageView) bindings[4];
        this.llCoin = (LinearLayout) bindings[12];
        this.llConcern = (LinearLayout) bindings[8];
        this.llFans = (LinearLayout) bindings[10];
        this.llTime = (LinearLayout) bindings[14];
        this.personBanner = (Banner) bindings[16];
        this.rlContent = (LinearLayout) bindings[1];
        // The root fills slot 0 and is the only view whose tag is cleared, because it held the
        // layout tag that bind checked.
        this.srlRefresh = (SmartRefreshLayout) bindings[0];
        this.srlRefresh.setTag(null);
        this.tvCheckHomePage = (TextView) bindings[7];
        this.tvMyCoin = (TextView) bindings[13];
        this.tvMyConcern = (TextView) bindings[9];
        this.tvMyFans = (TextView) bindings[11];
        this.tvMyTime = (TextView) bindings[15];
        this.tvStatus = (TextView) bindings[6];
        this.tvUserId = (TextView) bindings[5];
        this.tvUserName = (TextView) bindings[3];
        this.vpAv = (VipAvatar) bindings[2];
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, which for this layout only clears
        // the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is only touched under this lock, which is shared with hasPendingBindings and
        // executeBindings.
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
        // No variables exist in this layout, so the value is dropped and every id is answered
        // true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing here ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write to the views; a pass only marks the binding clean.
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static FragmentPersonNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPersonNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into root, attaching only when attachToRoot is true, and builds
        // this binding for the inflated view.
        return DataBindingUtil.<FragmentPersonNewBinding>inflate(inflater, R.layout.fragment_person_new, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPersonNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPersonNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, the root's XML layout parameters are not applied before the view is
        // checked and bound.
        return bind(inflater.inflate(R.layout.fragment_person_new, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPersonNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPersonNewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not tagged "layout/fragment_person_new_0", including one already bound,
        // whose tag the constructor has cleared.
        if (!"layout/fragment_person_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPersonNewBinding(bindingComponent, view);
    }
}

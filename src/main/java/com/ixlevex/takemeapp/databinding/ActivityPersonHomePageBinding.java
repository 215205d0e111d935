/*
 * Binds the person home page layout by finding 30 of its views by id once and keeping them as
 * typed final fields; it has no variables or expressions to update. The static table maps each
 * view id to a slot of the 31-entry array that mapBindings fills from the view tree. Slot 0 is the
 * root FrameLayout, and the constructor casts each slot to its field. The static inflate and bind
 * methods create instances, and bind checks the root's layout tag first. The constructor marks the
 * flags dirty and requests a rebind, and executeBindings only clears them.
 */
package com.ixlevex.takemeapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.view.TagGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class ActivityPersonHomePageBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings is given no included layouts and none get a binding of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array. For example,
        // R.id.tv_user_name goes to slot 5, which the constructor casts to TextView for
        // tvUserName. Slots run from 1 to 30 with none repeated, and slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.srl_refresh, 1);
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.pic_banner, 3);
        sViewsWithIds.put(R.id.iv_cover, 4);
        sViewsWithIds.put(R.id.tv_user_name, 5);
        sViewsWithIds.put(R.id.iv_vip, 6);
        sViewsWithIds.put(R.id.tv_sex_age, 7);
        sViewsWithIds.put(R.id.iv_country_flag, 8);
        sViewsWithIds.put(R.id.tv_user_id, 9);
        sViewsWithIds.put(R.id.tv_status, 10);
        sViewsWithIds.put(R.id.tv_distance, 11);
        sViewsWithIds.put(R.id.tv_last_login_time, 12);
        sViewsWithIds.put(R.id.ll_star, 13);
        sViewsWithIds.put(R.id.tv_star, 14);
        sViewsWithIds.put(R.id.tv_price, 15);
        sViewsWithIds.put(R.id.tv_auth_status, 16);
        sViewsWithIds.put(R.id.tv_user_sign, 17);
        sViewsWithIds.put(R.id.tag_group, 18);
        sViewsWithIds.put(R.id.stl_top, 19);
        sViewsWithIds.put(R.id.person_pager, 20);
        sViewsWithIds.put(R.id.toolbar, 21);
        sViewsWithIds.put(R.id.iv_left, 22);
        sViewsWithIds.put(R.id.tv_title, 23);
        sViewsWithIds.put(R.id.iv_right, 24);
        sViewsWithIds.put(R.id.v_guide, 25);
        sViewsWithIds.put(R.id.cl_bottom, 26);
        sViewsWithIds.put(R.id.tv_concern, 27);
        sViewsWithIds.put(R.id.v_guide_concern, 28);
        sViewsWithIds.put(R.id.tv_message, 29);
        sViewsWithIds.put(R.id.iv_start_video, 30);
    }

    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final LinearLayout clBottom;
    @NonNull
    public final ImageView ivCountryFlag;
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final ImageView ivRight;
    @NonNull
    public final TextView ivStartVideo;
    @NonNull
    public final ImageView ivVip;
    @NonNull
    public final LinearLayout llStar;
    /**
     * The root FrameLayout from slot 0, kept so the constructor can clear its tag.
     */
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final ViewPager personPager;
    @NonNull
    public final Banner picBanner;
    @NonNull
    public final SmartRefreshLayout srlRefresh;
    @NonNull
    public final SlidingTabLayout stlTop;
    @NonNull
    public final TagGroup tagGroup;
    @NonNull
    public final LinearLayout toolbar;
    @NonNull
    public final TextView tvAuthStatus;
    @NonNull
    public final TextView tvConcern;
    @NonNull
    public final TextView tvDistance;
    @NonNull
    public final TextView tvLastLoginTime;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvSexAge;
    @NonNull
    public final TextView tvStar;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvUserId;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvUserSign;
    @NonNull
    public final View vGuide;
    @NonNull
    public final View vGuideConcern;
    /**
     * Only the value 1 is ever set here. The field starts at -1L, so the binding counts as pending
     * even before the constructor's invalidateAll runs. It is read and written only under this
     * object's lock.
     */
    private long mDirtyFlags = -1L;

    public ActivityPersonHomePageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observed fields, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0);
        // 31 is the array size: the 30 ids of sViewsWithIds plus slot 0 for the root. Each cast
        // below must match the type of the view with that id in the layout, or the constructor
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.appbar = (AppBarLayout) bindings[2];
        this.clBottom = (LinearLayout) bindings[26];
        this.ivCountryFlag = (ImageView) bindings[8];
        this.ivCover = (ImageView) bindings[4];
        this.ivLeft = (ImageView) bindings[22];
        this.ivRight = (ImageView) bindings[24];
        this.ivStartVideo = (TextView) bindings[30];
        this.ivVip = (ImageView) bindings[6];
        this.llStar = (LinearLayout) bindings[13];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout tag that bind checked, so calling the static bind again on the same
        // root fails its tag check with a RuntimeException.
        this.mboundView0.setTag(null);
        this.personPager = (ViewPager) bindings[20];
        this.picBanner = (Banner) bindings[3];
        this.srlRefresh = (SmartRefreshLayout) bindings[1];
        this.stlTop = (SlidingTabLayout) bindings[19];
        this.tagGroup = (TagGroup) bindings[18];
        this.toolbar = (LinearLayout) bindings[21];
        this.tvAuthStatus = (TextView) bindings[16];
        this.tvConcern = (TextView) bindings[27];
        this.tvDistance = (TextView) bindings[11];
        this.tvLastLoginTime = (TextView) bindings[12];
        this.tvMessage = (TextView) bindings[29];
        this.tvPrice = (TextView) bindings[15];
        this.tvSexAge = (TextView) bindings[7];
        this.tvStar = (TextView) bindings[14];
        this.tvStatus = (TextView) bindings[10];
        this.tvTitle = (TextView) bindings[23];
        this.tvUserId = (TextView) bindings[9];
        this.tvUserName = (TextView) bindings[5];
        this.tvUserSign = (TextView) bindings[17];
        this.vGuide = (View) bindings[25];
        this.vGuideConcern = (View) bindings[28];
        // Links this binding to the root so the data-binding runtime can find it from the view.
        setRootTag(root);
        // Sets the dirty flag and asks the runtime to run executeBindings for the first time.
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
            // Any set bit, including the starting -1L, means executeBindings has not run since the
            // last invalidate.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so nothing is stored whatever the id or value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply, so a rebind only clears the flags, and
        // hasPendingBindings then returns false.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityPersonHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPersonHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityPersonHomePageBinding>inflate(inflater, R.layout.activity_person_home_page, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPersonHomePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPersonHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then builds the binding through bind, so the root
        // must carry the expected layout tag.
        return bind(inflater.inflate(R.layout.activity_person_home_page, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPersonHomePageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPersonHomePageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout's root carries this tag. Any other view, or a root whose tag the constructor
        // has already cleared, makes this throw.
        if (!"layout/activity_person_home_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonHomePageBinding(bindingComponent, view);
    }
}

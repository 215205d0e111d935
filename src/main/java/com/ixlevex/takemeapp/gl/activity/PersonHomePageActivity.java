/*
 * Shows a user's profile page for a user id passed in the launching Intent; the user may be the
 * viewer or someone else. initData reads the id, and setupView wires the collapsing-header
 * animation, the click listeners, the pull-to-refresh loader and the guide observer, then calls
 * autoRefresh. The refresh loads the profile, and updateView stores it in detailResp and fills the
 * header, price, tags, follow icon and, for user_flag 2, the photo and video tabs. One onClick
 * handles the header icons, the bottom bar and the popup rows; the message and edit actions do
 * nothing until the first response has arrived.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.animation.ArgbEvaluator;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityPersonHomePageBinding;
import com.ixlevex.takemeapp.gl.adapter.FragmentAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.CountryBean;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.MaterialResp;
import com.ixlevex.takemeapp.gl.bean.http.TargetUserIdRqst;
import com.ixlevex.takemeapp.gl.bean.http.UserDetailRqst;
import com.ixlevex.takemeapp.gl.bean.http.UserInfoResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.fragment.PersonPicAndVideoFragment;
import com.ixlevex.takemeapp.gl.guide.GuideHelper;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.manager.RongManager;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.takemeapp.gl.utils.TimeUtils;
import com.ixlevex.takemeapp.gl.view.TagGroup;
import com.ixlevex.takemeapp.gl.view.tag.CommentTag;
import com.ixlevex.util.ColorUtil;
import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.NumberUtil;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;
import com.ixlevex.util.location.DistanceUtil;
import com.ixlevex.util.statusbar.Eyes;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 *
 */
public class PersonHomePageActivity extends BaseActivity<ActivityPersonHomePageBinding> implements View.OnClickListener {

    /**
     * Intent extra key used both by start and by initData, so the two must stay in step.
     */
    private static final String KEY_USER_ID = "uid";

    /**
     * The uid passed here becomes targetId, which initView compares with User.getUser_id() to
     * decide whether this is the viewer's own page.
     */
    public static void start(Context activity, String uid) {
        Intent indent = new Intent(activity, PersonHomePageActivity.class);
        indent.putExtra(KEY_USER_ID, uid);
        activity.startActivity(indent);
    }

    private String targetId; //个人主页的用户id
    private PopupWindow reportPop;
    /**
     * Built once in initData and reused for every follow and unfollow request.
     */
    private TargetUserIdRqst targetUserIdRqst;

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // initView calls targetId.equals, so the activity must be started with this extra present,
        // as start does.
        targetId = intent.getStringExtra(KEY_USER_ID);
        targetUserIdRqst = new TargetUserIdRqst(targetId);
    }

    /**
     * Tab titles in the same order as the fragments in updateAnchorTitle: index 0 is photos and
     * index 1 is videos.
     */
    String[] TITLES = {ResourceUtil.getStringFromRes(R.string.text_photo), ResourceUtil.getStringFromRes(R.string.text_video)};

    @Override
    protected void setupView() {
        Eyes.translucentStatusBar(this, true);
        // initView must run before the first load because it sets isMine, which updateView reads
        // when it decides on the distance line and the status guide.
        initView();
        initListener();

        mContentBinding.srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Request 16 fetches the target's details; each success rebuilds the whole page
                // through updateView, and onFinish ends the refresh animation.
                TakeMeHttp.request(16, new UserDetailRqst(targetId), TAG, new AppHttpCallBack<UserInfoResp>() {
                    @Override
                    public void onSuccess(UserInfoResp userDetail) {
                        updateView(userDetail);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mContentBinding.srlRefresh.finishRefresh();
                    }
                });
            }
        });

        // Value 15 shows the follow guide on vGuideConcern and 16 shows the operate guide on
        // vGuide; null and other values are ignored, and delivery follows this activity's
        // lifecycle.
        LiveDataBus.get().with("guide_show", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if(integer == null){
                    return;
                }
                switch (integer) {
                    case 15:
                        GuideHelper.showUserConcernGuide(mBaseActivity, mContentBinding.vGuideConcern);
                        break;
                    case 16:
                        GuideHelper.showUserOperateGuide(mBaseActivity, mContentBinding.vGuide);
                        break;
                }
            }
        });

        mContentBinding.srlRefresh.setEnableLoadmore(false);
        // Triggers the first load through the refresh listener set above, so that listener has to
        // be registered before this call.
        mContentBinding.srlRefresh.autoRefresh();
    }

    private void initView() {
        mContentBinding.appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // percent runs from 0 (fully expanded) to 1 (fully collapsed). For example, with a
                // scroll range of 300 and an offset of -150, percent is 0.5: the title is half
                // opaque, the icons are tinted halfway from white to black, and the toolbar is
                // half-way to opaque white.
                float percent = Math.abs(verticalOffset * 1f / appBarLayout.getTotalScrollRange());
                mContentBinding.tvTitle.setAlpha(percent);
                mContentBinding.ivLeft.setColorFilter((Integer) mArgbEvaluator.evaluate(percent, Color.WHITE, Color.BLACK), PorterDuff.Mode.SRC_IN);
                mContentBinding.ivRight.setColorFilter((Integer) mArgbEvaluator.evaluate(percent, Color.WHITE, Color.BLACK), PorterDuff.Mode.SRC_IN);
                mContentBinding.toolbar.setBackgroundColor(ColorUtil.getColorPercent(Color.parseColor("#00ffffff"), Color.parseColor("#ffffffff"), percent));
            }
        });


        mContentBinding.picBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The banner receives cover_list items through setImages in updateView, so each
                // path is a MaterialItem; bg_default_logo is the placeholder image.
                MaterialResp.MaterialItem materialBean = (MaterialResp.MaterialItem) path;
                ImageUtils.loadImage(context, materialBean.img, imageView, R.drawable.bg_default_logo);
            }
        }).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });

        // On the viewer's own page the right icon opens the edit screen; on any other page the
        // video button and bottom bar are shown and the right icon opens the report/blacklist
        // popup.
        if (targetId.equals(User.getUser_id())) {
            isMine = true;
            mContentBinding.ivRight.setImageResource(R.drawable.ic_edit);
        } else { //非自己时显示视频和底部按钮
            mContentBinding.ivStartVideo.setVisibility(View.VISIBLE);
            mContentBinding.clBottom.setVisibility(View.VISIBLE);
            mContentBinding.ivRight.setImageResource(R.drawable.ic_more);//更多
        }
    }

    private void initListener() {
        mContentBinding.ivRight.setOnClickListener(this);
        mContentBinding.ivLeft.setOnClickListener(this);
        mContentBinding.tvMessage.setOnClickListener(this);
        mContentBinding.tvConcern.setOnClickListener(this);
        mContentBinding.ivStartVideo.setOnClickListener(this);
    }

    private boolean isMine; //查看的是否是自己信息
    private PersonPicAndVideoFragment picFragment;  //个人主页fragment
    private PersonPicAndVideoFragment videoFragment; //个人主页Fragment
    private UserInfoResp detailResp; //个人信息
    private boolean isFollow;//是否关注了

    /**
     * 更新界面资料
     */
    private void updateView(UserInfoResp detailResp) {
        // Kept for onClick, which needs it for the edit screen and the conversation title.
        this.detailResp = detailResp;
        // Copies the nested VIP level onto the flat user_vip field before the response goes to
        // RongManager.getUserInfo on the following line.
        if (detailResp.user_vip_info != null) {
            detailResp.user_vip = detailResp.user_vip_info.user_vip;
        }
        RongIM.getInstance().refreshUserInfoCache(RongManager.getUserInfo(detailResp));
        // A call is priced with mine_price only when mine_is_vj is 1 and the target is not
        // user_flag 2. For example, with mine_is_vj 1, user_flag 0 and mine_price 30, the text
        // uses the vj-to-user unit with 30; otherwise it uses user_gold with the plain unit.
        boolean canCallUser = detailResp.mine_is_vj == 1 && detailResp.user_flag != 2;
        // The badge is hidden when there is no VIP info or the level is 0 or below.
        if (detailResp.user_vip_info == null || detailResp.user_vip_info.user_vip <= 0) {
            mContentBinding.ivVip.setVisibility(View.GONE);
        } else {
            mContentBinding.ivVip.setVisibility(View.VISIBLE);
            mContentBinding.ivVip.setImageResource(PersonHelper.getVipLabel(detailResp.user_vip_info.user_vip));
        }
        mContentBinding.tvTitle.setText(detailResp.user_name);
        mContentBinding.tvUserName.setText(detailResp.user_name);
        mContentBinding.tvUserId.setText("TM: " + detailResp.user_id);
        //封面图
        if (detailResp.cover_list.size() > 0) {
            // cover_list must not be null; a non-empty list swaps the static cover for the banner
            // and starts it.
            mContentBinding.ivCover.setVisibility(View.GONE);
            mContentBinding.picBanner.setVisibility(View.VISIBLE);
            mContentBinding.picBanner.setImages(detailResp.cover_list).start();
        } else {
            mContentBinding.ivCover.setVisibility(View.VISIBLE);
            mContentBinding.picBanner.setVisibility(View.GONE);
        }

        if (canCallUser && detailResp.mine_price > 0) {//可打视频
            mContentBinding.tvPrice.setVisibility(View.VISIBLE);
        } else if (detailResp.user_gold > 0) {
            mContentBinding.tvPrice.setVisibility(View.VISIBLE);
        }
        mContentBinding.tvPrice.setText(getString(canCallUser ? R.string.text_call_vj_to_user_unit : R.string.text_call_unit, canCallUser ? detailResp.mine_price : detailResp.user_gold));


        mContentBinding.tvUserSign.setText(detailResp.user_describe);
        // The star block, tags, country flag and distance are only ever switched to visible here,
        // so a later refresh does not hide them.
        if (detailResp.rating_star > 0d) {
            mContentBinding.llStar.setVisibility(View.VISIBLE);
            mContentBinding.tvStar.setText("" + NumberUtil.saveOneBit(detailResp.rating_star));//评分
        }
        // label_list must not be null; its items are copied into a TagGroup.Tag list and drawn
        // with CommentTag.
        if (detailResp.label_list.size() > 0) {
            mContentBinding.tagGroup.setVisibility(View.VISIBLE);
            List<TagGroup.Tag> tags = new ArrayList<>();
            tags.addAll(detailResp.label_list);
            mContentBinding.tagGroup.setTagItems(tags, new CommentTag());
        }
        //是否关注此用户
        isFollow = detailResp.is_follow == 1;

        CountryBean countryBean = PersonHelper.getCountry(detailResp.user_country);
        // The flag is shown only when PersonHelper.getCountry finds a bean for user_country.
        if (countryBean != null) {
            mContentBinding.ivCountryFlag.setImageResource(countryBean.flagRes);
            mContentBinding.ivCountryFlag.setVisibility(View.VISIBLE);
        }

        // A latitude of exactly 0 is treated as "no location", so distance is shown only when
        // both sides report a non-zero latitude and the profile is not the viewer's own.
        if (detailResp.latitude != 0 && AppData.Latitude != 0 && !isMine) {
            // Appends "km" to the value returned by DistanceUtil.getDistance for the target's
            // coordinates and the viewer's stored coordinates.
            mContentBinding.tvDistance.setText(DistanceUtil.getDistance(detailResp.latitude, detailResp.longitude, AppData.Latitude, AppData.Longitude) + "km");
            mContentBinding.tvDistance.setVisibility(View.VISIBLE);
        }


        // The last-login line appears only for state 4 with a positive active_time; otherwise it
        // is cleared so text from an earlier refresh does not remain.
        if (detailResp.active_time > 0 && detailResp.state == 4) {
            mContentBinding.tvLastLoginTime.setText(getString(R.string.text_last_login_time, TimeUtils.formatSimpleLocal(detailResp.active_time)));
        } else {
            mContentBinding.tvLastLoginTime.setText("");
        }

        PersonHelper.setUserFlag(detailResp.user_flag, mContentBinding.tvAuthStatus);
        PersonHelper.setUserStatus(detailResp.state, mContentBinding.tvStatus);//在线状态
        PersonHelper.setUserSex(detailResp.user_sex, detailResp.user_age, mContentBinding.tvSexAge);//性别
        updateAnchorTitle(detailResp);

        // Sets the follow icon from the server's is_follow value on every refresh.
        concernShow(isFollow);

        if (!isMine) {
            // Posts the status guide 400 ms after each load, and only on other users' pages.
            mContentBinding.tvStatus.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideHelper.showUserStateGuide(mBaseActivity, mContentBinding.tvStatus);
                }
            }, 400L);
        }


    }

    /**
     * 更新相册和视频
     */
    private void updateAnchorTitle(UserInfoResp detailResp) {
        // For user_flag 2, the tab strip, pager and both fragments are created once, on the first
        // such response, and later refreshes only push the new album and video lists. For other
        // users the tabs are hidden and touch-dragging the app bar is turned off.
        if (detailResp.user_flag == 2) {
            mContentBinding.stlTop.setVisibility(View.VISIBLE);
            if (picFragment == null) {
                List<Fragment> fragments = new ArrayList<Fragment>();
                picFragment = PersonPicAndVideoFragment.getInstance(PersonPicAndVideoFragment.TYPE_PIC);
                videoFragment = PersonPicAndVideoFragment.getInstance(PersonPicAndVideoFragment.TYPE_VIDEO);
                fragments.add(picFragment);
                fragments.add(videoFragment);
                mContentBinding.personPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
                mContentBinding.stlTop.setViewPager(mContentBinding.personPager, TITLES);

            }

            picFragment.setAdapterData(detailResp.album_list);
            videoFragment.setAdapterData(detailResp.video_list);
        } else { //普通用户设置;以及取消appbar滑动效果
            mContentBinding.stlTop.setVisibility(View.GONE);
            // The cast requires appbar to be a direct child of a CoordinatorLayout; if no behavior
            // is attached yet, dragging is left as it is.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mContentBinding.appbar.getLayoutParams();
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
            if (behavior == null) {
                return;
            }
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        }
    }

    /**
     * One callback serves both follow (10) and unfollow (11). On success it flips isFollow locally
     * rather than reloading, updates the icon, and publishes UserInfoChange(targetId, 2, isFollow)
     * on the "change_user_info" channel for screens that observe it.
     */
    private final AppHttpCallBack followCallBack = new AppHttpCallBack<Void>() {
        @Override
        public void onSuccess(Void aVoid) {
            isFollow = !isFollow;
            concernShow(isFollow);
            LiveDataBus.get().with("change_user_info", UserInfoChange.class).setValue(new UserInfoChange(targetId, 2, isFollow));
        }
    };

    /**
     * 更新关注
     *
     * @param isConcerned
     */
    private void concernShow(boolean isConcerned) {
        // Swaps the top compound drawable between the followed and not-followed icons.
        if (isConcerned) {
            mContentBinding.tvConcern.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_person_follow, 0, 0);
        } else {
            mContentBinding.tvConcern.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_person_follow_not, 0, 0);

        }
    }

    /**
     * Used by the header offset listener; field initializers run before setupView, so it exists
     * before that listener is added.
     */
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_home_page;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // Editing needs the loaded profile, so taps before the first response are ignored.
                if (isMine) {
                    if (detailResp == null) {
                        return;
                    }
                    EditPersonInfoActivity.start(this, detailResp);
                } else {
                    showReportPop();
                }


                break;
            case R.id.tv_message: //打开私信
                if (detailResp == null) {
                    return;
                }
                // Opens a private conversation keyed by targetId, titled with the loaded user
                // name.
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, targetId, detailResp.user_name);
                break;
            case R.id.iv_start_video: //开始音视频
                TakeMeDataManager.startCallVideo(targetId);
                break;
            case R.id.tv_concern:
                // Chooses the request from the current isFollow, which changes only in
                // followCallBack after a successful response.
                TakeMeHttp.request(isFollow ? 11 : 10, targetUserIdRqst, followCallBack);
                break;
            case R.id.ll_report: //举报
                // The ll_report and ll_add_black rows exist only inside the popup built by
                // showReportPop, so reportPop is set whenever these cases run.
                ReportActivity.start(this, targetId);
                reportPop.dismiss();
                break;
            case R.id.ll_add_black: //添加黑名单
                // Request 27 blacklists the target; the popup is dismissed at once, and the toast
                // is shown only on success.
                TakeMeHttp.request(27, new TargetUserIdRqst(targetId), new AppHttpCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        ToastUtil.show(getString(R.string.text_black_success));
                    }
                });
                reportPop.dismiss();
                break;
            default:
                break;

        }
    }

    private void showReportPop() {
        // The popup view is inflated once and reused; its two rows send their clicks to this
        // activity's onClick.
        if (reportPop == null) {
            View view = View.inflate(this, R.layout.pop_operate_user, null);
            view.findViewById(R.id.ll_add_black).setOnClickListener(this);
            view.findViewById(R.id.ll_report).setOnClickListener(this);
            reportPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        reportPop.setOutsideTouchable(true);
        reportPop.setFocusable(true);
        reportPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup opens below the right icon, shifted up by 30 dp; the transparent background
        // with focusable and outside-touchable set lets a tap outside close it.
        reportPop.showAsDropDown(mContentBinding.ivRight, 0, -DensityUtil.dip2px(30f));
    }

}

/*
 * Shows the signed-in user's personal center. A pull-to-refresh fetch (request 17) feeds
 * updateView, which fills the header, counters and banner, shows or hides the controls that depend
 * on the role, and copies profile fields into the shared User store. Fields captured from the last
 * response (bannerItems, isAnchor, userSex) decide what the banner and click handlers do. A
 * refresh starts on setup and again whenever LiveDataBus posts a user-info change or a recharge
 * success.
 */
package com.ixlevex.takemeapp.gl.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.FragmentPersonNewBinding;
import com.ixlevex.takemeapp.databinding.ItemBannerBinding;
import com.ixlevex.takemeapp.gl.activity.AnchorCenterActivity;
import com.ixlevex.takemeapp.gl.activity.AuthAgreementActivity;
import com.ixlevex.takemeapp.gl.activity.FeedBackActivity;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.activity.PushStreamActivity;
import com.ixlevex.takemeapp.gl.activity.RechargeActivity;
import com.ixlevex.takemeapp.gl.activity.SettingActivity;
import com.ixlevex.takemeapp.gl.activity.UserListActivity;
import com.ixlevex.takemeapp.gl.activity.VipPrivilegeActivity;
import com.ixlevex.takemeapp.gl.activity.WebActivity;
import com.ixlevex.takemeapp.gl.adapter.UserListAdapter;
import com.ixlevex.takemeapp.gl.base.BaseFragment;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.BannerResp;
import com.ixlevex.takemeapp.gl.bean.http.PlatFromAndLanguage;
import com.ixlevex.takemeapp.gl.bean.http.StreamResp;
import com.ixlevex.takemeapp.gl.bean.http.UserCenterResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.dialog.TimeDialog;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.ToastUtil;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class PersonFragment extends BaseFragment<FragmentPersonNewBinding> implements View.OnClickListener {

	/**
	 * Built once with the language type at construction; every loadData resends this same object.
	 */
	private PlatFromAndLanguage userInfoRqst = new PlatFromAndLanguage(PersonHelper.getLanguageType());
	/**
	 * Null until the first successful load; banner clicks index into it.
	 */
	private List<BannerResp.BannerItem> bannerItems;
	/**
	 * Set by updateView from user_flag and read by onClick to choose between the anchor center and
	 * certification.
	 */
	private boolean isAnchor;
	/**
	 * Created lazily on the first tap and reused afterwards.
	 */
	private TimeDialog timeDialog;
	/**
	 * Starts at 3, the value onClick answers with the choose-gender toast, so certification is
	 * blocked until a response supplies another sex.
	 */
	private int userSex = 3;

	public static PersonFragment createInstance() {
		PersonFragment fragment = new PersonFragment();
		return fragment;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_person_new;
	}

	@Override
	protected void setupView() {
		super.setupView();
		mContentBinding.llCoin.setOnClickListener(this);
		mContentBinding.llConcern.setOnClickListener(this);
		mContentBinding.llFans.setOnClickListener(this);
		mContentBinding.llTime.setOnClickListener(this);
		mContentBinding.ivStartLive.setOnClickListener(this);
		mContentBinding.cipVipPrevilege.setOnClickListener(this);
		mContentBinding.cipSetting.setOnClickListener(this);
		mContentBinding.cipBlack.setOnClickListener(this);
		mContentBinding.cipFeedBack.setOnClickListener(this);
		mContentBinding.cipAuthAnchor.setOnClickListener(this);
		mContentBinding.tvCheckHomePage.setOnClickListener(this);
		mContentBinding.personBanner.setImageLoader(new ImageLoader() {
			@Override
			public void displayImage(Context context, Object o, ImageView imageView) {
				// Each banner object is cast to BannerItem because setImages is given bannerItems.
				ImageUtils.loadImage(context, ((BannerResp.BannerItem) o).getImg(), imageView);
			}

			@Override
			public ImageView createImageView(Context context) {
				// Falls back to the application context when no context is given or the fragment
				// is detached, so the banner still gets a plain ImageView.
				if (context == null) {
					return new ImageView(AppUtil.getApp());
				}
                if (!isAdded()){
                    return new ImageView(AppUtil.getApp());
                }
				ItemBannerBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_banner, null, false);
				return (ImageView) binding.getRoot();
			}
		}).setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
				// The banner position indexes the same bannerItems list that updateView passed to
				// setImages.
				WebActivity.start(getContext(), bannerItems.get(position).getName(), bannerItems.get(position).getLink(), 1);
			}
		});
		mContentBinding.srlRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				loadData();
			}
		});
		// The page has only pull-to-refresh, with no load-more.
		mContentBinding.srlRefresh.setEnableLoadmore(false);
		// Triggers onRefresh, and so loadData, as soon as the view is set up.
		mContentBinding.srlRefresh.autoRefresh();

		// Observers are bound to this fragment's lifecycle; each posted event reruns the full
		// refresh.
		LiveDataBus.get().with("change_user_info", UserInfoChange.class).observe(this, new Observer<UserInfoChange>() {
			@Override
			public void onChanged(@Nullable UserInfoChange userInfoChange) {
				mContentBinding.srlRefresh.autoRefresh();
			}
		});

		LiveDataBus.get().with("recharge_success").observe(this, new Observer<Object>() {
			@Override
			public void onChanged(@Nullable Object o) {
				mContentBinding.srlRefresh.autoRefresh();
			}
		});
	}

	private void loadData() {
		TakeMeHttp.request(17, userInfoRqst, TAG, new AppHttpCallBack<UserCenterResp>() {
			@Override
			public void onSuccess(UserCenterResp userCenterResp) {
				updateView(userCenterResp);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				//关闭刷新
				mContentBinding.srlRefresh.finishRefresh();
			}
		});
	}

	private void updateView(UserCenterResp userCenterResp) {
		// Fades the content block in to full opacity over 500 ms once data arrives.
		mContentBinding.rlContent.animate().alpha(1).setDuration(500).start();
		this.bannerItems = userCenterResp.center_banner;
		// Uses vip level 0 when the response has no vip info.
		mContentBinding.vpAv.setUrlAndVip(userCenterResp.user_logo,userCenterResp.user_vip_info != null ? userCenterResp.user_vip_info.user_vip : 0);
		mContentBinding.tvUserName.setText(userCenterResp.user_name);
		//设置用户id
		mContentBinding.tvUserId.setText("TM:"+userCenterResp.user_id);
		//设置vip
		if (userCenterResp.user_vip_info!=null && userCenterResp.user_vip_info.user_vip>0){
			mContentBinding.ivVip.setVisibility(View.VISIBLE);
			mContentBinding.ivVip.setImageResource(PersonHelper.getVipLabel(userCenterResp.user_vip_info.user_vip));
		}else{
			mContentBinding.ivVip.setVisibility(View.GONE);
		}
		mContentBinding.tvMyFans.setText(userCenterResp.fans_num);
		mContentBinding.tvMyConcern.setText(userCenterResp.follow_num);
		mContentBinding.tvMyCoin.setText(userCenterResp.getCoupon());
		mContentBinding.tvMyTime.setText(userCenterResp.getTime());
		//设置状态标签
		PersonHelper.setUserStatus(userCenterResp.state, mContentBinding.tvStatus);

		mContentBinding.personBanner.setVisibility(View.VISIBLE);
		// bannerItems is stored first so that later clicks see the same list the banner shows.
		mContentBinding.personBanner.setImages(bannerItems).start();
		//判断身份
		if (userCenterResp.user_flag == 2) {
			// A user_flag of 2 shows the start-live button, titles the entry as the anchor center
			// and stores the anchor flag; any other value reverses all three.
			isAnchor = true;
			mContentBinding.ivStartLive.setVisibility(View.VISIBLE);
			mContentBinding.cipAuthAnchor.setTitle(getResources().getString(R.string.text_anchor_center));
			User.setUserAnchor(true);
		} else {
			isAnchor = false;
			User.setUserAnchor(false);
			mContentBinding.ivStartLive.setVisibility(View.GONE);
			mContentBinding.cipAuthAnchor.setTitle(getResources().getString(R.string.text_anchors_certification));
		}
		// Refreshed on every load, so a gender set elsewhere unblocks certification after the next
		// refresh.
		userSex = userCenterResp.user_sex;
		//设置用户状态
		User.setUserState(userCenterResp.state);
		//货币
		User.setUserPrice(userCenterResp.user_gold);
		//设置VIP信息
		User.setVipInfo(userCenterResp.user_vip_info);
		//保存头像和用户名
		User.setNickName(userCenterResp.user_name);
		User.setIcon(userCenterResp.user_logo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cip_setting:
				SettingActivity.start(getContext());
				break;
			case R.id.iv_start_live:
				startLive();
				break;
			case R.id.tv_check_home_page:
				PersonHomePageActivity.start(getContext(), User.getUser_id());
				break;
			case R.id.ll_fans:
				UserListActivity.start(getContext(), UserListAdapter.TYPE_FANS);
				break;
			case R.id.ll_concern:
				UserListActivity.start(getContext(), UserListAdapter.TYPE_CONCERN);
				break;
			case R.id.ll_coin:
				RechargeActivity.start(getContext());
				break;
			case R.id.cip_black:
				UserListActivity.start(getContext(), UserListAdapter.TYPE_BLACK);
				break;
			case R.id.cip_vip_previlege:
				VipPrivilegeActivity.start(getContext());
				break;
			case R.id.cip_auth_anchor:
				//判断身份
				if (isAnchor) {
					AnchorCenterActivity.start(getContext());
				} else {
					//判断性别
					if (userSex == 3) {
						ToastUtil.show(getString(R.string.text_choose_gender));
					} else {
						AuthAgreementActivity.start(getContext());
					}
				}
				break;
			case R.id.cip_feed_back:
				FeedBackActivity.start(getContext());
				break;
			case R.id.ll_time:
				showTimeDialog();
				break;
		}
	}

	private void startLive() {
		// Requests stream data and opens the push screen with the response; this handler does
		// nothing on failure.
		TakeMeHttp.request(19, TAG, new AppHttpCallBack<StreamResp>() {
			@Override
			public void onSuccess(StreamResp streamResp) {
				PushStreamActivity.start(getContext(), streamResp);
			}
		});
	}

	private void showTimeDialog() {
		if (timeDialog == null) {
			timeDialog = new TimeDialog(getContext());
		}
		timeDialog.show();
	}

}

/*
 * One tab of the home screen: a two-column grid of paged items above an image banner, both fetched
 * with TakeMeHttp, with the tab kind (1v1, live or follow) taken from the "type" argument.
 * lazyLoad starts an autoRefresh, whose refresh callback runs refreshData to reset loadPage to 0
 * and fetch the first page and the banner. Load-more runs loadHomeData with the stored loadPage,
 * and setData replaces or appends items and decides whether paging continues. The go-top button,
 * the "refresh_live" event and user-info change events can also trigger a refresh.
 */
package com.ixlevex.takemeapp.gl.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.FragmentHomeItemBinding;
import com.ixlevex.takemeapp.databinding.ItemBannerBinding;
import com.ixlevex.takemeapp.gl.activity.PersonHomePageActivity;
import com.ixlevex.takemeapp.gl.activity.PullStreamActivity;
import com.ixlevex.takemeapp.gl.activity.WebActivity;
import com.ixlevex.takemeapp.gl.adapter.HomeItemAdapter;
import com.ixlevex.takemeapp.gl.base.BaseFragment;
import com.ixlevex.takemeapp.gl.bean.UserInfoChange;
import com.ixlevex.takemeapp.gl.bean.http.BannerResp;
import com.ixlevex.takemeapp.gl.bean.http.HomeDataResp;
import com.ixlevex.takemeapp.gl.bean.http.HomeDataRqst;
import com.ixlevex.takemeapp.gl.bean.http.PlatFromAndLanguage;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.guide.GuideHelper;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.utils.ImageUtils;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.decoration.ColorRectListener;
import com.ixlevex.util.decoration.DividerItemDecoration;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class HomeItemFragment extends BaseFragment<FragmentHomeItemBinding> {

  private static final String TYPE_PARAM = "type";
  /**
   * These values go into HomeDataRqst and HomeItemAdapter and also decide what an item tap opens.
   */
  public static final int TYPE_FOLLOW = 3;  // 关注
  public static final int TYPE_LIVE = 2;    // 视讯
  public static final int TYPE_1V1 = 1;     // 约拍
  private int type;
  private HomeDataRqst dataRqst;
  private PlatFromAndLanguage bannerRqst;
  private HomeItemAdapter itemAdapter;
  /**
   * Page number sent with the next request, 0 for the first page. refreshData resets it, and
   * setData advances it from the server's page field only after a full page.
   */
  private int loadPage;
  private GridLayoutManager gridLayoutManager;
  /**
   * Replaced on each banner response; the banner click handler indexes into it, so it must match
   * the images handed to the banner.
   */
  private List<BannerResp.BannerItem> bannerItems;

  public static HomeItemFragment getInstance(int type) {
    HomeItemFragment fragment = new HomeItemFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(TYPE_PARAM, type);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected void setupData(Bundle arguments) {
    type = arguments.getInt(TYPE_PARAM);
    // Gives each tab a distinct request tag, such as TAG followed by "2" for the live tab.
    TAG += type;
  }

  @Override protected void setupView() {
    super.setupView();

    // The same 3dp offset on every side of each cell adds up to a 6dp gap between neighbouring
    // cells.
    final Rect rect = new Rect(DensityUtil.dip2px(3), DensityUtil.dip2px(3), DensityUtil.dip2px(3),
        DensityUtil.dip2px(3));

    // Kept in a field because the scroll listener below queries it.
    mContentBinding.rvHome.setLayoutManager(
        gridLayoutManager = new GridLayoutManager(getContext(), 2) {
          @Override public boolean canScrollHorizontally() { //禁止横向滚动
            return false;
          }
        });
    mContentBinding.rvHome.addItemDecoration(new DividerItemDecoration(new ColorRectListener() {
      @Override public int getColor(int orientation, int column) {
        return Color.TRANSPARENT;
      }

      @Override public Rect getOffsetInfo(int parentOrientation) {
        return rect;
      }
    }));

    mContentBinding.homeIndexBanner.setImageLoader(new ImageLoader() {
      @Override public void displayImage(Context context, Object path, ImageView imageView) {
        ImageUtils.loadImage(context ,((BannerResp.BannerItem) path).getImg(),imageView);
      }

      // With a null context a plain ImageView on the application context is returned; otherwise
      // item_banner is inflated, and its root must be an ImageView for the cast.
      public ImageView createImageView(Context context) {
        if (context == null) {
          return new ImageView(AppUtil.getApp());
        }
        ItemBannerBinding binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_banner, null,
                false);

        return (ImageView) binding.getRoot();
      }
    }).setOnBannerListener(new OnBannerListener() {
      // The position indexes bannerItems directly, and the trailing 1 is passed to
      // WebActivity.start as is.
      @Override public void OnBannerClick(int position) {
        //跳转h5
        WebActivity.start(getContext(), bannerItems.get(position).getName(),
            bannerItems.get(position).getLink(), 1);
      }
    });

    mContentBinding.srlRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
      @Override public void onLoadmore(RefreshLayout refreshlayout) {
        loadHomeData();
      }

      @Override public void onRefresh(RefreshLayout refreshlayout) {
        refreshData();
      }
    });

    itemAdapter = new HomeItemAdapter(type);
    itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeDataResp.HomeDtaItem item = (HomeDataResp.HomeDtaItem) adapter.getItem(position);
        // Follow and 1v1 open the profile of the item's user_id; live passes the position and the
        // whole adapter list to PullStreamActivity.
        switch (type) {
          case TYPE_FOLLOW:
          case TYPE_1V1:
            PersonHomePageActivity.start(getContext(), item.user_id);
            break;
          case TYPE_LIVE:
            PullStreamActivity.start(getContext(), position, adapter.getData());
            break;
          default:
            break;
        }
      }
    });

    mContentBinding.rvHome.setAdapter(itemAdapter);

    LiveDataBus.get()
        .with("change_user_info", UserInfoChange.class)
        .observe(this, new Observer<UserInfoChange>() {
          @Override
          public void onChanged(@Nullable UserInfoChange userInfoChange) {

            if (userInfoChange == null) {
              return;
            }

            // Only action code 3 refreshes, and only on the live tab; other tabs ignore these
            // events.
            if (userInfoChange.action == 3 && HomeItemFragment.this.type == TYPE_LIVE) {

              mContentBinding.srlRefresh.autoRefresh();
            }
          }
        });

    // Both requests are built once; dataRqst.page is overwritten before every home-data call.
    dataRqst = new HomeDataRqst(type);
    bannerRqst = new PlatFromAndLanguage(PersonHelper.getLanguageType());

    mContentBinding.ivGoTop.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // After jumping to the first item, the app bar behaviour's offset is reset to 0 so the
        // header returns to its start position, then a refresh is started.
        mContentBinding.rvHome.scrollToPosition(0);

        CoordinatorLayout.LayoutParams params =
            (CoordinatorLayout.LayoutParams) mContentBinding.appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
          AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
          int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
          if (topAndBottomOffset != 0) {
            appBarLayoutBehavior.setTopAndBottomOffset(0);
          }
        }
        mContentBinding.srlRefresh.autoRefresh();
      }
    });

    mContentBinding.rvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

        // The button shows once position 2 has no laid-out view and the list holds more than 4
        // items; scrolling back until item 2 is on screen hides it again.
        View item2 = gridLayoutManager.findViewByPosition(2);

        mContentBinding.ivGoTop.setVisibility(
            item2 == null && gridLayoutManager.getItemCount() > 4 ? View.VISIBLE : View.GONE);
        super.onScrolled(recyclerView, dx, dy);
      }
    });

    LiveDataBus.get().with("refresh_live").observe(this, new Observer<Object>() {
      @Override public void onChanged(@Nullable Object value) {

        if (type == TYPE_LIVE && mContentBinding.srlRefresh != null) {
          mContentBinding.srlRefresh.autoRefresh();
        }
      }
    });
  }

  @Override
  protected void lazyLoad() {
    super.lazyLoad();
    mContentBinding.srlRefresh.autoRefresh();
  }

  /**
   * Calls loadMoreFinish with false, the opposite of what setData passes after a short page,
   * before requesting the first page and the banner.
   */
  private void refreshData() {
    loadPage = 0;
    loadMoreFinish(mContentBinding.srlRefresh, false);
    loadHomeData();
    loadBanner();
  }

  private void loadHomeData() {
    dataRqst.page = loadPage;
    TakeMeHttp.request(1, dataRqst, TAG, new AppHttpCallBack<HomeDataResp>() {
      @Override public void onSuccess(HomeDataResp homeDataResp) {
        setData(homeDataResp.list, homeDataResp.page);

        User.setVipInfo(homeDataResp.user_vip_info);
      }

      // Stopping both spinners here covers every request; setData also stops them after a full
      // page.
      @Override public void onFinish() {
        super.onFinish();
        finishLoading();
      }
    });
  }

  private void loadBanner() {
    TakeMeHttp.request(14, bannerRqst, TAG, new AppHttpCallBack<BannerResp>() {
      @Override public void onSuccess(BannerResp bannerResp) {

        bannerItems = bannerResp.list;

        mContentBinding.homeIndexBanner.setImages(bannerItems).start();
      }
    });
  }

  /**
   * On page 0 the list is replaced, with the empty view set when nothing came back, and the guide
   * is scheduled. Later pages are appended, and the 1v1 tab first drops entries already shown
   * using PersonHelper.removeRepeat. Fewer than 10 items ends paging: 10 items with page 1 store
   * loadPage 1 for the next request, while 7 items call loadMoreFinish with true and leave
   * loadPage unchanged.
   */
  protected void setData(List<HomeDataResp.HomeDtaItem> items, int page) {

    int size = items == null ? 0 : items.size();

    if (loadPage == 0) {
      if (size == 0) {
        itemAdapter.setEmptyView(mEmptyBinding.getRoot());
      }
      itemAdapter.setNewData(items);
      showGuide();
    } else {
      if (size > 0) {

        if (type == TYPE_1V1) {
          List<HomeDataResp.HomeDtaItem> removeRepeat =
              PersonHelper.removeRepeat(itemAdapter.getData(), items);
          items = removeRepeat;
        }

        itemAdapter.addData(items);
      }
    }

    if (size < 10) {
      loadMoreFinish(mContentBinding.srlRefresh, true);
    } else {
      loadPage = page;
      finishLoading();
    }
  }

  private void showGuide() {
    if (type == TYPE_1V1) {
      // The 400 ms delay gives the list time to lay out the new items before its first child is
      // read; with no child, no guide is shown.
      mContentBinding.srlRefresh.postDelayed(new Runnable() {
        @Override public void run() {
          View view = mContentBinding.rvHome.getChildAt(0);
          if (view != null) {
            GuideHelper.showHomeAnchorGuide(getActivity(), view);
          }
        }
      }, 400);
    }
  }

  private void finishLoading() {
    mContentBinding.srlRefresh.finishRefresh();
    mContentBinding.srlRefresh.finishLoadmore();
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_home_item;
  }
}

/*
 * Home screen container that puts three HomeItemFragment tabs (1v1, live, follow) in a ViewPager
 * tied to a title strip. Header buttons open RankActivity and SearchActivity, and onClick
 * dispatches on the view id.
 */
package com.ixlevex.takemeapp.gl.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.FragmentHomeNewBinding;
import com.ixlevex.takemeapp.gl.activity.RankActivity;
import com.ixlevex.takemeapp.gl.activity.SearchActivity;
import com.ixlevex.takemeapp.gl.adapter.FragmentAdapter;
import com.ixlevex.takemeapp.gl.base.BaseFragment;
import com.ixlevex.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeNewFragment extends BaseFragment<FragmentHomeNewBinding>
    implements View.OnClickListener {


  /**
   * Title order must match the order in which setupView adds the fragments, since the strip pairs
   * titles with pages by index.
   */
  String[] TITLES = {
      ResourceUtil.getStringFromRes(R.string.text_home_1v1),
      ResourceUtil.getStringFromRes(R.string.text_home_live),
      ResourceUtil.getStringFromRes(R.string.text_home_follow)
  };

  private List<Fragment> fragments = new ArrayList<>();

  public static HomeNewFragment createInstance() {
    return new HomeNewFragment();
  }

  /**
   * Behaves exactly like createInstance.
   */
  public static HomeNewFragment getInstance() {
    return new HomeNewFragment();
  }

  @Override protected void setupView() {
    super.setupView();

    fragments.add(HomeItemFragment.getInstance(HomeItemFragment.TYPE_1V1));
    fragments.add(HomeItemFragment.getInstance(HomeItemFragment.TYPE_LIVE));
    fragments.add(HomeItemFragment.getInstance(HomeItemFragment.TYPE_FOLLOW));

    mContentBinding.vpFragment.setAdapter(
        new FragmentAdapter(getChildFragmentManager(), fragments));
    // A limit equal to the page count, 3 here, keeps every tab alive while switching, so loaded
    // lists are not rebuilt.
    mContentBinding.vpFragment.setOffscreenPageLimit(fragments.size());
    mContentBinding.stlTop.setViewPager(mContentBinding.vpFragment, TITLES);

    mContentBinding.ivRank.setOnClickListener(this);
    mContentBinding.ivSearch.setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_rank:
        RankActivity.start(getContext());
        break;
      case R.id.iv_search:
        SearchActivity.start(getContext());
        break;
      default:
        break;
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_home_new;
  }
}

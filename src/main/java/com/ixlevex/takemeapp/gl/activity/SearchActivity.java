/*
 * Search screen: before any search it shows saved history tags and a pager with two recommendation
 * fragments (1v1 and live), and a search with results swaps that area for a list of matching
 * users. Searches start from the keyboard's search action or from a history tag, and both go
 * through search(). search() skips empty input and a repeat of the last sent keyword, saves the
 * keyword to history through CacheHelper and sends request 18. The text watcher shows the reset
 * icon only while there is text, and onViewClicked handles the reset, cancel and clear-history
 * views by id.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivitySearchBinding;
import com.ixlevex.takemeapp.gl.adapter.FragmentAdapter;
import com.ixlevex.takemeapp.gl.adapter.UserListAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.SearchHistoryBean;
import com.ixlevex.takemeapp.gl.bean.http.SearchRqst;
import com.ixlevex.takemeapp.gl.bean.http.UserListResp;
import com.ixlevex.takemeapp.gl.fragment.SearchRecommendFragment;
import com.ixlevex.takemeapp.gl.helper.CacheHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.view.TagGroup;
import com.ixlevex.takemeapp.gl.view.tag.SearchTag;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 搜索Activity
 */

public class SearchActivity extends BaseActivity<ActivitySearchBinding> {

    private UserListAdapter mAdapter;
    /**
     * searchRqst.search also serves as the last keyword sent, which search() uses to skip repeats.
     */
    private SearchRqst searchRqst = new SearchRqst();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles are resolved when the field is initialised and must stay in the same order as the
     * fragments added in setupView.
     */
    String[] TITLES = {ResourceUtil.getStringFromRes(R.string.text_home_1v1),ResourceUtil.getStringFromRes(R.string.text_home_live)};

    public static void start(Context context) {

        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setupView() {
        super.setupView();

        mContentBinding.etSearch.addTextChangedListener(textWatcher);
        mContentBinding.rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserListAdapter();
        mContentBinding.rvSearchResult.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a result opens that user's home page by user id.
                UserListResp.UserItem userItem = (UserListResp.UserItem) adapter.getItem(position);
                PersonHomePageActivity.start(mBaseActivity, userItem.getUser_id());
            }
        });

        mContentBinding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other editor action returns false
                // and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        fragments.add(SearchRecommendFragment.getInstance(SearchRecommendFragment.TYPE_1V1));
        fragments.add(SearchRecommendFragment.getInstance(SearchRecommendFragment.TYPE_LIVE));

        mContentBinding.vpRecommend.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps both recommendation pages alive while switching.
        mContentBinding.vpRecommend.setOffscreenPageLimit(fragments.size());

        // The tab strip takes its labels from TITLES and its pages from the pager, so the two must
        // have the same length.
        mContentBinding.stlTop.setViewPager(mContentBinding.vpRecommend, TITLES);

        mContentBinding.tagGroup.setTagClickListener(new TagGroup.TagClickListener() {
            @Override
            public void tagClick(String tag) {
                // setText triggers the text watcher, which shows the reset icon, and setSelection
                // moves the cursor to the end before searching.
                mContentBinding.etSearch.setText(tag);
                mContentBinding.etSearch.setSelection(tag.length());
                search();
            }
        });


        checkHistory();
    }

    private void checkHistory() {
        List<SearchHistoryBean> history = CacheHelper.getSearchHistory();
        // History tags are shown only when there is at least one entry. addAll into a TagGroup.Tag
        // list compiles because SearchHistoryBean is a TagGroup.Tag.
        if (history.size() > 0) {
            List<TagGroup.Tag> tags = new ArrayList<>();
            tags.addAll(history);
            mContentBinding.tagGroup.setTagItems(tags, new SearchTag());
            mContentBinding.tagGroup.setVisibility(View.VISIBLE);
        } else {
            // With no history only the empty hint is made visible, and the tag group keeps its
            // layout visibility.
            mContentBinding.tvNoHistory.setVisibility(View.VISIBLE);
        }
    }

    private void search() {
        String key = mContentBinding.etSearch.getText().toString();
        // For example, after a search for "abc" has been sent, searching "abc" again sends
        // nothing. This still holds after the field is reset and "abc" is typed again, because
        // searchRqst.search still holds "abc".
        if (TextUtils.isEmpty(key) || key.equals(searchRqst.search)) {
            return;
        }
        // The keyword is saved before the request, so searches with no result or a failed request
        // still enter history.
        CacheHelper.addHistoryWord(key);
        // The keyword is recorded before the response, so a failed request also blocks an
        // identical retry.
        searchRqst.search = key;
        TakeMeHttp.request(18, searchRqst, TAG, new AppHttpCallBack<UserListResp>() {
            @Override
            public void onSuccess(UserListResp resp) {
                // With no matches only a toast is shown, and the recommendations or the earlier
                // results stay on screen.
                if (resp.list.size() == 0) {
                    ToastUtil.show(getString(R.string.text_search_no_result_hint));
                    return;
                }
                // Once hidden here, the recommendation area is not shown again by the code in this
                // screen.
                mContentBinding.llRecommend.setVisibility(View.GONE);
                mContentBinding.rvSearchResult.setVisibility(View.VISIBLE);
                mAdapter.setNewData(resp.list);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // isEmpty covers an empty Editable, so clearing the field hides the reset icon.
            mContentBinding.ivReset.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    };

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_reset:
                // setText("") already makes the watcher hide the icon, and the explicit hide
                // repeats that.
                mContentBinding.etSearch.setText("");
                mContentBinding.ivReset.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clear_history:
                // Clears the stored history under the "search_history" key and hides the tag
                // group, without emptying its items.
                CacheHelper.clear("search_history");
                mContentBinding.tvNoHistory.setVisibility(View.VISIBLE);
                mContentBinding.tagGroup.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watcher and the editor listener are detached on destroy so the field no longer calls
        // back into this activity.
        mContentBinding.etSearch.removeTextChangedListener(textWatcher);
        textWatcher = null;
        mContentBinding.etSearch.setOnEditorActionListener(null);
    }
}

/*
 * Hosts five tab fragments in fl_home and switches between them by hiding and showing, so each
 * fragment keeps its state once added. init starts the session through AppManager. setupView
 * builds the fragments and tabs, shows tab 0, subscribes to the "offline_send" bus and starts
 * polling heartBeat. onDestroy removes that subscription and stops the poll. When the intent
 * carries a link, a WebActivity for it is opened over the home screen.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ixlevex.http.util.RxUtil;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityHomeBinding;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.OfflineBean;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.fragment.GameFragment;
import com.ixlevex.takemeapp.gl.fragment.HomeNewFragment;
import com.ixlevex.takemeapp.gl.fragment.MessageFragment;
import com.ixlevex.takemeapp.gl.fragment.OrderFragment;
import com.ixlevex.takemeapp.gl.fragment.PersonFragment;
import com.ixlevex.takemeapp.gl.manager.AppManager;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.view.HomeTabItemView;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The main screen of a signed-in user: the five tabs (home feed, game, messages, meet-ups, me).
 * Opening it starts the session (AppManager.init: IM, gifts, app config, language), and while it
 * lives it sends the user heartbeat, which goes out only while the app is in the foreground. A
 * forced logout posted on "offline_send" (kicked by another device, maintenance) returns to the
 * sign-in screen.
 */
public class HomeActivity extends BaseActivity<ActivityHomeBinding> implements View.OnClickListener {

    /**
     * Aligned by index with tabs, so position i in both lists belongs to the same tab.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private HomeTabItemView[] tabs;
    /**
     * Stays -1 until the first showTab, so that first call has nothing to hide.
     */
    private int current = -1;
    private String title, link;
    private Disposable heartBeat;

    /**
     * Kept in a field so onDestroy can remove the same instance. observeForever is not tied to the
     * lifecycle, so the observer would outlive this activity if it were never removed.
     */
    private final Observer<OfflineBean> offlineObserver = new Observer<OfflineBean>() {
        @Override
        public void onChanged(@Nullable OfflineBean bean) {
            if (bean == null) return;
            // The server's message is used first; otherwise code 4 shows the kicked text and any
            // other code shows the generic offline text.
            ToastUtil.show(!TextUtils.isEmpty(bean.message) ? bean.message
                    : bean.code == 4 ? getString(R.string.text_user_kicked) : getString(R.string.text_offline));
            AppUtil.startActivityWithApplicationAndClearStack(LandActivity.class);
        }
    };

    public static void start(Context context) {
        start(context, null, null);
    }

    /**
     * Opens the home screen and over it the page of a start-page item.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link", url);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        AppManager.instance.init();
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        title = intent.getStringExtra("title");
        link = intent.getStringExtra("link");
    }

    @Override
    protected void setupView() {
        super.setupView();
        fragments.add(HomeNewFragment.createInstance());
        fragments.add(GameFragment.createInstance());
        fragments.add(MessageFragment.createInstance());
        fragments.add(OrderFragment.createInstance());
        fragments.add(PersonFragment.createInstance());
        tabs = new HomeTabItemView[]{mContentBinding.tabHome, mContentBinding.tabGame,
                mContentBinding.tabMessage, mContentBinding.tabOrder, mContentBinding.tabPerson};
        for (HomeTabItemView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);

        LiveDataBus.get().with("offline_send", OfflineBean.class).observeForever(offlineObserver);
        // The Disposable is kept so onDestroy can stop the poll.
        heartBeat = RxUtil.startPollRequest(new RxUtil.PollDoSome() {
            @Override
            public void doPoll() {
                TakeMeDataManager.heartBeat();
            }
        });

        if (!TextUtils.isEmpty(link)) {
            // Opened after the tabs are in place, so the page sits on top of the home screen.
            WebActivity.start(this, title, link, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the five tab views; a click from any other
        // view changes nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) showTab(i);
        }
    }

    private void showTab(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == current) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) transaction.hide(fragments.get(current));
        Fragment fragment = fragments.get(index);
        // A fragment is added only on its first show; later shows reuse the same instance, so its
        // views and state persist.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_home, fragment);
        }
        // commitAllowingStateLoss does not throw when called after the state has been saved; the
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveDataBus.get().with("offline_send", OfflineBean.class).removeObserver(offlineObserver);
        // heartBeat is null only if setupView never ran.
        if (heartBeat != null) heartBeat.dispose();
    }
}

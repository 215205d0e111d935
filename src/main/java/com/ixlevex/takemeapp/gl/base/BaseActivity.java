/*
 * Gives every screen the same frame: the language is applied, the screen's bound layout is nested
 * in a shared shell, subclass hooks run in a fixed order, a bus-driven IM bar shows the
 * connection, incoming calls can be handled, and the keyboard closes on outside taps. Subclasses
 * supply getLayoutId and override the empty hooks. The flags they set in init() are read later in
 * onCreate and on every touch in dispatchTouchEvent. Both bus subscriptions are lifecycle-bound,
 * so they end with the screen.
 */
package com.ixlevex.takemeapp.gl.base;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixlevex.base.core.LifeCycleHandle;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivityBaseBinding;
import com.ixlevex.takemeapp.databinding.LayoutDataEmptyBinding;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.activity.VideoCallActivity;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.data.DataHolder;
import com.ixlevex.takemeapp.gl.dialog.CallDialog;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.util.language.LanguagesManager;

/**
 * Base of the app's screens. The screen's layout (getLayoutId) is bound into the content area of
 * activity_base, under a bar that shows while the IM link is down.
 * <p>
 * onCreate calls, in order: init() (set the flags here), the binding of the layout, initData(the
 * intent) (a screen may finish() there, and then nothing more runs), setupView(), initEvent().
 * Requests sent with TAG are disposed when the screen is destroyed.
 */
public abstract class BaseActivity<VDB extends ViewDataBinding> extends AppCompatActivity {

    /**
     * Taken from the runtime class, so each subclass gets its own simple name. Its value is handed
     * to LifeCycleHandle in onCreate, so reassigning it afterwards does not reach that handle.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Held as a raw-typed field so anonymous listeners can use the screen as a Context without
     * qualifying this.
     */
    protected BaseActivity mBaseActivity;
    protected ActivityBaseBinding mBaseBinding;
    protected VDB mContentBinding;
    /**
     * An empty-list view a screen may hand to its adapter.
     */
    protected LayoutDataEmptyBinding mEmptyBinding;
    /**
     * The IM connection bar stays hidden on this screen.
     */
    protected boolean notShowLoadingView;
    /**
     * A touch outside the text field does not close the keyboard (screens with their own input
     * panel).
     */
    protected boolean notAutoHide;
    /**
     * The screen can take a call while it is open (live rooms).
     */
    protected boolean canCall;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before any inflation, so whatever it sets is in place
        // when the layouts are built.
        LanguagesManager.applyLanguage(this);
        super.onCreate(savedInstanceState);
        mBaseActivity = this;
        // No view exists yet, so a subclass may only set flags and plain fields here, not touch
        // bindings.
        init();
        mBaseBinding = DataBindingUtil.setContentView(this, R.layout.activity_base);
        // attachToRoot is true, so the content root already sits inside flContent when the hooks
        // run.
        mContentBinding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), mBaseBinding.flContent, true);
        // Inflated with no parent so that an adapter can later take its root as the empty view.
        mEmptyBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_data_empty, null, false);
        getLifecycle().addObserver(new LifeCycleHandle(TAG));
        initData(getIntent());
        // A screen that called finish() in initData stops here. Its setupView, initEvent and bus
        // observers are then never set up.
        if (isFinishing()) {
            return;
        }
        setupView();
        initEvent();
        // The bar shows at start only when the user is logged in and the IM client is initialised
        // but not connected. Later changes come from the bus.
        showImConnectBar(User.isLogin() && AppData.RONG_INIT && !AppData.RONG_CONNECTED);
        // The channel is non-sticky, so a status set before the screen subscribed is not replayed.
        // Only changes from now on move the bar.
        LiveDataBus.get().with("rong_connected_status", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                // 11: the link has been down for a while; 12: connected
                if (status != null) {
                    // Any status other than 11 hides the bar, e.g. 12 after reconnecting.
                    showImConnectBar(status == 11);
                }
            }
        });
        // canCall is read only here, after initEvent, so setting it any later has no effect.
        if (canCall) {
            LiveDataBus.get().with("call_operate_remote", Integer.class).observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer operate) {
                    // A call reaching a live-room screen (1: invited, 3: the call is on) waits in
                    // DataHolder.videoParamBean.
                    if (operate == null || DataHolder.videoParamBean == null) {
                        // Both the operation and the waiting call data are needed; without
                        // videoParamBean there is nothing to show or join.
                        return;
                    }
                    if (operate == 1) {
                        new CallDialog(mBaseActivity).show();
                    } else if (operate == 3) {
                        VideoCallActivity.jump(mBaseActivity, DataHolder.videoParamBean, true);
                        // finish() follows the jump, so this screen leaves the back stack once the
                        // call screen starts.
                        finish();
                    }
                }
            });
        }
    }

    private void showImConnectBar(boolean show) {
        // notShowLoadingView overrides every status, so the bar never shows on such screens.
        mBaseBinding.clImConnect.setVisibility(show && !notShowLoadingView ? View.VISIBLE : View.GONE);
    }

    protected void init() {
    }

    protected void initData(Intent intent) {
    }

    protected void setupView() {
    }

    protected void initEvent() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so drags and lifts never close the
        // keyboard.
        if (!notAutoHide && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            // A tap inside the focused field keeps the keyboard open. A tap anywhere else hides it
            // and drops focus, and a focused view that is not an EditText is left alone.
            if (focus instanceof EditText && !isTouchInside(focus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                focus.clearFocus();
            }
        }
        // The event is always passed on, so the tapped view still receives its click.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Closes the soft keyboard of the focused view.
     */
    protected void hideInput() {
        // Does nothing when no view has focus.
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Compares raw screen coordinates with the view's on-screen box, edges included. E.g. a view
     * at (100, 200) sized 300x50 takes a touch at (400, 250) but not one at (401, 250).
     */
    private static boolean isTouchInside(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return ev.getRawX() >= location[0] && ev.getRawX() <= location[0] + view.getWidth()
                && ev.getRawY() >= location[1] && ev.getRawY() <= location[1] + view.getHeight();
    }
}

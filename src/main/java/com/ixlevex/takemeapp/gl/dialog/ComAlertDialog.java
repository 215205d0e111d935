/*
 * Wraps a framework AlertDialog around a fixed layout that has a title, a content area and cancel
 * and confirm buttons, and configures it through setters or a chained Builder. init builds every
 * view and the AlertDialog once, in the constructor, so all setters work before show(). The cancel
 * button, a back or outside cancel, and the confirm button each call their optional listener with
 * this wrapper and then dismiss. Every dismissal reaches the optional Dismiss listener. The
 * content area holds the default text view until setContentView replaces it, and setAlert puts the
 * text view back.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.ixlevex.takemeapp.R;
import com.ixlevex.util.ResourceUtil;
import com.ixlevex.util.drawable.DrawableUtil;

public class ComAlertDialog {
    private Context mContext;
    /**
     * The framework dialog that displays mRootView; show, dismiss, isShowing and cancelable calls
     * are forwarded to it.
     */
    private AlertDialog mDialog;

    private View mRootView;
    private TextView mTitleView;
    private LinearLayout mContentLayout;
    private LinearLayout mBottomLayout;
    private TextView mCancelView;
    private TextView mConfirmView;
    /**
     * Default content child, a TextView inflated from layout_com_alert_content. setContentView can
     * detach it and setAlert re-adds it.
     */
    private TextView mContentView;

    /**
     * Optional callbacks; each may be null and is checked before use.
     */
    private Cancel mCancelListener;
    private Confirm mConfirmListener;
    private Dismiss mDismissListener;

    public ComAlertDialog(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_com_alert_dialog, null, false);
        // The background of this container is replaced below by a white shape with 8 dp rounded
        // corners.
        View mContentLayoutRoot = mRootView.findViewById(R.id.content_ll);

        mTitleView = (TextView) mRootView.findViewById(R.id.tv_title);
        mContentLayout = (LinearLayout) mRootView.findViewById(R.id.layout_container);
        mBottomLayout = (LinearLayout) mRootView.findViewById(R.id.layout_bottom_action);
        mCancelView = (TextView) mRootView.findViewById(R.id.tv_cancel);
        mConfirmView = (TextView) mRootView.findViewById(R.id.tv_confirm);

        // Inflated with the container as parent only to get layout params (attach is false), then
        // added explicitly.
        mContentView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_com_alert_content, mContentLayout, false);
        mContentLayout.addView(mContentView);
        mContentLayoutRoot.setBackground(DrawableUtil.getRoundDrawable(Color.WHITE, ScreenUtils.dip2px(mContext, 8)));

        // Defaults: the title starts hidden because its text is empty, and the buttons show the
        // text_cancel and text_confirm strings.
        setTitle(null);
        setCancel(null);
        setConfirm(null);

        // Cancelable by default, so back or an outside touch triggers the cancel listener below.
        mDialog = new AlertDialog.Builder(mContext, R.style.dialogTranslucent)
                .setView(mRootView)
                .setCancelable(true)
                .create();

        // Runs when the dialog is cancelled. The cancel listener sees the wrapper first, and the
        // following dismiss then reaches the Dismiss listener.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCancelListener != null) {
                    mCancelListener.onCancel(ComAlertDialog.this);
                }
                dismiss();
            }
        });

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onCancel(ComAlertDialog.this);
                }
                dismiss();
            }
        });

        // The confirm listener runs before dismiss, so it can still read views such as an input
        // placed in the content area.
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm(ComAlertDialog.this);
                }
                dismiss();
            }
        });

        // Reached by every way of closing, so after a button press or a cancel this listener fires
        // after the cancel or confirm listener.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(ComAlertDialog.this);
                }
            }
        });
    }

    public View getRootView() {
        return mRootView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void setShowTitle(boolean show) {
        mTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        // An empty or null title hides the view, but a non-empty title does not show it again;
        // call setShowTitle(true) once a title has been hidden.
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(View.GONE);
        }
        mTitleView.setText(title);
    }

    public TextView getCancelView() {
        return mCancelView;
    }

    public void setShowCancel(boolean show) {
        mCancelView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCancel(String cancel) {
        // An empty or null argument falls back to the default resource label.
        String s = TextUtils.isEmpty(cancel) ? ResourceUtil.getStringFromRes(R.string.text_cancel) : cancel;
        mCancelView.setText(s);
    }

    public TextView getConfirmView() {
        return mConfirmView;
    }

    public void setShowConfirm(boolean show) {
        mConfirmView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setConfirm(String confirm) {
        String s = TextUtils.isEmpty(confirm) ? ResourceUtil.getStringFromRes(R.string.text_confirm) : confirm;
        mConfirmView.setText(s);
    }

    public void setShowBottom(boolean show) {
        mBottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public TextView getContentView() {
        return mContentView;
    }

    public void setShowContent(boolean show) {
        mContentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * null becomes an empty string. If setContentView removed the text view, its parent is null;
     * the custom view is then cleared and the text view re-added. For example, contentView(custom)
     * followed by alert("Hi") shows only "Hi".
     */
    public void setAlert(CharSequence alert) {
        CharSequence a = alert == null ? "" : alert;
        mContentView.setText(a);
        if (mContentView.getParent() == null) {
            mContentLayout.removeAllViews();
            mContentLayout.addView(mContentView);
        }
    }

    /**
     * Same steps as the CharSequence overload. Builder.alert(String) lands here.
     */
    public void setAlert(String alert) {
        String a = alert == null ? "" : alert;
        mContentView.setText(a);
        if (mContentView.getParent() == null) {
            mContentLayout.removeAllViews();
            mContentLayout.addView(mContentView);
        }
    }

    public void setContentView(View contentView) {
        // A null view is ignored and the current content stays; otherwise every existing child,
        // including the default text view, is removed.
        if (contentView == null) {
            return;
        }

        mContentLayout.removeAllViews();
        mContentLayout.addView(contentView);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCancelListener(Cancel cancelListener) {
        mCancelListener = cancelListener;
    }

    public void setConfirmListener(Confirm confirmListener) {
        mConfirmListener = confirmListener;
    }

    public void setDismissListener(Dismiss dismissListener) {
        mDismissListener = dismissListener;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface Cancel {
        void onCancel(ComAlertDialog dialog);
    }

    public interface Confirm {
        void onConfirm(ComAlertDialog dialog);
    }

    public interface Dismiss {
        void onDismiss(ComAlertDialog dialog);
    }

    /**
     * Each call configures the single ComAlertDialog created in the constructor and returns this,
     * and later calls override earlier ones. build returns that same instance every time.
     */
    public static class Builder {
        private ComAlertDialog mDialog;

        public Builder(Context context) {
            mDialog = new ComAlertDialog(context);
        }

        public Builder title(String title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder showTitle(boolean show) {
            mDialog.setShowTitle(show);
            return this;
        }

        public Builder cancel(String cancel) {
            mDialog.setCancel(cancel);
            return this;
        }

        public Builder showCancel(boolean show) {
            mDialog.setShowCancel(show);
            return this;
        }

        public Builder confirm(String confirm) {
            mDialog.setConfirm(confirm);
            return this;
        }

        public Builder showConfirm(boolean show) {
            mDialog.setShowConfirm(show);
            return this;
        }

        public Builder alert(String alert) {
            mDialog.setAlert(alert);
            return this;
        }

        public Builder alert(CharSequence alert) {
            mDialog.setAlert(alert);
            return this;
        }

        public Builder contentView(View contentView) {
            mDialog.setContentView(contentView);
            return this;
        }

        public Builder showBottom(boolean show) {
            mDialog.setShowBottom(show);
            return this;
        }

        public Builder showContent(boolean show) {
            mDialog.setShowContent(show);
            return this;
        }

        public Builder cancelListener(Cancel cancelListener) {
            mDialog.setCancelListener(cancelListener);
            return this;
        }

        public Builder confirmListener(Confirm confirmListener) {
            mDialog.setConfirmListener(confirmListener);
            return this;
        }

        public Builder dismissListener(Dismiss dismissListener) {
            mDialog.setDismissListener(dismissListener);
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public ComAlertDialog build() {
            return mDialog;
        }
    }
}

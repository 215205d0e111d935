/*
 * Dialog for rating a finished order: the user sets stars, cycles through tip amounts and writes a
 * comment, and commit passes all of them to the listener before closing. Tip amounts come from the
 * app's order config. A separate button starts a video call to vjId without closing the dialog.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogOrderCommentBinding;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.view.StarBarView;
import com.ixlevex.util.ResourceUtil;

import java.util.ArrayList;

public class OrderCommentDialog extends BaseDialog implements View.OnClickListener {

    private String order_id,vjId;
    private DialogOrderCommentBinding commentBinding;
    /**
     * Defaults to five stars if the bar is never touched; curTipNum indexes tipsList.
     */
    private int curStar = 5;
    private int curTipNum = 0;

    public OrderCommentDialog(@NonNull Context context,String order_id ,  String vjId) {
        super(context, R.style.dialogTranslucent);
        this.order_id = order_id;
        this.vjId = vjId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dialog_order_comment, null, false);
        setContentView(commentBinding.getRoot());
        commentBinding.startBar.setListener(new StarBarView.StarBarViewListener() {
            @Override
            public void onChange(float oldStar, float newStar) {
                // Fractional stars are truncated, e.g. 4.5 becomes 4.
                curStar = (int) newStar;
            }
        });
        commentBinding.tip.setOnClickListener(this);

        commentBinding.commit.setOnClickListener(this);
        commentBinding.cancel.setOnClickListener(this);
        commentBinding.layoutOrderCall.setOnClickListener(this);

        setTips();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tip:
                // Each tap moves to the next tip amount, and setTips wraps back to the first.
                curTipNum ++;
                setTips();
                break;
            case R.id.commit:
                // The tip is the selected amount, or 0 when no tip list is loaded.
                if (listener != null)
                    listener.onCommitClick(order_id, commentBinding.content.getText().toString().trim(),""+curStar,
                            (tipsList != null && curTipNum < tipsList.size()) ? tipsList.get(curTipNum) : 0);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.layout_order_call:
                callVJ();
                break;
        }
    }

    /**
     * Loaded lazily from AppConfig the first time a config is available, then kept for later taps.
     */
    private ArrayList<Integer> tipsList = null;
    private void setTips() {
        if(tipsList == null && AppConfig.orderConfigBean != null){
            tipsList = AppConfig.orderConfigBean.getTip_list();
        }
        if(tipsList != null && tipsList.size()>0){
            // Wraps the index, e.g. with three tips, successive taps give indexes 1, 2, 0. With no
            // tips the label keeps its layout text.
            if(curTipNum >= tipsList.size()) curTipNum = 0;
            commentBinding.tip.setText(ResourceUtil.getStringFromRes(R.string.text_order_tip)+"\n"+tipsList.get(curTipNum)+" coupons");
        }
    }

    private void callVJ() {
        TakeMeDataManager.startCallVideo(vjId);
    }

    public interface OnCommitClickListener {
        void onCommitClick(String order_id, String content,String score,Integer tip);
    }

    private OnCommitClickListener listener;

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Read-only dialog showing the comment and star rating already left on an order. onCreate fetches
 * them from the server by order id and fills the views when the response arrives, and the commit
 * button just closes the dialog.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogOrderCommentCheckBinding;
import com.ixlevex.takemeapp.gl.bean.http.CommentResp;
import com.ixlevex.takemeapp.gl.bean.http.OrderOperateRqst;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;

public class OrderCommentCheckDialog extends BaseDialog {

    private String order_id;
    private DialogOrderCommentCheckBinding checkBinding;

    public OrderCommentCheckDialog(@NonNull Context context, String order_id) {
        super(context, R.style.dialogTranslucent);
        this.order_id = order_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dialog_order_comment_check, null, false);
        setContentView(checkBinding.getRoot());
        // Called after setContentView so that the binding already exists when the response
        // callback writes into it.
        getOrderComment();

        checkBinding.commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void getOrderComment() {
        TakeMeHttp.request(82, new OrderOperateRqst(order_id), TAG, new AppHttpCallBack<CommentResp>() {
            @Override
            public void onSuccess(CommentResp data) {
                checkBinding.tvComment.setText(data.getComment());
                // The star value arrives as a string and is parsed to a float for the rating bar.
                checkBinding.startBar.setStarRating(Float.valueOf(data.getStar()));
            }
        });
    }
}

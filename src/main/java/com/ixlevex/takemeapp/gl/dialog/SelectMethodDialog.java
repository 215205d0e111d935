/*
 * Lets the user choose between borrowing and topping up a balance. Tapping borrow opens a
 * BorrowDialog, tapping recharge starts RechargeActivity, and the dialog closes either way.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogTopupOrBorrowBinding;
import com.ixlevex.takemeapp.gl.activity.RechargeActivity;
import com.ixlevex.takemeapp.gl.data.AppConfig;

/**
 * 描述:选择余额操作方式dialog
 */
public class SelectMethodDialog extends BaseDialog implements View.OnClickListener {
    public SelectMethodDialog(@NonNull Context context) {
        super(context, R.style.dialogTranslucent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogTopupOrBorrowBinding orderSetGiftBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_topup_or_borrow, null, false);
        setContentView(orderSetGiftBinding.getRoot());
        orderSetGiftBinding.tvBorrow.setOnClickListener(this);
        orderSetGiftBinding.tvRecharge.setOnClickListener(this);
        // The borrow option is hidden when no borrow data has been loaded into AppConfig or its
        // borrow_status is 3; recharge is never hidden here.
        if (AppConfig.borrowResp == null || AppConfig.borrowResp.borrow_status == 3) {
            orderSetGiftBinding.tvBorrow.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_borrow:
                // The new dialog uses this dialog's context and is shown before this one is
                // dismissed below.
                BorrowDialog dialog = new BorrowDialog(getContext());
                dialog.show();
                break;
            case R.id.tv_recharge:
                RechargeActivity.start(getContext());
                break;
        }
        // Runs after either choice, so this dialog never stays open after a tap.
        dismiss();
    }
}

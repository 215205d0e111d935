/*
 * Dialog that shows the borrow offer stored in AppConfig.borrowResp and, on confirm, sends a
 * borrow request to the external top-up host. The confirm button is shown only when the stored
 * offer has borrow_status 1, and it is disabled while a request is in flight. A reply with
 * ret_code 1 replaces the stored offer, posts "recharge_success" on LiveDataBus and closes the
 * dialog. Any other reply, or a failure, re-enables confirm so the user can try again.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogBorrowCouponBinding;
import com.ixlevex.takemeapp.gl.bean.BorrowResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.takemeapp.gl.data.AppConfig;
import com.ixlevex.takemeapp.gl.data.Url;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.HttpConstant;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;
import com.ixlevex.takemeapp.gl.manager.TakeMeDataManager;
import com.ixlevex.takemeapp.gl.utils.MD5Utils;
import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.takemeapp.gl.utils.Sdk_thai;
import com.ixlevex.util.JsonUtil;
import com.ixlevex.util.ToastUtil;

import java.util.HashMap;

/**
 * 描述:借券dialog: shows what the borrow host offers (AppConfig.borrowResp, fetched just before)
 * and borrows it; the coupons count as a recharge for the screens waiting for one.
 */
public class BorrowDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Set in onCreate; the click handler and the request callbacks all use it, so they rely on
     * onCreate having run, and they do, because the listeners are attached there.
     */
    private DialogBorrowCouponBinding borrowBinding;

    public BorrowDialog(@NonNull Context context) {
        super(context, R.style.dialogTranslucent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        borrowBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_borrow_coupon, null, false);
        setContentView(borrowBinding.getRoot());
        borrowBinding.tvConfirm.setOnClickListener(this);
        borrowBinding.tvCancel.setOnClickListener(this);
        // Read once, when the dialog is created; a later change to AppConfig.borrowResp does not
        // update the text shown here.
        BorrowResp borrowResp = AppConfig.borrowResp;
        // With no stored offer, the message and debit keep the layout's defaults and the confirm
        // button is hidden below.
        if (borrowResp != null) {
            borrowBinding.tvBorrowMessage.setText(borrowResp.borrow_message);
            borrowBinding.tvDebit.setText(getContext().getString(R.string.text_borrow_debit, borrowResp.debit));
        }
        // Only borrow_status 1 may borrow now.
        borrowBinding.tvConfirm.setVisibility(borrowResp != null && borrowResp.borrow_status == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any click other than confirm, which here means cancel, closes the dialog.
        if (v.getId() == R.id.tv_confirm) {
            borrow();
        } else {
            dismiss();
        }
    }

    private void borrow() {
        // Blocks repeat taps while this request runs; the failure branches below make it clickable
        // again, and success dismisses the dialog.
        borrowBinding.tvConfirm.setClickable(false);
        HashMap<String, Object> param = new HashMap<>();
        // The account code comes from SPUtils, with "" when none is stored.
        param.put("acc_code", SPUtils.get("acc_code", ""));
        param.put("char_id", User.getUser_uid());
        param.put("user_id", User.getUser_id());
        param.put("server_id", TakeMeDataManager.getServeId());
        param.put("gid", HttpConstant.GID);
        param.put("clientIP", Sdk_thai.clientIp);
        // The checksum is the MD5 of acc_code, uid, server id, GID, client IP and the salt, joined
        // in that order. user_id is sent but is not part of it, and changing either the order or
        // the set of parts changes the hash.
        param.put("chksum", MD5Utils.encode(SPUtils.get("acc_code", "") + User.getUser_uid()
                + TakeMeDataManager.getServeId() + HttpConstant.GID + Sdk_thai.clientIp + "YOUR_CHECKSUM_SALT"));
        // Passed through Url.host, so the takeme.server property also redirects this request.
        TakeMeHttp.thirdRequest(Url.host("https://topup.example/borrow/borrow"), param, 2, new AppHttpCallBack<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                // Only ret_code 1 counts as success; a reply that cannot be parsed gives null and
                // takes the failure branch.
                BorrowResp resp = JsonUtil.getDataToBean(jsonStr, BorrowResp.class);
                if (resp != null && resp.ret_code == 1) {
                    // Stores the fresh reply, so the next BorrowDialog shows the updated offer and
                    // status.
                    AppConfig.borrowResp = resp;
                    ToastUtil.show(getContext().getString(R.string.text_borrow_success, resp.borrow_credit));
                    // Posts true on the "recharge_success" channel, so screens observing it react
                    // as they would after a recharge.
                    LiveDataBus.get().with("recharge_success").setValue(true);
                    dismiss();
                } else {
                    // Shows the server's debug_msg, or an empty toast when the reply could not be
                    // parsed.
                    ToastUtil.show(resp == null ? "" : resp.debug_msg);
                    borrowBinding.tvConfirm.setClickable(true);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // The base callback's handling runs first; then confirm is re-enabled.
                super.onFail(code, message);
                borrowBinding.tvConfirm.setClickable(true);
            }
        });
    }
}

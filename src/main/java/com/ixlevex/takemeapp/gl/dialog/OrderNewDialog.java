/*
 * Confirmation dialog shown before creating an order. Its message depends on the isVj flag, commit
 * notifies the listener, and both buttons close the dialog.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogOrderNewBinding;
import com.ixlevex.takemeapp.gl.data.AppConfig;

public class OrderNewDialog extends BaseDialog implements View.OnClickListener {

    public OrderNewDialog(@NonNull Context context,boolean isVj) {
        super(context, R.style.dialogTranslucent);
        this.isVj = isVj;
    }

    private boolean isVj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogOrderNewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dialog_order_new, null, false);
        setContentView(binding.getRoot());
        // The isVj message needs no config. Otherwise the creation cost from AppConfig is
        // formatted into the message, and if no config is loaded the layout's own text stays.
        if (isVj) binding.content.setText(getContext().getString(R.string.text_vj_create_order_hint));
        else if (AppConfig.orderConfigBean != null) binding.content.setText(getContext().getString(R.string.text_order_new_pay_hint1,AppConfig.orderConfigBean.getCreate_cost()));
        binding.commit.setOnClickListener(this);
        binding.cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.commit) {
            if (listener != null) listener.onCommitClick();
        }
        // Reached by commit and cancel alike, so the dialog closes after either click.
        dismiss();
    }

    public interface OnCommitClickListener {
        void onCommitClick();
    }

    private OnCommitClickListener listener;

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }
}

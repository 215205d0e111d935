/*
 * Offers a wheel of fixed durations, from one hour to seven days, and hands the chosen
 * DurationBean to a listener on commit. onCreate builds the list, feeds it to a non-cyclic wheel
 * and wires the buttons. onClick maps the wheel's current index back into the same list.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogSelectBinding;
import com.ixlevex.takemeapp.gl.bean.DurationBean;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends BaseDialog implements View.OnClickListener {
    private DialogSelectBinding ageBinding;
    private OnButtonClickListener listener;

    /**
     * Filled in onCreate; wheel positions match list indexes, which onClick relies on.
     */
    private List<DurationBean> durationList = new ArrayList<>();

    public SelectDialog(@NonNull Context context) {
        super(context, R.style.dialogTranslucent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ageBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_select, null, false);
        setContentView(ageBinding.getRoot());
        // Durations are in seconds: one hour is 3600, one day is 3600 * 24 = 86400, and seven days
        // is 604800.
        durationList.add(new DurationBean("1hr", 3600L));
        durationList.add(new DurationBean("2hr", 3600L * 2));
        durationList.add(new DurationBean("3hr", 3600L * 3));
        durationList.add(new DurationBean("1Day", 3600L * 24));
        durationList.add(new DurationBean("3Day", 3600L * 24 * 3));
        durationList.add(new DurationBean("7Day", 3600L * 24 * 7));

        ageBinding.wheelSelect.setCyclic(false);//禁止循环
        ageBinding.wheelSelect.setAdapter(new ArrayWheelAdapter<DurationBean>(durationList));//设置显示数据
        ageBinding.wheelSelect.setGravity(Gravity.CENTER);
        ageBinding.cancel.setOnClickListener(this);
        ageBinding.commit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel closes the dialog without notifying the listener.
                dismiss();
                break;
            case R.id.commit:
                if (listener != null) {
                    // getCurrentItem is an index into durationList; for example, position 3 yields
                    // the 86400-second entry.
                    listener.onCommitClick(durationList.get(ageBinding.wheelSelect.getCurrentItem()));
                }
                dismiss();
                break;
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        /**
         * The parameter is a DurationBean despite its name.
         */
        void onCommitClick(DurationBean age);
    }
}

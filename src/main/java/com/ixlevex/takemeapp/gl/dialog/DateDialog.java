/*
 * A cancelable dialog with one non-cyclic wheel listing meeting durations taken from
 * AppConfig.orderConfigBean, which reports the user's choice through OnButtonClickListener.
 * onCreate binds the views with ButterKnife, fills mTimeList through configData and builds the
 * wheel adapter over that list. Both buttons call the listener, if one is set, and then dismiss.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.data.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class DateDialog extends BaseDialog {

    @BindView(R.id.wheel_birthday)
    WheelView mWheelView;
    private OnButtonClickListener listener;
    /**
     * Labels shown by the wheel; a wheel index is also an index into this list.
     */
    private ArrayList<String> mTimeList = new ArrayList<>();
    private Context context;

    public DateDialog(@NonNull Context context) {
        super(context, R.style.dialogTranslucent_no_dim);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        View view = View.inflate(context, R.layout.dialog_date, null);
        setContentView(view);

        // Must run before mWheelView is used, because the field is null until it is bound.
        ButterKnife.bind(this, view);

        // Filled before the adapter is created, since the adapter is built over this list.
        configData();
        mWheelView.setCyclic(false);
        mWheelView.setAdapter(new ArrayWheelAdapter(mTimeList));
        mWheelView.setGravity(Gravity.CENTER);
        mWheelView.setTextSize(18);
    }

    /**
     * Each entry is a number of seconds as text, turned into whole hours by integer division.
     * "7200" gives "2 Hours", "5400" and "3600" give "1 Hour", and "1800" gives "0 Hour". A
     * non-numeric entry throws NumberFormatException. Labels are appended without clearing, so
     * each call adds them again.
     */
    public void configData(){
        List<String> meettime_list = AppConfig.orderConfigBean.getMeettime_list();
        for (int i=0;i<meettime_list.size();i++){
            int temp =Integer.parseInt(meettime_list.get(i));
            temp=temp/3600;
            mTimeList.add(temp+" "+(temp>1?"Hours":"Hour"));
        }
    }

    @OnClick({R.id.cancel, R.id.commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onCancelClick();
                }
                dismiss();
                break;
            case R.id.commit:
                if (listener != null) {
                    // Passes the label text, such as "2 Hours", not the seconds value. With an
                    // empty list, get throws IndexOutOfBoundsException.
                    listener.onCommitClick(mTimeList.get(mWheelView.getCurrentItem()));
                }
                dismiss();
                break;
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onCancelClick();

        void onCommitClick(String term);
    }
}

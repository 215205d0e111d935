/*
 * Dialog that lists every age from MIN_AGE to MAX_AGE as strings on a non-cyclic wheel. Commit
 * hands the chosen string to the listener, if any, then dismisses; cancel only dismisses. The list
 * is filled in the constructor, before onCreate gives it to the wheel's adapter.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogAgeBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an age (18 to 80) on a wheel and reports it, as digits, on commit.
 */
public class AgeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Inclusive bounds: 63 entries, where wheel index i shows age 18 + i.
     */
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 80;

    private DialogAgeBinding ageBinding;
    /**
     * Filled once in the constructor, so the list is complete before onCreate binds it.
     */
    private final List<String> ages = new ArrayList<>();
    private OnButtonClickListener listener;

    public AgeDialog(@NonNull Context context) {
        super(context, R.style.dialogTranslucent);
        for (int age = MIN_AGE; age <= MAX_AGE; age++) {
            ages.add(String.valueOf(age));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; setContentView attaches it to the dialog.
        ageBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_age, null, false);
        setContentView(ageBinding.getRoot());
        // Non-cyclic, so the wheel stops at 18 and 80 instead of wrapping around.
        ageBinding.wheelAge.setCyclic(false);
        ageBinding.wheelAge.setAdapter(new ArrayWheelAdapter<>(ages));
        ageBinding.cancel.setOnClickListener(this);
        ageBinding.commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Maps the wheel's current index back to its string, so index 0 reports "18" and index
            // 62 reports "80". Without a listener, commit just closes the dialog.
            case R.id.commit:
                if (listener != null) {
                    listener.onCommitClick(ages.get(ageBinding.wheelAge.getCurrentItem()));
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * The listener can be set at any time before commit; the latest one set receives the age.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onCommitClick(String age);
    }
}

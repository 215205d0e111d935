/*
 * Lets the user pick boy or girl and reports a numeric code to a listener on commit. Taps on boy
 * or girl go through setBoySelected, which updates both views' selected state and currentSex. The
 * dialog stays open until commit or cancel is pressed.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogSexBinding;

public class SexDialog extends BaseDialog implements View.OnClickListener {
    private DialogSexBinding sexBinding;
    // 1 = boy, 2 = girl, 3 = nothing chosen yet
    private int currentSex = 3;
    private OnButtonClickListener listener;

    public SexDialog(@NonNull Context context) {
        super(context, R.style.dialogTranslucent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sexBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_sex, null, false);
        setContentView(sexBinding.getRoot());
        sexBinding.girl.setOnClickListener(this);
        sexBinding.boy.setOnClickListener(this);
        sexBinding.cancel.setOnClickListener(this);
        sexBinding.commit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.commit:
                if (listener != null) {
                    // Commit sends currentSex as it stands, so it is 3 if neither option was
                    // tapped.
                    listener.onCommitClick(currentSex);
                }
                dismiss();
                break;
            // Choosing an option does not dismiss the dialog, so the user can switch freely before
            // committing.
            case R.id.girl:
                setBoySelected(false);
                break;
            case R.id.boy:
                setBoySelected(true);
                break;
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps exactly one of the two views selected; true gives code 1 and false gives code 2.
     */
    private void setBoySelected(boolean selected) {
        sexBinding.boy.setSelected(selected);
        sexBinding.girl.setSelected(!selected);
        currentSex = selected ? 1 : 2;
    }

    public interface OnButtonClickListener {
        void onCommitClick(int sex);
    }
}

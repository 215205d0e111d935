/*
 * A titled text-input dialog that hands the trimmed input to OnCommitClickListener when commit is
 * pressed. The layout is bound in the constructor, so setHint and the listener setter work before
 * show. Every click that reaches onClick closes the dialog.
 */
package com.ixlevex.takemeapp.gl.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.DialogEditBinding;

public class EditDialog extends BaseDialog implements View.OnClickListener {
    private DialogEditBinding editBinding;
    private OnCommitClickListener listener;

    public EditDialog(@NonNull Context context,String title) {
        super(context, R.style.dialogTranslucent);
        editBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dialog_edit, null, false);
        setContentView(editBinding.getRoot());
        editBinding.title.setText(title);
        editBinding.cancel.setOnClickListener(this);
        editBinding.commit.setOnClickListener(this);
        editBinding.content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for a key event with the Enter key code, so that key is
                // consumed. An IME action that arrives without a KeyEvent returns false and keeps
                // its default handling.
                return event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER;
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // The dialog closes first, but the input view still holds its text, which is read
                // afterwards. Empty or whitespace-only input produces no callback and keeps the
                // text; with no listener set, the text is also kept.
                dismiss();
                if (listener != null&&!TextUtils.isEmpty(editBinding.content.getText().toString().trim())) {
                    listener.onCommitClick(editBinding.content.getText().toString().trim());
                    editBinding.content.setText("");
                }
                break;
        }
        // Cancel also ends here, so both buttons close the dialog.
        dismiss();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Setting a dismiss listener also removes the Enter handler from the input, so Enter is no
        // longer consumed after that.
        editBinding.content.setOnEditorActionListener(null);
        super.setOnDismissListener(listener);
    }

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }


    public interface OnCommitClickListener {
        void onCommitClick(String text);
    }

    public void setHint(String hint){
        editBinding.content.setHint(hint);
    }
}

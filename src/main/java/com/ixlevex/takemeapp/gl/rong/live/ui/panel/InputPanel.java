/*
 * Chat input bar for a live room: an editor, an emoji board toggled by a button, a send button and
 * a bullet switch gated by a VIP privilege. The constructor inflates the layout and wires every
 * listener. Send passes the non-empty text and the value from setType to the InputPanelListener,
 * then clears the editor. Making the panel visible posts a task that focuses the editor and forces
 * the soft keyboard. onBackAction lets the host close the emoji board before it handles back
 * itself.
 */
package com.ixlevex.takemeapp.gl.rong.live.ui.panel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.data.User;
import com.ixlevex.util.DensityUtil;
import com.ixlevex.util.ToastUtil;

public class InputPanel extends LinearLayout {

    private EmojiBoard emojiBoard;
    private ImageView emojiBtn;
    private EditText textEditor;
    private InputPanelListener listener;
    private Switch aSwitch;
    /**
     * True only after a user holding privilege 1005 turned the switch on; the host reads it
     * through isBullet().
     */
    private boolean isBullet;
    /**
     * Opaque tag passed back unchanged with every send; it stays 0 until setType is called.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public InputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public boolean isBullet() {
        return isBullet;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_input_panel, this);
        textEditor = (EditText) findViewById(R.id.input_editor);

        emojiBtn = (ImageView) findViewById(R.id.input_emoji_btn);

        emojiBoard = (EmojiBoard) findViewById(R.id.input_emoji_board);

        ImageView sendBtn = (ImageView) findViewById(R.id.iv_send_msg);

        aSwitch = findViewById(R.id.st_bullet);
        TextView bulletTips = findViewById(R.id.tv_bullet_tips);

        // The empty listener makes the row clickable, so taps on its blank areas are consumed
        // instead of reaching views behind the panel.
        findViewById(R.id.ll_input).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // 1005: VIP privilege for bullet messages
                if (User.getVipInfo() != null && User.getVipInfo().privileges.contains(1005)) {
                    if (isChecked) {
                        // The tips label sits 10dp from the left when the switch is on and 25dp
                        // when it is off.
                        bulletTips.setPadding(DensityUtil.dip2px(10), 0, 0, 0);
                    } else {
                        bulletTips.setPadding(DensityUtil.dip2px(25), 0, 0, 0);

                    }
                    isBullet = isChecked;

                } else {
                    // Without the privilege the switch is forced back off and isBullet keeps its
                    // last value.
                    aSwitch.setChecked(false);
                    ToastUtil.show(getContext().getString(R.string.text_vip_not));
                }
            }
        });

        emojiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button both opens and closes the board; the selected state follows the
                // board's visibility so the icon shows which state it is in.
                emojiBoard.setVisibility(emojiBoard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                emojiBtn.setSelected(emojiBoard.getVisibility() == View.VISIBLE);
            }
        });

        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = textEditor.getText().toString();
                // Empty text is ignored and the editor is left as it is.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (listener != null) {
                    listener.onSendClick(content, type);
                }
                // The editor is cleared even when no listener is set, so the text is dropped.
                textEditor.getText().clear();
            }
        });

        emojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String content) {
                // The board sends the token /DEL for its delete key, and a synthetic DEL key-down
                // removes the character before the cursor as a hardware key would. Any other
                // content is inserted at the cursor.
                if (content.equals("/DEL")) {
                    textEditor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    textEditor.getText().insert(textEditor.getSelectionStart(), content);
                }
            }
        });

    }

    public void init() {
        // Resets the panel for reuse; unchecking a checked switch fires the listener above, which
        // clears isBullet.
        textEditor.setText("");
        aSwitch.setChecked(false);
    }

    public void setSwitchVisibility(int visibility) {
        aSwitch.setVisibility(visibility);
    }

    public void setPanelListener(InputPanelListener listener) {
        this.listener = listener;
    }

    public void setEditListener(OnFocusChangeListener editListener) {
        textEditor.setOnFocusChangeListener(editListener);
    }

    public void setKeyListener(OnKeyListener listener) {
        textEditor.setOnKeyListener(listener);
    }

    /**
     * Returns true when it closed an open emoji board, so the caller should consume the back
     * press; false means the host handles back normally.
     */
    public boolean onBackAction() {
        if (emojiBoard.getVisibility() == View.VISIBLE) {
            emojiBoard.setVisibility(View.GONE);
            emojiBtn.setSelected(false);
            return true;
        }
        return false;
    }

    public boolean isEmojiShow() {
        return emojiBoard.getVisibility() == VISIBLE;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only showing the panel raises the keyboard; hiding it leaves the keyboard to the caller.
        if (visibility == View.VISIBLE) {
            showInput();
        }
    }

    private void showInput() {
        // Posting defers the focus and keyboard request until after pending layout, when the
        // editor is attached and can take focus.
        textEditor.post(inputRunnable);
    }

    Runnable inputRunnable = new Runnable() {
        @Override
        public void run() {
            textEditor.requestFocus();
            InputMethodManager inputMethodManager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            inputMethodManager.showSoftInput(textEditor, InputMethodManager.SHOW_FORCED);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Focus is dropped on detach, so a reattached panel stays unfocused until
        // setVisibility(VISIBLE) focuses it again.
        textEditor.clearFocus();
    }

    public interface InputPanelListener {
        void onSendClick(String content, int type);
    }


}

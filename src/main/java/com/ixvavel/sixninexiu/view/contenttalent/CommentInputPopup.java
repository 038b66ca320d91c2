/*
 * The constructor builds everything: it inflates the layout, seeds the EditText with the given
 * text and reply hint, wires a TextWatcher and the send button, and wraps the view in a focusable,
 * full-width PopupWindow that resizes for the soft keyboard. Edits go to onTextChanged only when
 * pushEvent is true. Sending passes the trimmed text to onSend and closes the popup. show places
 * it at the bottom of the screen and focuses the input.
 */
package com.ixvavel.sixninexiu.view.contenttalent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The comment input that rises from the bottom of the screen: it starts with the text already
 * typed, names the user replied to in its hint, and hands the text back as it changes (when
 * pushEvent is set) and when it is sent.
 */
public class CommentInputPopup {

    public interface CommentInputListener {
        void onSend(String content);

        /**
         * Defaults let a listener implement only onSend; this class passes null as extra and never
         * calls onSendWithExtra.
         */
        default void onTextChanged(String content, String extra) {
        }

        default void onSendWithExtra(String content, String extra) {
        }
    }

    private final Activity activity;
    private final boolean pushEvent;
    private final PopupWindow popupWindow;
    private final EditText inputEdit;
    private CommentInputListener listener;

    public CommentInputPopup(Activity activity, boolean pushEvent, String text, String nickName) {
        this.activity = activity;
        this.pushEvent = pushEvent;
        View view = LayoutInflater.from(activity).inflate(com.ixvavel.sixninexiu.R.layout.popup_comment_input, null, false);
        inputEdit = view.findViewById(com.ixvavel.sixninexiu.R.id.et_comment_input);
        TextView sendButton = view.findViewById(com.ixvavel.sixninexiu.R.id.tv_comment_send);
        if (!TextUtils.isEmpty(nickName)) {
            // The hint names the user replied to, only when a nickname is given.
            inputEdit.setHint("回复" + nickName + "：");
        }
        if (!TextUtils.isEmpty(text)) {
            inputEdit.setText(text);
            // Puts the cursor after the seeded text.
            inputEdit.setSelection(text.length());
        }
        // Added after the seeding, so the initial text does not fire onTextChanged.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including one that empties the field.
                if (CommentInputPopup.this.pushEvent && listener != null) {
                    listener.onTextChanged(s.toString(), null);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only whitespace is ignored and the popup stays open.
                String content = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (listener != null) {
                    listener.onSend(content);
                }
                // Closes after sending, whether or not a listener is set.
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Resizing keeps the input above the soft keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setCommentInputListener(CommentInputListener listener) {
        this.listener = listener;
    }

    public void show(View anchorView) {
        // Skips showing when the activity is finishing or there is no anchor to attach to.
        if (activity == null || activity.isFinishing() || anchorView == null) {
            return;
        }
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // Focus is requested after the window is shown so the input is ready for typing.
        inputEdit.requestFocus();
    }
}

/*
 * Is made non-cancelable, so the user leaves it through the confirm button. A click dismisses the
 * dialog first, then reports click type 1 to the inherited callback if one is set.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;

/**
 * Tells the audience of a multi-voice room that the room has closed; its button (click type 1)
 * leaves the room.
 */
public class MoreVoiceRoomCloseDialog extends BaseDialog implements View.OnClickListener {
    private View confirmButton;

    public MoreVoiceRoomCloseDialog(@NonNull Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected float setDialogWith() {
        return 0.8f;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_more_voice_room_close;
    }

    @Override
    protected void initView() {
        super.initView();
        confirmButton = findViewById(R.id.tv_room_close_confirm);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // confirmButton is found in initView, so this needs initView to have run first.
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onClickCallback != null) {
            onClickCallback.onClickType(1);
        }
    }
}

/*
 * Dialog at 75% width with two buttons: one opens TeenagersAcitvity and closes the dialog, the
 * other only closes it. Closing by any route except the first button notifies the registered
 * OnKnowListener, because onDismiss checks a flag that only the first button clears.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.TeenagersAcitvity;

public class TeensModelDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private TextView modelClickBtn;
    private TextView modelKnowBtn;
    /**
     * Stays true until the open-activity button is pressed and is never set back, so later
     * dismissals of the same instance also skip onKnow.
     */
    private boolean isShowSign = true;
    private Context mContext;
    private OnKnowListener onTeensModelListenter;

    public TeensModelDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_teens_model;
    }

    @Override
    protected float setDialogWith() {
        return 0.75f;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The dialog is its own dismiss listener; setting another dismiss listener later would
        // stop onKnow from firing.
        setOnDismissListener(this);
        modelClickBtn.setOnClickListener(this);
        modelKnowBtn.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        modelClickBtn = findViewById(R.id.btn_teens_model_click);
        modelKnowBtn = findViewById(R.id.btn_teens_model_know);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_teens_model_click:
                // Clearing the flag before dismiss keeps onDismiss from calling onKnow on this
                // path.
                isShowSign = false;
                TeenagersAcitvity.start(mContext, false);
                dismiss();
                break;
            case R.id.btn_teens_model_know:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no listener set, dismissal does nothing here.
        if (isShowSign && onTeensModelListenter != null) {
            onTeensModelListenter.onKnow();
        }
    }

    public void setOnTeensModelListenter(OnKnowListener onTeensModelListenter) {
        this.onTeensModelListenter = onTeensModelListenter;
    }

    public interface OnKnowListener {
        void onKnow();
    }
}

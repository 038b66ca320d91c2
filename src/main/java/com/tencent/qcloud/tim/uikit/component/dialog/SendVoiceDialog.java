/*
 * Shows the bottom recording overlay for a voice message, with an animated level indicator, a
 * send-or-cancel state and a countdown that dismisses the dialog when recording time runs out.
 * setCountDown starts the countdown, and the Handler delivers MSG_TIME each second to updateTime,
 * which queues the next tick. onDismiss clears pending messages so the ticks stop. setSendFlag can
 * be toggled at any time to swap the green send look for the red cancel look.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;

public class SendVoiceDialog extends BaseDialog {

    private ImageView iv_voiceinput;
    private ImageView iv_voicemessage;
    private ImageView iv_voiceanimate;
    private ImageView iv_voicecenter;
    private ImageView iv_voicecenter_triangle;
    private TextView tv_voicehint;
    private TextView tv_voicecancle;
    private TextView tv_voicesend;

    private static final int MSG_TIME = 1;

    /**
     * Seconds of recording left. It is 15 until setCountDown replaces it and drops by one per
     * tick.
     */
    private int mHaveTime = 15;


    private SendVoiceDialog(@NonNull Context context) {
        super(context);
    }

    public static SendVoiceDialog create(Context context) {
        return new SendVoiceDialog(context);
    }

    @Override
    protected boolean setOnBackgroundDismiss() {
        return false;
    }

    @Override
    protected boolean isBottom() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_send_voice;
    }

    @Override
    protected void initView() {
        super.initView();
        iv_voicecenter = findViewById(R.id.dialog_iv_voicecenter);
        iv_voiceanimate = findViewById(R.id.dialog_iv_voiceanimate);
        tv_voicehint = findViewById(R.id.dialog_tv_voicehint);
        iv_voicecenter_triangle = findViewById(R.id.dialog_iv_voicecenter_triangle);
        tv_voicecancle = findViewById(R.id.dialog_tv_voicecancle);
        tv_voicesend = findViewById(R.id.dialog_tv_voicesend);
        iv_voicemessage = findViewById(R.id.dialog_iv_voicemessage);
        iv_voiceinput = findViewById(R.id.dialog_iv_voiceinput);
        // recording_volume must be an AnimationDrawable or the cast below throws. It starts
        // looping as soon as the views are bound.
        iv_voiceanimate.setImageResource(R.drawable.recording_volume);
        AnimationDrawable ad = (AnimationDrawable) iv_voiceanimate.getDrawable();
        ad.start();
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_TIME:
                    updateTime();
                    break;
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping every pending message stops the countdown once the dialog closes.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 录音可用时间
     */
    public void setCountDown(int longtime) {
        this.mHaveTime = longtime;
        if (mHandler != null) {
            // Removing any queued tick first keeps a single countdown chain, because calling
            // setCountDown twice would otherwise double the tick rate. The method also swaps the
            // hint back for the animation, and it relies on initView having bound the views.
            mHandler.removeMessages(MSG_TIME);
            mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
        }
        tv_voicehint.setVisibility(View.GONE);
        iv_voiceanimate.setVisibility(View.VISIBLE);
    }

    /**
     * 是否发送
     * @param isSend
     */
    public void setSendFlag(boolean isSend) {
        // true selects the green send look with the send label; false selects the red look with
        // the cancel label and cancel icons.
        if (isSend) {
            iv_voicecenter.setImageResource(R.drawable.voicemessage_top_greenbg);
            iv_voicecenter_triangle.setImageResource(R.drawable.voicemessage_top_invertedtrianglegreenbg);
            tv_voicesend.setVisibility(View.VISIBLE);
            tv_voicecancle.setVisibility(View.GONE);
            iv_voicemessage.setImageResource(R.drawable.icon_voicemessage_normal);
            iv_voiceinput.setImageResource(R.drawable.icon_voiceinput_normal);
        } else {
            iv_voicecenter.setImageResource(R.drawable.voicemessage_top_redbg);
            iv_voicecenter_triangle.setImageResource(R.drawable.voicemessage_top_invertedtriangleredbg);
            tv_voicesend.setVisibility(View.GONE);
            tv_voicecancle.setVisibility(View.VISIBLE);
            iv_voicemessage.setImageResource(R.drawable.icon_voicemessage_cancle);
            iv_voiceinput.setImageResource(R.drawable.icon_voiceinput_cancle);
        }
    }


    private void updateTime() {
        mHaveTime--;
        // With setCountDown(15), the ticks at 14 down to 11 change nothing visible. From 10 down
        // to 1 the hint shows the seconds left in place of the animation, and at 0 the dialog is
        // dismissed.
        if (mHaveTime <= 10 && mHaveTime > 0) {
            tv_voicehint.setText(mHaveTime + "”后将停止录音");
            tv_voicehint.setVisibility(View.VISIBLE);
            iv_voiceanimate.setVisibility(View.GONE);
        } else if (mHaveTime <= 0) {
            dismiss();
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TIME);
            mHandler.sendEmptyMessageDelayed(MSG_TIME, 1000);
        }
    }

}

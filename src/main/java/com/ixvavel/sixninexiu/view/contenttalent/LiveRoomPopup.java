/*
 * Live room options menu. bindViews reads the mic count from MicConnectManager once and shows the
 * music, heart beat, team and clear rows with their dividers only when that count is 0. The test,
 * more and share rows are not toggled. Each row click, ignored while CommonUtils.isShortInterval
 * is true, dismisses the popup and then passes a code to the inherited optionClickListener: music
 * 1, heart beat 2, team 3, clear 4, more 5, share 6, test 7.
 */
package com.ixvavel.sixninexiu.view.contenttalent;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;

public class LiveRoomPopup extends BasePopup<LiveRoomPopup> implements View.OnClickListener {
    @Override
    protected void configure() {
        this.setContentView(R.layout.popwindow_mb_live_room);
        this.setDismissOnOutsideTouch(true);
    }

    @Override
    protected void bindViews(View view, LiveRoomPopup popup) {
        this.testLayout = (LinearLayout) this.findView(R.id.ll_test);
        this.testLine = this.findView(R.id.view_test);
        this.musicLayout = (LinearLayout) this.findView(R.id.ll_music);
        this.musicLine = this.findView(R.id.view_music);
        this.heartBeatLayout = (LinearLayout) this.findView(R.id.ll_heart_beat);
        this.heartBeatLine = this.findView(R.id.view_heart_beat);
        this.teamLayout = (LinearLayout) this.findView(R.id.ll_team);
        this.teamLine = this.findView(R.id.view_team);
        this.clearLayout = (LinearLayout) this.findView(R.id.ll_clear);
        this.clearLine = this.findView(R.id.view_clear);
        this.moreLayout = (LinearLayout) this.findView(R.id.ll_more);
        this.shareLayout = (LinearLayout) this.findView(R.id.ll_share);
        // The count is read once here, so a later change in the mic count does not update the rows
        // of an existing popup.
        int micNum = MicConnectManager.getInstance().getMicNum();
        // Logs the count at error level on every bind.
        LogUtil.error("MBLiveRoomPopWindow:currentOptMicNum = " + micNum);
        // the mic-dependent options are only shown when nobody is on the mic
        if (micNum == 0) {
            this.musicLayout.setVisibility(View.VISIBLE);
            this.musicLine.setVisibility(View.VISIBLE);
            this.heartBeatLayout.setVisibility(View.VISIBLE);
            this.heartBeatLine.setVisibility(View.VISIBLE);
            this.teamLayout.setVisibility(View.VISIBLE);
            this.teamLine.setVisibility(View.VISIBLE);
            this.clearLayout.setVisibility(View.VISIBLE);
            this.clearLine.setVisibility(View.VISIBLE);
        } else {
            // GONE removes these rows and their dividers from layout, so the menu shrinks instead
            // of leaving gaps; for example, micNum 2 leaves test, more and share.
            this.musicLayout.setVisibility(View.GONE);
            this.musicLine.setVisibility(View.GONE);
            this.heartBeatLayout.setVisibility(View.GONE);
            this.heartBeatLine.setVisibility(View.GONE);
            this.teamLayout.setVisibility(View.GONE);
            this.teamLine.setVisibility(View.GONE);
            this.clearLayout.setVisibility(View.GONE);
            this.clearLine.setVisibility(View.GONE);
        }

    }


    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Hidden rows still get the listener, but GONE views receive no touches, so their codes
        // cannot be sent while hidden.
        this.testLayout.setOnClickListener(this);
        this.musicLayout.setOnClickListener(this);
        this.clearLayout.setOnClickListener(this);
        this.heartBeatLayout.setOnClickListener(this);
        this.teamLayout.setOnClickListener(this);
        this.moreLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (!CommonUtils.isShortInterval()) {
            // Each code is fixed per view id, whichever rows are visible.
            switch (view.getId()) {
                case R.id.ll_clear:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(4);
                    }
                    break;
                case R.id.ll_heart_beat:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(2);
                    }
                    break;
                case R.id.ll_more:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(5);
                    }
                    break;
                case R.id.ll_music:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(1);
                    }
                    break;
                case R.id.ll_share:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(6);
                    }
                    break;
                case R.id.ll_team:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        this.optionClickListener.onClickType(3);
                    }
                    break;
                case R.id.ll_test:
                    this.dismiss();
                    if (this.optionClickListener != null) {
                        // This is the last case, so it leaves the switch without a break.
                        this.optionClickListener.onClickType(7);
                    }
            }
        }

    }

    /**
     * The context is stored before createPopup, so it is set if that call reaches the overridden
     * hooks.
     */
    private LiveRoomPopup(Context context) {
        this.context = context;
        this.createPopup(context);
    }

    public static LiveRoomPopup create(Context context) {
        return new LiveRoomPopup(context);
    }

    /**
     * The music, heart beat, team and clear rows each pair with a divider that is toggled with
     * them; testLine is found but not toggled, and more and share have no divider field.
     */
    private LinearLayout testLayout;
    private View testLine;
    private LinearLayout musicLayout;
    private View musicLine;
    private LinearLayout heartBeatLayout;
    private View heartBeatLine;
    private LinearLayout teamLayout;
    private View teamLine;
    private LinearLayout clearLayout;
    private View clearLine;
    private LinearLayout moreLayout;
    private LinearLayout shareLayout;
    private Context context;
}

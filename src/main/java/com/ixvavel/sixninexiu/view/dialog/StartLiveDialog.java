/*
 * Bottom-anchored chooser for starting a live session or recording a video. Unlike the other
 * dialogs here, create shows the dialog at once and then returns it. Room types 18 and 19 swap the
 * live entry's icon and label. Choosing live dismisses the dialog, records a statistics event and
 * passes type 1 to the click callback, so the host does the actual start. Choosing record
 * dismisses the dialog and starts video recording from the dialog's context.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

public class StartLiveDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private int mRoomType;

    private StartLiveDialog(@NonNull Context context,int roomType) {
        super(context);
        this.mContext = context;
        this.mRoomType = roomType;
    }

    /**
     * The dialog is already showing when it is returned, so callers should not call show again.
     */
    public static StartLiveDialog create(Context context,int roomType){
        StartLiveDialog dialog = new StartLiveDialog(context,roomType);
        dialog.show();
        return dialog;
    }



    /////////////////////////////////////////////////////////////////////////////
    // 初始化
    /////////////////////////////////////////////////////////////////////////////
    @Override
    protected int getContentView() {
        return R.layout.dialog_start_live;
    }


    @Override
    protected boolean isBottomPop() {
        return true;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Types 18 and 19 share the friend-making icon and the label "交友". Every other room type
        // gets the play icon and the label "开直播".
        if (mRoomType == 19
                || mRoomType == 18) {
            mIvLive.setImageResource(R.drawable.select_live_makefriends);
            mTvLive.setText("交友");
        }else {
            mIvLive.setImageResource(R.drawable.start_video_play_ico);
            mTvLive.setText("开直播");
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mFlClose.setOnClickListener(this);
        mLlStartLive.setOnClickListener(this);
        mLlShootVideo.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mLlStartLive = findViewById(R.id.ll_start_live);
        mIvLive = findViewById(R.id.iv_live);
        mTvLive = findViewById(R.id.tv_live);
        mLlShootVideo = findViewById(R.id.ll_shoot_video);
        mFlClose = findViewById(R.id.fl_close);
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isShortInterval()){
            return;
        }
        switch (v.getId()) {
            case R.id.fl_close:
                dismiss();
                break;
            // The order is: dismiss, then record event "999038", then report type 1. No callback
            // means the tap only closes the dialog.
            case R.id.ll_start_live:
                dismiss();
                UmengStatistics.onEvent("999038");
                if (onClickCallback != null) {
                    onClickCallback.onClickType(1);
                }
                break;
            //录制视频
            case R.id.ll_shoot_video:
                dismiss();
                // The cast requires create to have been given an Activity. Any other Context
                // throws ClassCastException when this option is tapped.
                CommonUtils.startVideoRecord((Activity) mContext, 1000);
                break;
            default:
                break;
        }
    }

    private LinearLayout mLlStartLive;
    private ImageView mIvLive;
    private TextView mTvLive;
    private FrameLayout mFlClose;
    private LinearLayout mLlShootVideo;
}

/*
 * Shows a dialog-styled activity that starts a background download service, tracks its progress
 * through broadcasts, and then lets the user go on to video recording or editing. setContentView
 * sizes the window, wires the single button and starts UpdateService with fixed extras. onReceive
 * updates the percent text and bar, and swaps the button label once progress reaches 100. Until
 * that swap the button only closes the activity. onActivityResult relays a share_type result as a
 * "vd_up_ok" broadcast and always closes the activity.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.game.UpdateService;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

public class VideoDialogDownloadActivity extends BaseActivity {

    private RoundTextView btnClick;

    /**
     * Equals 17 in decimal, the same number passed to startVideoRecord in the click handler.
     */
    private static final int REQUEST_CODE_DEMO1 = 0x11;
    private static final int RESULT_CODE_DEMO1 = 0x12;
    private ProgressBar progressBar;

    private TextView notificationPercent;
    private int type = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, whatever the request and result codes are.
        AppPrefs.getInstance().setInLiveRoom(false);
        // Results with other codes skip the relay but still reach finish below.
        if (requestCode == REQUEST_CODE_DEMO1 && resultCode == RESULT_CODE_DEMO1) {
            int shareType = data.getIntExtra("share_type", -1);
            // -1 is the default returned when the extra is absent, so no broadcast is sent in that
            // case.
            if (shareType != -1) {
                Bundle args = new Bundle();
                args.putInt("share_type", shareType);
                BroadcastManager.getInstance().sendBroadcast("vd_up_ok", args);
            }
        }
        // Guards against calling finish a second time if the activity is already finishing.
        if (!isFinishing())
            finish();
    }

    @Override
    protected void setContentView() {
        setFinishOnTouchOutside(false);
        getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80% of the screen, e.g. 1080 px gives 864 px, while the height stays
        // full-screen.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(params);

        setContentView(R.layout.activity_video_download);

        progressBar = (ProgressBar) findViewById(R.id.notificationProgress);
        notificationPercent = (TextView) findViewById(R.id.notificationPercent);
        btnClick = findViewById(R.id.bt_cancel);
        // A missing extra gives 0, which selects the recording branch.
        type = getIntent().getIntExtra("type", 0);
        btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the label that onReceive sets at 100%, so this branch runs only after
                // the download completes.
                if (TextUtils.equals(btnClick.getText().toString(), "打开视频")) {
                    if (type == 0) {
                        // The activity does not finish here; it stays open until onActivityResult
                        // closes it.
                        CommonUtils.startVideoRecord(VideoDialogDownloadActivity.this, 17);
                    } else {
                        String videoPath = getIntent().getStringExtra("videoIndex");
                        CommonUtils.startVideoEdit(VideoDialogDownloadActivity.this, videoPath);
                        if (!isFinishing())
                            finish();
                    }
                } else {
                    if (!isFinishing())
                        finish();
                }
            }
        });

        // 启动后台下载服务
        Intent updateServiceIntent = new Intent(this, UpdateService.class);
        updateServiceIntent.putExtra("KeyGameName", "小视频"); // 下载的游戏名称
        updateServiceIntent.putExtra("KeyDownUrl", "https://downloads.example/shortvideo_5.0.apk");// 下载的地址
        updateServiceIntent.putExtra("installpattern", 1);
        updateServiceIntent.putExtra("KeyGameId", "90000"); // 下载的游戏id
        updateServiceIntent.putExtra("KeyGameFrom", 1000);
        updateServiceIntent.putExtra("fromType", 1);
        startService(updateServiceIntent);
    }

    @Override
    public void onReceive(String action, int code, Bundle args) {
        // Value comparison: matches any action string equal to the one registered in
        // setBroadcastFilter.
        if (TextUtils.equals(action, "download_short_video_progress")) {
            // Bundle.getInt returns 0 when the key is missing.
            int progress = args.getInt("progress");
            // Only exactly 100 changes the label, and the label is never reset afterwards.
            if (btnClick != null && progress == 100) {
                btnClick.setText("打开视频");
            }
            if (notificationPercent != null)
                notificationPercent.setText(progress + "%");
            if (progressBar != null)
                progressBar.setProgress(progress);
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter intent) {
        // This is the only action that onReceive handles.
        intent.addAction("download_short_video_progress");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }
}

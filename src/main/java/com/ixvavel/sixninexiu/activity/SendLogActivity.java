/*
 * On a background thread, dumps the current logcat buffer into a cache file. It then returns to
 * the UI thread to post that file, with the uid when a user is logged in, to the server. The
 * status text tracks the upload, and the file is deleted once a reply is received.
 */
package com.ixvavel.sixninexiu.activity;

import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.TokenCheckResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * 上传开播错误日志 (settings, anchors only): this process's log, where the live-start errors are
 * written, is read from logcat into a file and posted to the server; the page shows the outcome.
 */
public class SendLogActivity extends BaseActivity {

    private static final String UPLOAD_LOG_URL = "https://api.liveshow.example/live/log/uploadLog";

    private TextView mTvState;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_send_log);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("上传日志");
        mTvState = findViewById(R.id.tv_log_state);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> finish());
    }

    @Override
    protected void initDatas() {
        mTvState.setText("正在上传日志…");
        // Reading logcat blocks until the dump finishes, so it runs off the UI thread; the upload
        // goes back to the UI thread because it updates views.
        new Thread(() -> {
            File logFile = dumpLog();
            runOnUiThread(() -> upload(logFile));
        }).start();
    }

    /** Returns null when the log can't be read. */
    private File dumpLog() {
        // The same name is reused each time, and FileOutputStream truncates it, so each upload
        // carries only the latest dump.
        File file = new File(getCacheDir(), "live_log.txt");
        try {
            // "-d" prints what is currently buffered and exits instead of following the log, and
            // "-v time" adds a timestamp to each line.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
            try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the copy.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    private void upload(File logFile) {
        // The user may have left while logcat was being read; nothing is sent then.
        if (isFinishing()) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        // Any exception while filling the parameters shows the read-failure text and sends
        // nothing.
        try {
            if (NineShowApplication.currentUser != null) {
                params.put("uid", String.valueOf(NineShowApplication.currentUser.getUid()));
            }
            params.put("file", logFile);
        } catch (Exception e) {
            mTvState.setText("读取日志失败");
            return;
        }
        HttpClient.getInstance().post(UPLOAD_LOG_URL, params, new TokenCheckResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                int code = 0;
                try {
                    code = new JSONObject(responseString).optInt("code");
                } catch (Exception ignored) {
                }
                mTvState.setText(code == 200 ? "日志上传成功" : "日志上传失败，请重试");
                // The file is deleted after any reply, whether or not its code is 200.
                logFile.delete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // Network failures leave the file in the cache until the next dump overwrites it.
                mTvState.setText("日志上传失败，请重试");
            }
        });
    }
}

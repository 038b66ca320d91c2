/*
 * Drives a timed MV recording panel inside a live room, keeping the server's recording state in
 * step with a local one-second counter. checkRecordTimes asks whether recording is allowed, then a
 * dialog collects a title that checkTitle validates, and an accepted title shows the panel. The
 * panel button sends start after a one-second delay plus a four-second countdown. A stop, either
 * pressed or reached at maxSeconds, goes through setRecordState(2) and then offers uploadVideo
 * with the saved title. The main thread's Handler, the `recording` flag, `elapsedSeconds` and
 * `title` are shared by these steps, and the button stays unclickable while a state request is
 * pending.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.CountdownController;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.MyRoundCornerProgressBar;

import cz.msebera.android.httpclient.Header;

public class MvRecordController implements View.OnClickListener {
    private CountdownController listener;
    private TextView endTimeView;
    private TextView actionButton;
    private MyRoundCornerProgressBar progressBar;
    /**
     * Set only by a successful setRecordState response: true after start, false after stop; the
     * tick loop runs only while it is true.
     */
    public boolean recording = false;
    /**
     * Ten minutes; at this count updateProgress hides the panel and sends the stop request.
     */
    private int maxSeconds = 600;// 单位秒
    /**
     * Seconds counted by the tick loop; it is also the numerator of the progress percentage.
     */
    private int elapsedSeconds = 0;
    private FrameLayout container;
    private Activity activity;
    private RoomInfo roomInfo;
    /**
     * Handler message codes: one starts recording after the countdown, the other is the per-second
     * tick.
     */
    private static final int MSG_START_RECORD = 5004;
    private static final int MSG_TICK = 5005;
    /**
     * Title accepted by checkTitle and sent by uploadVideo; checkRecordTimes clears it to an empty
     * string.
     */
    private String title;

    public MvRecordController(Activity activity, FrameLayout container, RoomInfo roomInfo, CountdownController listener) {
        this.container = container;
        this.activity = activity;
        this.roomInfo = roomInfo;
        this.listener = listener;
        bindViews(this.container);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mv_button) {
            // The click is locked until a setRecordState response or failure makes the button
            // clickable again.
            actionButton.setClickable(false);
            if (!recording) {
                elapsedSeconds = 0;
                actionButton.setText("停止");
                // The start request is sent about five seconds after the tap: a one-second post
                // delay, then four seconds for the countdown shown by the listener.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.showCountdown(4);
                        Message message = handler.obtainMessage();
                        message.what = MSG_START_RECORD;
                        handler.sendMessageDelayed(message, 1000 * 4);
                    }
                }, 1000);
            } else {
                // Pending ticks are removed first, so the counter stops before the stop request is
                // even answered.
                handler.removeMessages(MSG_TICK);
                actionButton.setText("开始");
                container.setVisibility(View.GONE);
                setRecordState(2);
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORD:
                    setRecordState(1);
                    break;
                case MSG_TICK:
                    // Each tick shows the current count, then schedules the next one. At 600,
                    // updateProgress sends the stop and the count moves to 601. If `recording` is
                    // still true when the next tick arrives, 601 > 600 ends the loop.
                    if (recording && elapsedSeconds <= maxSeconds) {
                        updateProgress(elapsedSeconds);
                        elapsedSeconds++;
                        Message message = handler.obtainMessage();
                        message.what = MSG_TICK;
                        handler.sendMessageDelayed(message, 1000);
                    }
                    break;
            }
        }
    };

    private void uploadVideo() {
        // Nothing is uploaded without a logged-in user; the request sends the room id and the
        // saved title.
        if (NineShowApplication.currentUser == null) {
            return;
        }
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        params.put("title", title);
        client.request("https://api.videoroom.example/live/recordvideo/sendVideo", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                if (response != null) {
                    // Only code 200 with a non-null activity counts as saved; any other code shows
                    // the server's message.
                    if (response.getCode() == 200 && activity != null) {
                        ToastUtils.showLong(activity, "保存成功 \r\n 您的录制MV作品已保存至待处理视频栏");
                    } else {
                        ToastUtils.show(activity, response.getMessage());
                    }
                } else {
                    ToastUtils.show(activity, "服务器获取数据失败");
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // Malformed JSON is caught and returns null, which onSuccess reports as a server
                // data failure instead of throwing.
                Gson localGson = new GsonBuilder().create();
                BaseResultInfo result = null;
                try {
                    result = localGson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo
                    errorResponse) {

            }
        });
    }

    /**
     * Zeroes the counter and progress display and hides the panel; show() below does the same but
     * makes the panel visible.
     */
    public void reset() {
        elapsedSeconds = 0;
        container.setVisibility(View.GONE);
        progressBar.setProgress(0);
        endTimeView.setText("00:00");
        actionButton.setText("开始");
    }

    public void show() {
        elapsedSeconds = 0;
        container.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        endTimeView.setText("00:00");
        actionButton.setText("开始");
    }

    public boolean isVisible() {
        return container.getVisibility() == View.VISIBLE;
    }

    private void bindViews(View view) {
        endTimeView = view.findViewById(R.id.tv_mv_endTime);
        progressBar = view.findViewById(R.id.pb_anchor_uplevel_progress);
        actionButton = view.findViewById(R.id.tv_mv_button);
        // The panel starts hidden, and only show() or the failure paths of a stop request make it
        // visible.
        container.setVisibility(View.GONE);
        actionButton.setOnClickListener(this);
    }

    private void updateProgress(int seconds) {
        // Integer percentage of the time limit: 300 of 600 seconds gives 50, and 5 seconds still
        // gives 0.
        progressBar.setProgress(elapsedSeconds * 100 / maxSeconds);
        endTimeView.setText(CommonUtils.formatDuration(seconds));
        // Hitting the limit stops like a manual stop, but without removing queued ticks; the tick
        // loop's own bound ends it.
        if (seconds >= maxSeconds) {
            container.setVisibility(View.GONE);
            setRecordState(2);
        }
    }

    public void checkRecordTimes() {
        // Cleared before the user check, so a title from an earlier recording is never reused.
        title = "";
        if (NineShowApplication.currentUser == null) {
            return;
        }
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        params.put("uid", NineShowApplication.currentUser.getUid());
        client.request("https://api.videoroom.example/live/recordvideo/checkTimes", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                if (response != null) {
                    // Code 200 means recording is allowed; the title dialog's confirm hands the
                    // text to checkTitle, and cancel ends the flow.
                    if (response.getCode() == 200 && activity != null) {
                        ToastUtils.show(activity, "可以进行录制MV");
                        CommonUtils.showShootMvDialog(activity, new CommonUtils.ConfirmCallback() {
                            @Override
                            public void confirm(String content) {
                                checkTitle(content);
                            }

                            @Override
                            public void cancle() {

                            }
                        });
                    } else {
                        ToastUtils.show(activity, response.getMessage());
                    }
                } else {
                    ToastUtils.show(activity, "服务器获取数据失败");
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson localGson = new GsonBuilder().create();
                BaseResultInfo result = null;
                try {
                    result = localGson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo
                    errorResponse) {

            }
        });
    }

    /**
     * Unlike the other requests, this one sends only the title, with no user check.
     */
    public void checkTitle(final String title) {
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("title", title);
        client.request("https://api.videoroom.example/live/recordvideo/checkTitle", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                // An accepted title is stored in the field, which the parameter of the same name
                // hides. show() is posted onto the container's view queue.
                if (response != null && response.getCode() == 200 && activity != null) {
                    MvRecordController.this.title = title;
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            show();
                        }
                    });
                } else {
                    // Any rejection, including an unparseable reply, reopens the title dialog, so
                    // the user retries until the title is accepted or they cancel.
                    CommonUtils.showShootMvDialog(activity, new CommonUtils.ConfirmCallback() {
                        @Override
                        public void confirm(String content) {
                            checkTitle(content);
                        }

                        @Override
                        public void cancle() {

                        }
                    });
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson localGson = new GsonBuilder().create();
                BaseResultInfo result = null;
                try {
                    result = localGson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo
                    errorResponse) {

            }
        });
    }

    /**
     * `type` 1 tells the server recording started and 2 that it stopped; the request carries the
     * room id, the type and the user id.
     */
    private void setRecordState(final int type) {
        if (NineShowApplication.currentUser == null) {
            return;
        }
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        params.put("type", type);
        params.put("uid", NineShowApplication.currentUser.getUid());
        client.request("https://api.videoroom.example/live/recordvideo/setVideoTime", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                // Unlocks the button from onClick on every successful HTTP reply, whatever the
                // result code.
                actionButton.setClickable(true);
                if (response != null) {
                    if (response.getCode() == 200 && activity != null) {
                        if (type == 1) {
                            recording = true;
                            actionButton.setText("停止");
                            Message message = handler.obtainMessage();
                            message.what = MSG_TICK;
                            // The first tick comes one second after the server confirms start, so
                            // the display begins at elapsedSeconds 0.
                            handler.sendMessageDelayed(message, 1000);
                            UmengStatistics.onEvent("96000");
                            ToastUtils.show(activity, "录制mv开始");
                        } else {
                            recording = false;
                            ToastUtils.show(activity, "录制mv结束");
                            // After a confirmed stop, the user chooses whether to upload;
                            // declining leaves nothing to send.
                            CommonUtils.showRemindDialog(activity, "录制MV", "录制完成，您是否保存并发布MV视频", new CommonUtils.ConfirmCallback() {
                                @Override
                                public void confirm(String content) {
                                    uploadVideo();
                                }

                                @Override
                                public void cancle() {

                                }
                            });
                        }
                    } else {
                        if (type == 2) {
                            // A rejected stop shows the panel again with the stop label, so the
                            // user can press stop once more.
                            container.setVisibility(View.VISIBLE);
                            actionButton.setText("停止");
                        }
                        ToastUtils.show(activity, response.getMessage());
                    }
                } else {
                    if (type == 2) {
                        container.setVisibility(View.VISIBLE);
                        actionButton.setText("停止");
                    }
                    ToastUtils.show(activity, "服务器获取数据失败");
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson localGson = new GsonBuilder().create();
                BaseResultInfo result = null;
                try {
                    result = localGson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo
                    errorResponse) {
                // On a transport failure, a failed start resets the label to start, while a failed
                // stop restores the visible panel so stop can be retried.
                actionButton.setClickable(true);
                if (type == 1) {
                    actionButton.setText("开始");
                } else {
                    container.setVisibility(View.VISIBLE);
                    actionButton.setText("停止");
                }
            }
        });
    }
}

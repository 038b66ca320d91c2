/*
 * Runs the grab-a-red-packet widget of a live room: it counts the current packet down, lets the
 * user grab it once it opens, and shows the result. Time is driven by timerHandler messages: 1
 * ticks one second, 3 fires 10 seconds after the packet opens, and 2 drops the current packet and
 * shows the next one from pendingPackets. A tap calls grabPacket. A 200 reply opens
 * showResultDialog, and when the server demands verification the dialog starts ShuMeiHelperUtil,
 * whose token goes to submitValidate together with lastRedbagKey. A room-closing broadcast clears
 * all timer messages and unregisters the receiver.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.RedPacket;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.ShuMeiHelperUtil;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.constants.AppConstants;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 抢红包控制器
 */
public class RedPacketPanel extends BaseReceiver implements OnClickListener {
    private Context context;
    private View rootView;
    private TextView countText;
    private TextView countdownText;
    private ImageView grabButton;
    /**
     * Blocks a second grab request while one is in flight. It is set in the request's onStart and
     * cleared by updateView, a 402 reply or a failed request.
     */
    private boolean grabbing = false;
    private RoomInfo roomInfo;
    private RedPacket redPacket;
    /**
     * Packets that arrived while another was showing, oldest first. updateRedPacket keeps each key
     * here at most once, and message 2 takes entries from the front.
     */
    private List<RedPacket> pendingPackets = new ArrayList<>();
    private int remainingSeconds;
    /**
     * Time the open grab button stays up before message 3 drops the packet: 10 * 1000 = 10000 ms.
     * It is static, so every panel shares it.
     */
    private static int delayMillis = 10 * 1000;
    private AnimationDrawable grabAnimation;
    /**
     * Key of the last packet whose grab returned 200. submitValidate sends it as redkey, and it is
     * reset to "" when the server rejects a grab.
     */
    private String lastRedbagKey = "";
    /**
     * Set back to 5 whenever verification starts or succeeds, and lowered by one for each
     * misaligned attempt.
     */
    int validateRetries = 5;
    private ShuMeiHelperUtil verifier;
    /**
     * Replaced on each showResultDialog call. dialogButtonText belongs to the dialog inflated last
     * and is disabled while submitValidate runs.
     */
    private AlertDialog resultDialog;
    private TextView dialogButtonText;

    /**
     * With a null rootView the packet is stored, but no views are bound and no timer starts. Field
     * initializers, timerHandler among them, run before this body, so updateView can already post
     * messages here.
     */
    public RedPacketPanel(Context context, View rootView, RoomInfo roomInfo) {
        this.context = context;
        this.rootView = rootView;
        this.roomInfo = roomInfo;
        if (roomInfo != null && roomInfo.getRedbag() != null) {
            redPacket = roomInfo.getRedbag();
        }
        if (rootView == null) {
            return;
        }
        initView();
        updateView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_redpacket:
                // Drops taps that come too close together. The grabbing check below also keeps
                // overlapping requests from being sent.
                if (CommonUtils.isShortInterval())
                    return;
                if (!grabbing) {
                    grabPacket();
                }
                break;
        }
    }

    /**
     * Sends one grab request for the current packet. grabbing is set in onStart and cleared by
     * updateView, a 402 reply or a failed request.
     */
    private void grabPacket() {
        LogUtil.error("----robRedPacket---start---");
        // Without a current packet nothing is sent and grabbing keeps its value.
        if (redPacket == null)
            return;
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        // The key is captured so the reply can be matched against whichever packet is current when
        // it arrives, because the queue may have advanced in the meantime.
        final String grabKey = redPacket.getRedbag_key();
        params.put("key", grabKey);
        params.put("shuMeiDeviceId", NineShowApplication.smDeviceId);
        client.post("https://api.liveshow.example/api/redbag/grab", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LogUtil.error("----robRedPacket---end   onFailure---");
                grabbing = false;
                CommonUtils.showToast("网络异常，请稍后再试");
            }

            @Override
            public void onStart() {
                grabbing = true;
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // grabbing is not cleared on this path, so further taps are ignored until the next
                // updateView call.
                if (responseString == null) {
                    String message = "服务端异常！";
                    CommonUtils.showToast(message);
                    return;
                }
                try {
                    JSONObject data = new JSONObject(responseString);
                    int code = data.optInt("code");
                    String message = data.optString("message");
                    if (code == 200) {
                        // True only while the panel still shows the packet that was grabbed. A
                        // late reply for a packet that has since been replaced still shows its
                        // dialog, but it does not hide the panel or advance the queue.
                        boolean current = redPacket != null && grabKey.equals(redPacket.getRedbag_key());
                        if (current) {
                            // Cancels the pending 10-second expiry so that it cannot trigger a
                            // second advance after the one sent below.
                            timerHandler.removeMessages(3);
                            setGrabEnabled(false);
                            rootView.setVisibility(View.GONE);
                        }
                        JSONObject object = data.optJSONObject("data");
                        int redVerify = 0;
                        // If the reply has no data object this throws. The catch below turns that
                        // into the parse-error toast.
                        long amount = object.optLong("count");
                        //redVerify 为1的时候，就要验证
                        redVerify = object.optInt("redVerify");
                        //保存key值，
                        lastRedbagKey = grabKey;
                        LogUtil.error("打印是否要验证" + redVerify);
                        // A redVerify of 1 opens the dialog in verification mode, with a verify
                        // button. Any other value shows the amount as already credited.
                        if (redVerify == 1) {
                            //展示弹窗
                            showResultDialog(context, true, amount, message);
                        } else {
                            showResultDialog(context, false, amount, message);
                        }
                        if (current) {
                            // Removing queued 2s before sending one means exactly one advance is
                            // pending.
                            timerHandler.removeMessages(2);
                            timerHandler.sendEmptyMessage(2);
                        }
                        LogUtil.error("----robRedPacket---end   onSuccess---" + "  抢到了" + "  count = " + amount);
                    } else if (code == 402) {
                        grabbing = false;
                    } else {
                        // Any other code ends this packet. The panel is hidden, the expiry is
                        // cancelled, a zero-amount dialog shows the server message, the queue
                        // advances, and the saved key is cleared so validation cannot reuse it.
                        setGrabEnabled(false);
                        rootView.setVisibility(View.GONE);
                        timerHandler.removeMessages(3);
                        showResultDialog(context, false, 0, message);
                        timerHandler.removeMessages(2);
                        timerHandler.sendEmptyMessage(2);
                        lastRedbagKey = "";
                    }
                    LogUtil.error("----robRedPacket---end   onSuccess---" + message.toString() + " code = " + code);
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = "数据解析出错！";
                    CommonUtils.showToast(message);
                }
            }
        });


    }


    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);
        // Removing every handler message first keeps ticks and advances from touching views after
        // the room closes.
        if ("action_closeing_liveroom".equals(action)) {
            timerHandler.removeCallbacksAndMessages(null);
            release();
        }
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    /**
     * Asks the server for the seconds left on the current packet. updateView calls it only while
     * redPacket is non-null.
     */
    private void syncCountdown() {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        params.put("key", redPacket.getRedbag_key());
        // Only a server value that differs from this snapshot is applied. For example, sent 90 and
        // answered 87 sets 87 and re-renders, and updateView's removeMessages(1) keeps a single
        // tick chain. An equal answer leaves local ticking untouched.
        final int sentTime = redPacket.getRedbag_downtime();
        client.post("https://api.liveshow.example/api/redbag/checkTime", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString == null) {
                    String message = "服务端异常！";
                    CommonUtils.showToast(message);
                    return;
                }
                try {
                    JSONObject data = new JSONObject(responseString);
                    // Read as a string here, while grabPacket uses optInt. optString turns a
                    // numeric 200 into "200", so both forms match.
                    String code = data.optString("code");
                    String message = data.optString("message");
                    if ("200".equals(code)) {
                        int time = data.optJSONObject("data").optInt("time");
                        if (time != sentTime) {
                            redPacket.setRedbag_downtime(time);
                            updateView();
                        }
                    } else {
                        CommonUtils.showToast(message.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = "数据解析出错！";
                    CommonUtils.showToast(message);
                }
            }
        });
    }

    /**
     * Renders the current packet and schedules the next timer step, which is why every tick calls
     * it. It always clears grabbing. Downtime falls into three bands: closed (over 90), opening (1
     * to 90) and open (0 or less).
     */
    private void updateView() {
        grabbing = false;
        if (redPacket != null) {
            setGrabEnabled(true);
            ViewUtils2.showView(rootView);
            if (countText != null) {
                // The badge appears only for more than one packet. For example, 1500 is shown as "
                // 999+ ".
                if (redPacket.getRedbag_count() > 1) {
                    ViewUtils2.showView(countText);
                    String string = redPacket.getRedbag_count() + "";
                    if (redPacket.getRedbag_count() > 999)
                        string = " 999+ ";
                    countText.setText(string);
                } else
                    ViewUtils2.concealView(countText);
            }
            if (countdownText != null) {
                // A downtime of 45 shows "45s". The label is hidden once the packet opens.
                if (redPacket.getRedbag_downtime() > 0) {
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(redPacket.getRedbag_downtime() + "s");
                } else {
                    countdownText.setVisibility(View.GONE);
                }
            }
            if (grabButton != null) {
                // Open: ticking stops and the grab image becomes clickable. Message 3 is
                // rescheduled rather than stacked, so the packet is dropped 10000 ms later unless
                // a successful grab cancels it first.
                if (this.redPacket.getRedbag_downtime() <= 0) {
                    timerHandler.removeMessages(1);
                    if (this.grabAnimation != null && this.grabAnimation.isRunning()) {
                        this.grabAnimation.stop();
                    }
                    grabButton.setImageResource(R.drawable.rob_redpacket_buttom);
                    grabButton.setClickable(true);
                    timerHandler.removeMessages(3);
                    timerHandler.sendEmptyMessageDelayed(3, (long) RedPacketPanel.delayMillis);
                } else if (this.redPacket.getRedbag_downtime() <= 90 && this.redPacket.getRedbag_downtime() > 0) {
                    // The animation is only started when there is none or it has stopped, so the
                    // per-second re-render does not restart it.
                    if (this.grabAnimation == null) {
                        grabButton.setClickable(false);
                        grabButton.setImageResource(R.drawable.redpacket_opening_anim);
                        this.grabAnimation = (AnimationDrawable) grabButton.getDrawable();
                        this.grabAnimation.start();
                    } else {
                        if (!this.grabAnimation.isRunning()) {
                            grabButton.setClickable(false);
                            grabButton.setImageResource(R.drawable.redpacket_opening_anim);
                            this.grabAnimation = (AnimationDrawable) grabButton.getDrawable();
                            this.grabAnimation.start();
                        }
                    }
                    // Syncs with the server once at 90 and once at 10 seconds, as the tick passes
                    // each value.
                    if (this.redPacket.getRedbag_downtime() == 90 ||
                            this.redPacket.getRedbag_downtime() == 10) {
                        syncCountdown();
                    }
                    // Removing before sending keeps a single tick pending even when updateView is
                    // called twice in one second, for example after a sync.
                    timerHandler.removeMessages(1);
                    Message obj = timerHandler.obtainMessage();
                    obj.what = 1;
                    timerHandler.sendMessageDelayed(obj, 1000);
                } else {
                    // Closed: a static icon, and ticking continues. For example, 120 seconds needs
                    // 30 ticks to reach 90, where the animation begins.
                    if (this.redPacket.getRedbag_downtime() > 90) {
                        if (this.grabAnimation != null && this.grabAnimation.isRunning()) {
                            this.grabAnimation.stop();
                        }
                        grabButton.setClickable(false);
                        grabButton.setImageResource(R.drawable.redpacket_icon_1);
                        timerHandler.removeMessages(1);
                        Message obj = timerHandler.obtainMessage();
                        obj.what = 1;
                        timerHandler.sendMessageDelayed(obj, 1000);
                    }
                }
            }
        } else {
            setGrabEnabled(false);
            ViewUtils2.hideView(rootView);
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the panel, so ticks,
     * expiry and queue advances all run there, one after another.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (redPacket != null) {
                        // Decrements the stored downtime and writes it back only if the result is
                        // 0 or more. Going from 1 to 0 makes updateView open the button, and at 0
                        // no further tick is scheduled.
                        remainingSeconds = redPacket.getRedbag_downtime();
                        remainingSeconds--;
                        if (remainingSeconds >= 0) {
                            redPacket.setRedbag_downtime(remainingSeconds);
                            if (context != null)
                                updateView();
                        }
                    }
                    break;
                case 2:
                    // The current packet must be cleared before updateRedPacket, or the next packet
                    // would be treated as a different key and queued again rather than shown.
                    redPacket = null;
                    if (pendingPackets.size() > 0) {
                        // Takes the oldest queued packet. Since redPacket was just cleared,
                        // updateRedPacket shows it at once and restarts the countdown.
                        RedPacket redPacket = pendingPackets.get(0);
                        pendingPackets.remove(0);
                        updateRedPacket(redPacket);
                    } else {
                        // With an empty queue the panel is hidden until updateRedPacket delivers a
                        // new packet.
                        setGrabEnabled(false);
                        rootView.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    // Expiry reuses the advance path, so dropping an unclaimed packet acts like
                    // finishing a grabbed one.
                    timerHandler.sendEmptyMessage(2);
                    break;
            }
        }
    };


    /**
     * Called only when rootView is non-null. It binds the three views updateView refreshes and
     * routes the button's taps to onClick.
     */
    private void initView() {
        countdownText = (TextView) rootView.findViewById(R.id.tv_redpacket_downtime);
        grabButton = (ImageView) rootView.findViewById(R.id.iv_redpacket);
        countText = (TextView) rootView.findViewById(R.id.tv_redpacket_count);
        LinearLayout ly_redpacket = (LinearLayout) rootView.findViewById(R.id.ly_redpacket);
        ViewTouchHelper.getInstance().scaleViewGroup(ly_redpacket);
        grabButton.setOnClickListener(this);
    }

    @Override
    public void release() {
        if (shouldRegister()) {
            BroadcastManager.getInstance().getHelper().unregister(receiver);
        }
    }

    /**
     * With no current packet, the new one is shown at once. The same key refreshes the current
     * packet, for example with a new count or time. A different key is queued, and an older queued
     * copy is removed first: with current A and queue [B, C], a new B gives [C, B].
     */
    public void updateRedPacket(RedPacket param) {
        if (redPacket == null) {
            redPacket = param;
            updateView();
        } else if (!redPacket.getRedbag_key().equals(param.getRedbag_key())) {
            for (int i = 0; i < pendingPackets.size(); i++) {
                if (pendingPackets.get(i).getRedbag_key().equals(param.getRedbag_key())) {
                    pendingPackets.remove(i);
                    break;
                }
            }
            pendingPackets.add(param);
        } else {
            redPacket = param;
            updateView();
        }
    }

    @Override
    public void configureFilter(IntentFilter filter) {
        super.configureFilter(filter);
        filter.addAction("action_closeing_liveroom");
    }


    private void setGrabEnabled(boolean enabled) {
    }


    private long rewardAmount = 0;

    /**
     * grabbed means the server asked for verification, and amount 0 selects the "unlucky" layout.
     * The dialog is shown before its content view is set. It cannot be dismissed by a touch
     * outside or, being non-cancelable, by the back key.
     */
    public void showResultDialog(final Context context, final boolean grabbed, final long amount, String content) {
        if (context == null) {
            return;
        }
        rewardAmount = amount;
        resultDialog = new Builder(context, R.style.CustomBgTransparentDialog).create();
        resultDialog.show();
        resultDialog.setCancelable(false);
        //点击外部不能消失
        resultDialog.setCanceledOnTouchOutside(false);
        Window window = resultDialog.getWindow();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View popView = null;
        popView = layoutInflater.inflate(R.layout.rob_redpacket_pop, null);
        window.setContentView(popView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView titile = (TextView) popView.findViewById(R.id.tv_rob_redPacket_title);
        TextView mountText = (TextView) popView.findViewById(R.id.tv_rob_redPacket_content);
        TextView descytext = (TextView) popView.findViewById(R.id.tv_rob_redPacket_des);
        View layout = (View) popView.findViewById(R.id.ll_btn_type_bg);
        View imagedun = (View) popView.findViewById(R.id.yidun_ico);
        View delet = (View) popView.findViewById(R.id.red_delet);
        //点击叉号
        delet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a verification pending, closing asks for confirmation first. Only the
                // cancle callback dismisses the result dialog, and confirm leaves it open.
                if (grabbed) {
                    CommonUtils.showTitledConfirmDialog(RedPacketPanel.this.context,
                            RedPacketPanel.this.context.getString(R.string.red_cancle_select),
                            RedPacketPanel.this.context.getString(R.string.red_giveup_select),
                            RedPacketPanel.this.context.getString(R.string.red_giveup_token),
                            AppConstants.typeTwo,
                            new CommonUtils.ConfirmCallback() {
                                @Override
                                public void cancle() {
                                    if (resultDialog.isShowing()) {
                                        resultDialog.dismiss();
                                    }
                                }
                                @Override
                                public void confirm(String str) {
                                }
                            });
                } else {
                    if (resultDialog.isShowing()) {
                        resultDialog.dismiss();
                    }
                }
            }
        });

        dialogButtonText = (TextView) popView.findViewById(R.id.ll_btn_type);
        // A failed grab shows the server message, or a fixed fallback when the message is empty.
        // The shield icon keeps its layout visibility here.
        if (amount == 0) {
            descytext.setVisibility(View.GONE);
            titile.setText("很遗憾");
            String message = TextUtils.isEmpty(content) ? "红包擦肩而过" : content;
            mountText.setText(message);
            dialogButtonText.setText("确定");
        } else {
            titile.setText("恭喜您");
            // Verification mode shows the shield icon and the description, and its button starts
            // verification instead of just closing.
            if (grabbed) {
                imagedun.setVisibility(View.VISIBLE);
                descytext.setVisibility(View.VISIBLE);
                mountText.setText("恭喜您获得" + "\n" + amount + "九点");
                dialogButtonText.setText("点击完成验证");
            } else {
                imagedun.setVisibility(View.GONE);
                descytext.setVisibility(View.GONE);
                mountText.setText("恭喜您获得" + "\n" + amount + "九点");
                dialogButtonText.setText("已发放到账户");
            }

        }
        //点击已领取按钮
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The verifier is created once and reused. Retries reset to 5, and the result
                // dialog closes while the ShuMei check runs, so later replies only toast.
                if (grabbed) {
                    if (verifier == null) {
                        verifier = new ShuMeiHelperUtil();
                    }
                    verifier.startVerify(RedPacketPanel.this.context, verifyListener);
                    validateRetries = 5;
                    resultDialog.cancel();
                } else {
                    if (resultDialog.isShowing()) {
                        resultDialog.cancel();
                    }
                }
            }
        });
        resultDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener returns false, so the key is never consumed. It is
                // setCancelable(false) above that keeps back from closing the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // 返回键不关闭弹窗
                }
                return false;
            }
        });
    }


    /**
     * Receives ShuMei results. A passed check hands the token to submitValidate, and each result
     * also records statistics events.
     */
    ShuMeiHelperUtil.ShuMeiCallback verifyListener = new ShuMeiHelperUtil.ShuMeiCallback() {

        @Override
        public void onShuMeiError(int code) {
            LogUtil.error("onShuMeiError:code = " + code);
        }

        @Override
        public void onShuMeiValidate(String token, boolean enable) {
            UmengStatistics.onEvent("90060");
            // A passed check closes the verifier and submits the token. A failed one only counts
            // down retries and prompts another try.
            if (enable) {
                verifier.dismissDialog();
                validateRetries = 5;
                submitValidate(token);
                UmengStatistics.onEvent("90061");
            } else {
                validateRetries--;
                String message = "没有对齐喔，再试试吧！";
                CommonUtils.showToast(message);
                UmengStatistics.onEvent("90062");
            }
        }
    };

    /**
     * Claims the verified reward for lastRedbagKey. It sends nothing without room info or a
     * logged-in user. The dialog button is disabled from onStart until every outcome, a parse
     * error included, re-enables it.
     */
    private void submitValidate(String token) {
        if (roomInfo == null) {
            return;
        }
        if (NineShowApplication.currentUser == null) {
            return;
        }
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        params.put("uid", NineShowApplication.currentUser.getUid());
        params.put("redkey", lastRedbagKey);
        params.put("validate", token);
        client.post("https://api.liveshow.example/api/redbag/reveiveRedPack", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                //点击按钮为可以点击
                dialogButtonText.setClickable(true);
            }

            @Override
            public void onStart() {
                super.onStart();
                //点击按钮为不可以点击
                dialogButtonText.setClickable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString == null) {
                    String message = "服务端异常！";
                    CommonUtils.showToast(message);
                    dialogButtonText.setClickable(true);
                    return;
                }
                try {
                    JSONObject data = new JSONObject(responseString);
                    String code = data.optString("code");
                    String message = data.optString("message");

                    // 200 (claimed) and 400 (timed out) close the dialog if it is still showing.
                    // Other codes only show the server message.
                    if ("200".equals(code)) {
                        String str = "领取红包奖励成功";
                        CommonUtils.showToast(str);
                        if (resultDialog != null && resultDialog.isShowing()) {
                            resultDialog.dismiss();
                        }
                    } else if ("400".equals(code)) {
                        String str = "领取红包超时，下次请及时领取";
                        CommonUtils.showToast(str);
                        if (resultDialog != null && resultDialog.isShowing()) {
                            resultDialog.dismiss();
                        }
                    } else if ("4004".equals(code)) {
                        CommonUtils.showToast(message.toString());
                    } else {
                        CommonUtils.showToast(message.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String writeError = "数据解析出错！";
                    CommonUtils.showToast(writeError);
                }
                //点击按钮为可以点击
                dialogButtonText.setClickable(true);
            }
        });
    }
}

/*
 * Control runs in one direction: onCreate creates the order, and startChannel picks a channel from
 * the answer. The Xiaomi listener, the Alipay thread, the WeChat callback or the web page then
 * ends in either checkOrder or unpaid. checkOrder polls the server through CertVerifier with
 * orderId, and the first answer leads to paid or unpaid. Both of those finish the page. The
 * main-looper handler carries results from other threads and drives the polling, and onDestroy
 * empties it.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.pay.CertVerifier;
import com.ixvavel.sixninexiu.pay.WeChatPayManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

/**
 * The see-through page that a one-tap purchase (true-love membership, first-charge package)
 * opens with its order in the extras: count, type (the pay channel), formType, subtype and rid.
 * It creates the order with CertVerifier, starts the channel that the answer names (the server's
 * type wins over the one asked for), then asks the server whether the order is paid: a paid order
 * refreshes the balance, an unpaid one is reported as not completed. Only the server's answer
 * counts as paid, as in ZhiFuFastCDialog.
 */
public class TranslucentPayActivity extends AppCompatActivity implements OnPayProcessListener {

    /**
     * Handed, with the handler, to CertVerifier.startCheckOrder in checkOrder as the polling
     * period in milliseconds and the number of polls.
     */
    private static final long POLL_PERIOD = 3000;
    private static final int POLL_COUNT = 10;

    private final CertVerifier payUtil = new CertVerifier();
    /**
     * Alipay's thread and the Xiaomi listener post their results here, so toasts and finish run on
     * the main thread. onDestroy clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebView payPage;
    /**
     * Set from the server's answer in startChannel and read by every order query.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        UserBase user = NineShowApplication.currentUser;
        // Without a signed-in user or extras there is nothing to order, so the page closes at
        // once.
        if (user == null || extras == null) {
            ToastUtils.showToast(this, "请先登录");
            finish();
            return;
        }
        final int type = extras.getInt("type");
        CertVerifier.createOrder(extras.getString("count"), String.valueOf(type), user, extras.getInt("rid"),
                extras.getInt("formType"), extras.getString("subtype"), getApplicationContext(), new CertVerifier.OrderCallback() {
                    @Override
                    public void success(String result) {
                        // The answer can arrive after the page started closing; isFinishing keeps
                        // that page from starting a payment or showing a toast.
                        if (!isFinishing()) {
                            startChannel(type, result);
                        }
                    }

                    @Override
                    public void failure() {
                        if (!isFinishing()) {
                            ToastUtils.showToast(TranslucentPayActivity.this, "服务器连接超时，请重试");
                            finish();
                        }
                    }
                });
    }

    private void startChannel(int type, String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            unpaid();
            return;
        }
        JSONObject data = json.optJSONObject("data");
        // A code other than 200, or no data object, ends the purchase. Code 4001 gets its fixed
        // message; otherwise the server's message is shown, or "支付未完成" if it sent none.
        if (json.optInt("code") != 200 || data == null) {
            String message = json.optString("message");
            ToastUtils.showToast(this, json.optInt("code") == 4001 ? "第三方生成订单失败"
                    : TextUtils.isEmpty(message) ? "支付未完成" : message);
            finish();
            return;
        }
        orderId = data.optString("orderid");
        // The server's type overrides the requested one. For example, a request with type 110
        // answered with type 126 runs the WeChat branch. Without a type field the requested value
        // is used.
        int channel = data.optInt("type", type);
        if (channel == 184) {
            MiBuyInfo info = new MiBuyInfo();
            info.setCpUserInfo(NineShowApplication.cpUserInfo);
            info.setCpOrderId(orderId);
            MiCommplatform.getInstance().miUniPay(this, info, this);
        } else if (channel == 110) {
            final String sign = data.optString("sign");
            // PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread. Only
            // a result containing resultStatus={9000} leads to the server check; any other result,
            // or null, counts as unpaid.
            new Thread(() -> {
                String paid = new PayTask(TranslucentPayActivity.this).pay(sign, true);
                handler.post(() -> {
                    if (paid != null && paid.contains("resultStatus={9000}")) {
                        checkOrder();
                    } else {
                        unpaid();
                    }
                });
            }).start();
        } else if (channel == 126 || channel == 181) {
            JSONObject params = data.optJSONObject("params");
            // Without params there is nothing to hand to WeChat, and WeChatPayManager is set up
            // with this order's appid before paying.
            if (params == null) {
                unpaid();
                return;
            }
            WeChatPayManager.init(this, params.optString("appid"));
            WeChatPayManager.getInstance().pay(params, new WeChatPayManager.PayCallback() {
                @Override
                public void onSuccess() {
                    checkOrder();
                }

                @Override
                public void onError(int errorCode) {
                    unpaid();
                }

                @Override
                public void onCancel() {
                    unpaid();
                }
            });
        } else {
            // a pay page: it hands over to the wallet app and sends no result, so the order is asked after
            payPage = new WebView(this);
            payPage.getSettings().setJavaScriptEnabled(true);
            payPage.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Wallet-app schemes can't load inside a WebView, so they are opened with an
                    // ACTION_VIEW intent. If no app takes the intent, only a toast shows, and the
                    // polling started below goes on.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            ToastUtils.showToast(TranslucentPayActivity.this, "支付失败!未安装支付应用");
                        }
                        return true;
                    }
                    return false;
                }
            });
            payPage.loadUrl(data.optString("url"));
            checkOrder();
        }
    }

    /** The Xiaomi result: 0 is paid by the SDK's word, which the server then confirms. */
    @Override
    public void finishPayProcess(int code, String message) {
        // Posted to the main-thread handler before any toast or finish, like the Alipay result. A
        // code of 0 only leads to the server check.
        handler.post(() -> {
            if (code == 0) {
                checkOrder();
            } else {
                unpaid();
            }
        });
    }

    private void checkOrder() {
        // Each poll asks the server about orderId. The first answer either way stops polling:
        // success goes to paid and failure goes to unpaid. The outer failure also ends as unpaid.
        payUtil.startCheckOrder(new CertVerifier.CheckOrderListener() {
            @Override
            public void checkOrder() {
                CertVerifier.queryOrder(orderId, NineShowApplication.currentUser, new CertVerifier.OrderCheckCallback() {
                    @Override
                    public void success(int firstChargeType, int chargeStatus) {
                        payUtil.stopCheckOrder();
                        paid();
                    }

                    @Override
                    public void failure() {
                        payUtil.stopCheckOrder();
                        unpaid();
                    }
                });
            }

            @Override
            public void failure() {
                unpaid();
            }
        }, POLL_PERIOD, 0, POLL_COUNT, handler);
    }

    private void paid() {
        // The charge is recorded and announced first, then the balance is reloaded so money and
        // tokencoin on currentUser match the server. The page closes whether or not that reload
        // succeeds or parses.
        NineShowApplication.setCharged(true);
        ToastUtils.showToast(this, "充值成功！已经到账。");
        CertVerifier.queryUserInfo(NineShowApplication.currentUser, new CertVerifier.UserInfoCallback() {
            @Override
            public void success(String result) {
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    UserBase user = NineShowApplication.currentUser;
                    if (data != null && user != null) {
                        user.setMoney(data.optLong("money"));
                        user.setTokencoin(data.optLong("tokencoin"));
                        NineShowApplication.getLoginManager().refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void failure() {
                finish();
            }
        });
    }

    private void unpaid() {
        // Several paths can report unpaid. After the first finish, isFinishing is true, so later
        // calls neither toast nor finish again.
        if (!isFinishing()) {
            ToastUtils.showToast(this, "支付未完成");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops polling, drops queued posts so no result runs on a destroyed page, and frees the
        // pay WebView if one was made.
        payUtil.release();
        handler.removeCallbacksAndMessages(null);
        if (payPage != null) {
            payPage.destroy();
        }
        super.onDestroy();
    }
}

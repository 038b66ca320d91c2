package com.ixvavel.sixninexiu.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Orders on the app's pay server, and the polling that waits for the server to see an order
 * paid (or a certification passed). Only the server says an order is paid: a query that finds it
 * unpaid leaves the poll running, and a poll that runs out ends in failure.
 */
public class CertVerifier {
    private static final String URL_CREATE_ORDER = "https://pay.liveshow.example/mobile/pay/createOrder";
    private static final String URL_QUERY_ORDER = "https://pay.liveshow.example/mobile/pay/queryOrder";
    private static final String URL_USER_INFO = "https://api.liveshow.example/user/getuserinfo";
    /** Order status the pay server gives a paid order. */
    private static final int ORDER_PAID = 1;

    /**
     * handler, pollTask and pollCount belong to the current poll. A new startCheckOrder replaces
     * them, so one instance runs one poll at a time.
     */
    private Handler handler;
    private Runnable pollTask;
    private int pollCount;

    public interface OrderCallback {
        void success(String result);

        void failure();
    }

    public interface OrderCheckCallback {
        /**
         * When queryOrder calls success, chargeStatus is always ORDER_PAID.
         */
        void success(int firstChargeType, int chargeStatus);

        void failure();
    }

    public interface UserInfoCallback {
        void success(String result);

        void failure();
    }

    public interface StatusCallback {
        void success(int status);

        void failure();
    }

    public interface CheckOrderListener {
        /** One poll: query the state now. */
        void checkOrder();

        /** The poll ran out before it was stopped. */
        void failure();
    }

    /**
     * Creates an order for an amount (or product) and a pay channel; the callback gets the
     * server's JSON.
     */
    public static void createOrder(String money, String chargeType, UserBase user, int rid, Context context,
                                   final OrderCallback callback) {
        // formType 0 and a null subtype mean no formtype or subtype goes to the server.
        createOrder(money, chargeType, user, rid, 0, null, context, callback);
    }

    /** An order for a package (the first-charge pack, a true-love membership): its formType and subtype go along. */
    public static void createOrder(String money, String chargeType, UserBase user, int rid, int formType, String subtype,
                                   Context context, final OrderCallback callback) {
        NSRequestParams params = userParams(user);
        params.put("money", money);
        params.put("chargetype", chargeType);
        params.put("rid", rid);
        // formtype is sent only together with a subtype, so a package order needs a non-null
        // subtype.
        if (subtype != null) {
            params.put("formtype", formType);
            params.put("subtype", subtype);
        }
        // The callback may be null. The reply is passed on unparsed.
        HttpClient.getInstance().post(URL_CREATE_ORDER, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (callback != null) callback.failure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (callback != null) callback.success(responseString);
            }
        });
    }

    /** An order for a product (a shop item): the same order as createOrder. */
    public static void submitOrder(String productId, String chargeType, UserBase user, int rid, Context context,
                                   OrderCallback callback) {
        // productId is sent as the "money" parameter.
        createOrder(productId, chargeType, user, rid, context, callback);
    }

    /** An order for a gift or fan item: the same order as createOrder. */
    public static void requestOrder(String productId, String chargeType, UserBase user, int rid, Context context,
                                    OrderCallback callback) {
        createOrder(productId, chargeType, user, rid, context, callback);
    }

    /** An order for a verified (real-name) purchase: the same order as createOrder. */
    public static void verifyOrder(String productId, String chargeType, UserBase user, int rid, Context context,
                                   OrderCallback callback) {
        createOrder(productId, chargeType, user, rid, context, callback);
    }

    /**
     * Asks whether an order is paid. A paid order reaches success; an unpaid one reaches no
     * callback, so that a running poll asks again; a failed request reaches failure.
     */
    public static void queryOrder(String orderId, UserBase user, final OrderCheckCallback callback) {
        NSRequestParams params = userParams(user);
        params.put("orderid", orderId);
        HttpClient.getInstance().post(URL_QUERY_ORDER, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (callback != null) callback.failure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    JSONObject data = json.optJSONObject("data");
                    // Only code 200 with data.status equal to ORDER_PAID counts. Any other reply,
                    // such as an unpaid order or another code, reaches no callback.
                    if (json.optInt("code") == 200 && data != null && data.optInt("status") == ORDER_PAID) {
                        if (callback != null) {
                            // firstcharge is 0 when the reply lacks it.
                            callback.success(data.optInt("firstcharge"), data.optInt("status"));
                        }
                    }
                } catch (Exception e) {
                    // A body that is not JSON counts as a failed request.
                    if (callback != null) callback.failure();
                }
            }
        });
    }

    public static void checkOrderStatus(String orderId, UserBase user, OrderCheckCallback callback) {
        queryOrder(orderId, user, callback);
    }

    /** Fetches the user's balance and level after a charge; the callback gets the JSON. */
    public static void queryUserInfo(UserBase user, final UserInfoCallback callback) {
        HttpClient.getInstance().getSigned(URL_USER_INFO, userParams(user), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (callback != null) callback.failure();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (callback != null) callback.success(responseString);
            }
        });
    }

    public static void getUserInfo(UserBase user, UserInfoCallback callback) {
        queryUserInfo(user, callback);
    }

    public static void fetchUserInfo(UserBase user, UserInfoCallback callback) {
        queryUserInfo(user, callback);
    }

    /** Reads data.status from a status URL (for example a certification's). */
    public static void queryStatus(String url, final StatusCallback callback) {
        // This always sends the application's current user, as there is no user parameter.
        HttpClient.getInstance().post(url, userParams(com.ixvavel.sixninexiu.application.NineShowApplication.currentUser),
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        if (callback != null) callback.failure();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject json = new JSONObject(responseString);
                            JSONObject data = json.optJSONObject("data");
                            // A reply without a data object reports status 0 rather than failure,
                            // whatever its code.
                            if (callback != null) callback.success(data != null ? data.optInt("status") : 0);
                        } catch (Exception e) {
                            if (callback != null) callback.failure();
                        }
                    }
                });
    }

    private static NSRequestParams userParams(UserBase user) {
        NSRequestParams params = new NSRequestParams();
        // With no user, the request goes without uid and token.
        if (user != null) {
            params.put("uid", user.getUid());
            params.put("token", user.getToken());
        }
        return params;
    }

    /**
     * Calls listener.checkOrder every period ms, the first time after delay ms, at most maxCount
     * times, on the handler's thread; then listener.failure unless stopCheckOrder came first.
     */
    public void startCheckOrder(final CheckOrderListener listener, final long period, long delay, final int maxCount,
                                Handler handler) {
        // Any running poll is stopped first, so its listener gets no further checkOrder or
        // failure.
        stopCheckOrder();
        // Without a handler, the poll runs on the main thread.
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        pollCount = 0;
        pollTask = new Runnable() {
            @Override
            public void run() {
                // A task whose poll was stopped or replaced ends here, even if it was already
                // posted.
                if (pollTask != this) {
                    return;
                }
                // For example, maxCount 3 gives checkOrder at delay, delay+period and
                // delay+2·period, then failure at delay+3·period. maxCount 0 gives failure at
                // delay with no check.
                if (pollCount >= maxCount) {
                    // Cleared before failure, so a new poll started from inside failure is not
                    // wiped out.
                    pollTask = null;
                    listener.failure();
                    return;
                }
                pollCount++;
                listener.checkOrder();
                // checkOrder may have stopped or restarted the poll. In that case this task is not
                // posted again.
                if (pollTask == this) {
                    CertVerifier.this.handler.postDelayed(this, period);
                }
            }
        };
        this.handler.postDelayed(pollTask, delay);
    }

    public void stopCheckOrder() {
        // With no poll running, this only leaves pollTask null.
        if (handler != null && pollTask != null) {
            handler.removeCallbacks(pollTask);
        }
        pollTask = null;
    }

    public void startPolling(CheckOrderListener listener, long period, long delay, int maxCount, Handler handler) {
        startCheckOrder(listener, period, delay, maxCount, handler);
    }

    public void startOrderCheck(CheckOrderListener listener, long period, long delay, int maxCount, Handler handler) {
        startCheckOrder(listener, period, delay, maxCount, handler);
    }

    public void stopPolling() {
        stopCheckOrder();
    }

    public void reset() {
        stopCheckOrder();
    }

    public void release() {
        stopCheckOrder();
    }
}

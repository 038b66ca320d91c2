/*
 * Runs a slider-puzzle verification step whose on/off status is cached in
 * NineShowApplication.sharedHelper.lastCode. startVerify branches on that value. For -1 it fetches
 * the status from the server, and the response handler stores isOpen and calls startVerify again
 * with the saved context and callback. For 0 it reports no verification, and for any other value
 * it shows a LoginVerDialog. Dialog results reach the ShuMeiCallback as a token or an error code.
 * The context is cast to Activity for runOnUiThread, so callers on the -1 path or off the main
 * thread must pass an Activity.
 */
package com.ixvavel.sixninexiu.common;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ShuMeiVerification;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.dialog.LoginVerDialog;

import cz.msebera.android.httpclient.Header;

public class ShuMeiHelperUtil {
    /**
     * Saved by startVerify so the asynchronous fetch and the dialog listener can reach them later.
     */
    public ShuMeiCallback callback;
    public Context context;
    /**
     * Holds the last dialog shown so dismissDialog can close it.
     */
    private LoginVerDialog dialog;

    public interface ShuMeiCallback {
        void onShuMeiError(int ret);

        void onShuMeiValidate(String token, boolean success);
    }

    private void fetchVerificationStatus() {
        LogUtil.error("-----YiDunVerfication");
        HttpClient.getInstance().getSigned("https://api.liveshow.example/common/getNetEaseCodeStatus", null, new BaseJsonHttpResponseHandler<ShuMeiVerification>() {
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ShuMeiVerification shuMeiVerification) {
                LogUtil.error("-----YiDunVerfication111");
                // Only a non-null body with code 200 updates the cached status and re-enters
                // startVerify, which then branches on the new value.
                if (shuMeiVerification != null && shuMeiVerification.getCode() == 200) {
                    NineShowApplication.sharedHelper.lastCode = shuMeiVerification.getData().getIsOpen();
                    ShuMeiHelperUtil.this.startVerify(ShuMeiHelperUtil.this.context, ShuMeiHelperUtil.this.callback);
                }
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ShuMeiVerification shuMeiVerification) {
            }

            // Gson parses the raw body, and malformed JSON yields null, which onSuccess then
            // skips.
            protected ShuMeiVerification parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                try {
                    return gson.fromJson(rawJsonData, ShuMeiVerification.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    public void startVerify(Context context, ShuMeiCallback cb) {
        // Both fields are stored before the null check, so they always reflect the latest call.
        this.callback = cb;
        this.context = context;
        if (this.context == null) {
            return;
        }
        // A value of -1 means the status is not known yet; the fetch is posted to the Activity's
        // UI thread and resumes here when the response arrives.
        if (NineShowApplication.sharedHelper.lastCode == -1) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                public void run() {
                    ShuMeiHelperUtil.this.fetchVerificationStatus();
                }
            });
        } else if (NineShowApplication.sharedHelper.lastCode == 0) {
            // An isOpen of 0 skips the dialog and answers at once with an empty token and false.
            cb.onShuMeiValidate("", false);
        } else if (Thread.currentThread() == Looper.getMainLooper().getThread() || Looper.myLooper() == Looper.getMainLooper()) {
            if (this.context != null) {
                showVerificationDialog();
                ToastUtils.showToast(this.context, "请滑动完成拼图；");
            }
        } else if (this.context != null) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                public void run() {
                    ShuMeiHelperUtil.this.showVerificationDialog();
                    ToastUtils.showToast(ShuMeiHelperUtil.this.context, "请滑动完成拼图；");
                }
            });
        }
    }

    private void showVerificationDialog() {
        // No dialog is created for a finishing Activity, and the callback then gets no result.
        if (this.context != null && (this.context instanceof Activity) && ((Activity) this.context).isFinishing()) {
            return;
        }
        this.dialog = LoginVerDialog.create(this.context);
        this.dialog.show();
        this.dialog.setmOnLoginVerListener(new LoginVerDialog.LoginVerListener() {
            public void onSuccess(CharSequence token, boolean success) {
                // String.valueOf on a CharSequence turns a null token into the text "null".
                ShuMeiHelperUtil.this.callback.onShuMeiValidate(String.valueOf(token), success);
            }

            public void onError(int code) {
                LogUtil.error("onError:code= " + code);
                ShuMeiHelperUtil.this.callback.onShuMeiError(code);
            }
        });
    }

    public void dismissDialog() {
        // Does nothing when no dialog has been created or it is already hidden.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}

/*
 * The request goes out from the constructor, so creating a subclass instance is what sends it.
 * Subclasses receive the outcome through onResult(), which each callback path calls after any
 * toast.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;

/**
 * Follows or unfollows a user as soon as it is created, and reports the outcome to
 * {@link #onResult}: true when the server accepted the change. Unless quiet, the outcome is also
 * shown as a toast.
 */
public abstract class FollowTask {

    public static final String FOLLOW_URL = "https://api.liveshow.example/user/subscribeFollow";

    protected FollowTask(final Context context, final boolean quiet, final boolean follow, String uid) {
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", uid);
        // 1关注，2取消
        params.put("identify", follow ? 1 : 2);
        HttpClient2.getInstance().request(FOLLOW_URL, params, new ResponseCallback<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String errorMsg) {
                if (!quiet) {
                    ToastUtils.show(context, "网络异常，请稍后重试");
                }
                // A network failure reports false whether or not quiet is set.
                onResult(false);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonData, BaseResultInfo response) {
                // Only code 200 counts as success; a null response counts as failure.
                boolean success = response != null && response.getCode() == 200;
                // Toasts are picked in this order: the success text, the blacklist text for code
                // 4404, the server's own message when it is not empty, then a generic failure
                // text. quiet skips all of them, but onResult still runs.
                if (!quiet) {
                    if (success) {
                        ToastUtils.show(context, follow ? "关注成功" : "已取消关注");
                    } else if (response != null && response.getCode() == 4404) {
                        ToastUtils.show(context, "用户在您的黑名单列表，无法关注");
                    } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.show(context, response.getMessage());
                    } else {
                        ToastUtils.show(context, "关注失败");
                    }
                }
                onResult(success);
            }
        });
    }

    protected abstract void onResult(Boolean result);
}

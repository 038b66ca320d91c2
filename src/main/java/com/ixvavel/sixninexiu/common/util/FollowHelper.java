/*
 * Sends a follow or unfollow request for one user id and reacts to the parsed JSON result. Both
 * public methods post the same two parameters to the same endpoint through HttpClient, and
 * parseResponse turns the body into a BaseResultInfo before onSuccess sees it. A body that fails
 * to parse becomes null, so onSuccess ends with no feedback. On a 200 result, toggleFollow updates
 * a label, a callback and two broadcasts, while toggleFollowWithToast only logs and toasts.
 * Transport failures reach onFailure, which leaves every view untouched.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 统一的“关注/取消关注”网络请求封装。
 *
 * 说明：
 * - identify=1 表示关注
 * - identify=2 表示取消关注
 */
public class FollowHelper {

    /**
     * Receives the new follow state after a 200 result, and only from toggleFollow's plain-label
     * branch, which calls it directly.
     */
    public interface FollowCallback {
        void onFollowChanged(boolean followed);
    }

    /**
     * 发送关注/取消关注请求，并在成功后触发 UI 更新。
     *
     * @param followUid     被关注的用户ID
     * @param followTv      显示“已关注/未关注”的 TextView
     * @param isFollowd     当前是否已关注（true 已关注；false 未关注）
     * @param fansOriginal  与 fansNumTv、effectManager 均为 null 时直接更新 followTv 文案，否则清除其点击事件
     * @param fansNumTv     与 followTv 一起交给 effectManager 更新
     * @param effectManager 非 null 分支中负责更新显示
     * @param callback      关注状态变化回调
     * @param currentTab    本地广播中携带的当前 Tab
     */
    public void toggleFollow(final String followUid,
                             final TextView followTv,
                             final Boolean isFollowd,
                             final LinearLayout fansOriginal,
                             final TextView fansNumTv,
                             final GiftEffectManager effectManager,
                             final FollowCallback callback,
                             final int currentTab) {
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", followUid);
        // 1关注，2取消
        params.put("identify", isFollowd ? 2 : 1);

        client.request("https://api.liveshow.example/user/subscribeFollow", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers,
                                  String rawJsonResponse,
                                  BaseResultInfo response) {
                // parseResponse returns null when the body is not valid JSON for BaseResultInfo,
                // so that case stops here with no toast and no UI change.
                if (response == null) return;
                if (response.getCode() == 200) {
                    // The optional views pick the branch. Only when all three are null does the
                    // method flip followTv itself. If any of them is passed, the display goes to
                    // effectManager instead, and that branch uses both fansOriginal and
                    // effectManager.
                    if (fansOriginal == null && fansNumTv == null && effectManager == null) {
                        // isFollowd is the state before the request, so success means the opposite
                        // state. For example, isFollowd=false sent identify=1, so this sets the
                        // followed label, calls onFollowChanged(true) and broadcasts
                        // attention_status=true.
                        if (isFollowd) {
                            followTv.setText("未关注");
                            callback.onFollowChanged(false);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("attention_status", false);
                            BroadcastManager.getInstance().sendBroadcast("action_follow_change", bundle);
                            ToastUtils.showToast(followTv.getContext(), "已取消关注");
                        } else {
                            followTv.setText("已关注");
                            callback.onFollowChanged(true);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("attention_status", true);
                            BroadcastManager.getInstance().sendBroadcast("action_follow_change", bundle);
                            ToastUtils.showToast(followTv.getContext(), "关注成功");
                        }
                    } else {
                        // Removing the click listener means further taps on fansOriginal start no
                        // new request. effectManager then redraws followTv and fansNumTv together.
                        fansOriginal.setOnClickListener(null);
                        effectManager.setFansCountLabel(followTv, fansNumTv);
                    }

                    // 发送本地广播，携带当前 Tab
                    Intent it = new Intent("receiver_anchor_filter");
                    Bundle bundle = new Bundle();
                    bundle.putInt("which_tab", currentTab);
                    it.putExtras(bundle);
                    // This is posted after either branch, so every 200 result sends the caller's
                    // currentTab under which_tab. Its context comes from followTv, which every
                    // path in this method needs non-null.
                    LocalBroadcastManager.getInstance(followTv.getContext()).sendBroadcast(it);
                } else if (response.getCode() == 4404) {
                    // Code 4404 gets its own fixed toast. Unlike toggleFollowWithToast, 4405 is
                    // not special-cased here and falls through to the generic message below.
                    ToastUtils.showToast(followTv.getContext(), "用户在您的黑名单列表，无法关注");
                } else {
                    // The server message is preferred. When it is null or empty, the fallback is
                    // fixed text plus the code; for example, code 500 gives a text ending in "=
                    // 500".
                    String m = response.getMessage();
                    if (TextUtils.isEmpty(m)) {
                        m = "关注失败！ 错误码 = " + response.getCode();
                    }
                    ToastUtils.showToast(followTv.getContext(), m);
                }
            }

            // Because failures are ignored, followTv keeps its old text and callback is never
            // called, so the caller's isFollowd stays the last known state.
            @Override
            public void onFailure(int statusCode,
                                  Header[] headers,
                                  Throwable throwable,
                                  String rawJsonData,
                                  BaseResultInfo response) {
                // 失败时不做处理
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                // A new Gson is built per response. JsonSyntaxException is caught and printed, so
                // malformed JSON yields null, and onSuccess then ignores it.
                Gson gson = new GsonBuilder().create();
                BaseResultInfo dataInfo = null;
                try {
                    dataInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return dataInfo;
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * 发送关注/取消关注请求（仅弹 Toast 并输出日志），不更新其他 UI。
     */
    public void toggleFollowWithToast(final Context context,
                                      final String uid,
                                      final boolean isFollowd) {
        // This sends the same request as toggleFollow, but the outcome reaches the user only as a
        // toast on context. No view or stored state is updated.
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", uid);
        params.put("identify", isFollowd ? 2 : 1);
        client.request("https://api.liveshow.example/user/subscribeFollow", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                if (response == null)
                    return;
                if (response.getCode() == 200) {
                    if (isFollowd) {
                        // These lines go through LogUtil.errorWithTag, so they print only while
                        // LogUtil.level is LEVEL_ERROR or lower. The toast shows regardless.
                        LogUtil.errorWithTag("attention", "取消订阅接口=1：is_attention=" + isFollowd);
                        ToastUtils.showToast(context, "已取消关注");
                    } else {
                        LogUtil.errorWithTag("attention", "取消订阅接口=0：is_attention=" + isFollowd);
                        ToastUtils.showToast(context, "关注成功");
                    }
                } else if (response.getCode() == 4404) {
                    ToastUtils.showToast(context, "用户在您的黑名单列表，无法关注");
                } else if (response.getCode() == 4405) {
                    ToastUtils.showToast(context, "您被拉黑了，无法关注");
                } else {
                    String m = response.getMessage();
                    if (TextUtils.isEmpty(m)) {
                        m = "关注失败！ 错误码 = " + response.getCode();
                    }
                    ToastUtils.showToast(context, m);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
                // 失败时不做处理
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                BaseResultInfo dataInfo = null;
                Gson gson = new GsonBuilder().create();
                try {
                    dataInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return dataInfo;
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }
}

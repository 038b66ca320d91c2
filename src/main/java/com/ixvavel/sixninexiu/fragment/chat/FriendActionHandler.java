/*
 * Handles the server reply to a delete, block or unblock request sent by
 * FriendSettingsFragment.performFriendAction. On code 200 it queues RefreshRunnable on the UI
 * thread, which passes the stored action and the fragment's uid to applyFriendAction. It then
 * deletes the local C2C messages for that uid, and DeleteConversationCallback finishes the
 * cleanup. Any non-null reply shows the server message as a toast.
 */
package com.ixvavel.sixninexiu.fragment.chat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import cz.msebera.android.httpclient.Header;

class FriendActionHandler extends BaseJsonHttpResponseHandler<BaseResultInfo> {
    final FriendSettingsFragment fragment;
    final int action;

    FriendActionHandler(FriendSettingsFragment context, int action) {
        this.fragment = context;
        this.action = action;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
        if (response != null) {
            if (response.getCode() == 200) {
                if (fragment.getActivity() != null) {
                    // Skipped when the fragment is detached; the message deletion and toast below
                    // still run.
                    fragment.getActivity().runOnUiThread(new RefreshRunnable(this));
                }
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, fragment.uid);
                // This runs for every action that gets code 200, block and unblock included, so
                // each successful action also clears the chat and closes the screen once the
                // deletion succeeds.
                conversation.deleteLocalMessage(new DeleteConversationCallback(this));
                ToastUtils.show(NineShowApplication.appContext, response.getMessage());
            } else {
                ToastUtils.show(NineShowApplication.appContext, response.getMessage());
            }
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo response) {
    }

    @Override
    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {

        Gson g = new GsonBuilder().create();
        BaseResultInfo login = null;
        try {
            // Malformed JSON shows a toast and leaves the result null, so onSuccess above does
            // nothing.
            login = g.fromJson(rawJsonData, BaseResultInfo.class);
        } catch (JsonSyntaxException e) {
            ToastUtils.show(NineShowApplication.appContext, "数据解析异常!");
            e.printStackTrace();
        }
        return login;
    }
}

/*
 * Shows another user's avatar and nickname and sends that user a friend request with a greeting
 * and an optional remark name. createContentView wires the views, reads targetUid from the
 * arguments and starts loadTarget; sendRequest posts the typed text with that uid. The sending
 * flag is shared between sendRequest and its callbacks, so only one request is in flight at a
 * time. On a 200 code the page broadcasts and closes itself through close.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.FriendChatDetails;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.util.BroadcastActions;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.fragment.BaseFragment;

/**
 * 功能：添加好友。Shows the user of the "targetUid" argument and sends them a friend request with
 * the greeting and remark typed here. Once the server takes it, the pages waiting on
 * FRIEND_SEARCH_ADD_WAIT (is_add 0) reload and this page closes.
 */
public class AddFriendFragment extends BaseFragment {
    private String targetUid;
    private ImageView avatarView;
    private TextView nicknameView;
    private EditText contentInput;
    private EditText remarkInput;
    /**
     * True from the moment a request is posted until either callback runs; sendRequest returns
     * early while it is set, so repeated taps send a single request.
     */
    private boolean sending;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_add_friend, null);
        avatarView = view.findViewById(R.id.iv_friend_head_info_avatar);
        nicknameView = view.findViewById(R.id.tv_friend_head_info_nickname);
        contentInput = view.findViewById(R.id.et_add_friend_content);
        remarkInput = view.findViewById(R.id.et_add_friend_remark);
        // With no signed-in user, the greeting is built with an empty nickname instead of failing.
        String nickname = NineShowApplication.currentUser == null ? "" : NineShowApplication.currentUser.getNickname();
        contentInput.setText("你好，我是" + nickname + "，我想和你认识一下");
        view.findViewById(R.id.left_btn).setOnClickListener(v -> close());
        view.findViewById(R.id.btn_add_friend_send).setOnClickListener(v -> sendRequest());
        // Read before loadTarget, which sends this uid; a missing argument leaves it null, and
        // sendRequest then does nothing.
        targetUid = getArguments() == null ? null : getArguments().getString("targetUid");
        loadTarget();
        return view;
    }

    private void loadTarget() {
        NSRequestParams params = new NSRequestParams();
        params.put("uid", targetUid);
        HttpClient.getInstance().request("https://api.showapp.example/tcmsg/tim/getUserAllInfo", params, new JsonHttpResponseHandler<FriendChatDetails>() {
            @Override
            public void onSuccess(int code, String msg, FriendChatDetails details) {
                // The views are only filled for a 200 code with data, and not once the fragment
                // has lost its activity, since the answer can arrive after the page has closed.
                if (details == null || details.getCode() != 200 || details.getData() == null || getActivity() == null) {
                    return;
                }
                ImageLoader.loadAvatar(getActivity(), details.getData().getPortrait(), avatarView);
                nicknameView.setText(details.getData().getNickname());
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure is only shown when the network layer gave a message.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    private void sendRequest() {
        if (sending || TextUtils.isEmpty(targetUid)) {
            return;
        }
        // Trimmed, so a greeting of only spaces counts as empty and is refused with a toast.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入验证信息");
            return;
        }
        sending = true;
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", targetUid);
        params.put("content", content);
        // The remark is sent even when empty; only the greeting is required.
        params.put("remark_name", remarkInput.getText().toString().trim());
        params.put("ver_content", "1");
        HttpClient2.getInstance().post("https://api.liveapp.example/tcmsg/tim/sendFriendRequest", params, new ResponseCallback<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo result) {
                // Cleared before any other check, so a null result still lets the user send again.
                sending = false;
                if (result == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result.getMessage())) {
                    ToastUtils.show(result.getMessage());
                }
                // Any server message is shown first; only code 200 announces the request and
                // closes the page, and other codes leave the form open for another try.
                if (result.getCode() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("is_add", 0);
                    BroadcastManager.getInstance().sendBroadcast(BroadcastActions.FRIEND_SEARCH_ADD_WAIT, 1048581, bundle);
                    close();
                }
            }

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                sending = false;
                ToastUtils.show("请求失败！请重试");
            }
        });
    }

    private void close() {
        // Skips an activity that is already finishing, so a close after the request and a tap on
        // back do not finish it twice.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}

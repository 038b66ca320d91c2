/*
 * Renders a shared live-room card. show parses the JSON payload, loads "imageUrl" as a rounded
 * cover through GlideEngine, shows "nickName" and adds the view with addMessageContentView. The
 * inflated views are kept in fields, so after each call they point at the most recent card.
 */
package com.ixvavel.sixninexiu.common.chat.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

public class ShareLiveHolder {

    private static ShareLiveHolder instance;

    /**
     * Lazily creates the shared instance, checking again under the lock so that only one is built.
     */
    public static ShareLiveHolder getInstance() {
        if (instance == null) {
            synchronized (ShareLiveHolder.class) {
                if (instance == null) {
                    instance = new ShareLiveHolder();
                }
            }
        }
        return instance;
    }

    private ImageView coverView;
    private TextView nicknameView;

    public void show(ICustomMessageViewGroup parent, String data, Context context, MessageInfo messageInfo) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_share_live_msg, null, false);
        coverView = rootView.findViewById(R.id.iv_cover);
        nicknameView = rootView.findViewById(R.id.tv_nickname);

        try {
            JSONObject obj = new JSONObject(data);
            String cover = obj.optString("imageUrl");//图片
            String nickname = obj.optString("nickName");//昵称
            GlideEngine.loadCornerImage(coverView, cover, null);

            // optString yields "" for a missing key, so both branches end with either an empty
            // nickname or the given one. A payload that fails to parse leaves the layout's own
            // text.
            if (TextUtils.isEmpty(nickname)) {
                nicknameView.setText("");
            } else {
                nicknameView.setText(nickname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.addMessageContentView(rootView);
    }

}

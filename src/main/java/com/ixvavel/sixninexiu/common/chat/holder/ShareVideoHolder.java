/*
 * Renders a shared video card from its JSON payload: cover, title, author avatar and author
 * nickname. The cover goes through GlideEngine with rounded corners, and the avatar goes through
 * ImageLoader.loadAvatar. The text fields fall back to empty strings, and the card is added with
 * addMessageContentView even when parsing fails.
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
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

public class ShareVideoHolder {

    private static ShareVideoHolder instance;

    /**
     * Lazily creates the shared instance; the repeated check under the lock keeps it to one.
     */
    public static ShareVideoHolder getInstance() {
        if (instance == null) {
            synchronized (ShareVideoHolder.class) {
                if (instance == null) {
                    instance = new ShareVideoHolder();
                }
            }
        }
        return instance;
    }

    /**
     * These hold only the views of the most recently built card, and nothing in the class reads
     * them after show returns.
     */
    private ImageView coverView;
    private TextView titleView;
    private ImageView headView;
    private TextView nicknameView;

    public void show(ICustomMessageViewGroup parent, String data, Context context, MessageInfo messageInfo) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_share_video_msg, null, false);
        coverView = rootView.findViewById(R.id.iv_cover);
        titleView = rootView.findViewById(R.id.tv_title);
        headView = rootView.findViewById(R.id.iv_head);
        nicknameView = rootView.findViewById(R.id.tv_nickname);

        try {
            JSONObject obj = new JSONObject(data);
            String cover = obj.optString("imageUrl");//视频封面
            String title = obj.optString("videoTitle");//标题
            String head = obj.optString("authorHeadUrl");//作者头像
            String nickname = obj.optString("nickName");//作者昵称
            GlideEngine.loadCornerImage(coverView, cover, null);

            // Missing keys give "" from optString, so the title and nickname end up empty rather
            // than showing the layout's own text.
            if (TextUtils.isEmpty(title)) {
                titleView.setText("");
            } else {
                titleView.setText(title);
            }

            if (TextUtils.isEmpty(nickname)) {
                nicknameView.setText("");
            } else {
                nicknameView.setText(nickname);
            }
            // An exception from any earlier call in the block skips this avatar load.
            ImageLoader.loadAvatar(context, head, headView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.addMessageContentView(rootView);
    }
}

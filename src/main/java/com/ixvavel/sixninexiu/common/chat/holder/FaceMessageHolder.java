/*
 * Shows a custom sticker message. show reads "faceUrl" from the JSON payload, loads it into a
 * rounded image view through GlideEngine and adds the view with addMessageContentView. A payload
 * that fails to parse still adds the bubble, with no image request.
 */
package com.ixvavel.sixninexiu.common.chat.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

public class FaceMessageHolder {

    private static FaceMessageHolder instance;

    /**
     * Lazily creates the single instance; the inner check under the lock stops a second one being
     * built.
     */
    public static FaceMessageHolder getInstance() {
        if (instance == null) {
            synchronized (FaceMessageHolder.class) {
                if (instance == null) {
                    instance = new FaceMessageHolder();
                }
            }
        }
        return instance;
    }

    public void show(ICustomMessageViewGroup parent, String data, Context context, MessageInfo messageInfo) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_face_msg, null, false);
        ImageView faceView = rootView.findViewById(R.id.iv_face);

        try {
            JSONObject obj = new JSONObject(data);
            String faceUrl = obj.optString("faceUrl");// 表情Url

            // optString returns "" for a missing key, so both branches hand loadCornerImage the
            // same value as faceUrl. A missing URL still issues a load, with an empty string.
            if(!TextUtils.isEmpty(faceUrl)) {
                GlideEngine.loadCornerImage(faceView, obj.optString("faceUrl"), null);
            } else {
                GlideEngine.loadCornerImage(faceView, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parent.addMessageContentView(rootView);
    }
}

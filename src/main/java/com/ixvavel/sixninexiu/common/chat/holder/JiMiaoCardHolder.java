/*
 * Renders a card message from the JSON payload, with a title, a cover image and a view button.
 * Tapping the button opens ActivityJiMiaoCardDialog for the card's "uni_key". Submitting in the
 * dialog sets the message's custom int to 1, and later taps pass that value to the dialog. Parsing
 * errors are swallowed, so the card is still added, possibly without its title, image or listener.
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
import com.ixvavel.sixninexiu.view.dialog.ActivityJiMiaoCardDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class JiMiaoCardHolder {

    private static JiMiaoCardHolder instance;
    private JiMiaoCardHolder() {}

    /**
     * Lazily creates the single instance; the second check under the class lock keeps concurrent
     * first calls from building two.
     */
    public static JiMiaoCardHolder getInstance() {
        if (instance == null) {
            synchronized (JiMiaoCardHolder.class) {
                if (instance == null) {
                    instance = new JiMiaoCardHolder();
                }
            }
        }
        return instance;
    }

    public void show(ICustomMessageViewGroup parent, String data, Context context, final MessageInfo messageInfo) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.message_adapter_activity_ji_miao_card, null, false);
        TextView mTvJiMiaoCardTitle = rootView.findViewById(R.id.tv_jimiao_card_title);//卡片标题
        TextView mBtnActivityJiMiaoLookPwd = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.btn_activity_jimiao_look);//查看按钮
        ImageView mIvJiMiaoCardIcon = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.iv_jimiao_card_icon);//卡片图标

        try {
            JSONObject mJsonObject = new JSONObject(data);
            String title = mJsonObject.optString("pushTitle");//标题
            final String miaoType = mJsonObject.optString("miaoType");//类型
            final String uniKey = mJsonObject.optString("uni_key");//卡片唯一标识
            String cover = mJsonObject.optString("cover_url");//封面

            ImageLoader.loadImageDirect(context, cover, mIvJiMiaoCardIcon);

            // Only a miaoType of exactly "getMiao" makes the dialog receive the sender. Any other
            // value, including a missing one, passes an empty string.
            final boolean getMiao = TextUtils.equals(miaoType, "getMiao");//是否为getMiao类型

            mTvJiMiaoCardTitle.setText(title);//卡片标题

            //点击查看
            mBtnActivityJiMiaoLookPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(uniKey)) return;
                    // The last argument is 1 for the user's own message and the stored custom int
                    // otherwise. For example, a received card gives 0 on its first tap and 1 after
                    // a submit, because onSubmit below writes 1 into the message.
                    ActivityJiMiaoCardDialog dialog = new ActivityJiMiaoCardDialog(context, getMiao ? messageInfo.getFromUser() : "", uniKey, messageInfo.isSelf() ? 1 : messageInfo.getCustomInt());
                    dialog.setOnSubmitInterface(new ActivityJiMiaoCardDialog.OnSubmitInterface() {
                        @Override
                        public void onSubmit(@NotNull String pwd) {
                            messageInfo.setCustomInt(1);
                        }
                    });
                    dialog.show();
                }
            });

        } catch (Exception e) {

        }
        parent.addMessageContentView(rootView);
    }
}

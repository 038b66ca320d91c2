/*
 * Binds one row of a user list from a UserListBean. The row has a selection checkbox, online and
 * live markers, and either the user's avatar and nickname or, for remark rows, a fixed icon with a
 * pending count.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class UserListViewHolder extends ClickViewHolder {
    private Context context;
    private ImageView selectorImage;
    private ImageView headImage;
    private ImageView liveImage;
    private TextView nameText;
    private TextView onlineText;
    private TextView nicknameText;
    private TextView pendingCountText;

    public UserListViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.selectorImage = itemView.findViewById(R.id.iv_selector);
        this.headImage = itemView.findViewById(R.id.iv_head);
        this.liveImage = itemView.findViewById(R.id.iv_live);
        this.nameText = itemView.findViewById(R.id.tv_name);
        this.onlineText = itemView.findViewById(R.id.tv_online);
        this.nicknameText = itemView.findViewById(R.id.tv_nickname);
        // This id comes from the appunion module's R class, not from the app's own.
        this.pendingCountText = itemView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.tvCount);
    }

    public void bindData(List<UserListBean> list, int position, boolean isShowSelect) {
        UserListBean bean = list.get(position);
        // isShowSelect comes from the adapter and is the same for every row, while the check icon
        // still follows each bean's isSelector flag.
        selectorImage.setVisibility(isShowSelect ? View.VISIBLE : View.GONE);
        selectorImage.setImageResource(bean.isSelector() ? R.drawable.icon_privateset_check : R.drawable.icon_privateset_uncheck);

        // Only a value of exactly 1 counts as online or live.
        onlineText.setVisibility(bean.getOnline() == 1 ? View.VISIBLE : View.GONE);
        liveImage.setVisibility(bean.getIs_live() == 1 ? View.VISIBLE : View.GONE);
        ImageLoader.loadResourceImage(context, R.drawable.icon_live_red, liveImage);
        if (bean.isShowRemark()) {
            headImage.setImageResource(R.drawable.icon_im_hi);
            nicknameText.setVisibility(View.GONE);
            // Counts above 99 are capped, so 150 shows as 99; zero or a negative count hides the
            // badge.
            if (bean.getPendingCount() > 0) {
                pendingCountText.setVisibility(View.VISIBLE);
                pendingCountText.setText(String.valueOf(Math.min(bean.getPendingCount(), 99)));
            } else {
                pendingCountText.setVisibility(View.GONE);
            }
        } else {
            pendingCountText.setVisibility(View.GONE);
            nicknameText.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(context, bean.getPortrait(), headImage);
        }
        // The name falls back from remark_name to nickname to an empty string, so a row with only
        // a nickname shows it in both text views.
        nameText.setText(!TextUtils.isEmpty(bean.getRemark_name()) ? bean.getRemark_name() : (!TextUtils.isEmpty(bean.getNickname()) ? bean.getNickname() : ""));
        nicknameText.setText(!TextUtils.isEmpty(bean.getNickname()) ? bean.getNickname() : "");
    }
}

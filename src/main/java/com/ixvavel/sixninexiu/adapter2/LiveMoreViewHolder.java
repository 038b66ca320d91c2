/*
 * Binds a live-room "more" entry, a fixed-width cell with a name and a state icon that the bean
 * supplies as a drawable resource.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.LiveMoreBean;

import java.util.List;

public class LiveMoreViewHolder extends ClickViewHolder {
    private LinearLayout container;
    private ImageView stateIcon;
    private TextView nameText;
    private Context context;

    public LiveMoreViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        container = (LinearLayout) itemView.findViewById(R.id.ll_total);
        stateIcon = (ImageView) itemView.findViewById(R.id.iv_state);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
    }

    public void bindLiveMore(List<LiveMoreBean> liveMoreList, int position) {

        ViewGroup.LayoutParams container_param = container.getLayoutParams();
        // Every cell is two elevenths of the screen's short side, the same width GameViewHolder
        // gives live tiles; for example, 1080 / 11 * 2 = 196 px.
        container_param.width = NineShowApplication.getScreenShortSide(context) / 11 * 2;
        container.setLayoutParams(container_param);

        LiveMoreBean bean = liveMoreList.get(position);
        nameText.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
        // getDrawable supplies a resource id, so the icon is set directly without the image
        // loader.
        stateIcon.setImageResource(bean.getDrawable());
    }
}

/*
 * Binds a task badge row: a reflowed description, a remaining-time label, a state button, and an
 * icon placed in one of two image views. bindTaskBadge formats the text first. updateState then
 * sets the button and decides whether the time label is visible, and finally the is_4g flag picks
 * which image view receives the icon. Both helpers work on this holder's views and context.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class TaskBadgeViewHolder extends ClickViewHolder {
    private ImageView badgeIcon;
    private ImageView longIcon;
    private TextView descText;
    private TextView timeText;
    private TextView stateText;
    private Context context;

    public TaskBadgeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        badgeIcon = (ImageView) itemView.findViewById(R.id.iv_badges_icon);
        longIcon = (ImageView) itemView.findViewById(R.id.iv_badges_long);
        descText = (TextView) itemView.findViewById(R.id.tv_badges_desc);
        timeText = (TextView) itemView.findViewById(R.id.tv_badges_time);
        stateText = (TextView) itemView.findViewById(R.id.tv_badges_state);
    }

    public void bindTaskBadge(List<TaskBadge> data, int position, boolean is_4g){
        TaskBadge bean = data.get(position);
        // getDesc is trimmed before formatting, so the bean's description must not be null here.
        descText.setText(formatDescription(bean.getDesc().trim()));
        String sur_time = bean.getSur_time();
        // The literal forever value maps to its own string resource. Any other value is placed
        // into the badge time format string.
        sur_time = TextUtils.equals(sur_time, "永久") ? context.getResources().getString(R.string.badges_item_time_forever) : context.getResources().getString(R.string.badges_item_time, sur_time);
        timeText.setText(sur_time);
        updateState(stateText, bean.getStatus(), timeText);
        // With is_4g the long icon is shown and the square one hidden, and otherwise the reverse,
        // so exactly one of them is visible.
        if(is_4g) {
            badgeIcon.setVisibility(View.GONE);
            longIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImageNoCache(context, bean.getUrl(), longIcon);
        } else {
            badgeIcon.setVisibility(View.VISIBLE);
            longIcon.setVisibility(View.GONE);
            ImageLoader.loadImageNoCache(context, bean.getUrl(), badgeIcon);
        }
    }

    private void updateState(TextView stateText, int status, TextView timeText) {
        // Status 0 and status 1 both show the not-in-use text and background and hide the time
        // label. Status 2 shows the in-use text and the time label. Any other value leaves the
        // views as the previous bind set them.
        switch (status) {
            // 0 未获得 1 可使用 2使用中
            case 0:
                stateText.setText(context.getResources().getString(R.string.badges_item_state_no));
                stateText.setBackgroundResource(R.drawable.badges_stateno_btn);
                timeText.setVisibility(View.INVISIBLE);
                break;
            case 1:
                stateText.setText(context.getResources().getString(R.string.badges_item_state_no));
                stateText.setBackgroundResource(R.drawable.badges_stateno_btn);
                timeText.setVisibility(View.INVISIBLE);
                break;
            case 2:
                stateText.setText(context.getResources().getString(R.string.badges_item_state_ok));
                stateText.setBackgroundResource(R.drawable.button_shape_splashpermission);
                timeText.setVisibility(View.VISIBLE);
                break;
        }

    }

    // Removes spaces and inserts a line break after a fixed character of the description
    private String formatDescription(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return "";
        }
        // All ASCII spaces are removed before positions are counted, so the break lands on a
        // visible character.
        desc=desc.replace(" ","");
        // Breaks after the fifth character when there are at least 5 characters.
        if(desc.startsWith("七天") && desc.length() > 4){
            String suffixStr = desc.substring(4,5);
            // The break is inserted by position, right after index 4.
            desc = desc.substring(0,4) + suffixStr + "\r\n" + desc.substring(5);
        }else
        if(desc.startsWith("累计")){
            String suffixStr = desc.substring(3,4);
            desc = desc.substring(0,3) + suffixStr + "\r\n" + desc.substring(4);
        }
        else if(desc.length() > 4){
            String suffixStr = desc.substring(4,5);
            desc = desc.substring(0,4) + suffixStr + "\r\n" + desc.substring(5);
        }
        return desc;
    }
}

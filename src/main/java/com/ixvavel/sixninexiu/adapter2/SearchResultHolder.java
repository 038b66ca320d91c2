/*
 * Binds one search result: nickname, avatar, the searched keyword, and a prefix that names the
 * field that matched. The prefix comes from the integer label: 1 for user ID, 2 for 靓号, 3 for room
 * number and 4 for nickname.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.SearchFriendDataBean;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class SearchResultHolder extends ClickViewHolder{
    private Context context;
    private ImageView head;     // 头像
    private TextView  name;     // 名字
    private TextView label;     // 标签
    private TextView nickname;  // 搜索关键字

    public SearchResultHolder(View view) {
        super(view);
        context = view.getContext();
        head = view.findViewById(R.id.iv_head);
        name = view.findViewById(R.id.tv_name);
        label = view.findViewById(R.id.tv_label);
        nickname = view.findViewById(R.id.tv_nickname);
    }

    @SuppressLint("SetTextI18n")
    public void bind(List<SearchFriendDataBean.DataBean> list, int position, String keyword){
        SearchFriendDataBean.DataBean dataType = list.get(position);
        name.setText(!TextUtils.isEmpty(dataType.getNickname()) ? dataType.getNickname() : "");
        // Any label value outside 1 to 4 sets no text, so the view keeps the prefix left by the
        // holder's previous item.
        if (dataType.getLabel() == 1){
            label.setText("用户ID：");
        }else if ((dataType.getLabel() == 2)){
            label.setText("靓号：");
        }else if ((dataType.getLabel() == 3)){
            label.setText("房间号：");
        }else if ((dataType.getLabel() == 4)){
            label.setText("昵称：");
        }
        // The keyword is shown as passed, and is the same on every row of one search.
        nickname.setText(keyword);
        ImageLoader.loadAvatar(context,dataType.getPortrait(),head);
    }

}

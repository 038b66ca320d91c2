/*
 * Shows a love-fans ranking in a ListView. Each row shows rank, avatar, score, a badge-based level
 * label, nickname, and a crown for the top three. Rows are reused through a holder kept in the
 * view's tag, so each bind resets everything the top-three and badge branches may have changed.
 * Users holding a stealth card are shown under a fixed placeholder name instead of their nickname.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class LoveFansRankAdapter extends BaseAdapter {

    private Context context;
    private List<UserBase> users;

    public LoveFansRankAdapter(Context context, List<UserBase> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        if (users != null) {
            return users.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoveFansRankViewHolder loveRankViewHolder = null;
        final UserBase user = users.get(position);

        // The first use inflates the row and caches its child views in the tag; a recycled row
        // reads that holder back.
        if (convertView == null) {
            LoveFansRankViewHolder holder = new LoveFansRankViewHolder();
            convertView = View.inflate(context, R.layout.love_fans_rank_item, null);
            holder.rankText = (TextView) convertView.findViewById(R.id.mb_rank_count);
            holder.avatar = (ImageView) convertView.findViewById(R.id.mb_rank_avatar);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.mb_rank_nickname);
            holder.levelText = (TextView) convertView.findViewById(R.id.love_level_bt);
            holder.badgeText = (TextView) convertView.findViewById(R.id.mb_rank_badge);
            holder.coinText = (TextView) convertView.findViewById(R.id.mb_rank_coin);
            holder.crownIcon = (ImageView) convertView.findViewById(R.id.iv_crwon);
            convertView.setTag(holder);
            loveRankViewHolder = holder;
        } else {
            loveRankViewHolder = (LoveFansRankViewHolder) convertView.getTag();
        }

        // The crown is made visible by default because a recycled row from rank four or lower
        // arrives with it hidden.
        loveRankViewHolder.crownIcon.setVisibility(View.VISIBLE);
        // Positions 0 to 2 get their own rank and crown images with empty text. Position 3 shows
        // "4" on a transparent background and hides the crown.
        if (position == 0) {
            loveRankViewHolder.rankText.setBackgroundResource(R.drawable.mblive_love_fans_rank_1);
            // The crown is made visible above and set to GONE for ranks four and up.
            loveRankViewHolder.crownIcon.setBackgroundResource(R.drawable.mblive_rank_1_crwon);
            loveRankViewHolder.rankText.setText("");
        } else if (position == 1) {
            loveRankViewHolder.rankText.setBackgroundResource(R.drawable.mblive_love_fans_rank_2);
            loveRankViewHolder.crownIcon.setBackgroundResource(R.drawable.mblive_rank_2_crown);
            loveRankViewHolder.rankText.setText("");
        } else if (position == 2) {
            loveRankViewHolder.rankText.setBackgroundResource(R.drawable.mblive_love_fans_rank_3);
            loveRankViewHolder.crownIcon.setBackgroundResource(R.drawable.mblive_rank_3_crown);
            loveRankViewHolder.rankText.setText("");
        } else {
            loveRankViewHolder.rankText.setText("" + (position + 1));
            loveRankViewHolder.rankText.setBackgroundResource(R.drawable.transparent);
            loveRankViewHolder.crownIcon.setVisibility(View.GONE);
        }
        // The score is shown as plain text in the coin field.
        loveRankViewHolder.coinText.setText("" + user.getScore());
        ImageLoader.loadAvatar(context, user.getHeadimage120(), loveRankViewHolder.avatar);
        // With an empty badge title the level text and background are cleared.
        if (!TextUtils.isEmpty(user.getBadgeTitle())) {
            loveRankViewHolder.levelText.setText(user.getBadgeTitle());
            // The label background depends on both the badge title and the user's love level.
            CommonUtils.setLoveLevelBackground(user.getBadgeTitle(), user.getLoveLevel(), loveRankViewHolder.levelText);
        } else {
            loveRankViewHolder.levelText.setText("");
            // Clears any background a recycled row left behind.
            loveRankViewHolder.levelText.setBackgroundResource(R.drawable.transparent);
        }
        //神秘人
        if (user.getStealthCard()==0){
            loveRankViewHolder.nicknameText.setText(user.getNickname());
        }else{
            loveRankViewHolder.nicknameText.setText("神秘人");
        }
        return convertView;
    }

    class LoveFansRankViewHolder {
        TextView rankText;
        ImageView avatar;
        TextView nicknameText;
        TextView levelText;
        TextView badgeText;
        TextView coinText;
        ImageView crownIcon;
    }

}

/*
 * Fills a list of families ranked by position, reusing row views through a holder stored in each
 * view's tag. The first three rows hide the number and show a medal image for first, second or
 * third place, while later rows show the rank number on a gray circle instead. Every row also
 * shows the nickname, a level icon built from the level and uid, and the avatar.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Family;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.ArrayList;

public class FamilyRichRankAdapter extends BaseAdapter {
    private Context context;
    private Bitmap placeholder;

    /**
     * Must be non-null, since getCount reads its size without a check.
     */
    private ArrayList<Family> families;

    public FamilyRichRankAdapter(Activity context, ArrayList<Family> families) {
        this.context = context;
        this.families = families;
    }

    @Override
    public int getCount() {
        return families.size();
    }

    @Override
    public Family getItem(int position) {
        return families.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RichRankViewHolder richRankViewHolder = null;
        final Family family = families.get(position);
        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            richRankViewHolder = new RichRankViewHolder();
            convertView = View.inflate(context, R.layout.family_richrank_list_item, null);
            richRankViewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_ranking);
            richRankViewHolder.identity = (ImageView) convertView.findViewById(R.id.iv_identity);
            richRankViewHolder.poster = (ImageView) convertView.findViewById(R.id.iv_poster2);
            richRankViewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_name);
            richRankViewHolder.rankNum = (TextView) convertView.findViewById(R.id.tv_rank_num2);
            convertView.setTag(richRankViewHolder);
        } else {
            richRankViewHolder = (RichRankViewHolder) convertView.getTag();
        }

        // The rank is position + 1, so row 0 reads "1".
        richRankViewHolder.rankNum.setText(position + 1 + "");
        richRankViewHolder.nickname.setText(family.getNickname());
        CommonUtils.setUserLevelIcon(family.getLevel() + "", richRankViewHolder.identity, family.getUid() + "", context);
        ImageLoader.loadAvatar(context,family.getAvatar(),richRankViewHolder.poster);
        // Both branches set the visibility of the number and of the icon, because a recycled row
        // may still carry the other state from its last position.
        if (position < 3) {
            richRankViewHolder.rankNum.setVisibility(View.GONE);
            richRankViewHolder.rankIcon.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    richRankViewHolder.rankIcon.setImageResource(R.drawable.one);
                    break;
                case 1:
                    richRankViewHolder.rankIcon.setImageResource(R.drawable.two);
                    break;
                case 2:
                    richRankViewHolder.rankIcon.setImageResource(R.drawable.three);
                    break;

                default:
                    break;
            }
        } else {
            richRankViewHolder.rankNum.setBackgroundResource(R.drawable.gray_circle);
            richRankViewHolder.rankNum.setText((position + 1) + "");
            richRankViewHolder.rankNum.setVisibility(View.VISIBLE);
            richRankViewHolder.rankIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the child views of one row so getView avoids repeated findViewById calls.
     */
    public class RichRankViewHolder {
        public ImageView rankIcon;
        public ImageView identity;
        public ImageView poster;
        public TextView nickname;
        public TextView rankNum;
    }
}

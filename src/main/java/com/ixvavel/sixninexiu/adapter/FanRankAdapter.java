/*
 * Shows a ranked list of fans, each row with a rank badge, avatar, nickname, score and follow
 * button. Rows after the first three that carry a real headframe value use view type 1, where the
 * avatar is wrapped in a HeadBoxView that draws the frame. All other rows use the plain avatar.
 * The type field sets the mode: 0 shows the follow button only for fans not yet followed and lets
 * an avatar tap enter the fan's room, while any other value hides the button. Follow taps go to
 * FollowClickListener, which reads this mode and the row's holder to update the row after the
 * request.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorFanDataBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.HeadBoxView;

import java.util.List;

public class FanRankAdapter extends BaseAdapter {

    private Context context;
    private List<AnchorFanDataBean> fans;
    /**
     * Package-private so FollowClickListener can read the mode; 0 selects anchor follow, any other
     * value the uid-only follow.
     */
    int type;

    public FanRankAdapter(Context context, List<AnchorFanDataBean> fans, int type) {
        this.context = context;
        this.fans = fans;
        this.type = type;
    }

    @Override
    public int getCount() {
        return fans != null ? fans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return fans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        // Two view types keep framed and plain avatar rows from being recycled into each other.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 always use the plain avatar. Later rows count as framed unless
        // headframe is empty or is the literal text "false" or "null".
        if (position > 2) {
            if (TextUtils.isEmpty(fans.get(position).getHeadframe())
                    || fans.get(position).getHeadframe().equals("false")
                    || fans.get(position).getHeadframe().equals("null")) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        FanRankViewHolder holder;
        // This local holds the view type, while this.type further down is the adapter mode set in
        // the constructor.
        int type = getItemViewType(position);
        final AnchorFanDataBean fan = fans.get(position);
        if (convertView == null) {
            holder = new FanRankViewHolder();
            convertView = View.inflate(context, R.layout.item_for_mblive_anchor_month_list, null);
            // Type 0 keeps the ImageView itself; type 1 hands it to a HeadBoxView and later reads
            // it back through getIv_head.
            if (type == 0) {
                holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
            } else {
                ImageView head = convertView.findViewById(R.id.iv_head);
                holder.headBox = new HeadBoxView(context);
                holder.headBox.setHeadImage(head);
            }
            holder.totalLayout = convertView.findViewById(R.id.ll_total);
            holder.rankLabel = convertView.findViewById(R.id.tv_current_rank);
            holder.rankNum = convertView.findViewById(R.id.tv_num);
            holder.attentionButton = convertView.findViewById(R.id.tv_attention);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.integralText = convertView.findViewById(R.id.tv_integral_num);

            convertView.setTag(holder);
        } else {
            holder = (FanRankViewHolder) convertView.getTag();
        }
        ImageView headImage;
        if (type == 0) {
            headImage = holder.head;
        } else {
            headImage = holder.headBox.getIv_head();
            holder.headBox.loadBoxImage(fan.getHeadframe());
        }
        // Both branches set every style, because a recycled row may still carry the other state's
        // colours.
        if (fan.isCurrentRank()) {
            holder.rankLabel.setVisibility(View.VISIBLE);
            holder.totalLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.live_bg));
            holder.rankNum.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.rankNum.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_mblive_red_play));
        } else {
            holder.rankLabel.setVisibility(View.GONE);
            holder.totalLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.rankNum.setTextColor(ContextCompat.getColor(context, R.color.hall_tab_selece_textcolor));
            holder.rankNum.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_mblive_gray_play));
        }
        int rankNum = fan.getRank();
        // Badge width grows with digit count while height stays 16dp: rank 42 gets 16dp, 350 gets
        // 21dp and 1200 gets 26dp.
        if (rankNum < 100) {
            holder.rankNum.setWidth(DensityUtils.dip2px(context, 16));
            holder.rankNum.setHeight(DensityUtils.dip2px(context, 16));

        } else if (rankNum < 1000) {
            holder.rankNum.setWidth(DensityUtils.dip2px(context, 21));
            holder.rankNum.setHeight(DensityUtils.dip2px(context, 16));

        } else {
            holder.rankNum.setWidth(DensityUtils.dip2px(context, 26));
            holder.rankNum.setHeight(DensityUtils.dip2px(context, 16));
        }
        holder.rankNum.setText(String.valueOf(rankNum));
        ImageLoader.loadAvatar(context, fan.getHeadimage(), headImage);

        holder.nameText.setText(!TextUtils.isEmpty(fan.getNickname()) ? fan.getNickname() : "");
        if (this.type == 0) {
            holder.attentionButton.setVisibility(!fan.isIsfollow() ? View.VISIBLE : View.INVISIBLE);
        }else {
            holder.attentionButton.setVisibility(View.INVISIBLE);
        }
        AnchorFanDataBean.ScoreInfoBean scoreInfoBean = fan.getScoreInfo();
        // A fan without score info shows 0 instead of keeping a recycled row's old score.
        if (scoreInfoBean != null) {
            holder.integralText.setText(String.valueOf(scoreInfoBean.getTotal_score()));
        } else {
            holder.integralText.setText(String.valueOf(0));
        }
        // A new listener is made on each bind so its callback updates the fan and holder shown
        // now, not those of a recycled row.
        holder.attentionButton.setOnClickListener(new FollowClickListener(this, fan,holder));

        if (this.type == 0) {
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isShortInterval())
                        return;
                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setRid(fan.getRid());
                    CommonUtils.enterRoom(context, anchorInfo);
                }
            });
        }

        return convertView;
    }

    /**
     * Only one of head and headBox is filled, chosen by the row's view type; the other stays null.
     */
    class FanRankViewHolder {
        ImageView head;
        HeadBoxView headBox;
        LinearLayout totalLayout;
        TextView rankLabel;
        TextView rankNum;
        TextView nameText;
        TextView attentionButton;
        TextView integralText;
    }
}

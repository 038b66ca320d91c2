/*
 * Feeds a RecyclerView with ranking rows, optionally preceded by a header view at adapter position
 * 0. While a header is set, adapter positions are shifted by one, and getAdjustedPosition converts
 * a holder's layout position back into a rankList index. Each row shows its rank, a plain or
 * framed avatar, a score line, and either a follow button or a live indicator, chosen by rankType
 * and the row's fields. Follow taps reach an OnFollowClickListener with the list index, and row
 * taps open the target through CommonUtils.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.RankInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.HeadBoxView;

import java.util.ArrayList;

/**
 * 排行适配器
 */

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * Owned list of rows; setData replaces its contents.
     */
    private ArrayList<RankInfo> rankList;
    private LayoutInflater inflater;
    private Context context;
    private View headerView;
    /**
     * Selects the display mode: 1 and 2 use the plain score and status rules, and any other value
     * uses the identity-based rules.
     */
    private int rankType = 1;
    private OnFollowClickListener followListener;

    public RankAdapter(Context context) {
        rankList = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes a rankList index, not an adapter position; with a header, subtract one first, as
     * getAdjustedPosition does.
     */
    public RankInfo getItem(int position) {
        return rankList.get(position);
    }

    @Override
    public int getItemCount() {
        // Adds one item for the header, so 10 rows give 11 when a header is set.
        return headerView != null ? rankList.size() + 1 : rankList.size();
    }

    @Override
    public int getItemViewType(int position) {
        //如果头部View为空，就返回普通类型
        if (headerView == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Copies the given rows, so later changes to the caller's list do not show here. data must not
     * be null.
     */
    public void setData(ArrayList<RankInfo> data) {
        rankList.clear();
        rankList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Announces the header as an item inserted at position 0, which shifts every row down by one.
     */
    public void setHeaderView(View view){
        this.headerView = view;
        notifyItemInserted(0);
    }
    /**
     * Does not redraw, so rows that are already bound keep the old mode until they are rebound.
     */
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //如果头部View不为空，且类型为头部类型，那就返回头部类型
        if (headerView != null && viewType == TYPE_HEADER) {
            return new RankViewHolder(headerView);
        }
        //否则还是原本item类型
        return new RankViewHolder(inflater.inflate(R.layout.item_anchor_day, parent, false));
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The header view is bound by its owner; its holder has no row fields.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // The index comes from the holder's layout position rather than the position argument.
        // With a header, layout position 1 maps to rankList index 0.
        final int adjPosition = getAdjustedPosition(holder);
        final RankInfo info = rankList.get(adjPosition);
        if (info == null)
            return;

        // The displayed rank starts at 4: index 0 shows 4 and index 5 shows 9.
        holder.numView.setText(String.valueOf(adjPosition + 4));
        holder.nameView.setText(TextUtils.isEmpty(info.getNickname()) ? "" : info.getNickname());

        // Without a usable frame, the plain avatar view is shown. Otherwise the framed view is
        // shown and HeadBoxView loads the frame around it. Both avatar views receive the image
        // either way.
        if (isHeadFrameValid(info) == 0) {
            holder.headImageView.setVisibility(View.VISIBLE);
            holder.headFrameView.setVisibility(View.GONE);
        } else {
            holder.headImageView.setVisibility(View.GONE);
            holder.headFrameView.setVisibility(View.VISIBLE);
            holder.headBox.loadBoxImage(info.getHeadframe());
        }
        if (context != null) {
            ImageLoader.loadAvatar(context, info.getHeadimage120(), holder.headImageView);
            ImageLoader.loadAvatar(context, info.getHeadimage120(), holder.headFrameView );
        }
        // For rankType 1 or 2, the line shows the charm value when a score is present and is
        // hidden but kept in place otherwise. For other types it depends on a non-empty uid:
        // identity 2 selects the charm label and any other identity selects the contribution
        // label.
        if (rankType == 1 || rankType == 2) {
            if (!TextUtils.isEmpty(info.getScore())) {
                holder.charmView.setVisibility(View.VISIBLE);
                String charmValue = "魅力值：" + info.getScore();
                holder.charmView.setText(charmValue);
            } else {
                holder.charmView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(info.getUid())) {
                String text;
                holder.charmView.setVisibility(View.VISIBLE);
                if (TextUtils.equals("2", info.getIdentity())) {
                    text = "魅力值：" + info.getScore();
                } else {
                    text = "贡献值：" + info.getScore();
                }
                holder.charmView.setText(text);
            } else {
                holder.charmView.setVisibility(View.INVISIBLE);
            }
        }

        // For rankType 1 or 2, a status of 1 replaces the follow button with the live indicator;
        // other types also require identity 2. The follow button is selected and labelled as
        // followed when follow is 1.
        if (rankType == 1 || rankType == 2) {
            if (TextUtils.equals("1", info.getStatus())) {
                holder.followView.setVisibility(View.GONE);
                holder.playingLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceImage(context, R.drawable.attentandrecomment_item_being, holder.playingIcon);

            } else {
                holder.followView.setVisibility(View.VISIBLE);
                holder.playingLayout.setVisibility(View.GONE);
                if (TextUtils.equals("1", info.getFollow())) {
                    holder.followView.setSelected(true);
                    holder.followView.setText(R.string.mbop_has_attention);
                } else {
                    holder.followView.setSelected(false);
                    holder.followView.setText(R.string.mbop_attention);
                }
                // Reports the list index captured at bind time, which the listener can pass to
                // getItem.
                holder.followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (followListener != null) {
                            followListener.onFollowClick(adjPosition);
                        }
                    }
                });
            }
        } else {
            if (TextUtils.equals("2", info.getIdentity()) && TextUtils.equals("1", info.getStatus())) {
                holder.followView.setVisibility(View.GONE);
                holder.playingLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceImage(context, R.drawable.attentandrecomment_item_being, holder.playingIcon);
            } else {
                holder.followView.setVisibility(View.VISIBLE);
                holder.playingLayout.setVisibility(View.GONE);
                if (TextUtils.equals("1", info.getFollow())) {
                    holder.followView.setSelected(true);
                    holder.followView.setText(R.string.mbop_has_attention);
                } else {
                    holder.followView.setSelected(false);
                    holder.followView.setText(R.string.mbop_attention);
                }
                holder.followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (followListener != null) {
                            followListener.onFollowClick(adjPosition);
                        }
                    }
                });
            }
        }

        // Opens the row's target using the current rankType.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openRankTarget(context, info, rankType);
            }
        });
    }

    public View getHeaderView(){ return headerView; }

    /**
     * Returns the layout position minus one while a header is set, so 3 becomes 2. Without a
     * header the position is unchanged.
     */
    public int getAdjustedPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    /**
     * Returns 0 for an empty frame value or the literal strings false or null, and 1 for anything
     * else; 0 means no frame is drawn.
     */
    private int isHeadFrameValid(RankInfo info) {
        return (TextUtils.isEmpty(info.getHeadframe())
                || TextUtils.equals("false", info.getHeadframe())
                || TextUtils.equals("null", info.getHeadframe())) ? 0 : 1;
    }

    /**
     * For the header view the constructor returns before any lookup, which leaves every field
     * null.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private TextView numView;
        private ImageView headFrameView;
        private ImageView headImageView;
        private TextView nameView;
        private TextView charmView;
        private TextView followView;
        private LinearLayout playingLayout;
        private ImageView playingIcon;
        private HeadBoxView headBox;

        public RankViewHolder(View view) {
            super(view);
            if (view == headerView) return;
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            numView = (TextView) view.findViewById(R.id.tv_num);
            headFrameView = (ImageView) view.findViewById(R.id.iv_att_head_frame);
            headImageView = (ImageView) view.findViewById(R.id.iv_att_head);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            charmView = (TextView) view.findViewById(R.id.tv_charm_value);
            followView = (TextView) view.findViewById(R.id.tv_follow);
            playingLayout = (LinearLayout) view.findViewById(R.id.ll_playing);
            playingIcon = (ImageView) view.findViewById(R.id.iv_playing);
            // Each row holder gets its own HeadBoxView bound to its frame ImageView.
            headBox = new HeadBoxView(context);
            headBox.setHeadImage(headFrameView);
        }
    }

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        this.followListener = listener;
    }

    /**
     * Receives the rankList index of the row whose follow button was tapped.
     */
    public interface OnFollowClickListener {
        void onFollowClick(int position);
    }
}

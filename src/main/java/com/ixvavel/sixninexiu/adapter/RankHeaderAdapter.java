/*
 * Binds a list of anchors into RecyclerView cells, each loading the anchor's avatar. The first
 * three positions also get their own border color and rank icon. The list passed to the
 * constructor is read by position in onBindViewHolder, getItem and getItemCount.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.ArrayList;

public class RankHeaderAdapter extends RecyclerView.Adapter<RankHeaderAdapter.AnchorViewHolder> {
    /**
     * The empty list is replaced by the constructor argument, so the adapter reads the caller's
     * list directly.
     */
    private ArrayList<AnchorInfo> anchors = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public RankHeaderAdapter(Context context, ArrayList<AnchorInfo> infos) {
        this.context = context;
        this.anchors = infos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(AnchorViewHolder holder, int position) {
        AnchorInfo info = anchors.get(position);
        // Only positions 0, 1 and 2 get a border color and an icon, and position 0 also has its
        // root margins set to 0 on all sides. Later positions keep whatever the layout or a
        // recycled holder already had.
        if (holder != null && info != null) {
            if (position == 0) {
                holder.headView.setBorderColor(ContextCompat.getColor(context, R.color.color_F69B69));
                holder.rankIcon.setImageResource(R.drawable.paihangbang_huangguan3);
                setViewMargins(holder.rootLayout, 0, 0, 0, 0);
            } else if (position == 1) {
                holder.headView.setBorderColor(ContextCompat.getColor(context, R.color.color_A0ABE8));
                holder.rankIcon.setImageResource(R.drawable.paihangbang_huangguan2);
            } else if (position == 2) {
                holder.headView.setBorderColor(ContextCompat.getColor(context, R.color.color_FFAF2A));
                holder.rankIcon.setImageResource(R.drawable.paihangbang_huangguan1);
            }
            ImageLoader.loadAvatar(context, info.getHeadimage120(), holder.headView);
        }
    }

    public AnchorInfo getItem(int position) {
        return anchors.get(position);
    }


    @Override
    public int getItemCount() {
        return anchors.size();
    }

    @Override
    public AnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the item the RecyclerView's
        // layout params while leaving the attaching to the RecyclerView.
        return new AnchorViewHolder(inflater.inflate(R.layout.layout_make_friends_header_item,parent,false));
    }

    class AnchorViewHolder extends RecyclerView.ViewHolder {
        private ImageView rankIcon;
        private CircleImageFrameView headView;
        private RelativeLayout rootLayout;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_item);
            headView = itemView.findViewById(R.id.iv_head);
            rankIcon = itemView.findViewById(R.id.iv_hg);
        }
    }

    /**
     * Sets all four margins and requests a new layout, but only when the view's layout params
     * support margins; otherwise nothing changes.
     */
    public void setViewMargins(View view , int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}

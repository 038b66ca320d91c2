/*
 * Binds cupid bet items into a RecyclerView, each row showing the item's icon, an optional gift
 * icon and its description. Every row view is created a quarter of the screen width wide. Each
 * holder is built with the shared BetListener, and the bound item is stored as the row's tag on
 * every bind.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.dynamic.BetItemViewHolder;
import com.ixvavel.sixninexiu.common.r.BetListener;
import com.ixvavel.sixninexiu.view.game.CupidView;

import java.util.List;

/**
 * 丘比特下注item列表
 */
public class CupidBetAdapter extends RecyclerView.Adapter<BetItemViewHolder> {

    private final Context context;
    private final List<CupidView.CupidBetItem> items;
    private boolean sizeReady;

    private int itemWidth = 0;
    private int itemHeight = 0;
    /**
     * Default value until the constructor measures the display.
     */
    int screenWidth = 1080;

    private BetListener listener;

    public CupidBetAdapter(Context context, List<CupidView.CupidBetItem> items, BetListener l) {
        this.context = context;
        this.items = items;
        computeSizes(context);
        this.listener = l;
    }

    private int getItemWidth() {
        if (itemWidth == 0) {
            computeSizes(context);
        }
        return itemWidth;
    }

    @Override
    public void onBindViewHolder(BetItemViewHolder holder, int position) {

        if (items != null) {
            CupidView.CupidBetItem item = items.get(position);
            // Replaced on each bind, so a recycled row's tag always holds the item it currently
            // shows.
            holder.itemView.setTag(item);

            holder.goldIcon.setImageResource(item.iconResId);

            // -1 means the item has no gift icon
            if (item.giftIconResId != -1) {
                holder.giftIcon.setVisibility(View.VISIBLE);
                holder.giftIcon.setImageResource(item.giftIconResId);
            } else {
                holder.giftIcon.setVisibility(View.GONE);
            }

            holder.descText.setText(item.description);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BetItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the view the layout params from the
        // XML, which are then edited; for a 1080-wide display each item is 270 wide.
        View view = LayoutInflater.from(context).inflate(R.layout.gm_cupid_bet_on_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = screenWidth / 4;
        view.setLayoutParams(layoutParams);

        BetItemViewHolder viewHolder = new BetItemViewHolder(view, listener);
        return viewHolder;
    }

    /**
     * Example for a 1080-wide display: itemWidth is 648 and itemHeight is 648 * 272 / 459 = 384.
     */
    private void computeSizes(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        itemWidth = screenWidth * 3 / 5;
        itemHeight = itemWidth * 272 / 459;
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            computeSizes(context);
        }
        return itemHeight;
    }
}

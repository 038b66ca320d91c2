/*
 * Feeds a carousel of drawable resource images: getItemCount reports Integer.MAX_VALUE, and each
 * bind picks the image at the position modulo the list size. Every bound icon is resized to two
 * thirds of the screen width, with its height at a 272 to 459 ratio to that width. The sizes are
 * computed in the constructor and computed again lazily while they are still zero.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.dynamic.SpiritViewHolder;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public class CupidImageAdapter extends RecyclerView.Adapter<SpiritViewHolder> {
    private final Context context;
    private final List<Integer> images;
    private boolean sizeReady;

    private int itemWidth = 0;
    private int itemHeight = 0;
    int screenWidth = 1080;

    public CupidImageAdapter(Context context, List<Integer> images) {
        this.context = context;
        this.images = images;
        computeSizes(context);
    }

    /**
     * Measures the display again if the width is still zero.
     */
    private int getItemWidth() {
        if (itemWidth == 0) {
            computeSizes(context);
        }
        return itemWidth;
    }

    @Override
    public void onBindViewHolder(SpiritViewHolder holder, int position) {
        // the item count is unbounded, so positions wrap around the image list
        int idx = position % images.size();
        // An empty images list makes the modulo above throw ArithmeticException, so the list needs
        // at least one entry; with 3 images, position 7 shows index 1.
        int id = images.get(idx);

        ImageLoader.loadResourceImage(context, id, holder.spiritIcon);
        ViewGroup.LayoutParams layoutParams = holder.spiritIcon.getLayoutParams();
        layoutParams.width = getItemWidth();
        layoutParams.height = getItemHeight();
        holder.spiritIcon.setLayoutParams(layoutParams);

    }

    @Override
    public SpiritViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gm_cupid_item, parent, false);
        SpiritViewHolder viewHolder = new SpiritViewHolder(view);

        return viewHolder;
    }

    /**
     * Uses integer arithmetic: a 1080-wide display gives itemWidth 720 and itemHeight 720 * 272 /
     * 459 = 426, with the fraction dropped.
     */
    private void computeSizes(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        itemWidth = screenWidth * 2 / 3;
        itemHeight = itemWidth * 272 / 459;
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            computeSizes(context);
        }
        return itemHeight;
    }

    @Override
    public int getItemCount() {

        return Integer.MAX_VALUE;
    }
}

/*
 * Shows background images, given as drawable resource ids, in a RecyclerView that reports
 * Integer.MAX_VALUE items, so positions wrap around the list. Each image is sized to the screen
 * width at a 4:3 width-to-height ratio. That size is computed lazily on first use and cached in
 * cachedWidth and cachedHeight. getItemWidth and getItemHeight always fill both fields together.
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

public class CupidBgAdapter extends RecyclerView.Adapter<SpiritViewHolder> {

    private final Context context;
    private final List<Integer> items;
    /**
     * Starts at 1080 but is overwritten in the constructor with the display width.
     */
    private int screenWidth = 1080;
    /**
     * Zero means the size has not been computed yet; it is filled together with cachedHeight.
     */
    private int cachedWidth = 0;
    private int cachedHeight = 0;

    public CupidBgAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth= wm.getDefaultDisplay().getWidth();
    }

    private int getItemWidth(){
        if(cachedWidth == 0){
            WindowManager windowM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            screenWidth= windowM.getDefaultDisplay().getWidth();
            cachedWidth = screenWidth ;
            // Height is three quarters of the width using integer division, so a 1080 px width
            // gives 810.
            cachedHeight = cachedWidth * 3 / 4;
        }
        return cachedWidth;
    }

    private int getItemHeight(){
        if(cachedHeight == 0){
            WindowManager windowM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            screenWidth= windowM.getDefaultDisplay().getWidth();
            cachedWidth = screenWidth ;
            cachedHeight = cachedWidth * 3 / 4;
        }
        return cachedHeight;
    }



    @Override
    public void onBindViewHolder(SpiritViewHolder holder, int position) {
        // Maps the huge position onto the list with a modulo; with 3 items, position 7 uses index
        // 1. The list must be non-empty.
        int iconRes = items.get((position)%items.size());
        ImageLoader.loadResourceImage(context,iconRes,holder.spiritIcon);
        // Size is set on every bind so that every holder, recycled or new, gets the same
        // screen-width dimensions.
        ViewGroup.LayoutParams para = holder.spiritIcon.getLayoutParams();
        para.width = getItemWidth();
        para.height = getItemHeight();
        holder.spiritIcon.setLayoutParams(para);
    }

    // Effectively endless; positions wrap around the item list
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public SpiritViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.gm_cupid_bg_item,parent,false);
        SpiritViewHolder holder=new SpiritViewHolder(itemView);
        return holder;
    }

}

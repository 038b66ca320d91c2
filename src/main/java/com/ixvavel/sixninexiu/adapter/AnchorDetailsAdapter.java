/*
 * Shows up to six string entries from the inherited dataList as an image strip, inflating
 * layout_for_details_anchor for every row and handing binding to ImageStripViewHolder.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.ImageStripViewHolder;

public class AnchorDetailsAdapter extends BaseListAdapter<String> {

    @Override
    public ClickViewHolder createViewHolder(View itemView, int viewType) {
        return new ImageStripViewHolder(itemView);
    }

    /**
     * Caps the row count at six: a null list gives 0, a list of 9 gives 6 and a list of 4 gives 4,
     * so no position past the sixth is ever bound.
     */
    @Override
    public int getItemCount(){
        if (dataList == null){
            return 0;
        }
        if (dataList.size()>6){
            return 6;
        }
        return dataList.size();
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        // The cast holds because createViewHolder returns only ImageStripViewHolder instances.
        ImageStripViewHolder coverViewHolder = (ImageStripViewHolder) holder;
        coverViewHolder.bindImage(dataList,position);
    }


    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_details_anchor;
    }
}

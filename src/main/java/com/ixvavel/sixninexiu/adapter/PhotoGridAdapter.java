/*
 * Shows picked photos in a grid of at most nine cells. Each holder's delete click is forwarded to
 * the listener with its position. Binding hands the whole data list, plus the int argument, to the
 * holder.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.adapter2.PhotoViewHolder;
import com.selector.picture.entity.Photo;

import java.util.List;

public class PhotoGridAdapter extends BaseListAdapter<Photo> {

    private OnItemClickListener listener;




    @Override
    public int getItemCount() {
        // A null list shows nothing, and entries past the ninth are hidden, so twelve photos give
        // nine cells.
        if (this.dataList == null) {
            return 0;
        } else if (this.dataList.size() > 9) {
            return 9;
        }
        return this.dataList.size();
    }

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        PhotoViewHolder holder = new PhotoViewHolder(view);
        holder.setOnDeleteListener(new PhotoViewHolder.OnDeleteListener() {
            @Override
            public void onDeleteClick(int position) {
                // Without a listener, delete clicks are ignored.
                if (listener== null) return;
                listener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int viewType) {
        ((PhotoViewHolder) holder).bindData(this.dataList, viewType);
    }

    public void setListener(PhotoGridAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Every view type uses this same layout.
        return R.layout.layout_for_edit_dynamic_public;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}

/*
 * ViewHolder that caches child views by id in a SparseArray, so each id that is found is looked up
 * in the item view only once; ids with no matching view are searched again on every call.
 */
package com.ixvavel.sixninexiu.common.recycler;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null)
                views.put(id, view);
        }
        return (T) view;
    }
}

/*
 * Keeps an ArrayList of anchors and leaves all cell drawing to AnchorItemHolder.bind, which gets
 * the whole list and a position. Click listeners are attached once per created holder and read the
 * position at tap time. getData returns the same list the adapter draws from, so outside changes
 * to it appear after a notify.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter2.AnchorItemHolder;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.r.BetListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-column grid of anchor cells (cover, name, viewers); a tap reports the cell's position to
 * the BetListener.
 */
public class AnchorGridAdapter extends RecyclerView.Adapter<AnchorItemHolder> {

    private final Context context;
    private final BetListener listener;
    private ArrayList<AnchorInfo> anchors;

    public AnchorGridAdapter(Context context, List<AnchorInfo> anchors, BetListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount never sees null.
        this.anchors = asArrayList(anchors);
        this.listener = listener;
    }

    /** An ArrayList is kept as given (the page may go on changing it); another list is copied. */
    public void setAnchors(List<AnchorInfo> anchors) {
        this.anchors = asArrayList(anchors);
        notifyDataSetChanged();
    }

    private static ArrayList<AnchorInfo> asArrayList(List<AnchorInfo> anchors) {
        // The given ArrayList itself is kept, not a copy, so the caller's later edits reach the
        // adapter and need a notify.
        if (anchors instanceof ArrayList) {
            return (ArrayList<AnchorInfo>) anchors;
        }
        return anchors != null ? new ArrayList<>(anchors) : new ArrayList<AnchorInfo>();
    }

    /**
     * Returns the held list itself.
     */
    public ArrayList<AnchorInfo> getData() {
        return anchors;
    }

    @NonNull
    @Override
    public AnchorItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_discovery_emerging_item, parent, false);
        final AnchorItemHolder holder = new AnchorItemHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position at tap time keeps it right after inserts or removals. A
                // holder no longer bound reports NO_POSITION and is ignored, as is a null
                // listener.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position, v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AnchorItemHolder holder, int position) {
        holder.bind(anchors, position);
    }

    @Override
    public int getItemCount() {
        return anchors.size();
    }
}

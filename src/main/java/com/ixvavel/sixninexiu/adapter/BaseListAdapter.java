package com.ixvavel.sixninexiu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. A subclass names the row layout per view type
 * ({@link #getLayoutId}), wraps the inflated row in its holder ({@link #createViewHolder}) and
 * binds it ({@link #bindHolder}: RecyclerView.Adapter.bindViewHolder is final). A tap on a row
 * goes to the {@link OnItemClickListener} with the row's adapter position.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<ClickViewHolder> {

    /**
     * Receives the tapped row's view and its adapter position at the moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClickListner(View v, int position);
    }

    /**
     * Null until {@link #setData} is called.
     */
    protected List<T> dataList;
    protected OnItemClickListener onItemClickListener;

    /**
     * Called once per new holder, with the view type RecyclerView asks for.
     */
    protected abstract int getLayoutId(int viewType);

    public abstract ClickViewHolder createViewHolder(View view, int viewType);

    public abstract void bindHolder(ClickViewHolder holder, int position);

    public void setData(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list; a list given to {@link #setData} must be mutable.
     */
    public void addData(List<T> more) {
        if (more == null || more.isEmpty()) {
            return;
        }
        if (dataList == null) {
            // A first append copies the given list, so later changes to the caller's list don't
            // reach the adapter.
            dataList = new ArrayList<>(more);
        } else {
            dataList.addAll(more);
        }
        // Rebinds every row, not only the appended ones.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ClickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached here, because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        final ClickViewHolder holder = createViewHolder(view, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time because one holder serves many rows. NO_POSITION means the row
                // is leaving or the data changed before layout, so the tap is dropped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClickListner(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ClickViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // No rows until data is set.
        return dataList == null ? 0 : dataList.size();
    }
}

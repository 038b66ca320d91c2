/*
 * Base RecyclerView adapter that keeps a list of items and a Context. Each row is inflated from
 * the layout id that a subclass returns for the view type, and each non-null item is handed to the
 * subclass's bindItem. Changes to the list do not notify the RecyclerView, so callers must call
 * the notify methods themselves after adding, removing or clearing items.
 */
package com.ixvavel.sixninexiu.common.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<T> items;

    public void addItems(List<T> items) {
        if (this.items != null)
            this.items.addAll(items);
        else {
            // With no list yet, the passed list itself is kept rather than copied, so later
            // additions also change the caller's list.
            this.items = items;
        }
    }

    protected Context context;

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public BaseRecyclerAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void removeItem(T item) {
        if (items != null) {
            items.remove(item);
        }
    }

    public void removeItemAt(int index){
        if (items != null){
            items.remove(index);
        }
    }

    public void clearItems() {
        // Drops the list reference instead of emptying it; getItemCount then reports 0, and the
        // next addItems adopts the new list.
        items = null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // A null item skips binding, so a recycled row keeps whatever content it showed before.
        if (getItem(position) == null) {
            return;
        }
        bindItem(holder, position, getItem(position));
    }

    public T getItem(int position) {
        return items.get(position);
    }

    protected abstract void bindItem(RecyclerViewHolder holder, int position, T item);

    protected abstract int getLayoutId(int viewType);
}

package com.ixvavel.sixninexiu.view.touch;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.adapter.BaseListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Drag to reorder a photo grid. The last position (the add slot) never moves and nothing is
 * dropped on it; in a grid with a head label, the first position (the head image) is fixed too.
 */
public class PhotoGridHelper extends ItemTouchHelper.Callback {
    private final BaseListAdapter<?> adapter;
    private final TextView headTextView;
    /**
     * -1 until set, so no position counts as the add slot.
     */
    private int lastPosition = -1;

    public PhotoGridHelper(BaseListAdapter<?> adapter, TextView headTextView) {
        this.adapter = adapter;
        this.headTextView = headTextView;
    }

    /** The index of the add slot. */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    /** The index of the add slot, as the photo count changes (as setLastPosition). */
    public void updateCount(int lastPosition) {
        setLastPosition(lastPosition);
    }

    /**
     * The head image at position 0 is fixed only when a head label was given.
     */
    private boolean isFixed(int position) {
        return position == lastPosition || (headTextView != null && position == 0);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Fixed items get neither drag nor swipe directions, so they can't be picked up.
        if (isFixed(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        // In a grid, items drag in all four directions. In any other layout they drag only
        // sideways.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder to) {
        int fromPos = from.getAdapterPosition();
        int toPos = to.getAdapterPosition();
        List<?> data = adapter.getData();
        // Drops onto a fixed item are refused, so nothing passes the add slot or the head image.
        // Positions outside the data, such as -1 during layout, are refused too.
        if (data == null || isFixed(toPos) || fromPos < 0 || toPos < 0
                || fromPos >= data.size() || toPos >= data.size()) {
            return false;
        }
        // Moves by neighbour swaps, so the items in between shift by one: moving 0 to 3 in A B C D
        // gives B C D A.
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPos, toPos);
        return true;
    }

    /**
     * Never called, since no swipe directions are given.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start from the caller's long-press handling (ItemTouchHelper.startDrag).
        return false;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // After the drop, every item is rebound from the reordered data.
        adapter.notifyDataSetChanged();
    }
}

/*
 * The provider maps each adapter position to a group name and builds a header view for it.
 * getItemOffsets reserves groupHeight above the first item of each group, and onDrawOver draws the
 * header into that gap. Headers are never attached, so they are measured and laid out by hand at
 * the list's inner width. With caching on, a built header is reused per group name until
 * clearCache. Settings are made through the Builder.
 */
package com.ixvavel.sixninexiu.view.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.view.decoration.listener.GroupInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a header above the first item of each group of a vertical list (groups come from the
 * provider's group names); when sticky, the header of the group at the top stays pinned and is
 * pushed up by the next group's header.
 */
public class GroupDecoration extends RecyclerView.ItemDecoration {
    private final GroupInfoProvider provider;
    /**
     * 0 unless set, which reserves no space and gives headers zero height.
     */
    private int groupHeight;
    private boolean sticky;
    private boolean cacheEnable;
    private boolean enable = true;
    /**
     * Keyed by group name, so entries that share a name share one header view.
     */
    private final Map<String, View> cache = new HashMap<>();

    private GroupDecoration(GroupInfoProvider provider) {
        this.provider = provider;
    }

    /** Forgets the cached header views (after the list was rebuilt). */
    public void clearCache() {
        cache.clear();
    }

    private boolean isFirstInGroup(int position) {
        if (position == 0) {
            return true;
        }
        String name = provider.getGroupName(position);
        // A null name never starts a group. Example: names A, A, B make position 2 the first of a
        // group.
        return name != null && !TextUtils.equals(name, provider.getGroupName(position - 1));
    }

    private View headerView(int position, int width) {
        String name = provider.getGroupName(position);
        // The cache is used only when enabled and the name is non-null; otherwise a header is
        // built on every draw.
        View view = cacheEnable && name != null ? cache.get(name) : null;
        if (view == null) {
            view = provider.getGroupView(position);
            if (view == null) {
                return null;
            }
            // Measured and laid out by hand because the view has no parent; without this it would
            // draw at zero size.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, groupHeight);
            if (cacheEnable && name != null) {
                cache.put(name, view);
            }
        }
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION is skipped for children whose adapter position is unknown.
        if (enable && position != RecyclerView.NO_POSITION && provider.getGroupName(position) != null
                && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    private void drawHeader(Canvas canvas, View header, int left, int top) {
        // Save, translate and restore place the header without moving what is drawn after it.
        canvas.save();
        canvas.translate(left, top);
        header.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!enable) {
            return;
        }
        int left = parent.getPaddingLeft();
        // Headers span the list's width inside its horizontal padding.
        int width = parent.getWidth() - left - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || provider.getGroupName(position) == null) {
                continue;
            }
            // The top child's group header is pinned even when that child is not the first of its
            // group; when not sticky, the top child falls through to the plain case.
            if (i == 0 && sticky) {
                View header = headerView(position, width);
                if (header == null) {
                    continue;
                }
                int top = parent.getPaddingTop();
                // the next group's header pushes the pinned one up
                if (position + 1 < state.getItemCount() && isFirstInGroup(position + 1)) {
                    top = Math.min(top, child.getBottom() - groupHeight);
                }
                drawHeader(canvas, header, left, top);
            } else if (isFirstInGroup(position)) {
                View header = headerView(position, width);
                if (header != null) {
                    drawHeader(canvas, header, left, child.getTop() - groupHeight);
                }
            }
        }
    }

    public static class Builder {
        private final GroupDecoration decoration;

        private Builder(GroupInfoProvider provider) {
            decoration = new GroupDecoration(provider);
        }

        public static Builder init(GroupInfoProvider provider) {
            return new Builder(provider);
        }

        public Builder setGroupHeight(int height) {
            decoration.groupHeight = height;
            return this;
        }

        public Builder setSticky(boolean sticky) {
            decoration.sticky = sticky;
            return this;
        }

        public Builder setCacheEnable(boolean cacheEnable) {
            decoration.cacheEnable = cacheEnable;
            return this;
        }

        public Builder setEnable(boolean enable) {
            decoration.enable = enable;
            return this;
        }

        /**
         * Returns the builder's own instance, so setters called after build still change it.
         */
        public GroupDecoration build() {
            return decoration;
        }
    }
}

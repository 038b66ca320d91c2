/*
 * Lays out a list of AnchorInfo two per ListView row, so row N shows anchors 2N and 2N+1. A lone
 * last anchor leaves the right cell invisible. getView inflates a row once and fills a RowHolder
 * with two ItemViewHolders through bindViews. On every bind it then attaches click listeners and
 * calls bindAnchor for each side. bindAnchor sets the name, viewer count, tag badges and poster,
 * and sizes the poster height to the shared item width. A tap on a cell must pass a short-interval
 * check and a room-type check before the anchor's room is entered.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.RoomTypeChecker;
import com.ixvavel.sixninexiu.constants.TabTitles;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;

public class TypePageAdapter extends BaseAdapter {

    /**
     * getAnchorAt uses offsets 0 and 2, matching these values. Offset 2 selects the odd index
     * 2N+1, not 2N+2.
     */
    private static final int POSITION_LEFT = 0;
    private static final int POSITION_RIGHT = 2;
    private static final String TAG = "TypePageAdapter";

    private  boolean showStatus = false;
    private boolean hideTag = false;

    private Context context;
    private ArrayList<AnchorInfo> anchors;
    private ArrayList<AnchorInfo> pendingAnchors;
    private ArrayList<AnchorInfo> pageItems;
    /**
     * Starts at a value unequal to the computed item width, so the first bind sets the poster
     * height.
     */
    private int cachedHeight = -10;

    public TypePageAdapter(Context context, ArrayList<AnchorInfo> anchors, boolean showStatus) {
        this.context = context;
        this.showStatus = showStatus;
        this.anchors = anchors;
        this.pageItems = new ArrayList<AnchorInfo>();
    }

    public TypePageAdapter(Context context, ArrayList<AnchorInfo> anchors, boolean showStatus,
            boolean hideLeftBottom) {
        this.context = context;
        this.showStatus = showStatus;
        this.hideTag = hideLeftBottom;
        this.anchors = anchors;
    }

    @Override
    public int getCount() {
        // Rounds up: 5 anchors give 3 rows and 4 give 2. anchors must not be null here.
        if (anchors.size() % 2 == 0) {
            return anchors.size() / 2;
        }
        return anchors.size() / 2 + 1;
    }

    @Override
    public Object getItem(int realPosition) {
        return null;
    }

    @Override
    public long getItemId(int realPosition) {
        return 0;
    }

    @Override
    public View getView(final int realPosition, View v, ViewGroup parent) {
        RowHolder holder;
        if (v == null) {
            holder = new RowHolder();
            v = View.inflate(this.context, R.layout.fragement_discovery_child_family_adapter_2_item,
                    null);
            bindViews(holder.leftHolder, v.findViewById(R.id.item_left), getAnchorAt(realPosition, 0));
            bindViews(holder.rightHolder, v.findViewById(R.id.item_right),
                    getAnchorAt(realPosition, 2));
            v.setTag(holder);
        } else {
            holder = (RowHolder) v.getTag();

        }

        // Listeners are reattached on every bind so a recycled row captures the current
        // realPosition.
        v.findViewById(R.id.item_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, and the room-type check can stop entry before the
                // anchor is looked up.
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                if (!RoomTypeChecker.checkRoomType((Activity) context)) {
                    return;
                }
                // Returns when no anchor exists at this index, for example after the list shrank.
                if (getAnchorAt(realPosition, 0) == null) {
                    return;
                }
                AnchorInfo info = getAnchorAt(realPosition, 0);
                // Marks the entry as coming from the nearby tab before entering the room.
                info.setEnterFrom(TabTitles.nearbyTab);
                CommonUtils.enterRoom(context, info);
                UmengStatistics.onEvent("91137");
            }
        });

        v.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                if (!RoomTypeChecker.checkRoomType((Activity) context)) {
                    return;
                }
                // The right cell of an odd last row has no anchor, so a tap there does nothing.
                if (getAnchorAt(realPosition, 2) == null) {
                    return;
                }
                AnchorInfo info = getAnchorAt(realPosition, 2);
                info.setEnterFrom(TabTitles.nearbyTab);
                CommonUtils.enterRoom(context, info);
                UmengStatistics.onEvent("91137");
            }
        });

        bindAnchor(getAnchorAt(realPosition, 0), holder.leftHolder);
        bindAnchor(getAnchorAt(realPosition, 2), holder.rightHolder);
        return v;
    }

    public void setAnchors(ArrayList<AnchorInfo> anchors) {
        this.pendingAnchors = anchors;
    }

    private void bindAnchor(AnchorInfo anchor, final ItemViewHolder holder) {
        // INVISIBLE rather than GONE keeps the cell's space, so the left cell of a half row stays
        // in place.
        if (anchor == null) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(anchor.getNickname());

        LogUtil.infoWithTag(TAG,
                "host.getIsPlay()" + anchor.getStatus() + ":::" + showStatus);

        // Hidden first so a recycled cell loses any earlier badge. Only a rid of "666" or "999"
        // shows it again, and those cases also hide both main tag views.
        holder.recommendTagView.setVisibility(View.GONE);
        if ("666".equals(anchor.getRid())) {
            holder.recommendTagView.setBackgroundResource(R.drawable.fragment_live_666_icon);
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.GONE);
            holder.recommendTagView.setVisibility(View.VISIBLE);
        } else if ("999".equals(anchor.getRid())) {
            holder.recommendTagView.setBackgroundResource(R.drawable.fragment_live_999_icon);
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.GONE);
            holder.recommendTagView.setVisibility(View.VISIBLE);
        }


        SubLabelsAnchor subTag = anchor.getSubTag();
        // An image URL on the sub tag wins over its text. The text form also tries to color its
        // background from the tag color.
        if (subTag != null) {
            String leftSubTagText = subTag.getName();
            String leftSubTagIconUrl = subTag.getTagImg();
            if (!TextUtils.isEmpty(leftSubTagIconUrl)) {
                holder.leftSublabelView.setVisibility(View.VISIBLE);
                holder.schoolTagView.setVisibility(View.GONE);
                ImageLoader.loadImageNoCache(context, leftSubTagIconUrl, holder.leftSublabelView);
            } else if (!TextUtils.isEmpty(leftSubTagText)) {
                holder.schoolTagView.setText(leftSubTagText);
                try {
                    holder.schoolTagView.getDelegate().setBackgroundColor(Color.parseColor(subTag.getColor()));
                } catch (RuntimeException e) {
                    // Keep the current background when the color can't be parsed.
                }
                holder.leftSublabelView.setVisibility(View.GONE);
                holder.schoolTagView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.schoolTagView.setVisibility(View.GONE);
            holder.leftSublabelView.setVisibility(View.GONE);
        }


        SubLabelsAnchor mainTag = anchor.getMainTag();
        // The main tag is skipped while the recommend badge is visible, so the two are never shown
        // together. Otherwise the image wins over the text, and when both are empty both main tag
        // views are hidden.
        if (holder.recommendTagView.getVisibility() != View.VISIBLE && mainTag != null) {
            String labelLeftText = mainTag.getName();
            String labelLeftIconUrl = mainTag.getTagImg();
            if (!TextUtils.isEmpty(labelLeftIconUrl)) {
                holder.roomTagView.setVisibility(View.VISIBLE);
                holder.leftTagView.setVisibility(View.GONE);
                ImageLoader.loadImageNoCache(context, labelLeftIconUrl, holder.roomTagView);
            } else if (!TextUtils.isEmpty(labelLeftText)) {
                holder.leftTagView.setText(labelLeftText);
                try {
                    holder.leftTagView.getDelegate().setBackgroundColor(Color.parseColor(mainTag.getColor()));
                } catch (RuntimeException e) {
                    // Keep the current background when the color can't be parsed.
                }
                holder.roomTagView.setVisibility(View.GONE);
                holder.leftTagView.setVisibility(View.VISIBLE);
            } else {
                holder.roomTagView.setVisibility(View.GONE);
                holder.leftTagView.setVisibility(View.GONE);
            }
        } else {
            holder.roomTagView.setVisibility(View.GONE);
            holder.leftTagView.setVisibility(View.GONE);
        }

        holder.countView.setText(formatCount(anchor.getUsercount()));

        ViewGroup.LayoutParams params = holder.avatarView.getLayoutParams();
        // The height is set only when it differs from the last computed width, so cells already at
        // that height skip a layout request.
        if (params.height != cachedHeight) {
            cachedHeight = CommonUtils.getItemWidth(context);
            params.height = cachedHeight;
            holder.avatarView.setLayoutParams(params);
        }
        // The poster URL is kept as tag so an unchanged image is not reloaded
        if (holder.avatarView.getTag() == null
                || !holder.avatarView.getTag().equals(anchor.getPhonehallposter())) {
            ImageLoader.loadImageWithPlaceholder(context, anchor.getPhonehallposter(),
                    holder.avatarView, R.drawable.anthor_moren_item);
            holder.avatarView.setTag(anchor.getPhonehallposter());
        }
    }

    private void bindViews(ItemViewHolder holder, View view, AnchorInfo anchor) {
        holder.itemView = view;
        holder.avatarView = view.findViewById(R.id.icon);
        holder.nameView = view.findViewById(R.id.anchor_name);
        holder.countView = view.findViewById(R.id.anchor_count);
        holder.leftTagView = view.findViewById(R.id.tv_left_name);
        holder.roomTagView = view.findViewById(R.id.iv_room_Tag);
        holder.schoolTagView = view.findViewById(R.id.tv_school_name);
        holder.leftSublabelView = view.findViewById(R.id.iv_left_sublabels);
        holder.pkRecordView = view.findViewById(R.id.tv_pk_record);
        holder.recommendTagView = view.findViewById(R.id.recommend_anthor_leftTag);
    }

    /**
     * Offset 0 maps row r to index 2r and offset 2 to 2r+1, so row 2 gives indexes 4 and 5. A null
     * list, an index past the end or any other offset returns null.
     */
    private AnchorInfo getAnchorAt(int realPosition, int offset) {
        if (offset == 0) {
            if (anchors != null && anchors.size() > realPosition * 2) {
                return anchors.get(realPosition * 2);
            }
        } else if (offset == 2) {
            if (anchors != null && anchors.size() > realPosition * 2 + 1) {
                return anchors.get(realPosition * 2 + 1);
            }
        }
        return null;
    }

    /**
     * Item width is (display width minus 10dp) times 3/8 with integer math. For a 1080 px display
     * at density 3.0, (1080 - 30) * 3 / 8 = 393.
     */
    private int getItemWidth() {
        Activity activity = (Activity) this.context;
        @SuppressWarnings("deprecation")
        int mDisplayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int mItemWidth = (mDisplayWidth - CommonUtils.dpToPx(context, 10.0F)) * 3 / 8;
        return mItemWidth;
    }

    /**
     * Counts of 10000 or more become ten-thousands with one truncated decimal and the 万 suffix.
     * For example, 123456 gives 12 with rest 3, so "12.3万", while 100500 gives "10万" because its
     * thousands digit is 0. Smaller numbers and strings that don't parse as int are returned
     * unchanged.
     */
    private String formatCount(String value) {
        try {
            int num = Integer.parseInt(value);
            if (num >= 10000) {
                StringBuffer sb = new StringBuffer();
                sb.append(num / 10000);
                int rest = num % 10000 / 1000;
                if (rest > 0) {
                    sb.append(".");
                    sb.append(rest);
                }
                sb.append("万");
                value = sb.toString();
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * One holder per row view, with one ItemViewHolder for each of the two cells.
     */
    private final class RowHolder {
        public ItemViewHolder leftHolder = new ItemViewHolder();
        public ItemViewHolder rightHolder = new ItemViewHolder();
    }

    private class ItemViewHolder {
        public View itemView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView countView;
        public RoundTextView schoolTagView;
        public ImageView roomTagView;
        public RoundTextView leftTagView;
        public TextView pkRecordView;
        public TextView recommendTagView;
        private ImageView leftSublabelView;
    }

}

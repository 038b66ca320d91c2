/*
 * Renders one page of a gift grid by copying a fixed-size window of a larger gift list into its
 * own list and padding the rest with blank GiftInfo entries. Each cell uses one of two layouts: a
 * countdown layout with a circular progress bar for the flower gid, and a priced layout for every
 * other gift. The selection lives in static fields shared by all pages, a key of tab, page and gid
 * that parseSelectedKey splits so getView can highlight the matching cell. The methods that touch
 * the first entry update its owned count and countdown and then redraw the page.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.view.CircleGressBar;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter2 extends BaseAdapter {

    private Context context;

    private GridView gridView;
    /**
     * tabId and pageIndex identify this page; getView compares them with the first two
     * selectedParts to decide which cell is highlighted.
     */
    private int tabId, pageIndex;
    private List<GiftInfo> gifts;
    /**
     * True only for the tab whose id equals AppConstants.typeSix; it turns on the selection
     * highlight, parenthesized prices and owned counts in getView.
     */
    private boolean showCost = false;
    private int columnWidth;
    /**
     * Static, so one selection is shared across every adapter instance. selectedParts is refreshed
     * only by parseSelectedKey, which must run after selectedKey changes before getView can
     * highlight the new cell. Each part must parse as an integer, or getView throws
     * NumberFormatException.
     */
    public static String selectedKey = "", selectedParts[];//选中的礼物 格式: tab,page,gid
    /**
     * Holds the last highlighted root layout. selectGift clears its background when a different
     * key is chosen, and getView reassigns it when it redraws the matching cell.
     */
    public static View selectedView;

    /**
     * View type codes returned by getItemViewType.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FLOWER = 2;
    private static final int TYPE_EMPTY = 4;

    public GiftGridAdapter2(Context context, GridView gridView, int id, int pageIndex, List<GiftInfo> giftList, int pageItemNum) {
        this.context = context;
        this.gridView = gridView;
        this.tabId = id;
        this.pageIndex = pageIndex;
        this.gifts = new ArrayList<>();

        columnWidth = (NineShowApplication.getScreenShortSide(context) - CommonUtils.dpToPx(context, 2.0F)) / 7;
        // Copies the window from pageIndex*pageItemNum up to (pageIndex+1)*pageItemNum, so every
        // page holds exactly pageItemNum entries. For example, with pageItemNum 8 and 10 gifts,
        // page 1 takes indices 8 and 9 and adds six blank GiftInfo objects to fill the grid.
        for (int i = pageIndex * pageItemNum; i < (pageIndex + 1) * pageItemNum; i++) {
            if (i < giftList.size())
                gifts.add(giftList.get(i));
            else
                gifts.add(new GiftInfo());
        }

        if (id == AppConstants.typeSix) {
            showCost = true;// 显示当前的数量信息
        }
    }

    /**
     * Chooses the layout: gid 2000424 gets TYPE_FLOWER, any other stored gift gets TYPE_ITEM, and
     * positions past the end of the list get TYPE_EMPTY.
     */
    private int getItemType(int position) {
        if (gifts != null && gifts.size() > position){
            if (gifts.get(position).getGid() == 2000424)
                return TYPE_FLOWER;
            else
                return TYPE_ITEM;
        } else
            return TYPE_EMPTY;
    }

    /**
     * 停留效果
     */
    public void selectGift(String giftKey, int position) {

        // position indexes the GridView's current children, so it must be the index of a visible
        // child; otherwise getChildAt returns null and this line throws.
        ConstraintLayout giftLayout = gridView.getChildAt(position).findViewById(R.id.gift_ll);
        if (giftLayout != null) {
            giftLayout.setBackgroundResource(R.drawable.shape_mbgift_item_press);
        }
        // With no stored key, the tapped cell becomes the selection. With a different stored key,
        // the previous view's background is cleared and the new key and view are stored, but only
        // while a previous view is held. Selecting the same key again only reapplies the pressed
        // background.
        if (TextUtils.isEmpty(selectedKey)) {
            selectedKey = giftKey;
            selectedView = giftLayout;
        } else if (!selectedKey.equals(giftKey)){
            if (selectedView != null) {
                selectedView.setBackground(null);
                selectedKey = giftKey;
                selectedView = giftLayout;
            }
        }
    }

    /**
     * Decrements the first entry's remaining time by one step. Example: remaintime 3 becomes 2, is
     * stored, and true is returned. Remaintime 1 gives 0, which is not stored; instead the entry
     * is marked owned with have set to 1, and false is returned. An empty list also returns false.
     */
    public boolean countdownFirstGift() {
        if (gifts != null && gifts.size() != 0) {
            int count = gifts.get(0).getRemaintime() - 1;
            if (count > 0) {
                gifts.get(0).setRemaintime(count);
                notifyDataSetChanged();
                return true;
            } else {
                gifts.get(0).setHave(1);//设置礼物已拥有
                notifyDataSetChanged();
            }
        }
        return false;
    }

    /**
     * Returns 0 for an empty list; otherwise returns the first entry's owned count.
     */
    public int getFirstGiftHave() {
        int have =  0;
        if (gifts != null && gifts.size() != 0) {
            have = gifts.get(0).getHave();
        }
        return have;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * Splits selectedKey on commas into tab, page and gid. When the key is empty, the previous
     * parts are kept.
     */
    public void parseSelectedKey() {
        if (!TextUtils.isEmpty(selectedKey)) {
            selectedParts = selectedKey.split(",");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder viewHolder;
        GiftInfo giftInfo = gifts.get(position);
        int type = getItemViewType(position);

        if (convertView == null) {
            viewHolder = new GiftViewHolder();
            // Each type inflates its own layout. Only the flower layout's holder gets a progress
            // bar; the item holder leaves it null.
            if (type == TYPE_FLOWER) {
                convertView = View.inflate(context, R.layout.item_gift_flower, null);
                viewHolder.rootLayout = (ConstraintLayout) convertView.findViewById(R.id.gift_ll);
                viewHolder.flItem = (FrameLayout) convertView.findViewById(R.id.fl_gift_item);
                viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.gift_thumb);
                viewHolder.tagView = (ImageView) convertView.findViewById(R.id.gift_tag);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.gift_name);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.gift_price);
                viewHolder.numView = (TextView) convertView.findViewById(R.id.gift_num);
                viewHolder.progressBar = (CircleGressBar) convertView.findViewById(R.id.circle_bar);
                convertView.setTag(viewHolder);
            } else if (type == TYPE_ITEM){
                convertView = View.inflate(context, R.layout.ns_mblive_gift_item, null);
                viewHolder.rootLayout = (ConstraintLayout) convertView.findViewById(R.id.gift_ll);
                viewHolder.flItem = (FrameLayout) convertView.findViewById(R.id.fl_gift_item);
                viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.gift_thumb);
                viewHolder.tagView = (ImageView) convertView.findViewById(R.id.gift_tag);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.gift_name);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.gift_price);
                viewHolder.numView = (TextView) convertView.findViewById(R.id.gift_num);
                convertView.setTag(viewHolder);
            }
        } else {
            viewHolder = (GiftViewHolder) convertView.getTag();//利用convertiView附带的tag值，也就是ViewHolder来省略每次加载的findviewbyid方法
        }

        // Flower cell: the price always reads free. The bar's maximum is the entry's lengthtime,
        // so the remaining time is drawn as a fraction of it.
        if (type == TYPE_FLOWER) {
            viewHolder.numView.setVisibility(View.GONE);
            viewHolder.tagView.setVisibility(View.GONE);

            viewHolder.nameView.setText(giftInfo.getName());
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.priceView.setText("免费");
            viewHolder.progressBar.setMaxProgress(giftInfo.getLengthtime());

            if (giftInfo.getHave() > 0) {// 已拥有花礼物
                viewHolder.numView.setText(String.valueOf(giftInfo.getHave()));
                viewHolder.numView.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
                // The transparent filter undoes any dimming that a recycled view still carries
                // from a countdown state.
                viewHolder.thumbView.setColorFilter(ContextCompat.getColor(context, R.color.transparent));
            } else if (giftInfo.getRemaintime() > 0) {
                // Not owned but still counting down: the bar shows the remaining time and the
                // thumbnail is dimmed with a translucent black filter.
                viewHolder.progressBar.setTime(giftInfo.getRemaintime());
                viewHolder.progressBar.setProgress(giftInfo.getRemaintime());
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.numView.setVisibility(View.GONE);
                viewHolder.thumbView.setColorFilter(ContextCompat.getColor(context, R.color.color_black_4d000000));
            } else if (giftInfo.getRemain() == 0) {
                // Neither owned nor counting down, with remain at 0: the bar is reset to empty and
                // the thumbnail stays dimmed.
                viewHolder.progressBar.reset();
                viewHolder.progressBar.setProgress(0);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.numView.setVisibility(View.GONE);
                viewHolder.thumbView.setColorFilter(ContextCompat.getColor(context, R.color.color_black_4d000000));
            }

        } else if (type == TYPE_ITEM) {
            // Highlights the cell only when all three selectedParts match this page's tabId,
            // pageIndex and the gift's gid. The highlighted root is recorded as selectedView so a
            // later selectGift can clear it. Every other cell is reset to the normal background
            // because views are recycled.
            if (showCost) {
                if (selectedParts != null && Integer.parseInt(selectedParts[0]) == tabId
                        && Integer.parseInt(selectedParts[1]) == pageIndex
                        && Integer.parseInt(selectedParts[2]) == giftInfo.getGid()) {
                    viewHolder.rootLayout.setBackgroundResource(R.drawable.shape_mbgift_item_press);
                    selectedView = viewHolder.rootLayout;
                } else {
                    viewHolder.rootLayout.setBackgroundResource(R.drawable.shape_mbgift_item_normal);
                }
            }

            // Count and tag are hidden first so a recycled view never keeps the previous gift's
            // state; the branches below show them again when needed.
            viewHolder.numView.setVisibility(View.GONE);
            viewHolder.tagView.setVisibility(View.GONE);

            viewHolder.nameView.setText(giftInfo.getName());
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Type 1 shows the luck tag, replaced by the week-star tag when tab is 4. Type 0 picks
            // the tag from the tab code. Other tabs or types leave the tag hidden.
            if (giftInfo.getType() == 1) {
                viewHolder.tagView.setVisibility(View.VISIBLE);
                viewHolder.tagView.setBackgroundResource(R.drawable.gift_tag_luck);

                if (giftInfo.getTab() == 4) {//WeekStar in Lucky Type
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    viewHolder.tagView.setBackgroundResource(R.drawable.gift_tag_weekstar);
                }
            } else if (giftInfo.getType() == 0) {
                if (giftInfo.getTab() == 3) {//VIP
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    viewHolder.tagView.setBackgroundResource(R.drawable.gift_tag_vip);
                } else if (giftInfo.getTab() == 4) {//WeekStar
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    viewHolder.tagView.setBackgroundResource(R.drawable.gift_tag_weekstar);

                } else if (giftInfo.getTab() == 7) {//Guard
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    viewHolder.tagView.setBackgroundResource(R.drawable.gift_tag_guard);

                } else if (giftInfo.getTab() == 8) {//超级靓号
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    viewHolder.tagView.setBackgroundResource(R.drawable.gift_tag_level8);

                } else if (giftInfo.getTab() == 14) {//true love
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    viewHolder.tagView.setBackgroundResource(R.drawable.gift_tag_true_love);

                }
            }
            // With showCost, a profit of 0 reads as free, other prices are wrapped in parentheses,
            // and a positive num shows the owned count. Otherwise the plain price is shown. For
            // example, price 100 shows (100九币) with showCost and 100九币 without it.
            if (showCost) {
                if (giftInfo.getProfit() == 0) {
                    viewHolder.priceView.setText("(免费)");
                } else {
                    viewHolder.priceView.setText("(" + giftInfo.getPrice() + "九币)");
                }
                if (giftInfo.getNum() > 0) {
                    viewHolder.numView.setText("" + giftInfo.getNum());
                    viewHolder.numView.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.priceView.setText(giftInfo.getPrice() + "九币");
            }

            // A gid of 0 is treated as an empty slot: its thumbnail, background and price are
            // hidden. INVISIBLE keeps the cell's space so the grid stays aligned.
            if (giftInfo.getGid() == 0) {
                viewHolder.thumbView.setVisibility(View.INVISIBLE);
                viewHolder.rootLayout.setVisibility(View.INVISIBLE);
                viewHolder.priceView.setVisibility(View.INVISIBLE);
                viewHolder.numView.setVisibility(View.GONE);
            } else {
                viewHolder.thumbView.setVisibility(View.VISIBLE);
                viewHolder.rootLayout.setVisibility(View.VISIBLE);
                viewHolder.priceView.setVisibility(View.VISIBLE);
            }

            // The image URL is built from the gid. When giftVersion is set and is not -1, it is
            // appended as a v query parameter, so a new version gives a different URL.
            if (TextUtils.isEmpty(NineShowApplication.giftVersion) || NineShowApplication.giftVersion.equals("-1")) {
                loadGiftImage(viewHolder.thumbView, "https://images.example/resource/mobile/image/gift/mgift" + giftInfo.getGid() + ".png");
            } else {
                loadGiftImage(viewHolder.thumbView, "https://images.example/resource/mobile/image/gift/mgift" + giftInfo.getGid() + ".png?v=" + NineShowApplication.giftVersion);
            }
            viewHolder.priceView.setTextColor(context.getResources().getColor(R.color.chat_input_hint));
        }

        return convertView;
    }

    private void loadGiftImage(ImageView imageView, String url) {
        ImageLoader.loadImageWithTag(context, url, imageView, R.drawable.icon_gift_default);
    }

    /**
     * Replaces the first entry with the given list, so the page grows by the list size minus one:
     * 8 entries and a list of 2 give 9. A null or empty list is ignored. The page must be
     * non-empty, or remove(0) throws.
     */
    public void updateFirstGifts(List<GiftInfo> giftInfo) {
        if (giftInfo == null || giftInfo.size() == 0) {
            return;
        }
        gifts.remove(0);
        gifts.addAll(0, giftInfo);
        notifyDataSetChanged();
    }

    /**
     * 更新花时间
     */
    public void updateFirstGift(int have, int remainTime, int remain) {
        // Overwrites the first entry's owned count, remaining time and remain value, then redraws.
        // An empty list is ignored.
        if (gifts != null && gifts.size() != 0) {
            gifts.get(0).setHave(have);
            gifts.get(0).setRemaintime(remainTime);
            gifts.get(0).setRemain(remain);
            notifyDataSetChanged();
        }
    }

    /**
     * 是否拥有免费礼物
     */
    public boolean isFirstGiftOwned(){
        // True when the first entry's owned count is non-zero; false for an empty list.
        return gifts != null && gifts.size() != 0 && gifts.get(0).getHave() != 0;
    }

    /**
     * Cached child views of one cell, kept as the convertView tag; progressBar is set only for
     * flower cells.
     */
    private final class GiftViewHolder {
        public FrameLayout flItem;
        public ConstraintLayout rootLayout;
        public ImageView thumbView;
        public ImageView tagView;
        public TextView nameView;
        public TextView priceView;
        public TextView numView;// 可使用拥有数量
        public CircleGressBar progressBar;// 花过期进度条
    }

}

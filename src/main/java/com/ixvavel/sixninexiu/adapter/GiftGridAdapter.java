/*
 * Builds the cells for one eight-slot page of a gift grid. The constructor copies this page's
 * slice of the full gift list and pads it with empty entries. getView then draws each cell with
 * one of two layouts, chosen by gift id. One is a free "flower" cell with a countdown ring; the
 * other is a normal priced cell. Selection is shared through static fields across every adapter
 * instance: selectGift records a "type,page,gid" key and highlights the cell, parseSelectedGiftIds
 * splits that key, and getView compares the parts to redraw the highlight after rebinding. The
 * flower methods all read or write entry 0 of this page.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.GiftResourceUtils;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.view.CircleGressBar;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    /**
     * Set only when sourceType equals AppConstants.typeSix; it turns on the selection highlight,
     * the detailed price text and the count badge in normal cells.
     */
    private boolean showDetail = false;
    private List<GiftInfo> gifts;
    private Context context;
    private int sourceType;
    private int pageIndex;
    /**
     * Pixel height given to every cell so four rows of equal height fill the short screen side.
     */
    private int itemHeight;
    private GridView gridView;
    /**
     * Static, so one selection key is shared by every page and source; it is empty until
     * selectGift is first called.
     */
    public static String selectedGiftKey = "";
    /**
     * Static reference to the highlighted cell background, used to reset it when another gift is
     * picked.
     */
    public static ConstraintLayout selectedLayout;
    /**
     * Parts of selectedGiftKey after parseSelectedGiftIds runs; they stay null until then, and
     * getView only compares against them when non-null.
     */
    public static String[] selectedGiftIds;
//2000424鲜花专属type类型
    private static final int TYPE_NORMAL = 1,TYPE_FLOWER=2, TYPE_EMPTY = 4;

    public GiftGridAdapter(Context context, GridView gridView, int sourceType, int pageIndex, List<GiftInfo> gifts) {
        super();
        this.context = context;
        this.gridView = gridView;
        this.sourceType = sourceType;
        this.pageIndex = pageIndex;
        this.gifts = new ArrayList<GiftInfo>();
        // Example: a 1080 px short side with 2 dp equal to 6 px gives (1080 - 6) / 4 = 268 after
        // integer division.
        itemHeight = (NineShowApplication.getScreenShortSide(context) - CommonUtils.dpToPx(context, 2.0F)) / 4;
        // Takes indices pageIndex*8 to pageIndex*8+7. For pageIndex 1 and a ten-item list, items 8
        // and 9 are copied and six blank GiftInfo objects fill the slots, so the page always holds
        // eight entries.
        for (int i = pageIndex * 8; i < (pageIndex + 1) * 8; i++) {
            if (i < gifts.size()) {
                this.gifts.add(gifts.get(i));
            } else {
                this.gifts.add(new GiftInfo());
            }
        }
        if (sourceType == AppConstants.typeSix) {
            showDetail = true;
        }

    }
    /**
     * Gid 2000424 picks the flower layout, any other gid the normal one; TYPE_EMPTY only occurs
     * for positions beyond the list.
     */
    private int getRealViewType(int position) {
        return gifts!=null && gifts.size()>position ? (gifts.get(position).getGid()==2000424?TYPE_FLOWER:TYPE_NORMAL) : TYPE_EMPTY;
    }

    public void selectGift(String key, int position) {
        // getChildAt indexes the grid's currently attached children, so position must refer to a
        // visible cell.
        ConstraintLayout currentLayout = (ConstraintLayout) gridView.getChildAt(position).findViewById(R.id.gift_ll);
        if (currentLayout != null) {
            currentLayout.setBackgroundResource(R.drawable.shape_mbgift_item_press);
        }
        // On the first selection the key and layout are simply recorded.
        if (TextUtils.isEmpty(selectedGiftKey)) {
            this.selectedGiftKey = key;
            this.selectedLayout = currentLayout;
        } else {
            // For a different key, the previous cell gets the normal background back before the
            // new one is recorded; picking the same key again changes nothing.
            if (!selectedGiftKey.equals(key)) {
                if (selectedLayout != null) {
                    selectedLayout.setBackgroundResource(R.drawable.shape_mbgift_item_normal);
                    this.selectedGiftKey = key;
                    this.selectedLayout = currentLayout;
                }
            }
        }
    }

    /**
     * Meant to be called once per tick. Example: remaintime 3 becomes 2 and the method returns
     * true; at remaintime 1 the flower becomes available (have = 1) and it returns false, telling
     * the caller to stop.
     */
    public boolean countDownFlower() {
        if (gifts == null || gifts.size() == 0) {
            return false;
        }
        int waitTime = gifts.get(0).getRemaintime() - 1;
        if (waitTime > 0) {
            gifts.get(0).setRemaintime(waitTime);
            notifyDataSetChanged();
            return true;
        } else {
            gifts.get(0).setHave(1);
            notifyDataSetChanged();
            return false;
        }
    }

    /**
     * 将选中礼物的key拆分为 类型,页码,礼物id
     */
    public void parseSelectedGiftIds() {
        // Example: key "a,b,c" yields {"a","b","c"}, which getView reads as source type, page
        // index and gift id.
        if (!TextUtils.isEmpty(selectedGiftKey)) {
            selectedGiftIds = selectedGiftKey.split(",");
        }
    }

    /**
     * Number of flowers held in slot 0, or 0 for an empty page.
     */
    public int getFlowerCount() {
        if (gifts != null && gifts.size() != 0) {
            return gifts.get(0).getHave();
        }
        return 0;
    }

    @Override
    public int getCount() {
        return gifts.size();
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
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return getRealViewType(position);
    }

    /**
     * Caches child views per recycled cell; circleBar is only filled for the flower layout.
     */
    private final class ViewHolder {
        public ConstraintLayout giftLayout;
        public ImageView typeIcon;
        public View giftContainer;
        public ImageView giftThumb;
        public ImageView giftTag;
        public TextView giftName;
        public TextView giftPrice;
        public TextView giftNum;
        public CircleGressBar circleBar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        GiftInfo info = gifts.get(position);
        int itemViewType = getItemViewType(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The flower cell gets a fixed width of a quarter of the short side minus one pixel,
            // instead of matching its parent.
            if(itemViewType==TYPE_FLOWER){//这个layout带有进度条控件CircleGressBar
                convertView = View.inflate(context, R.layout.item_gift_flower, null);
                viewHolder.giftLayout = convertView.findViewById(R.id.gift_ll);
                viewHolder.typeIcon=convertView.findViewById(R.id.iv_type);
                viewHolder.giftContainer = convertView.findViewById(R.id.fl_gift_item);
                viewHolder.giftThumb = convertView.findViewById(R.id.gift_thumb);
                viewHolder.giftTag = convertView.findViewById(R.id.gift_tag);
                viewHolder.giftName = convertView.findViewById(R.id.gift_name);
                viewHolder.giftPrice = convertView.findViewById(R.id.gift_price);
                viewHolder.giftNum = convertView.findViewById(R.id.gift_num);
                viewHolder.circleBar = convertView.findViewById(R.id.circle_bar);
                RelativeLayout.LayoutParams giftLayoutParams = (RelativeLayout.LayoutParams) viewHolder.giftLayout.getLayoutParams();
                giftLayoutParams.height = itemHeight;
                giftLayoutParams.width = (NineShowApplication.getScreenShortSide(context) / 4) - 1;
                viewHolder.giftLayout.setLayoutParams(giftLayoutParams);
                convertView.setTag(viewHolder);
            }
          else  if(itemViewType==TYPE_NORMAL){
                convertView = View.inflate(context, R.layout.ns_mblive_gift_item, null);
                viewHolder.giftLayout = convertView.findViewById(R.id.gift_ll);
                viewHolder.typeIcon=convertView.findViewById(R.id.iv_type);
                viewHolder.giftContainer = (FrameLayout) convertView.findViewById(R.id.fl_gift_item);
                viewHolder.giftThumb = convertView.findViewById(R.id.gift_thumb);
                viewHolder.giftTag = convertView.findViewById(R.id.gift_tag);
                viewHolder.giftName = convertView.findViewById(R.id.gift_name);
                viewHolder.giftPrice = convertView.findViewById(R.id.gift_price);
                viewHolder.giftNum = convertView.findViewById(R.id.gift_num);
                RelativeLayout.LayoutParams giftLayoutParams = (RelativeLayout.LayoutParams) viewHolder.giftLayout.getLayoutParams();
                giftLayoutParams.height = itemHeight;
                giftLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewHolder.giftLayout.setLayoutParams(giftLayoutParams);
                convertView.setTag(viewHolder);
            }
        } else {
            // ListView only passes back a convertView of the same view type, so the cached holder
            // matches the layout.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(itemViewType==TYPE_FLOWER){
            viewHolder.giftNum.setVisibility(View.GONE);
            viewHolder.giftTag.setVisibility(View.GONE);
            viewHolder.giftName.setText(info.getName());
            viewHolder.giftName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.giftPrice.setText("免费");
            viewHolder.circleBar.setMaxProgress(info.getLengthtime());
            // Held flowers show their count, hide the ring and clear the dimming filter.
            if (info.getHave() > 0) {
                viewHolder.giftNum.setText(String.valueOf(info.getHave()));
                viewHolder.giftNum.setVisibility(View.VISIBLE);
                viewHolder.circleBar.setVisibility(View.GONE);
                viewHolder.giftThumb.setColorFilter(ContextCompat.getColor(context,R.color.transparent));
            } else {
                // While the countdown runs, the ring shows the remaining time and the thumbnail is
                // dimmed.
                if (info.getRemaintime() > 0) {
                    viewHolder.circleBar.setTime(info.getRemaintime());
                    viewHolder.circleBar.setProgress(info.getRemaintime());
                    viewHolder.circleBar.setVisibility(View.VISIBLE);
                    viewHolder.giftNum.setVisibility(View.GONE);
                    viewHolder.giftThumb.setColorFilter(ContextCompat.getColor(context,R.color.color_black_4d000000));
                } else {
                    // With no time left and remain equal to 0, the ring is reset to empty and the
                    // thumbnail stays dimmed.
                    if ( info.getRemain() == 0) {
                        viewHolder.circleBar.reset();
                        viewHolder.circleBar.setProgress(0);
                        viewHolder.circleBar.setVisibility(View.VISIBLE);
                        viewHolder.giftNum.setVisibility(View.GONE);
                        viewHolder.giftThumb.setColorFilter(ContextCompat.getColor(context,R.color.color_black_4d000000));

                    }
                }
            }
        }else if(itemViewType==TYPE_NORMAL){
            if (showDetail) {
                // Highlights only the cell whose source type, page index and gid all match the
                // parsed key. The cell's layout is stored in selectedLayout so a later selectGift
                // can reset it after the grid rebinds. Integer.parseInt throws if the key parts
                // are not numeric.
                if (selectedGiftIds != null && Integer.parseInt(selectedGiftIds[0]) == sourceType && Integer.parseInt(selectedGiftIds[1]) == pageIndex && Integer.parseInt(selectedGiftIds[2]) == info.getGid()) {
                    viewHolder.giftLayout.setBackgroundResource(R.drawable.shape_mbgift_item_press);
                    selectedLayout = viewHolder.giftLayout;
                } else {
                    viewHolder.giftLayout.setBackgroundResource(R.drawable.shape_mbgift_item_normal);
                }
            }
            viewHolder.giftNum.setVisibility(View.GONE);
            viewHolder.giftTag.setVisibility(View.GONE);
            viewHolder.giftName.setText(info.getName());
            viewHolder.giftName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Left and right tag images show only when their URL is non-empty; otherwise they are
            // hidden so recycled cells don't keep old tags.
            if(!TextUtils.isEmpty(info.getLtag())){
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context,info.getLtag(),viewHolder.typeIcon);
            }else {
                viewHolder.typeIcon.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(info.getRtag())){
                viewHolder.giftTag.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context,info.getRtag(),viewHolder.giftTag);
            }else {
                viewHolder.giftTag.setVisibility(View.GONE);
            }
          if(showDetail){
                // A profit of 0 means a diamond price when is_diamond is 1, otherwise the free
                // label; a nonzero profit shows the coin price in parentheses.
                if (info.getProfit() == 0) {
                    if (info.getIs_diamond()==1)
                        viewHolder.giftPrice.setText(info.getPrice() + "钻石");
                    else viewHolder.giftPrice.setText("(免费)");
                } else {
                    viewHolder.giftPrice.setText("(" + info.getPrice() + "九币)");
                }
                // Zero or negative counts use INVISIBLE rather than GONE, so the badge keeps its
                // space.
                if (info.getNum() > 0) {
                    viewHolder.giftNum.setText(info.getNum() + "");
                    viewHolder.giftNum.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.giftNum.setVisibility(View.INVISIBLE);
                }
            }else viewHolder.giftPrice.setText(info.getPrice()+"九币");

            // Padding slots are hidden with INVISIBLE, so they still hold their grid position.
            if (info.getGid() == 0) {
                viewHolder.giftThumb.setVisibility(View.INVISIBLE);
                viewHolder.giftLayout.setVisibility(View.INVISIBLE);
                viewHolder.giftPrice.setVisibility(View.INVISIBLE);
                viewHolder.giftNum.setVisibility(View.GONE);
            } else {
                viewHolder.giftThumb.setVisibility(View.VISIBLE);
                viewHolder.giftLayout.setVisibility(View.VISIBLE);
                viewHolder.giftPrice.setVisibility(View.VISIBLE);
            }
            // Appending the per-gift version as a query parameter gives a new URL whenever the
            // version changes, so a cached older image is not reused.
            String version = GiftResourceUtils.Companion.getInstance().getGiftVersion("" + info.getGid());
            String giftUrl = "https://img.gift-cdn.example/resource/mobile/image/gift/mgift" + info.getGid() + ".png?v=" + version;
            loadGiftImage(viewHolder.giftThumb, giftUrl);
        }
        return convertView;
    }

    /**
     * Shows the default gift icon while loading or if the load fails.
     */
    private void loadGiftImage(ImageView img, String url) {
        ImageLoader.loadImageWithPlaceholder(context, url, img, R.drawable.icon_gift_default);
    }

    /**
     * True only when slot 0 reports a nonzero held count.
     */
    public boolean hasFlower() {
        if (gifts == null || gifts.size() == 0 || gifts.get(0).getHave() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Replaces entry 0 with the whole given list. One gift keeps the page at eight entries; a list
     * of two makes nine. Null or empty input leaves the page unchanged.
     */
    public void setFlowerGifts(List<GiftInfo> giftInfo) {
        if (giftInfo == null || giftInfo.size() == 0) {
            return;
        }
        gifts.remove(0);
        gifts.addAll(0, giftInfo);
        notifyDataSetChanged();

    }

    /**
     * Overwrites the held count, wait time and remain value of slot 0 and redraws; wait is the
     * value countDownFlower then decrements.
     */
    public void updateFlower(int have, int wait, int remain) {
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        gifts.get(0).setHave(have);
        gifts.get(0).setRemaintime(wait);
        gifts.get(0).setRemain(remain);
        notifyDataSetChanged();
    }

}

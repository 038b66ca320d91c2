/*
 * Wraps a ViewPager plus a bottom-centred row of indicator ImageViews. Its PagerAdapter builds a
 * fresh page on each instantiate and returns POSITION_NONE, so notifyDataChanged rebuilds every
 * page as well as the indicators, one per entry. start posts a Runnable on a main-looper Handler
 * that advances the page and posts itself again. The started flag lets a reattach resume what a
 * detach cancelled, and release clears it.
 */
package com.ixvavel.sixninexiu.view.banner.live;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's activity banner: one page an entry of the list it is given (a server
 * activity's poster, or a room entry's text and tip), moving to the next page every interval once
 * started, with a row of indicator icons. The list is the caller's own; after changing it the
 * caller calls {@link #notifyDataChanged}.
 */
public class BannerView extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int position, View imageView);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The caller's list by reference, never null; getCount and instantiateItem read it live.
     */
    private List<? extends BannerItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Drawable resource ids; 0 means unset, and those indicators are not changed.
     */
    private int selectedIcon;
    private int normalIcon;
    private long interval = 5000L;
    /**
     * Whether scrolling resumes when the view is attached again.
     */
    private boolean started;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Example: 4 entries with page 3 showing gives (3 + 1) % 4 = 0.
            if (items.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
            }
            // Posted again even with one or no entry, so the loop keeps going and moves pages that
            // are added later.
            handler.postDelayed(this, interval);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Keeps the indicators in step with manual swipes and with auto scrolling.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager destroy and rebuild every page on
                // notifyDataSetChanged, so edited entries show their new contents.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // A new page each time, with the position captured for the click listener.
                final View page = createPage(items.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position, page);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View createPage(BannerItem item) {
        // Server activities show their poster; every other entry gets a styled TextView.
        if (item instanceof ActivityInformation) {
            ImageView poster = new ImageView(getContext());
            poster.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadImage(getContext(), ((ActivityInformation) item).getPosterurl(), poster);
            return poster;
        }
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0x99FF4883);
        if (item instanceof BannerItemImpl) {
            BannerItemImpl entry = (BannerItemImpl) item;
            // Example: text "A" and tip "B" give "A\nB"; no text with a tip gives "\nB". Entries
            // that are not BannerItemImpl show an empty text page.
            String content = TextUtils.isEmpty(entry.getText()) ? "" : entry.getText();
            if (!TextUtils.isEmpty(entry.getTip())) {
                content = content + "\n" + entry.getTip();
            }
            text.setText(content);
        }
        return text;
    }

    public void setData(List<? extends BannerItem> items) {
        // A null list becomes an empty one, which shows no pages or indicators.
        this.items = items != null ? items : new ArrayList<BannerItem>();
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        // The pager must be told before it lays out again, since its count comes from the live
        // list.
        viewPager.getAdapter().notifyDataSetChanged();
        indicators.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Blank indicators, one per entry; updateIndicators gives them their images.
            indicators.addView(new ImageView(getContext()));
        }
        updateIndicators();
    }

    public void setIndicatorIcons(int selectedIcon, int normalIcon) {
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
        updateIndicators();
    }

    public void setAutoScrollInterval(long interval) {
        // Applies from the next post on; a step already pending keeps its old delay.
        this.interval = interval;
    }

    public void setOnItemClickLinstener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removed first so repeated start calls never stack two loops.
        handler.removeCallbacks(scrollTask);
        started = true;
        handler.postDelayed(scrollTask, interval);
    }

    public void release() {
        // Cleared so a later attach does not resume scrolling.
        started = false;
        handler.removeCallbacks(scrollTask);
    }

    private void updateIndicators() {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            // The current page's indicator gets the selected icon and the rest the normal one.
            int icon = i == viewPager.getCurrentItem() ? selectedIcon : normalIcon;
            // Skipped while the id is 0, so indicators stay blank until setIndicatorIcons.
            if (icon != 0) {
                ((ImageView) indicators.getChildAt(i)).setImageResource(icon);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a loop that was running before detach, which removed its task.
        if (started) {
            start();
        }
    }
}

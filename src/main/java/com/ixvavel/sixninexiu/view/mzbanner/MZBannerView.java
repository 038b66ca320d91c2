/*
 * Stacks a ViewPager with a row of indicator ImageViews along the bottom. setPages builds every
 * page view at once through the holders, hands them to a fresh adapter, adds one dot per page and
 * restarts auto-scroll. A Runnable on the main-thread Handler advances the pager and reposts
 * itself; restartLoop keeps at most one copy pending and posts it only with two or more pages
 * while attached, and detaching removes it. Each page change, by hand or by the loop, updates the
 * dots.
 */
package com.ixvavel.sixninexiu.view.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolder;
import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging banner whose pages come from {@link BannerHolder}s; with more than one page it moves to
 * the next page every {@link #setDelayedTime delayed time} and wraps to the first. An optional row
 * of indicator dots marks the current page.
 */
public class MZBannerView<T> extends FrameLayout {

    public enum IndicatorAlign {
        LEFT, CENTER, RIGHT
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * Uses the main looper, so loopTask changes the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private int delayedTime = 3000;
    private int indicatorNormalRes;
    private int indicatorSelectedRes;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // Wraps to the first page after the last: with 3 pages, item 2 moves to 0. Once
                // there are one or no pages, the task stops reposting itself.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
                handler.postDelayed(this, delayedTime);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorRes(int normalRes, int selectedRes) {
        indicatorNormalRes = normalRes;
        indicatorSelectedRes = selectedRes;
        updateIndicator();
    }

    public void setIndicatorAlign(IndicatorAlign align) {
        // LayoutParams here is FrameLayout's, whose gravity places the dot row; BOTTOM is kept and
        // only the horizontal part changes.
        int horizontal = align == IndicatorAlign.LEFT ? Gravity.LEFT
                : align == IndicatorAlign.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicatorLayout.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        indicatorLayout.requestLayout();
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
        // Restarting drops the pending step, so the new interval counts from now.
        restartLoop();
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    @SuppressWarnings("unchecked")
    public void setPages(List<T> data, BannerHolderCreator creator) {
        pages.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Each page gets its own holder; the view is created before its data is bound,
                // with the page index as position.
                BannerHolder<T> holder = creator.createViewHolder();
                View page = holder.createView(getContext());
                holder.bindData(getContext(), i, data.get(i));
                pages.add(page);
            }
        }
        // Setting a new adapter makes the pager drop the old adapter's pages and read the rebuilt
        // list.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                // A View may have only one parent, so a page still attached elsewhere is detached
                // first; addView would otherwise throw.
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            // Dots start with no image; updateIndicator sets them once resources are given.
            indicatorLayout.addView(new ImageView(getContext()));
        }
        updateIndicator();
        restartLoop();
    }

    private void updateIndicator() {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            int res = i == viewPager.getCurrentItem() ? indicatorSelectedRes : indicatorNormalRes;
            // 0 means setIndicatorRes has not supplied that resource, so the dot is left as it is.
            if (res != 0) {
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(res);
            }
        }
    }

    private void restartLoop() {
        handler.removeCallbacks(loopTask);
        // Skipping the post while detached loses nothing, because onAttachedToWindow calls this
        // again.
        if (pages.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(loopTask, delayedTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }
}

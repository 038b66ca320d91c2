/*
 * Wraps an inner ViewPager whose adapter serves a fixed list of item views built by setData, one
 * per model. setItems fills each view through the Adapter, wires its click to the Delegate,
 * installs a new PagerAdapter and restarts auto play. Auto play is a Runnable on a main-looper
 * Handler that posts itself again after each step. restartAutoPlay, attach and detach remove the
 * pending task before they post it again or stop.
 */
package com.ixvavel.sixninexiu.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging banner: one item view per model, filled by the {@link Adapter}; a tap on an item goes to
 * the {@link Delegate}. With auto play on and more than one item it moves to the next item every
 * {@link #setAutoPlayInterval interval} milliseconds, wrapping to the first.
 */
public class BGABanner extends RelativeLayout {

    /**
     * Called once for each item view, only while setItems runs, with the model at the same index.
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> itemViews = new ArrayList<>();
    /**
     * Never null: setItems replaces a null list with an empty one.
     */
    private List<?> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble = true;
    private int autoPlayInterval = 3000;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Checked on every run, so when the items drop to one or none the loop ends without
            // posting again.
            if (itemViews.size() > 1) {
                // Example: with 3 items and item 2 showing, (2 + 1) % 3 = 0 wraps back to the
                // first with a smooth scroll.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % itemViews.size(), true);
                handler.postDelayed(this, autoPlayInterval);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        // Restarts so the new setting applies at once; turning it off only removes the pending
        // step.
        restartAutoPlay();
    }

    public void setAutoPlayInterval(int autoPlayInterval) {
        this.autoPlayInterval = autoPlayInterval;
        // The pending step is dropped and posted again, so the next move waits the whole new
        // interval.
        restartAutoPlay();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Keeps at most one outside listener: earlier ones are removed, and null just clears them.
        viewPager.clearOnPageChangeListeners();
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * One item view a model, inflated from layoutResId. The tips are not shown.
     */
    public void setData(int layoutResId, List<?> models, @Nullable List<String> tips) {
        // One view per model, inflated with this banner as parent for its layout params but not
        // attached; a null list gives no views.
        List<View> views = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                views.add(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
            }
        }
        setItems(views, models);
    }

    /**
     * One ImageView a model. The tips are not shown.
     */
    public void setData(List<?> models, @Nullable List<String> tips) {
        List<View> views = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                // An empty ImageView; its image is left to the Adapter in setItems.
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                views.add(imageView);
            }
        }
        setItems(views, models);
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        viewPager.setCurrentItem(position, smoothScroll);
    }

    @SuppressWarnings("unchecked")
    private void setItems(List<View> views, List<?> models) {
        itemViews.clear();
        itemViews.addAll(views);
        // The caller's list is kept as given, so clicks read whatever it holds at click time by
        // position.
        this.models = models != null ? models : new ArrayList<>();
        for (int i = 0; i < itemViews.size(); i++) {
            // Each item's index is captured for its click listener.
            final int position = i;
            final View itemView = itemViews.get(i);
            // The Adapter is only consulted here, so it must be set before setData or the views
            // stay unfilled.
            if (adapter != null) {
                adapter.fillBannerItem(this, itemView, this.models.get(i), i);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, itemView, BGABanner.this.models.get(position), position);
                    }
                }
            });
        }
        // A new PagerAdapter on every call; it reads itemViews directly, so its count follows the
        // list just filled.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return itemViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = itemViews.get(position);
                // The same view object is handed out again whenever its page is rebuilt, and a
                // view can have only one parent, so any old parent gives it up first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Restarts with the new item count, which decides whether auto play runs at all.
        restartAutoPlay();
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        // Posts only while attached; onAttachedToWindow calls this again, so auto play starts once
        // the banner is shown.
        if (autoPlayAble && itemViews.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(autoPlayTask, autoPlayInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching so no page steps are posted while the banner is off screen.
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}

/*
 * Wraps a horizontal LinearLayout of TextView tabs in the scroll view. setViewPager hooks a
 * listener on the pager that stores the current page and scroll fraction, scrolls the strip to
 * centre that tab and redraws. It restyles the tabs when a page is selected and passes every event
 * on to an optional delegate. notifyDataSetChanged rebuilds the tabs from the adapter's titles.
 * onDraw paints the indicator from the stored page and fraction, sliding it towards the next tab.
 * Most style setters store their value and restyle at once.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tabs over a ViewPager, one per page title: tapping a tab shows its page, and a line under the
 * tabs follows the pager as it scrolls. The selected tab takes the selected colour, size and
 * style. The tabs scroll sideways when they do not fit.
 */
public class PagerTipsTabStrip extends HorizontalScrollView {
    protected LinearLayout tabsContainer;
    protected ViewPager pager;
    /**
     * Receives every pager event after the strip has handled it, since the strip registers its own
     * listener on the pager.
     */
    private ViewPager.OnPageChangeListener delegate;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int selectedColor = Color.parseColor("#FF5A8C");
    protected int normalColor = Color.parseColor("#666666");
    protected int textSize;
    /**
     * Both sizes are in pixels.
     */
    protected int selectedTextSize;
    protected Typeface selectedTypeface = Typeface.DEFAULT_BOLD;
    protected int selectedStyle = Typeface.BOLD;
    protected Typeface normalTypeface = Typeface.DEFAULT;
    protected int normalStyle = Typeface.NORMAL;
    /**
     * Indicator thickness in pixels; zero or less hides the indicator.
     */
    protected int indicatorHeight;
    /**
     * Horizontal padding of each tab, and the inset of the indicator from both tab edges, so the
     * line spans the tab's text area.
     */
    protected int indicatorPadding;
    /**
     * Pixels between the strip's bottom edge and the indicator; zero until setTabBottomMargin is
     * called.
     */
    private int indicatorBottom;
    /**
     * Tabs share the width by weight when true, or wrap their titles when false. It is read only
     * in buildTabs, so changing it takes effect on the next rebuild.
     */
    protected boolean shouldExpand;
    private int currentPosition;
    /**
     * Fraction from 0 up to 1 that the pager has moved from currentPosition towards the next page.
     */
    private float currentOffset;

    public PagerTipsTabStrip(Context context) {
        this(context, null);
    }

    public PagerTipsTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTipsTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets tabs that fit stretch to the strip's full width, which weighted tabs need.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // 15 sp through scaledDensity, so both sizes follow the user's font scale.
        textSize = selectedTextSize = (int) (15 * getResources().getDisplayMetrics().scaledDensity);
        indicatorHeight = (int) (2 * density);
        indicatorPadding = (int) (12 * density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The page and fraction are stored before scrolling so the indicator and the strip
                // move in step.
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
                if (delegate != null) {
                    delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Restyling here covers both swipes and taps, since onTabClick goes through the
                // pager.
                updateTabStyles(position);
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        // Builds tabs at once, so the pager should have its adapter by now; otherwise the strip
        // stays empty until notifyDataSetChanged.
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's page titles. */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab instead of being skipped, so each tab index still
            // matches its page index.
            titles[i] = title == null ? "" : title.toString();
        }
        buildTabs(titles);
    }

    protected void buildTabs(String[] titles) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(indicatorPadding, 0, indicatorPadding, 0);
            // position is a per-iteration copy, so each tab sends its own index.
            tab.setOnClickListener(v -> onTabClick(position));
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        // Styles the pager's current page, or the last stored position when there is no pager.
        updateTabStyles(pager == null ? currentPosition : pager.getCurrentItem());
    }

    protected void onTabClick(int position) {
        if (pager != null) {
            // onPageSelected then restyles the tabs; without a pager the tab restyles itself.
            pager.setCurrentItem(position);
        } else {
            updateTabStyles(position);
        }
    }

    protected void updateTabStyles(int selected) {
        // Stored so onDraw and later setters treat this tab as the selected one.
        currentPosition = selected;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (!(child instanceof TextView)) {
                continue;
            }
            TextView tab = (TextView) child;
            boolean isSelected = i == selected;
            tab.setSelected(isSelected);
            tab.setTextColor(isSelected ? selectedColor : normalColor);
            // Sizes are already pixels, so no more scaling happens here.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected ? selectedTextSize : textSize);
            tab.setTypeface(isSelected ? selectedTypeface : normalTypeface, isSelected ? selectedStyle : normalStyle);
        }
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the point offset of the way into the tab. Tab left 300, width 100, offset 0.5
        // and strip width 400 give 300 + 50 - 150 = 200.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // Negative targets near the first tabs clamp to 0; HorizontalScrollView clamps the far end
        // itself.
        scrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        // Draws nothing before tabs exist or when the indicator height is zero.
        if (tab == null || indicatorHeight <= 0) {
            return;
        }
        float left = tab.getLeft() + indicatorPadding;
        float right = tab.getRight() - indicatorPadding;
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0) {
            // Each edge moves towards the next tab's. Left 12 moving to 112 at offset 0.25 gives
            // 12 + 25 = 37.
            left += currentOffset * (next.getLeft() + indicatorPadding - left);
            right += currentOffset * (next.getRight() - indicatorPadding - right);
        }
        indicatorPaint.setColor(selectedColor);
        // The bar is indicatorHeight tall, ending indicatorBottom pixels above the strip's bottom.
        float bottom = getHeight() - indicatorBottom;
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Replaces any earlier delegate; null stops forwarding.
        delegate = listener;
    }

    /**
     * Pixels, not sp.
     */
    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles(currentPosition);
    }

    public void setTextSelectSize(int px) {
        selectedTextSize = px;
        updateTabStyles(currentPosition);
    }

    /** Colours of the selected and the other tabs, as colour resources. */
    public void setTextColorResources(int selectedRes, int normalRes) {
        selectedColor = ContextCompat.getColor(getContext(), selectedRes);
        normalColor = ContextCompat.getColor(getContext(), normalRes);
        updateTabStyles(currentPosition);
    }

    /** Gaps of the tab row in dp: left, below the indicator, right. */
    public void setTabBottomMargin(int left, int bottom, int right) {
        float density = getResources().getDisplayMetrics().density;
        // The padding is on the tab row, so it scrolls with the tabs; 16 dp at density 2 is 32 px.
        tabsContainer.setPadding((int) (left * density), 0, (int) (right * density), 0);
        indicatorBottom = (int) (bottom * density);
        invalidate();
    }

    /** Typefaces of the selected and the other tabs. */
    public void setTypefaceStyle(Typeface typeface, int normalStyle) {
        selectedTypeface = typeface;
        // The selected tab takes the typeface and its own style; the second argument sets only the
        // normal style, and the normal typeface stays as it was.
        selectedStyle = typeface.getStyle();
        this.normalStyle = normalStyle;
        updateTabStyles(currentPosition);
    }
}

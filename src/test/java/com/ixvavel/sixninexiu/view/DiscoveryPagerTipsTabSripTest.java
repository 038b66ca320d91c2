/*
 * Tests DiscoveryPagerTipsTabSrip against a real ViewPager with a three-page adapter. The tests
 * advance Robolectric's system clock between clicks to place a second tap inside or outside the
 * double-tap window. setUp builds a bare Activity, puts the strip and the pager in one layout and
 * registers a listener that records the position of each double tap. It then binds the pager,
 * after which tabsContainer holds one TextView per page. The tab helper reads those children by
 * index.
 */
package com.ixvavel.sixninexiu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The hall's tab row: a tap on a tab shows its page; tapping the same tab twice quickly is the
 * "refresh this page" gesture that the hall pages listen for, a slow second tap is not. The
 * selected tab is drawn larger, whichever it is.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryPagerTipsTabSripTest {
    private DiscoveryPagerTipsTabSrip strip;
    private ViewPager pager;
    /**
     * Positions passed to the double-tap listener, in order; the list stays empty while no double
     * tap is recognised.
     */
    private final List<Integer> doubleTaps = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new ViewPager(activity);
        // A minimal adapter: each page is an empty View added to its container, and the titles
        // array supplies the tab text.
        pager.setAdapter(new PagerAdapter() {
            private final String[] titles = {"关注", "热门", "附近"};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        strip = new DiscoveryPagerTipsTabSrip(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(strip);
        root.addView(pager);
        activity.setContentView(root);
        strip.setTabDoubleClickListener(doubleTaps::add);
        strip.setViewPager(pager);
    }

    private TextView tab(int position) {
        return (TextView) strip.tabsContainer.getChildAt(position);
    }

    @Test
    public void tapShowsThePageAndAQuickSecondTapAsksForARefresh() {
        assertEquals("附近", tab(2).getText().toString());
        // The first tap only switches to page 2 and leaves the list empty.
        tab(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(doubleTaps.isEmpty());

        // At 200 ms after the first tap, a second tap on the same tab counts as a double tap and
        // records position 2.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        tab(2).performClick();
        assertEquals(List.of(2), doubleTaps);

        // a third tap starts a new pair, and a slow second tap is a plain tap
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        tab(2).performClick();
        // 900 ms between the taps falls outside the window, so the list still holds only the
        // earlier 2.
        ShadowSystemClock.advanceBy(Duration.ofMillis(900));
        tab(2).performClick();
        assertEquals(List.of(2), doubleTaps);

        // two quick taps on different tabs are two page changes
        tab(0).performClick();
        // These taps are only 100 ms apart but land on tabs 0 and then 1, so no double tap is
        // reported and the pager ends on page 1.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        tab(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of(2), doubleTaps);
    }

    @Test
    public void titlesGivenByThePageReplaceTheAdaptersTitles() {
        // The three given titles replace the adapter's: the tab count stays 3 and only the third
        // tab's text changes.
        strip.setTitles(new String[]{"关注", "热门", "北京"});
        assertEquals(3, strip.tabsContainer.getChildCount());
        assertEquals("北京", tab(2).getText().toString());
    }

    @Test
    public void theSelectedTabGrowsAndTheOthersShrinkBack() {
        // Selects tab 1 and then tab 0, idling a second after each so the scale animations finish.
        // Tab 0 ends at 1.1 and tab 1 returns to 1.
        strip.selectTab(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        strip.selectTab(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1.1f, tab(0).getScaleX(), 0.001f);
        assertEquals(1f, tab(1).getScaleX(), 0.001f);
    }
}

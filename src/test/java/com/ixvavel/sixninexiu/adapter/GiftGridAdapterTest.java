/*
 * Two Robolectric checks drive adapters directly, with no app screen around them. The first asks
 * GiftGridAdapter for two cells, compares their texts and checks that the gift_ll layouts of both
 * cells have the same height. The second hosts a TabPagerAdapter in a ViewPager that sits beside a
 * sibling view in a FrameLayout. It jumps to the last tab and checks that the pager and its
 * sibling still hang on that FrameLayout.
 */
package com.ixvavel.sixninexiu.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The gift panel's grid builds its cells, the flower's and a plain gift's, at the height the panel gives them;
 * the room's tab pager drops only the page it lets go of.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftGridAdapterTest {

    /**
     * Builds a GiftInfo with only its gid and name set; all other fields keep the defaults of a
     * fresh GiftInfo.
     */
    private static GiftInfo gift(int gid, String name) {
        GiftInfo info = new GiftInfo();
        info.setGid(gid);
        info.setName(name);
        return info;
    }

    @Test
    public void theFlowerAndAPlainGiftGetTheirCells() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(activity);
        // Entry 0 is the one whose price cell must read 免费; entry 1 is an ordinary gift with a
        // different gid.
        GiftGridAdapter adapter = new GiftGridAdapter(activity, grid, AppConstants.typeSix, 0,
                Arrays.asList(gift(2000424, "鲜花"), gift(3001, "火箭")));

        // A null convertView makes the adapter build a new cell for each position instead of
        // reusing one, so the two cells are separate views.
        View flower = adapter.getView(0, null, grid);
        View rocket = adapter.getView(1, null, grid);

        assertEquals("鲜花", ((TextView) flower.findViewById(R.id.gift_name)).getText().toString());
        assertEquals("免费", ((TextView) flower.findViewById(R.id.gift_price)).getText().toString());
        assertEquals("火箭", ((TextView) rocket.findViewById(R.id.gift_name)).getText().toString());
        // Only the equality of the two heights is checked, not a fixed number, so the check holds
        // for whatever height the adapter sets.
        int height = flower.findViewById(R.id.gift_ll).getLayoutParams().height;
        assertEquals(height, rocket.findViewById(R.id.gift_ll).getLayoutParams().height);
    }

    @Test
    public void swipingPastAPageKeepsThePagerAndItsNeighbours() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        TextView title = new TextView(activity);
        ViewPager pager = new ViewPager(activity);
        // The pager is given a resource id before its adapter is set, since fragments added
        // through a FragmentManager go into a container found by id.
        pager.setId(R.id.vp_reallove);
        screen.addView(title);
        screen.addView(pager);
        activity.setContentView(screen);
        pager.setAdapter(new TabPagerAdapter(activity.getSupportFragmentManager(), new String[] {"特权", "任务", "排行"},
                new ArrayList<>(Arrays.asList(new Fragment(), new Fragment(), new Fragment()))));
        // Running the main looper lets the pending fragment transactions complete, so the first
        // pages exist before the jump.
        ShadowLooper.idleMainLooper();

        // With false the pager jumps without a smooth scroll. After the next idle it sits on page
        // 2, and page 0, two pages away, falls outside ViewPager's default offscreen limit of one
        // and is let go.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();

        // After page 0 is dropped, the pager and the unrelated title must both still be children
        // of the FrameLayout.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(screen, pager.getParent());
        assertEquals(screen, title.getParent());
    }
}

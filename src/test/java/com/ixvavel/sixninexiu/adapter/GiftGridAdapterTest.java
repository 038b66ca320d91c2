package com.ixvavel.sixninexiu.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The gift panel's grid builds its cells, the flower's and a plain gift's, at the height the panel gives them. */
@RunWith(RobolectricTestRunner.class)
public class GiftGridAdapterTest {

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
        GiftGridAdapter adapter = new GiftGridAdapter(activity, grid, AppConstants.typeSix, 0,
                Arrays.asList(gift(2000424, "鲜花"), gift(3001, "火箭")));

        // A null convertView makes the adapter build each cell fresh, not reuse one.
        View flower = adapter.getView(0, null, grid);
        View rocket = adapter.getView(1, null, grid);

        assertEquals("鲜花", ((TextView) flower.findViewById(R.id.gift_name)).getText().toString());
        // The gift with gid 2000424 is priced "免费" instead of a number.
        assertEquals("免费", ((TextView) flower.findViewById(R.id.gift_price)).getText().toString());
        assertEquals("火箭", ((TextView) rocket.findViewById(R.id.gift_name)).getText().toString());
        // No fixed height is checked, only that the flower's cell and the plain gift's cell get
        // the same one.
        int height = flower.findViewById(R.id.gift_ll).getLayoutParams().height;
        assertEquals(height, rocket.findViewById(R.id.gift_ll).getLayoutParams().height);
    }
}

/*
 * Inflates the family hall header layout in a bare Robolectric activity, binds a FamilyHallHolder
 * to it with null data, and clicks the search icon. The click must start SubPageActivity with
 * FamilyHallFragment2 as its CLASSFRAMENT extra, and binding must leave ra_layout gone.
 */
package com.ixvavel.sixninexiu.adapter2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.fragment.FamilyHallFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The family hall's header row binds its own layout, and its search icon opens the family search. */
@RunWith(RobolectricTestRunner.class)
public class FamilyHallHolderTest {

    @Test
    public void theHeaderOpensTheFamilySearch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflating with the activity's context is what makes the activity started by the click
        // show up on this activity's shadow.
        View row = LayoutInflater.from(activity).inflate(R.layout.item_for_discovery_family_ad, null);
        FamilyHallHolder holder = new FamilyHallHolder(row);
        holder.bind(null, null, false);
        // Zeroing lastClickTime keeps the double-tap guard in CommonUtils from ignoring the single
        // click that follows.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);

        row.findViewById(R.id.iv_hall_search).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(FamilyHallFragment2.class, started.getSerializableExtra("CLASSFRAMENT"));
        assertEquals(View.GONE, row.findViewById(R.id.ra_layout).getVisibility());
    }
}

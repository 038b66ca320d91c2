package com.ixvavel.sixninexiu.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter column of the friend lists: touching a letter scrolls to its group, or to the next
 * group below when that letter has none.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterSideViewTest {

    @Test
    public void aLetterLeadsToItsGroupOrTheNextOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LetterSideView side = new LetterSideView(activity);
        side.layout(0, 0, 40, 280); // 28 slots of 10 px: 主, A-Z, #
        // Each letter is given the list position of its group. Letters never added, such as B and
        // C, have no group.
        side.addLetter("主", 0);
        side.addLetter("A", 3);
        side.addLetter("D", 10);
        List<String> touched = new ArrayList<>();
        side.setOnSideTouchListener((letter, position, index, pressed) ->
                touched.add(letter + ":" + position + ":" + index + ":" + pressed));
        long t = SystemClock.uptimeMillis();
        // The slot is y / 10: 15 is slot 1 (A), 35 is slot 3 (C), 45 is slot 4 (D).
        side.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 15, 0));   // A
        side.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 35, 0));   // C: no group
        side.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 45, 0));     // D, released
        // Each entry is letter:position:slot:pressed. C has no group, so it reports D's position
        // 10. The UP event reports pressed as false.
        assertEquals(List.of("A:3:1:true", "C:10:3:true", "D:10:4:false"), touched);
    }
}

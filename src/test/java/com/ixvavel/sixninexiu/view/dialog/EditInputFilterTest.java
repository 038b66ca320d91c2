package com.ixvavel.sixninexiu.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The room's chat input: typing stops at the limit with a toast that says so, and a face tag
 * counts as one character.
 */
@RunWith(RobolectricTestRunner.class)
public class EditInputFilterTest {

    @Test
    public void typingStopsAtTheLimitAndAFaceCountsAsOneCharacter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText input = new EditText(activity);
        EditInputFilter filter = new EditInputFilter(input, 4);
        input.setFilters(new InputFilter[]{filter});

        input.append("ab");
        // The face tag counts as one character, so ab + face + c makes 4, exactly the limit.
        input.append("[#imgface12#]");
        input.append("c");
        assertEquals("ab[#imgface12#]c", input.getText().toString());
        // The limit is inclusive: nothing is left, yet the text is still within it.
        assertEquals(0, filter.getRemainingCount());
        assertTrue(filter.isWithinLimit());

        // The extra character is dropped whole, the text stays as it was, and the toast names the
        // limit.
        input.append("d");
        assertEquals("ab[#imgface12#]c", input.getText().toString());
        assertEquals("聊天最多输入4个字", ShadowToast.getTextOfLatestToast());

        // the room may lower the limit later: what is typed then counts as too long to send
        filter.setMaxLength(3);
        assertFalse(filter.isWithinLimit());
    }

    @Test
    public void anEmptyInputHasTheWholeLimitLeftForVoiceText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty input has exactly the limit left.
        assertEquals(4, new EditInputFilter(new EditText(activity), 4).getRemainingCount());
    }
}

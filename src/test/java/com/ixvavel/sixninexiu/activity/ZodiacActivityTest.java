/*
 * Robolectric tests for ZodiacActivity. open() builds it with a "game" extra, GAME_ZODIAC or
 * GAME_CUPID, and idles once so that posted setup runs. pressBack checks that onKeyDown consumes
 * the back key and that the key alone finishes the activity. The chat test writes a small PNG
 * where gift images are looked up. It then renders one ChatMessage row through ChatMessageAdapter,
 * with the fragment at R.id.main serving as its ChatHost. find() walks the view tree to locate a
 * bet row by its exact text.
 */
package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.ChatMessageAdapter;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ZodiacGiftInfo;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftResourceUtils;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.fragment.HomeScreen;
import com.ixvavel.sixninexiu.view.game.CupidView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The game screen: each of its two games opens, and the back key, which it hands to the game, closes it;
 * a winners' line in the zodiac game's chat shows each prize's gift image.
 */
@RunWith(RobolectricTestRunner.class)
public class ZodiacActivityTest {

    private static ZodiacActivity open(int game) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZodiacActivity.class).putExtra("game", game);
        ZodiacActivity activity = Robolectric.buildActivity(ZodiacActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void pressBack(ZodiacActivity activity) {
        // The activity is checked as still open first, so the finish afterwards can only come from
        // the back key.
        assertFalse(activity.isFinishing());
        // onKeyDown is called directly, and true means the key was consumed rather than passed on.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theZodiacGameShowsItsTwelveSignsAndBackCloses() {
        ZodiacActivity activity = open(ZodiacActivity.GAME_ZODIAC);
        // The grid adapter must hold twelve cells, one per sign.
        assertEquals(12, ((GridView) activity.findViewById(R.id.gv_zodiac)).getAdapter().getCount());
        // HomeScreen.texts gathers the text shown under the decor view, and the title must appear
        // in it.
        assertTrue(HomeScreen.texts(activity.getWindow().getDecorView()).contains("十二生肖"));
        pressBack(activity);
    }

    @Test
    public void aWinnersLineInTheZodiacChatShowsThePrizesGiftImage() throws Exception {
        ZodiacActivity activity = open(ZodiacActivity.GAME_ZODIAC);
        // The image file is named from the gift id and the gift's version from GiftResourceUtils.
        // File joins the leading slash in the child name onto the zip directory.
        File image = new File(CommonUtils.getZipDir(activity), "/mgift1001_" + GiftResourceUtils.Companion.getInstance().getGiftVersion("1001"));
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 24×24 bitmap gives the resulting drawable a non-zero width, which the final
            // assertion relies on.
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatMessage line = new ChatMessage();
        line.setMsgId(-7);
        line.setTime("20:30");
        line.setContent("小红猜中生肖，获得");
        // One gift with gid 1001, matching the image written above, so exactly one icon is
        // expected.
        line.setGifts(List.of(new Gson().fromJson("{\"gid\":\"1001\",\"message\":\"玫瑰\"}", ZodiacGiftInfo.class)));
        // The cast fails unless the fragment at R.id.main implements ChatHost.
        ChatHost room = (ChatHost) activity.getSupportFragmentManager().findFragmentById(R.id.main);
        ChatMessageAdapter chat = new ChatMessageAdapter(activity, List.of(line), SmileyParser.getInstance(), null, room, false);

        // A null convertView makes the adapter build a fresh row view.
        TextView row = (TextView) chat.getView(0, null, new FrameLayout(activity));
        ImageSpan[] icons = ((Spanned) row.getText()).getSpans(0, row.getText().length(), ImageSpan.class);
        assertEquals(1, icons.length);
        Drawable icon = icons[0].getDrawable();
        assertTrue(icon != null && icon.getBounds().width() > 0);
    }

    @Test
    public void theCupidGameShowsItsBetsAPickedBetIsSelectedAndBackCloses() {
        ZodiacActivity activity = open(ZodiacActivity.GAME_CUPID);
        CupidView cupid = activity.findViewById(R.id.cupid_view);
        String shown = HomeScreen.texts(cupid);
        // The shown text is used as the failure message; the lowest and highest bet labels must
        // both appear.
        assertTrue(shown, shown.contains("10金币") && shown.contains("10000金币"));
        View bet = find((ViewGroup) cupid, "100金币");
        bet.performClick();
        // A click on the row found by its text must mark that row as selected.
        assertTrue(bet.isSelected());
        pressBack(activity);
    }

    /** The bet row that shows text. */
    private static View find(ViewGroup group, String text) {
        // Depth-first search: each ViewGroup is tested as a match before its children are
        // searched. A RecyclerView is never returned itself but is still searched. The whole text
        // of a group must equal the target, so a group holding more text does not match. Returns
        // the first match, or null when none is found.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup && !(child instanceof RecyclerView) && HomeScreen.texts(child).equals(text)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

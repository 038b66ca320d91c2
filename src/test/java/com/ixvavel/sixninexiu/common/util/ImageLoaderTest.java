/*
 * `ImageLoader.loadAvatar` is driven three ways on a Robolectric activity: with an empty address,
 * with a small PNG written to a temp file, and after the activity is destroyed. `resOf` reads
 * which drawable resource the view ends up with. The loaded picture arrives asynchronously, so the
 * test polls the main looper until the placeholder is replaced.
 */
package com.ixvavel.sixninexiu.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Avatars in the lists: the default head until the picture is there, the picture once loaded, and
 * nothing for a page that has closed.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Returns the resource id the view's drawable was built from, or 0 when there is no drawable,
     * so a view can be compared against the default head.
     */
    private static int resOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void anAvatarShowsTheDefaultHeadUntilItsPictureIsLoaded() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ImageView noLink = new ImageView(activity);
        // With an empty address the default head is set at once.
        ImageLoader.loadAvatar(activity, "", noLink);
        assertEquals(R.drawable.icon_head_default, resOf(noLink));

        // A real 8×8 PNG on disk lets the loader decode a local file instead of fetching one.
        File picture = File.createTempFile("avatar", ".png");
        picture.deleteOnExit();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView avatar = new ImageView(activity);
        activity.setContentView(avatar);
        ImageLoader.loadAvatar(activity, picture.getAbsolutePath(), avatar);
        // Right after the call only the placeholder is shown; the decoded picture arrives later.
        assertEquals(R.drawable.icon_head_default, resOf(avatar));
        // This polls up to 200 times at 10 ms, about two seconds, running the main looper each
        // time so the loaded image can be applied.
        for (int i = 0; i < 200 && resOf(avatar) == R.drawable.icon_head_default; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The view now holds the loaded picture, which does not come from the default-head
        // resource.
        assertNotEquals(R.drawable.icon_head_default, resOf(avatar));

        // The activity is taken through pause, stop and destroy so the next load targets a closed
        // page.
        controller.pause().stop().destroy();
        ImageView closed = new ImageView(activity);
        ImageLoader.loadAvatar(activity, "", closed);
        // For a destroyed page the loader leaves the view empty; it does not even set the default
        // head.
        assertNull(closed.getDrawable());
    }
}

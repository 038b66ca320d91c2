/*
 * A `LiveRoomGiftView` is given a listener that records each callback name. It is handed an empty
 * path and then a short temp `.mp4` file. A latch released by `onComplete` lets the test thread
 * wait for playback that finishes asynchronously, then it checks the exact order of events.
 */
package com.ixvavel.sixninexiu.common.util.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A video gift plays in the room's gift view and tells the gift queue when it is ready, when it
 * starts and when it has finished, so that the next gift can follow.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomGiftViewTest {

    @Test
    public void aVideoGiftReportsItsPlayToTheQueue() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomGiftView view = new LiveRoomGiftView(activity);
        final List<String> events = new ArrayList<>();
        // Counted down only in `onComplete`, so the wait below ends when playback finishes or the
        // timeout passes.
        final CountDownLatch done = new CountDownLatch(1);
        view.setListener(new GiftAnimListener() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onComplete() {
                events.add("complete");
                done.countDown();
            }

            @Override
            public void onError() {
                events.add("error");
            }
        });
        // The file name and `.mp4` suffix are what the view is given as the gift's video path.
        File video = File.createTempFile("mgift2000424_1", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Only four bytes are written; the expected events show playback of this file still
            // reports prepared, start and complete here.
            out.write(new byte[] {0, 0, 0, 24});
        }
        // Per the expected list, an empty path adds no event, not even an error.
        view.play("");
        view.play(video.getAbsolutePath());
        // This waits at most 5 seconds; a false result fails the test.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The order must match and no "error" may appear.
        assertEquals(List.of("prepared", "start", "complete"), events);
    }
}

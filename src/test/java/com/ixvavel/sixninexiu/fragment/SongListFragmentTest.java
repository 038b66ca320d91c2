/*
 * Hosts a SongListFragment in a plain FragmentActivity, answers its song-list request through a
 * RecordingHttpClient, and reads the texts of the laid-out list. The room id is set before
 * commitNow attaches the fragment, and the answer is given only after that, once the request has
 * been made.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room's 已点歌 list: a song that names no original singer shows as 佚名. */
@RunWith(RobolectricTestRunner.class)
public class SongListFragmentTest {

    @After
    public void tearDown() {
        // Clears the static HttpClient.instance so the recorder installed here does not carry into
        // the next test.
        HttpClient.instance = null;
    }

    @Test
    public void aSongWithNoOriginalSingerShowsAnonymous() {
        RecordingHttpClient server = RecordingHttpClient.install();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SongListFragment songs = new SongListFragment();
        songs.setRoomId("600101");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, songs).commitNow();

        // The one song has a name, status and nickname but no singer field, which is the case
        // expected to read 佚名.
        server.answer("/room/getSelectSongList", "{\"code\":200,\"data\":[{\"songname\":\"月亮代表我的心\",\"status\":\"1\",\"nickname\":\"小九\"}]}");
        // Runs the main-thread work queued by the answer so the list's adapter gets the song.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = songs.getView().findViewById(R.id.listview);
        // A ListView creates its row views only on layout; measuring it and laying it out at 1000
        // by 2000 makes the row exist for HomeScreen.texts to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        assertTrue(HomeScreen.texts(list).contains("佚名"));
    }
}

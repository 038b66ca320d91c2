/*
 * Opens another user's personal page through ImTestRig and answers its info request over OkHttp,
 * using LiveRoomRig's held calls. It then taps a banner photo and opens the album activity that
 * the page started. The album's counter is one-based: "2/3" after the tap, then "3/3" after paging
 * to index 2. A tap on the pager finishes the album. tearDown closes the activities and clears the
 * static user and client.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.im.ImTestRig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A photo on another user's personal page opens the album at that photo; it pages through them and closes on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImTestRig.App.class)
public class PersonalAlbumTest {

    @After
    public void tearDown() {
        // Closes the page and the album that ImTestRig opened, so neither survives into the next
        // test.
        ImTestRig.closeAll();
        NineShowApplication.currentUser = null;
        HttpClient.instance = null;
    }

    @Test
    public void anotherUsersPhotoOpensTheAlbum() throws Exception {
        // hold() holds the page's OkHttp requests unsent and also installs the recording loopj
        // client that tearDown removes.
        LiveRoomRig.hold();
        NineShowApplication.currentUser = new UserBase(1001, "小九");
        Activity page = ImTestRig.open(new Intent(NineShowApplication.appContext, PersonalInforActivity.class)
                .putExtra("isAnchor", true).putExtra("uid", 520L));
        // The answer's uid 520 differs from the signed-in 1001 and carries oneself 0, which makes
        // this another user's page.
        LiveRoomRig.answer("/userPerson/index", "{\"code\":200,\"message\":\"ok\",\"data\":{\"uid\":\"520\",\"nickname\":\"星光主播\",\"oneself\":0,"
                + "\"headimage200\":\"https://img.example/h.png\",\"backimg\":[\"https://img.example/b1.png\",\"https://img.example/b2.png\"],\"name_len\":9}}");

        ViewPager photos = ImTestRig.find(page.findViewById(R.id.bg_banner), ViewPager.class);
        ImTestRig.tap(photos.getChildAt(1));
        // The tap only starts an intent, so the album is opened here from the intent the page
        // started.
        Activity album = ImTestRig.open(shadowOf(page).getNextStartedActivity());
        TextView count = album.findViewById(R.id.photo_select_tag);
        assertEquals("2/3", count.getText().toString());
        ViewPager pager = album.findViewById(R.id.album_viewpager);
        // Index 2 is the third page, so the counter should read 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());

        pager.performClick();
        // isFinishing shows the tap asked the album to close.
        assertTrue(album.isFinishing());
    }
}

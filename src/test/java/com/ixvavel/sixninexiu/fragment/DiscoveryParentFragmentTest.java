package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The 发现 tab of a signed-in user: its first page lists the new anchors, its last the ranks, each from a server answer. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryParentFragmentTest {
    private static final List<String> TOP_THREE_OF_DAY = Arrays.asList("日榜1", "日榜2", "日榜3");
    private HomeScreen screen;
    private RecordingHttpClient http;

    @Before
    public void setUp() {
        screen = new HomeScreen(true);
        http = screen.http;
        ((TabHost) screen.activity.findViewById(R.id.tb_main)).getTabWidget().getChildTabViewAt(1).performClick();
        screen.shown("");
    }

    @Test
    public void theFirstPageShowsTheNewAnchorsOfTheListAnswer() {
        http.answer("liveapp.example/channel/main/ad", "{\"code\":200,\"data\":[]}");
        http.answer("liveapp.example/channel/main/channelTag", "{\"code\":200,\"data\":" + HomeScreen.anchors("新秀", 3) + "}");
        assertEquals(Arrays.asList("新秀1", "新秀2", "新秀3"), screen.shown("新秀\\d"));
    }

    private void openRanks() {
        showRankPage();
        answerRanks();
    }

    private void showRankPage() {
        ((ViewPager) screen.activity.findViewById(R.id.moretab_viewPager)).setCurrentItem(3);
        screen.shown("");
    }

    private void answerRanks() {
        http.answer("rank/getartistrank", "{\"code\":200,\"data\":{\"dayRank\":" + HomeScreen.anchors("日榜", 5)
                + ",\"weekRank\":" + HomeScreen.anchors("周榜", 5) + "}}");
    }

    @Test
    public void theRankPageShowsTheDayRankOfTheAnswer() {
        openRanks();
        assertEquals(TOP_THREE_OF_DAY, screen.shown("日榜\\d").subList(0, 3));
        assertEquals(0, screen.shown("周榜\\d").size());
    }

    /** The page keeps the whole answer: picking the week rank redraws from it, with no new request. */
    @Test
    public void theWeekRankComesFromTheSameAnswer() {
        openRanks();
        DiscoveryParentFragment discovery = (DiscoveryParentFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("发现");
        discovery.updateTitle(1, "周榜"); // as the rank popup does
        assertEquals(Arrays.asList("周榜1", "周榜2", "周榜3"), screen.shown("周榜\\d").subList(0, 3));
        assertEquals(0, screen.shown("日榜\\d").size());
        assertEquals(1, http.urls.stream().filter(url -> url.contains("rank/getartistrank")).count());
    }

    /** The week rank picked before the answer arrives is the one shown when it does. */
    @Test
    public void aRankPickedBeforeTheAnswerShowsOnceItArrives() {
        showRankPage();
        ((DiscoveryParentFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("发现")).updateTitle(1, "周榜");
        answerRanks();
        assertEquals(Arrays.asList("周榜1", "周榜2", "周榜3"), screen.shown("周榜\\d").subList(0, 3));
        assertEquals(0, screen.shown("日榜\\d").size());
    }
}

package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The room's float panel: the guard entry opens it on the anchor's guard list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveRoomRig.App.class)
public class LiveRoomFloatPanelTest {
    private MBLiveRoomFragment room;

    @Before
    public void setUp() throws Exception {
        RecordingHttpClient http = LiveRoomRig.hold();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NineShowApplication.currentUser = new UserBase(20000009, "小麦");
        room = LiveRoomRig.enter("123456", 0);
        LiveRoomRig.enterAnswered(0);
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // the taps' guard is static
        room.getView().findViewById(R.id.tv_guard_gateway).performClick();
        http.answer("getAnchorInfo", "{\"code\":200,\"data\":{\"guardList\":["
                + "{\"uid\":30000001,\"nickname\":\"守护甲\"},{\"uid\":30000002,\"nickname\":\"守护乙\"}]}}");
        LiveRoomRig.idle();
    }

    @After
    public void tearDown() {
        LiveRoomRig.leave();
        NineShowApplication.currentUser = null;
    }

    private Fragment panel() {
        return room.getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_content_float);
    }

    @Test
    public void theGuardEntryOpensThePanelOnTheAnchorsGuards() {
        assertTrue(panel() instanceof RoomSettingsFragment);
        ListView guards = panel().getView().findViewById(R.id.mbop_guard_list_lv);
        assertEquals(2, guards.getChildCount());
        assertEquals("守护甲", ((TextView) guards.getChildAt(0).findViewById(R.id.tv_guard_item)).getText().toString());
        assertEquals("守护乙", ((TextView) guards.getChildAt(1).findViewById(R.id.tv_guard_item)).getText().toString());
    }

    @Test
    public void aTapBesideThePanelSlidesItAwayAndDropsItsPage() {
        View container = (View) room.getView().findViewById(R.id.fl_content_float).getParent();
        container.performClick();
        LiveRoomRig.idle();

        assertNull(panel());
        assertEquals(View.GONE, container.getVisibility());
    }
}

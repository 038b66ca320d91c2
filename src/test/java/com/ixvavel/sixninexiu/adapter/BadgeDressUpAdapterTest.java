/*
 * Robolectric tests for BadgeDressUpAdapter, MyPropsRvAdapter and DressUpDialog, each hosted in a
 * plain Activity. Rows are made the way a RecyclerView would make them, by calling
 * onCreateViewHolder and then onBindViewHolder with a position, and clicks go to views inside the
 * bound row. Listener callbacks are captured in a one-slot array or a list. Beans are parsed by
 * Gson from short JSON strings, so only the fields a test needs are set. tearDown clears
 * currentUser and HttpClient.instance, which are both static.
 */
package com.ixvavel.sixninexiu.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BadgeBean;
import com.ixvavel.sixninexiu.bean.MyProps;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.fragment.LiveRoomRig;
import com.ixvavel.sixninexiu.im.ImTestRig;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.dialog.DressUpDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * A tap on a dress-up shop cell hands its badge to the screen, which opens the buy dialog; there,
 * obtaining a first-charge badge opens the first-charge guide. The "my props" list shows the props
 * it is handed; a reused row keeps no car switch, and with no one signed in a car's renew sheet and
 * switch still work.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeDressUpAdapterTest {

    @After
    public void tearDown() {
        NineShowApplication.currentUser = null;
        HttpClient.instance = null;
    }

    @Test
    public void tappingACellHandsOnItsBadge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<BadgeBean.DataBean> badges = new ArrayList<>();
        badges.add(new Gson().fromJson("{\"badge_id\":\"20200401001\",\"name\":\"玫瑰徽章\"}", BadgeBean.DataBean.class));
        BadgeDressUpAdapter adapter = new BadgeDressUpAdapter(activity, badges, 1);
        // A one-element array, because the lambda cannot assign to a local variable.
        BadgeBean.DataBean[] tapped = new BadgeBean.DataBean[1];
        adapter.setOnItemClickListener((bean, eventType, type) -> tapped[0] = bean);

        BadgeDressUpAdapter.ItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        ImTestRig.under(holder.itemView.findViewById(R.id.dressup_item_tv_desc)).performClick();

        // The null check makes a missed callback fail as a null mismatch rather than as an
        // exception.
        assertEquals("20200401001", tapped[0] == null ? null : tapped[0].getBadge_id());
    }

    @Test
    public void choosingAnotherSingleChoiceBadgeLeavesOnlyThatOneWorn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<BadgeBean.DataBean> badges = new ArrayList<>();
        // The first badge starts worn (isshow 1) and the second does not.
        badges.add(new Gson().fromJson("{\"badge_id\":\"20200401001\",\"name\":\"玫瑰徽章\",\"isshow\":1}", BadgeBean.DataBean.class));
        badges.add(new Gson().fromJson("{\"badge_id\":\"20200401002\",\"name\":\"星星徽章\",\"isshow\":0}", BadgeBean.DataBean.class));
        BadgeDressUpAdapter adapter = new BadgeDressUpAdapter(activity, badges, 4);
        ArrayList<BadgeBean.DataBean> worn = new ArrayList<>();
        // Each callback passes the full checked list, so clearing before adding keeps only the
        // latest state.
        adapter.setOnItemCheckedChangeListener((checked, type) -> { worn.clear(); worn.addAll(checked); });

        BadgeDressUpAdapter.ItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binding position 1 puts the unworn badge into the row that is then tapped.
        adapter.onBindViewHolder(holder, 1);
        ImTestRig.under(holder.itemView.findViewById(R.id.dressup_item_tv_desc)).performClick();

        // After the tap only the second badge is worn, and the first is dropped.
        assertEquals(1, worn.size());
        assertEquals("20200401002", worn.get(0).getBadge_id());
    }

    @Test
    public void aFreshPropListReplacesTheShownRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter starts empty, so the only row comes from updateProps.
        MyPropsRvAdapter adapter = new MyPropsRvAdapter(R.layout.item_my_props, new ArrayList<MyProps>());
        adapter.updateProps(new ArrayList<>(Collections.singletonList(
                new Gson().fromJson("{\"id\":\"8\",\"giftname\":\"红色跑车\",\"stocktype\":6,\"deadLine\":30}", MyProps.class))));

        assertEquals(1, adapter.getItemCount());
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("红色跑车", ((TextView) row.itemView.findViewById(R.id.tv_carname)).getText().toString());
    }

    /** A row that showed a car and is bound again for a VIP no longer offers the car's switch. */
    @Test
    public void aCarRowBoundAgainForAVipTakesNoCarSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPropsRvAdapter adapter = new MyPropsRvAdapter(R.layout.item_my_props, new ArrayList<MyProps>());
        adapter.updateProps(new ArrayList<>(Arrays.asList(
                new Gson().fromJson("{\"id\":\"8\",\"giftname\":\"红色跑车\",\"stocktype\":6,\"deadLine\":30}", MyProps.class),
                new Gson().fromJson("{\"id\":\"9\",\"giftname\":\"VIP\",\"stocktype\":4,\"deadLine\":30}", MyProps.class))));
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binding the same holder for the car and then for the VIP imitates a recycled row. The
        // tap afterwards must not act on the car state left by the first bind.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        row.itemView.findViewById(R.id.card_view).performClick();

        // No dialog was opened by the tap on the reused row.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** With no one signed in, a car's renew sheet opens and steps its count, and its switch asks the server. */
    @Test
    public void withNoOneSignedInACarsRenewSheetAndSwitchStillWork() {
        RecordingHttpClient server = RecordingHttpClient.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPropsRvAdapter adapter = new MyPropsRvAdapter(R.layout.item_my_props, new ArrayList<MyProps>());
        adapter.updateProps(new ArrayList<>(Collections.singletonList(
                new Gson().fromJson("{\"id\":\"8\",\"giftname\":\"红色跑车\",\"stocktype\":6,\"deadLine\":30,\"price\":\"300\"}", MyProps.class))));
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);

        row.itemView.findViewById(R.id.tv_buy_car).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Stepping the count must leave the sheet showing, even with no user signed in.
        sheet.findViewById(R.id.tv_add).performClick();
        assertTrue(sheet.isShowing());

        row.itemView.findViewById(R.id.card_view).performClick();
        // Confirms the switch dialog, which must send the set-car request.
        ShadowDialog.getLatestDialog().findViewById(R.id.remind_user_bt_01).performClick();
        assertTrue(server.urls.stream().anyMatch(url -> url.contains("/user/setcar")));
    }

    @Test
    public void obtainingAFirstChargeBadgeOpensTheFirstChargeGuide() throws Exception {
        LiveRoomRig.hold();
        // A signed-in user must exist before the dialog asks the server for the badge's state.
        NineShowApplication.currentUser = new UserBase(1001, "小九");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BadgeBean.DataBean badge = new Gson().fromJson("{\"badge_id\":\"20181022001\",\"name\":\"首充徽章\"}", BadgeBean.DataBean.class);
        DressUpDialog dialog = DressUpDialog.create(activity, badge, 1);
        dialog.show();
        // The reply gives this badge state 3, after which the buy button must open the
        // first-charge guide.
        LiveRoomRig.answer("dressUp/getBadgeState", "{\"code\":\"200\",\"data\":{\"badge_id\":\"20181022001\",\"state\":3}}");

        ImTestRig.tap(dialog.findViewById(R.id.dressdialpg_tv_buy));

        // The guide is started as an activity from the host, so it is read from the host's queue
        // of started activities.
        assertEquals(ZhiFuFastCDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

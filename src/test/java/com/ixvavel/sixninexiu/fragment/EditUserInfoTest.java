/*
 * Each test opens `PersonalInforActivity` through `ImTestRig`, which holds loopj requests in a
 * `RecordingHttpClient`, and answers the page's OkHttp calls with `answerOkHttp`. The nickname
 * test answers the profile, taps edit, and opens the editor from the started intent. It saves,
 * answers the nickname check, then answers the loopj edit. Answering the reload that follows puts
 * the new name on the profile. Other tests go through the location picker and the live row.
 * `tearDown` resets the rig, the login flag, the user and the shared client, since all of them are
 * static.
 */
package com.ixvavel.sixninexiu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LoginChecker;
import com.ixvavel.sixninexiu.im.ImTestRig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Deque;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Editing the nickname on one's own profile: the edit is sent, and the profile shows it when reloaded. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoTest {

    @After
    public void tearDown() {
        // This closes the activities the rig opened, so none carry over into the next test.
        ImTestRig.closeAll();
        LoginChecker.loggedIn = false;
        NineShowApplication.currentUser = null;
        HttpClient.instance = null;
    }

    /** Hands body to the held OkHttp call whose path ends with path, as OkHttp would. */
    static void answerOkHttp(String path, String body) throws Exception {
        // `runningAsyncCalls` is a private field of OkHttp's `Dispatcher`, so this depends on
        // OkHttp's internal names, like the `get` and `responseCallback` members used below.
        Field field = Dispatcher.class.getDeclaredField("runningAsyncCalls");
        field.setAccessible(true);
        Deque<?> running = (Deque<?>) field.get(HttpClient2.getOkHttpClient().dispatcher());
        // Iterating over a copy lets the matching call be removed from the live deque inside the
        // loop.
        for (Object async : new ArrayList<>(running)) {
            Method get = async.getClass().getDeclaredMethod("get");
            get.setAccessible(true);
            Call call = (Call) get.invoke(async);
            if (call.request().url().encodedPath().endsWith(path)) {
                // Removing the call means a later answer for the same path finds the next call,
                // such as the profile reload, instead of this one.
                running.remove(async);
                // The call's own callback gets a built 200 JSON response directly on the test
                // thread.
                Field callback = async.getClass().getDeclaredField("responseCallback");
                callback.setAccessible(true);
                ((Callback) callback.get(async)).onResponse(call, new Response.Builder().request(call.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body)).build());
                // This runs whatever the callback posted to the main thread before the caller
                // asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no held call's path matches.
        throw new AssertionError("no call to " + path);
    }

    /**
     * The nickname is inserted into the JSON without escaping, so it must not contain quotes.
     */
    private static String profile(String nickname) {
        return "{\"code\":200,\"message\":\"ok\",\"data\":{\"uid\":\"1001\",\"nickname\":\"" + nickname + "\",\"oneself\":1,"
                + "\"headimage0\":\"https://img.example/h.png\",\"backimg\":[\"https://img.example/b.png\"],\"name_len\":9}}";
    }

    @Test
    public void theEditedNicknameShowsOnTheProfile() throws Exception {
        RecordingHttpClient server = ImTestRig.hold();
        NineShowApplication.currentUser = new UserBase(1001, "旧昵称");
        Activity page = ImTestRig.open(new Intent(NineShowApplication.appContext, PersonalInforActivity.class)
                .putExtra("isAnchor", false).putExtra("uid", 1001L));
        answerOkHttp("/userPerson/index", profile("旧昵称"));
        TextView name = page.findViewById(R.id.tv_name);
        assertEquals("旧昵称", name.getText().toString());

        // Setting `lastClickTime` to zero means the tap below is not judged against the time of an
        // earlier click.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        page.findViewById(R.id.iv_right).performClick();
        // The editor is the activity the profile page just started, opened through the rig.
        Activity editor = ImTestRig.open(shadowOf(page).getNextStartedActivity());
        ((EditText) editor.findViewById(R.id.et_nickname)).setText("新昵称");
        ImTestRig.tap(editor.findViewById(R.id.tv_save));
        // The nickname check goes over OkHttp; the edit request appears among the loopj requests
        // only after this answer.
        answerOkHttp("/userPerson/checkNick", "{\"code\":200,\"message\":\"ok\",\"data\":{}}");

        // The newest recorded loopj request must be the edit, carrying the new nickname in its
        // address.
        Uri edit = Uri.parse(server.urls.get(server.urls.size() - 1));
        assertTrue(edit.getPath().endsWith("/userPerson/edit"));
        assertEquals("新昵称", edit.getQueryParameter("nickname"));
        // Answering the edit and running the looper leads the page to reload the profile over
        // OkHttp, which is answered next.
        server.answer("/userPerson/edit", "{\"code\":200,\"message\":\"ok\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        answerOkHttp("/userPerson/index", profile("新昵称"));
        assertEquals("新昵称", name.getText().toString());
    }

    @Test
    public void aProvinceWithoutCityConfirmedInThePickerGetsACityOfThatProvince() throws Exception {
        ImTestRig.hold();
        NineShowApplication.currentUser = new UserBase(1001, "小九");
        Activity page = ImTestRig.open(new Intent(NineShowApplication.appContext, PersonalInforActivity.class)
                .putExtra("isAnchor", false).putExtra("uid", 1001L));
        // The profile gives a province with an empty city.
        answerOkHttp("/userPerson/index", profile("小九").replace("\"oneself\":1,", "\"oneself\":1,\"province\":\"河北省\",\"city\":\"\","));
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        page.findViewById(R.id.iv_right).performClick();
        Activity editor = ImTestRig.open(shadowOf(page).getNextStartedActivity());

        Dialog picker = null;
        // This stops at the first dialog seen; if none appears after 20 taps, `picker` stays null
        // and the next line throws.
        for (int i = 0; i < 20 && picker == null; i++) { // the province file is read on a thread of its own
            ImTestRig.tap(editor.findViewById(R.id.fl_position));
            picker = ShadowDialog.getLatestDialog();
        }
        ImTestRig.tap(picker.findViewById(R.id.picker_location_tv_submit));
        // Confirming without choosing a city fills in a city of the given province.
        assertEquals("河北省 石家庄市", ((TextView) editor.findViewById(R.id.tv_position)).getText().toString());
    }

    @Test
    public void fromInsideARoomAProfilesLiveRowEntersItsVoiceRoom() throws Exception {
        ImTestRig.hold();
        NineShowApplication.currentUser = new UserBase(1001, "小九");
        LoginChecker.loggedIn = true; // as a live room sets it while the user is inside
        Activity page = ImTestRig.open(new Intent(NineShowApplication.appContext, PersonalInforActivity.class)
                .putExtra("isAnchor", true).putExtra("uid", 10000105L));
        // The answer marks this user as live, in a room of type 19.
        answerOkHttp("/userPerson/index", "{\"code\":200,\"message\":\"ok\",\"data\":{\"uid\":\"10000105\",\"nickname\":\"夜聊电台\","
                + "\"rid\":\"600105\",\"toRid\":\"600105\",\"room_type\":\"19\",\"showStatus\":1}}");

        // Taps the profile's live row while `LoginChecker.loggedIn` is set.
        ImTestRig.tap(page.findViewById(R.id.ll_record));

        Intent room = shadowOf(page).getNextStartedActivity();
        // The room type from the profile answer must reach the room screen in its anchor extra.
        assertEquals(19, ((AnchorInfo) room.getBundleExtra("bundle").getSerializable("mb_anchor")).getRoomType());
    }
}

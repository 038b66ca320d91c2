package com.ixvavel.sixninexiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): launches the app's launcher activity the way a phone does, from the
 * app's manifest and resources (the Application first), on the server stand-in, lets it go on by itself, follows every
 * activity it starts, and prints each screen that shows and the texts on it. The runtime
 * permissions that the manifest asks for count as allowed, as on a phone where they were granted.
 * Not one of the tests (its name matches no test pattern): run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The app goes on by itself until this much time passes with no new screen. */
    private static final long QUIET_MS = 8000;
    /**
     * This is looper time per step: 8000 / 250 gives 32 steps with no new activity before the run
     * ends.
     */
    private static final long STEP_MS = 250;

    @Test
    public void start() throws Exception {
        // the app's server stand-in (stubs/appserver), and the setting that sends the app's requests there
        System.setProperty("nineshow.server", AppServer.start().url());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // requestedPermissions is null when the manifest asks for none.
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
        }
        // Takes the first launcher match and names it explicitly, because open reads the
        // component's class name.
        launch.setClassName(app, launchers.get(0).activityInfo.name);

        ActivityController<? extends Activity> current = open(launch);
        long quiet = 0;
        while (quiet < QUIET_MS) {
            // Quiet time counts looper time, not wall time; the sleep adds only about 20 ms of
            // real time per step.
            ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
            Thread.sleep(20); // the app's own threads run for real
            quiet += STEP_MS;
            // One started intent is taken per step. An intent without a component, such as an
            // implicit one, is not followed.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The previous activity is stopped, and it is destroyed only if it is finishing,
                // much as a back stack keeps it.
                leave(current);
                current = open(next);
                quiet = 0;
            }
        }
        // Runs the tasks already due on the main looper, so the printed screen is settled.
        ShadowLooper.idleMainLooper();
        print(current.get());
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("-> " + name);
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // setup drives create, start, resume and visible. asSubclass throws ClassCastException for
        // a component that is not an Activity.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void leave(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        if (activity.isDestroyed()) {
            return;
        }
        controller.pause().stop();
        if (activity.isFinishing()) {
            controller.destroy();
        }
    }

    private static void print(Activity activity) {
        System.out.println();
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // The isShowing check skips dialogs that were shown earlier but have since been dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                texts.add("[dialog " + dialog.getClass().getSimpleName() + "]");
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so none of those texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Trimmed, with newlines replaced by spaces, so each text prints on one line.
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

package com.ixvavel.sixninexiu.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.RecordingHttpClient;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import okhttp3.Dispatcher;

/**
 * Test helper for the IM and friend screens. The app runs with no network (its servers can't be
 * reached): its loopj requests are held for the test to answer (RecordingHttpClient), its OkHttp
 * calls stay queued.
 */
public final class ImTestRig {
    /**
     * Real time of the last tap in ms. It is static, so it carries across tests.
     */
    private static long lastTap;
    /**
     * Every controller open started, kept so closeAll can end it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private ImTestRig() {
    }

    /** The app as it starts, but with its crash reporter, which uploads at once, left off. */
    public static class App extends NineShowApplication {
        @Override
        public void initCrashReport() {
        }
    }

    /** From now on nothing is sent; returns the client that holds the loopj requests. */
    public static RecordingHttpClient hold() throws Exception {
        // "executorService" is OkHttp's private field name; the reflection breaks if that name
        // changes.
        Field executor = Dispatcher.class.getDeclaredField("executorService");
        executor.setAccessible(true);
        // execute drops the call. The dispatcher still counts it as running, so tests can read its
        // request, but no response ever comes.
        executor.set(HttpClient2.getOkHttpClient().dispatcher(), new AbstractExecutorService() {
            public void execute(Runnable command) {
            }

            public void shutdown() {
            }

            public List<Runnable> shutdownNow() {
                return Collections.emptyList();
            }

            // Reports itself as live, so the dispatcher keeps handing calls to it.
            public boolean isShutdown() {
                return false;
            }

            public boolean isTerminated() {
                return false;
            }

            public boolean awaitTermination(long timeout, TimeUnit unit) {
                return false;
            }
        });
        return RecordingHttpClient.install();
    }

    /** Starts the activity that intent names, as the app starts it, and lets it settle. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; its class is loaded by that name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Lets work the activity posted, such as its first requests, run.
        idle();
        return controller.get();
    }

    /** Closes what open started, so that nothing of it hears the next test's broadcasts. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Goes through the lifecycle in order, so destroy follows stop.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Taps view as a person would: the app drops a tap that comes within 600 ms (real time) of
     * the one before, so this waits out what is left of that.
     */
    public static void tap(View view) throws InterruptedException {
        // 601 is one past the 600 ms window. For example, with the last tap at 1000 and the time
        // now 1200, this sleeps 401 ms.
        long wait = lastTap + 601 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // earlier tests' taps
        view.performClick();
        lastTap = System.currentTimeMillis();
    }

    /** Lets a second of the app's time pass on the main thread. */
    public static void idle() {
        // Moves the paused main looper one second on and runs what falls due. Anything delayed
        // longer stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Whether a shown text view under view reads text. */
    public static boolean shows(View view, String text) {
        // isShown needs the view and every ancestor to be visible. contentEquals compares
        // characters only, so styled text still matches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view of type under view, depth first. */
    public static <T extends View> T find(View view, Class<T> type) {
        // If nothing matches, cast passes the null through.
        return type.cast(find(view, type::isInstance));
    }

    /** What a finger on view lands on: view or the first clickable view that holds it. */
    public static View under(View view) {
        // With no clickable ancestor, this returns the topmost view reached.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first view under view, depth first, that which accepts. */
    public static View find(View view, Predicate<View> which) {
        // The view itself is tested first, so a match at the top wins over its children.
        if (which.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

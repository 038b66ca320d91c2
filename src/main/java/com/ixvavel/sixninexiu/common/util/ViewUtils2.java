package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.application.NineShowApplication;

import java.util.List;

/**
 * Small view helpers: visibility (each null-safe), positions, drawables looked up by name and
 * GIFs from "res://package/id" addresses.
 */
public class ViewUtils2 {

    private ViewUtils2() {
    }

    /**
     * Sets the visibility only when it differs. A null view is ignored, so callers need no null
     * checks.
     */
    private static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void show(View view) {
        setVisibility(view, View.VISIBLE);
    }

    /**
     * The aliases below all lead to show or hide. They differ only in the names callers use.
     */
    public static void showView(View view) {
        show(view);
    }

    public static void setVisible(View view) {
        show(view);
    }

    public static void hide(View view) {
        setVisibility(view, View.GONE);
    }

    public static void hideView(View view) {
        hide(view);
    }

    public static void setGone(View view) {
        hide(view);
    }

    public static void concealView(View view) {
        hide(view);
    }

    public static void hideBadge(View view) {
        hide(view);
    }

    /** A badge whose count has been taken up goes away. */
    public static void refreshView(View badge) {
        hide(badge);
    }

    public static void setInvisible(View view) {
        setVisibility(view, View.INVISIBLE);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isViewShown(View view) {
        return isVisible(view);
    }

    /** Clears the old image of a view about to load a new one and shows it. */
    public static void resetView(ImageView view) {
        // The old drawable is cleared first, so it doesn't show while the next image loads.
        if (view != null) {
            view.setImageDrawable(null);
            show(view);
        }
    }

    /** The view's position on the screen: [x, y]. */
    public static int[] getLocation(View view) {
        // Unlike the visibility helpers, this needs a non-null view. A view not yet laid out gives
        // [0, 0].
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /** A root view inflated without a parent fills the fragment's container. */
    public static void setupRootView(Activity activity, View rootView) {
        // Layout params the view already has are kept. The activity argument is not used.
        if (rootView != null && rootView.getLayoutParams() == null) {
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static boolean isTopActivity(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the top task is asked for; an empty answer counts as "not on top". className must
        // not be null.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && className.equals(top.getClassName());
    }

    /** The id of the app's drawable of that name, or 0. */
    public static int getDrawableId(String name) {
        // getIdentifier returns 0 when no drawable has that name, so callers must check for 0
        // before using the id.
        Context context = NineShowApplication.appContext;
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getDrawableIdByName(String name) {
        return getDrawableId(name);
    }

    /** Loads a GIF (or still image) from a "res://package/id" address or any other address. */
    public static void setImageUri(ImageView view, Uri uri) {
        if (view == null || uri == null) {
            return;
        }
        Object model = uri;
        if ("res".equals(uri.getScheme())) {
            try {
                model = Integer.parseInt(uri.getLastPathSegment());
            } catch (NumberFormatException e) {
                // A non-numeric id loads nothing, and the view keeps whatever it showed before.
                return;
            }
            // Id 0 is never a valid resource, so nothing is loaded.
            if ((Integer) model == 0) {
                return;
            }
        }
        Glide.with(view.getContext()).load(model).into(view);
    }

    public static void loadGif(ImageView view, Uri uri) {
        setImageUri(view, uri);
    }

    /** Shows a doutu message's GIF (its content is the GIF's address). */
    public static void setGifContent(ImageView view, String content) {
        if (view == null || TextUtils.isEmpty(content)) {
            return;
        }
        // asGif makes Glide decode the address as an animated GIF.
        Glide.with(view.getContext()).asGif().load(content).into(view);
    }
}

package ui.statusbar.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of the app's screens. The standard style (applyStatusBar) is a transparent bar
 * over the content with dark icons for the light pages; views that sit under the bar are pushed
 * down by its height (setTitleBarPadding).
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Activity activity) {
        // Returns 0 when the platform dimen is missing, and callers then add no offset.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A transparent bar that the content is drawn under; offsetView is pushed below it. */
    public static void setTranslucentForImageView(Activity activity, View offsetView) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor needs FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or the colour is not drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // ORed into the current flags so earlier bits, such as the light-status-bar bit, survive
        // while the layout extends under the bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setTitleBarPadding(activity, offsetView);
    }

    /** The standard style: transparent bar, dark icons. */
    public static void applyStatusBar(Activity activity, View offsetView) {
        setTranslucentForImageView(activity, offsetView);
        setLightMode(activity);
    }

    public static void applyStatusBar(Activity activity) {
        applyStatusBar(activity, null);
    }

    /** A bar of the given colour above the content. */
    public static void setColor(Activity activity, int color) {
        setColor(activity, color, null);
    }

    /** A bar of the given colour; with a colour of 0 the bar is transparent over the content. */
    public static void setColor(Activity activity, int color, View offsetView) {
        if (activity == null) {
            return;
        }
        // Color.TRANSPARENT is 0, so a transparent colour takes the full transparent style and
        // also offsets the view.
        if (color == 0) {
            setTranslucentForImageView(activity, offsetView);
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Dark icons, for a light bar. */
    public static void setLightMode(Activity activity) {
        setIconsDark(activity, true);
    }

    /** Light icons, for a dark bar. */
    public static void setDarkMode(Activity activity) {
        setIconsDark(activity, false);
    }

    private static void setIconsDark(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; all other system UI flags are kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Hides (true) or shows (false) the status bar. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Pushes the whole content below the bar. */
    public static void setStatusBarPadding(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before setContentView the content frame has no child, so nothing is padded.
        if (content != null && content.getChildCount() > 0) {
            setTitleBarPadding(activity, content.getChildAt(0));
        }
    }

    /** Pushes a view (a title bar under the transparent bar) down by the bar's height. */
    public static void setTitleBarPadding(Activity activity, View view) {
        // A view that is already marked is skipped, so the height and padding are not added twice.
        if (activity == null || view == null || view.getTag(view.getId()) == Boolean.TRUE) {
            return;
        }
        int height = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows: 100px with a 60px bar becomes 160px. MATCH_PARENT and
        // WRAP_CONTENT are negative and stay as they are.
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        // once only, however often a screen asks
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) >= 2) {
            // setTag with a key throws when the id's top byte is below 2. Views with a framework
            // id or no id therefore stay unmarked and are padded again on every call.
            view.setTag(view.getId(), Boolean.TRUE);
        }
    }

    /** Makes a spacer view exactly as tall as the bar. */
    public static void setTopView(Activity activity, View spacer) {
        if (activity == null || spacer == null) {
            return;
        }
        ViewGroup.LayoutParams lp = spacer.getLayoutParams();
        if (lp != null) {
            // This sets the height rather than adding to it, so repeated calls give the same
            // result. A spacer with no layout params is left alone.
            lp.height = getStatusBarHeight(activity);
            spacer.setLayoutParams(lp);
        }
    }
}

package keyboard.panel.util;

import android.app.Activity;
import android.view.View;

import cn.dreamtobe.kpswitch.IPanelHeightTarget;

/**
 * The soft keyboard, handed on to kpswitch's KeyboardUtil: show or hide it for a view, and follow
 * it opening and closing so that a panel (IPanelHeightTarget, e.g. KPSwitchFSPanelFrameLayout)
 * takes the keyboard's height.
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static void attach(Activity activity, IPanelHeightTarget panel, KeyboardListener listener) {
        cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(activity, panel, showing -> {
            if (listener != null) {
                listener.onKeyboardShowing(showing);
                listener.onKeyboardStateChanged(showing);
                listener.onKeyboardVisibilityChanged(showing);
            }
        });
    }

    /** Same as attach. */
    public static void observeKeyboard(Activity activity, IPanelHeightTarget panel, KeyboardListener listener) {
        attach(activity, panel, listener);
    }

    public static void showKeyboard(View view) {
        cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(view);
        }
    }

    /** Same as hideKeyboard; the view may be null (nothing has focus). */
    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /**
     * Told when the keyboard opens (true) or closes (false). Its users write whichever of the
     * three names their screen uses; each is called.
     */
    public interface KeyboardListener {
        default void onKeyboardShowing(boolean showing) {
        }

        default void onKeyboardStateChanged(boolean showing) {
        }

        default void onKeyboardVisibilityChanged(boolean visible) {
        }
    }
}

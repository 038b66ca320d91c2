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
        // The wrapper lets the listener be null; the panel still follows the keyboard without any
        // callbacks.
        cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(activity, panel, showing -> {
            if (listener != null) {
                listener.onKeyboardShowing(showing);
            }
        });
    }

    /**
     * Handed on unchanged, so a null view is not filtered here as it is in hideKeyboard.
     */
    public static void showKeyboard(View view) {
        cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(view);
    }

    /** The view may be null (nothing has focus). */
    public static void hideKeyboard(View view) {
        if (view != null) {
            cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(view);
        }
    }

    /**
     * Told when the keyboard opens (true) or closes (false).
     */
    public interface KeyboardListener {
        void onKeyboardShowing(boolean showing);
    }
}

package keyboard.panel.util;

import android.view.View;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

/**
 * Switches between the soft keyboard and a panel (faces, gift numbers) in the keyboard's place,
 * handed on to kpswitch's KPSwitchConflictUtil: a tap on the switch button shows the panel or
 * the keyboard, and the listener is told which (true: the panel).
 */
public final class PanelBinder {
    private PanelBinder() {
    }

    /**
     * One wrapper for both bind forms, so a null listener only drops the callbacks and switching
     * still works.
     */
    private static KPSwitchConflictUtil.SwitchClickListener switcher(FocusChangeListener listener) {
        return (view, switchToPanel) -> {
            if (listener != null) {
                listener.onFocusChange(view, switchToPanel);
            }
        };
    }

    public static void bind(View panel, View switchButton, View focusView, FocusChangeListener listener) {
        // focusView is the view the keyboard is shown for.
        KPSwitchConflictUtil.attach(panel, switchButton, focusView, switcher(listener));
    }

    /** A panel holding several sub-panels, each shown by its own trigger. */
    public static void bindPanel(View panel, View focusView, FocusChangeListener listener, ViewState... subPanels) {
        // One pair per ViewState, in the given order; with no ViewStates the array is empty and
        // kpswitch gets no sub-panels.
        KPSwitchConflictUtil.SubPanelAndTrigger[] pairs = new KPSwitchConflictUtil.SubPanelAndTrigger[subPanels.length];
        for (int i = 0; i < subPanels.length; i++) {
            pairs[i] = new KPSwitchConflictUtil.SubPanelAndTrigger(subPanels[i].subPanel, subPanels[i].trigger);
        }
        KPSwitchConflictUtil.attach(panel, focusView, switcher(listener), pairs);
    }

    public static void showPanel(View panel) {
        KPSwitchConflictUtil.showPanel(panel);
    }

    public static void hidePanelAndKeyboard(View panel) {
        KPSwitchConflictUtil.hidePanelAndKeyboard(panel);
    }

    /** A sub-panel and the view whose tap shows it. */
    public static class ViewState {
        /**
         * Package-private and final: fixed at construction and read only by bindPanel.
         */
        final View subPanel;
        final View trigger;

        public ViewState(View subPanel, View trigger) {
            this.subPanel = subPanel;
            this.trigger = trigger;
        }
    }

    /**
     * Told, on a tap of a switch button, whether the panel (true) or the keyboard (false) now
     * shows.
     */
    public interface FocusChangeListener {
        /**
         * panelShown carries kpswitch's switchToPanel flag.
         */
        void onFocusChange(View view, boolean panelShown);
    }
}

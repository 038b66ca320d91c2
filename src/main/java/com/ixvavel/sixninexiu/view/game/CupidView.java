package com.ixvavel.sixninexiu.view.game;

/**
 * The cupid game's view; its callers use only its bet items (CupidBetAdapter's rows).
 */
public class CupidView {

    /**
     * One bet choice: its gold icon, the gift icon it wins (-1 for none) and its text.
     */
    public static class CupidBetItem {
        public final int iconResId;
        public final int giftIconResId;
        public final String description;

        public CupidBetItem(int iconResId, int giftIconResId, String description) {
            this.iconResId = iconResId;
            this.giftIconResId = giftIconResId;
            this.description = description;
        }
    }
}

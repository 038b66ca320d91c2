package com.ixvavel.sixninexiu.view.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.CupidBetAdapter;
import com.ixvavel.sixninexiu.adapter.CupidBgAdapter;
import com.ixvavel.sixninexiu.adapter.CupidImageAdapter;
import com.ixvavel.sixninexiu.common.r.BetListener;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cupid game's view: the endless background strip (CupidBgAdapter), over it the strip of the
 * cupid spirits of each growth level (CupidImageAdapter, the icons of
 * {@link CommonUtils#getCupidSpiritIcon}), and at the bottom the bets, four across
 * (CupidBetAdapter). A tap on a bet picks it: its row shows as selected.
 */
public class CupidView extends FrameLayout implements BetListener {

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

    private final List<CupidBetItem> bets = new ArrayList<>();
    /**
     * The bet row tapped last; null until the first tap.
     */
    private View selectedView;

    public CupidView(Context context) {
        this(context, null);
    }

    public CupidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Integer> spirits = new ArrayList<>();
        // Levels 1 to 11, passed as strings, give the 11 spirit icons in level order.
        for (int level = 1; level <= 11; level++) {
            spirits.add(CommonUtils.getCupidSpiritIcon(String.valueOf(level)));
        }
        for (String coins : new String[]{"10", "100", "1000", "10000"}) {
            // -1: these bets show no gift icon.
            bets.add(new CupidBetItem(R.drawable.gm_cupid_bet_gold, -1, coins + "金币"));
        }

        RecyclerView backgroundList = strip(context);
        backgroundList.setAdapter(new CupidBgAdapter(context, Arrays.asList(R.drawable.gm_cupid_bg_1, R.drawable.gm_cupid_bg_2)));
        // Starts near the middle of the endless strip, so it can scroll both ways and shows its
        // first background.
        backgroundList.scrollToPosition(middle(2));
        addView(backgroundList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        RecyclerView spiritList = strip(context);
        spiritList.setAdapter(new CupidImageAdapter(context, spirits));
        spiritList.scrollToPosition(middle(spirits.size()));
        column.addView(spiritList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RecyclerView betList = strip(context);
        betList.setAdapter(new CupidBetAdapter(context, bets, this));
        column.addView(betList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The spirit and bet strips are stacked at the bottom, over the full-size background.
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static RecyclerView strip(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        return list;
    }

    /** A position near the middle of an endless strip that shows its first item. */
    private static int middle(int size) {
        // size must be above 0, or % throws ArithmeticException. half is 1073741823. For size 11
        // this is already a multiple, so 1073741823 is returned; for size 2 the remainder 1 gives
        // 1073741822.
        int half = Integer.MAX_VALUE / 2;
        return half - half % size;
    }

    @Override
    public void onItemClick(int numberPos, View itemView) {
        // Only one bet row shows as selected: the previous one is cleared first.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = itemView;
        itemView.setSelected(true);
    }
}

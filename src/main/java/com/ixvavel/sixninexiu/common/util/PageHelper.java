package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvavel.sixninexiu.bean.MbLiveScoreDataBean;

/**
 * The score area of a type-8 room: shown while the anchor's seat is up, hidden when it goes, and
 * holding the latest score the room's messages (219) bring.
 */
public class PageHelper {

    private Activity activity;
    private ChatHost host;
    private RelativeLayout scoreLayout;
    private final int roomType;
    private MbLiveScoreDataBean score;

    public PageHelper(Activity activity, ChatHost host, RelativeLayout scoreLayout, int roomType) {
        this.activity = activity;
        this.host = host;
        this.scoreLayout = scoreLayout;
        this.roomType = roomType;
    }

    public void showView() {
        if (scoreLayout != null) {
            scoreLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideView() {
        if (scoreLayout != null) {
            scoreLayout.setVisibility(View.GONE);
        }
    }

    public void updateScore(MbLiveScoreDataBean score) {
        if (score != null) {
            this.score = score;
        }
    }

    public void release() {
        hideView();
        activity = null;
        host = null;
        scoreLayout = null;
    }
}

package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvavel.sixninexiu.R;

/**
 * The guess card of the season match in the live room: shown while the season runs, it tells
 * whether the user can still get a card or already holds one.
 */
public class S10GuessCardView extends AppCompatTextView {
    public static final int STATE_CAN_GET = 0;
    public static final int STATE_GOT = 1;

    public S10GuessCardView(Context context) {
        super(context);
    }

    public S10GuessCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * canGetCard 1 means a card can still be got; once the season has ended the card hides.
     */
    public void setCardInfo(int canGetCard, boolean ended, int endTime) {
        if (ended) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setState(canGetCard == 1 ? STATE_CAN_GET : STATE_GOT);
    }

    public void setState(int state) {
        setText(state == STATE_GOT ? R.string.s10_guess_card_got : R.string.s10_guess_card_can_get);
    }
}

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

    private final Runnable hideAtEnd = () -> setVisibility(View.GONE);

    /**
     * canGetCard 1 means a card can still be got; once the season has ended (or its end time, in
     * seconds since 1970, has come) the card hides.
     */
    public void setCardInfo(int canGetCard, boolean ended, int endTime) {
        // Drops a hide posted by an earlier call, so an old end time cannot hide the card.
        removeCallbacks(hideAtEnd);
        // endTime is in seconds. An end 60 s away gives left of about 60000 ms.
        long left = endTime * 1000L - System.currentTimeMillis();
        // An endTime of 0 or less means no end time; the card then stays until ended is true.
        if (ended || (endTime > 0 && left <= 0)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        setState(canGetCard == 1 ? STATE_CAN_GET : STATE_GOT);
        if (endTime > 0) {
            // Hides the card when the end time comes.
            postDelayed(hideAtEnd, left);
        }
    }

    public void setState(int state) {
        // Any state other than STATE_GOT shows the can-get text.
        setText(state == STATE_GOT ? R.string.s10_guess_card_got : R.string.s10_guess_card_can_get);
    }
}

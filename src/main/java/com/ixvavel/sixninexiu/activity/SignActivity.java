/*
 * Shows the week's sign-in days from the passed SignDataNew and sends sign-in and make-up requests
 * through SignManager. Both requests share one answer handler, which redraws the week from the
 * data in the reply. show is the single place that fills the shared cell list, stores the data on
 * the current user and sets the sign button. The activity is its own BetListener, so a tap on a
 * day comes back to onItemClick.
 */
package com.ixvavel.sixninexiu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.SignCalendarAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.SignCellInfo;
import com.ixvavel.sixninexiu.bean.SignDataNew;
import com.ixvavel.sixninexiu.common.r.BetListener;
import com.ixvavel.sixninexiu.common.util.SignManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日签到: the week's seven days from the "SignCellInfo" extra (SignDataNew) in SignCalendarAdapter;
 * the button signs today in, and a missed day (state 0) is made up with SignManager.repSignIn.
 * The result is RESULT_OK once signed.
 */
public class SignActivity extends BaseActivity implements BetListener {

    /**
     * Shared with the adapter, which draws it; show refills it in place, so the adapter keeps its
     * reference.
     */
    private final List<SignCellInfo> cells = new ArrayList<>();
    private SignCalendarAdapter adapter;
    private TextView signButton;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_sign);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("每日签到");
        findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        RecyclerView days = findViewById(R.id.rv_sign_days);
        // Four spans per row. Positions 0–3 fill the first row, and positions 4, 5 and the wider 6
        // fill the second (1 + 1 + 2 = 4).
        GridLayoutManager grid = new GridLayoutManager(this, 4);
        // the seventh day is twice as wide (SignCalendarAdapter)
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 6 ? 2 : 1;
            }
        });
        days.setLayoutManager(grid);
        adapter = new SignCalendarAdapter(this, cells, this);
        days.setAdapter(adapter);
        signButton = findViewById(R.id.tv_sign_in);
        signButton.setOnClickListener(v -> {
            signButton.setEnabled(false);
            SignManager.getInstance().signIn(new Answer("签到成功"));
        });
        // A missing extra leaves the grid empty and the button in its layout state.
        show((SignDataNew) getIntent().getSerializableExtra("SignCellInfo"));
    }

    private void show(SignDataNew data) {
        if (data == null || data.getSignList() == null) {
            return;
        }
        // The latest week is kept on the logged-in user, so other screens read the same data.
        if (NineShowApplication.currentUser != null) {
            NineShowApplication.currentUser.mSignDataNew = data;
        }
        cells.clear();
        for (SignCellInfo cell : data.getSignList()) {
            // Award type 0 shows the coin icon; any other type shows the gift icon.
            cell.setAwardResId(cell.getSignAwardType() == 0 ? R.drawable.ic_sign_award_coin : R.drawable.ic_sign_award_gift);
            cells.add(cell);
        }
        adapter.notifyDataSetChanged();
        // A status of 1 means today is already signed, so the button is disabled and its label
        // changes.
        boolean signed = data.getSignStatus() == 1;
        signButton.setEnabled(!signed);
        signButton.setText(signed ? "今日已签到" : "签到");
    }

    /** A missed day is made up; other days do nothing. */
    @Override
    public void onItemClick(int numberPos, View itemView) {
        // Out-of-range positions and days whose state isn't 0 are ignored.
        if (numberPos < 0 || numberPos >= cells.size() || cells.get(numberPos).getSignState() != 0) {
            return;
        }
        // Positions start at 0 but the day sent is 1-based, so the third cell asks to make up day
        // 3.
        SignManager.getInstance().repSignIn(numberPos + 1, new Answer("补签成功"));
    }

    /** The sign-in and make-up answers: code 200 carries the week as it now is; anything else is refused. */
    private class Answer implements SignManager.SignStringCallback {
        /**
         * Toast text for success, which differs between sign-in and make-up.
         */
        private final String done;

        Answer(String done) {
            this.done = done;
        }

        @Override
        public void onSuccess(String result) {
            JSONObject json;
            try {
                // A reply that isn't JSON reads as an empty object, so its code is 0 and it is
                // handled as a refusal.
                json = new JSONObject(result);
            } catch (Exception e) {
                json = new JSONObject();
            }
            if (json.optInt("code") == 200) {
                ToastUtils.showToast(SignActivity.this, done);
                JSONObject data = json.optJSONObject("data");
                // A success without data keeps the old week on screen; the button pressed for
                // sign-in then stays disabled.
                if (data != null) {
                    show(new Gson().fromJson(data.toString(), SignDataNew.class));
                }
                // Set on every success, so the opening screen learns that signing happened even if
                // the user signed more than once.
                setResult(RESULT_OK);
            } else {
                signButton.setEnabled(true);
                String message = json.optString("message");
                // optString returns "" when there is no message, which selects the default text.
                ToastUtils.showToast(SignActivity.this, message.isEmpty() ? "签到失败，请稍后再试" : message);
            }
        }

        @Override
        public void onFailure() {
            signButton.setEnabled(true);
            ToastUtils.showToast(SignActivity.this, "签到失败，请稍后再试");
        }
    }
}

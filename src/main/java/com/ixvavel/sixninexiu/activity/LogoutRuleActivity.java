/*
 * Lists the conditions an account must meet before cancellation and greys four ranges of a fixed
 * text. startLogout moves on to LogoutPactActivity, and quit closes the screen. Nothing here
 * checks the conditions; the screen only displays them.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

/**
 * 注销规则
 */
public class LogoutRuleActivity extends BaseActivity {

    private TextView mTvClearAssets;
    private int mColor = Color.parseColor("#666666");

    @Override
    protected void setContentView() {
        setContentView(com.ixvavel.sixninexiu.R.layout.activity_logout_rule);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("注销账号");
        mTvClearAssets = findViewById(com.ixvavel.sixninexiu.R.id.tv_clear_assets);
        SpannableStringBuilder builder = new SpannableStringBuilder("1.您的九币、九点、背包礼物等无法提现的虚拟财产，您可消费后再注销账号，或直接放弃\n" +
                "2.您的财富身份、VIP特权、座驾等权益须已过期，或直接放弃。\n" +
                "3.与乐播直播平台关联的第三方应用已解除绑定。\n" +
                "4.账号不存在违规，违法行为处罚状态。");
        // Each pair is a start index and an exclusive end index into the literal above. The ranges
        // must stay within its length, or setSpan throws IndexOutOfBoundsException, and editing
        // the text means recounting all four.
        builder.setSpan(new ForegroundColorSpan(mColor), 0, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(mColor), 42, 60, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(mColor), 74, 92, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(mColor), 98, 105, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvClearAssets.setText(builder);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void quit(View view) {
        finish();
    }

    /**
     * 下一步
     *
     * @param view
     */
    public void startLogout(View view) {
        // Starts the agreement screen on top without finishing this one, so pressing back returns
        // here.
        startActivity(new Intent(this, LogoutPactActivity.class));
    }
}

/*
 * Shows the account-cancellation agreement screen and gates the next step on the agreement
 * checkbox. initViews sets the title, makes the agreement label open AdvertiseActivity with a
 * fixed URL, "noShare" set to true and a title, then greys parts of a fixed terms text.
 * startLogout opens SendCodeActivity only when the checkbox is ticked; otherwise it shows a small
 * dialog whose confirm view dismisses it.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.ixvavel.sixninexiu.R;

/**
 * 注销协议
 */
public class LogoutPactActivity extends BaseActivity {

    private TextView mTvPact;
    private TextView mTvService;
    private CheckBox mCbPact;
    /**
     * Grey text colour, assigned in initViews before the spans below use it; it holds 0 until
     * then.
     */
    private int color = 0;

    /**
     * Reminder dialog that startLogout shows when the checkbox is unticked; it uses a transparent
     * dialog style and its confirm view closes it.
     */
    private static class HihtDialog extends Dialog{

        private TextView mTvConfim;

        public HihtDialog(@NonNull Context context) {
            super(context, com.ixvavel.sixninexiu.R.style.dialog_transparent_style);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(com.ixvavel.sixninexiu.R.layout.dialog_pact_hiht);
            mTvConfim = findViewById(com.ixvavel.sixninexiu.R.id.tv_confirm);
            mTvConfim.setOnClickListener(v -> dismiss());
        }
    }


    @Override
    protected void setContentView() {
        setContentView(com.ixvavel.sixninexiu.R.layout.activity_logout_pact);
    }

    @Override
    protected void initViews() {
        color = Color.parseColor("#666666");
        TextView title = findViewById(R.id.title);
        title.setText("注销账号");
        mTvService = findViewById(com.ixvavel.sixninexiu.R.id.tv_service);
        mCbPact = findViewById(com.ixvavel.sixninexiu.R.id.cb_pact);
        mTvPact = findViewById(com.ixvavel.sixninexiu.R.id.tv_pact);
        mTvPact.setOnClickListener(v -> {
            Intent intent = new Intent(this, AdvertiseActivity.class);
            intent.putExtra("url", "https://www.showcast.example/mobileapp/mobile_cancel/argument");
            intent.putExtra("noShare", true);
            intent.putExtra("title", "乐播账号注销协议");
            startActivity(intent);
        });
        SpannableStringBuilder builder = new SpannableStringBuilder("3.您理解并同意，乐播无法帮助您重新恢复以下服务；\n" +
                "·账号中的个人资料和历史信息(如个人身份信息，账号信息，认证信息，订阅数量，公会信息，佣金和其他收益提取记录，充值记录，消费记录，礼物记录)都将被清空；\n" +
                "·账号内未消耗完毕的虚拟货币，虚拟物品(如九币，九点，礼物，奖品，特权等虚拟财产及权益)都将被作废及删除；\n" +
                "·发布的内容(如视频，图片，评论，私信，动态，消息记录等)都将被删除；\n" +
                "·您的账号如有绑定游戏，其他第三方平台的，将被解除绑定且无法恢复；\n" +
                "·其他上述未详列的账号资产和权益。");
        // Offsets are char indices into the literal above, with an exclusive end. Any edit to the
        // text shifts them, so they must be recounted. An end past the text length makes setSpan
        // throw IndexOutOfBoundsException.
        builder.setSpan(new ForegroundColorSpan(color), 26, 69, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), 157, 214, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), 227, 244, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvService.setText(builder);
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
     * The checkbox is read only at click time, so ticking it after the reminder and tapping again
     * goes on to SendCodeActivity.
     */
    public void startLogout(View view) {
        if (mCbPact.isChecked()){
            startActivity(new Intent(this, SendCodeActivity.class));
        }else{
            new HihtDialog(this).show();
        }
    }
}

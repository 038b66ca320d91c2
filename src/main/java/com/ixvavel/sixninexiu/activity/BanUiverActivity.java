/*
 * Shows a ban, room-closure or registration notice in a transparent window as large as the
 * display, filled from the BanUniversalBean passed as the "universalBean" extra.
 * BaseActivity.onCreate calls setContentView, then initViews, then initDatas, so every view field
 * is bound before initDatas reads it. Each non-empty bean field is appended to the label text
 * already in its view, and each empty field hides its view. The nickname, uid and number lines are
 * joined and written to the clipboard while the data is being set up.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BanUniversalBean;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.fragment.ServiceHelperFragment;

public class BanUiverActivity extends BaseActivity {
    private RelativeLayout ban_rv_out;
    private LinearLayout ban_ll_out;
    private TextView tv_toptitle, tv_topreason, tv_toptime;
    private TextView tv_bottomname, tv_bottomid, tv_bottomnumber;
    private LinearLayout ll_bottom;
    private ImageView ban_iv_copy;
    private ClipData mClipData;

    private TextView tv_help, tv_confirm;
    private ClipboardManager cm;
    /**
     * Clipboard text made of the three bottom lines. The three fields below hold each line's full
     * label-plus-value text, or stay empty when that bean field is empty.
     */
    private String copyVaule = "";
    private String firstVaule = "";
    private String secondVaule = "";
    private String thirdVaule = "";

    @Override
    protected void initDatas() {
        super.initDatas();
        // The extra is required: if it is absent, the getType call below throws a
        // NullPointerException.
        BanUniversalBean banUniversalBean = (BanUniversalBean) getIntent().getSerializableExtra("universalBean");

        int screenWidth = NineShowApplication.getScreenShortSide(this);
        ViewGroup.LayoutParams layoutParams = ban_ll_out.getLayoutParams();
        // The card width is 75% of the shorter screen side; for example, a 1080 px short side
        // gives an 810 px card.
        layoutParams.width = (int) (0.75 * screenWidth);
        ban_ll_out.setLayoutParams(layoutParams);


        // Types 1 and 2 only change the title. Type 3 also hides the bottom account block. Any
        // other type keeps the title from the layout.
        if (banUniversalBean.getType() == 1) {//账户异常
            tv_toptitle.setText("封禁提示");
        } else if (banUniversalBean.getType() == 2) {//关闭直播间
            tv_toptitle.setText("直播间关闭提示");
        } else if (banUniversalBean.getType() == 3) {//用户注册
            ll_bottom.setVisibility(View.GONE);
            tv_toptitle.setText("注册提示");
        }
        if (!TextUtils.isEmpty(banUniversalBean.getBanReason())) {
            // The reason goes in quotes after the existing label text and ends with a full stop.
            tv_topreason.setText(tv_topreason.getText().toString() + "\"" + banUniversalBean.getBanReason() + "\"。");
        } else {
            tv_topreason.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(banUniversalBean.getUnBlockTime())) {
            tv_toptime.setText(tv_toptime.getText().toString() + banUniversalBean.getUnBlockTime());
        } else {
            tv_toptime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(banUniversalBean.getNickName())) {
            tv_bottomname.setText(tv_bottomname.getText().toString() + banUniversalBean.getNickName());
            firstVaule = tv_bottomname.getText().toString();
        } else {
            tv_bottomname.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(banUniversalBean.getUid())) {
            tv_bottomid.setText(tv_bottomid.getText().toString() + banUniversalBean.getUid());
            secondVaule = tv_bottomid.getText().toString();
        } else {
            tv_bottomid.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(banUniversalBean.getBeatyNumber())) {
            tv_bottomnumber.setText(tv_bottomnumber.getText().toString() + banUniversalBean.getBeatyNumber());
            thirdVaule = tv_bottomnumber.getText().toString();
        } else {
            tv_bottomnumber.setVisibility(View.GONE);
        }
        // Each missing field leaves an empty line. If only the uid is present, the text is an
        // empty first line, the uid line, then a trailing newline.
        copyVaule = firstVaule + "\n" + secondVaule + "\n" + thirdVaule;
        ban_iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click only shows a toast; the clipboard itself is written at the end of
                // initDatas.
                ToastUtils.show("复制成功");
            }
        });
        ban_rv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BanUiverActivity.this, SubPageActivity.class);
                // Opens SubPageActivity on the service helper fragment, then closes this notice.
                intent.putExtra("CLASSFRAMENT", ServiceHelperFragment.class);
                startActivity(intent);
                finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mClipData = ClipData.newPlainText("Label", copyVaule);
        // Runs once per creation, before any click, so the clipboard holds copyVaule as soon as
        // the notice is set up.
        cm.setPrimaryClip(mClipData);

    }

    @Override
    protected void initViews() {
        super.initViews();
        ban_rv_out = (RelativeLayout) findViewById(R.id.ban_rv_out);
        ban_ll_out = findViewById(R.id.ban_ll_out);
        tv_toptitle = findViewById(R.id.ban_tv_toptitle);
        tv_topreason = findViewById(R.id.ban_tv_topreason);
        tv_toptime = findViewById(R.id.ban_tv_toptime);
        ll_bottom = findViewById(R.id.ban_ll_bottom);
        ban_iv_copy = findViewById(R.id.ban_iv_copy);
        tv_bottomname = findViewById(R.id.ban_tv_bottomname);
        tv_bottomid = findViewById(R.id.ban_tv_bottomid);
        tv_bottomnumber = findViewById(R.id.ban_tv_bottomnumber);
        tv_help = findViewById(R.id.ban_tv_help);
        tv_confirm = findViewById(R.id.ban_tv_confirm);

    }

    @Override
    protected void setContentView() {
        // The transparent decor background and a window sized to the full display metrics let the
        // layout draw over the whole screen.
        getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        WindowManager.LayoutParams layoutParams1 = getWindow().getAttributes();

        layoutParams1.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams1.height = getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(layoutParams1);
        setContentView(R.layout.activity_banuivers);
    }
}

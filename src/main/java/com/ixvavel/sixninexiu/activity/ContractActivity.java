/*
 * Gates the next step on the agreement checkbox: the button opens ContractEditActivity only while
 * the box is checked, and otherwise shows a toast and stays on this page.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

/**
 * 主播签约: the anchor reads the agreement, agrees, and goes on to the real-name certification
 * (ContractEditActivity).
 */
public class ContractActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_contract);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("主播签约");
        findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        final CheckBox agree = findViewById(R.id.cb_contract_agree);
        findViewById(R.id.btn_contract_next).setOnClickListener(v -> {
            if (!agree.isChecked()) {
                ToastUtils.showToast(this, "请先阅读并同意主播协议");
                return;
            }
            startActivity(new Intent(this, ContractEditActivity.class));
            // Closing this page means going back from ContractEditActivity skips the agreement.
            finish();
        });
    }
}

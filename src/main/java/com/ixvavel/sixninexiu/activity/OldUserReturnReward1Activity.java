/*
 * Shows the gift's title and items from the passed bean, then claims it through RemoteApi when the
 * button is tapped. The button is switched off while a claim is in flight. A reply of 200 closes
 * the page, and any other reply turns the button back on and shows the server's message.
 */
package com.ixvavel.sixninexiu.activity;

import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.OldUserBean;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

/**
 * 老用户回归礼包: a returning user's free gift ("oldUserBean" extra), shown before it is claimed;
 * the button claims it.
 */
public class OldUserReturnReward1Activity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_old_user_return_reward);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        OldUserBean bean = (OldUserBean) getIntent().getSerializableExtra("oldUserBean");
        // With no bean or no data, the layout's own texts stay, but the claim button still works.
        if (bean != null && bean.getData() != null) {
            ((TextView) findViewById(R.id.tv_gift_title)).setText(bean.getData().getTitle());
            StringBuilder gifts = new StringBuilder();
            if (bean.getData().getGifts() != null) {
                for (OldUserBean.Gift gift : bean.getData().getGifts()) {
                    // A newline goes only between entries, so two gifts read "A × 2\nB × 1" with
                    // no leading blank line.
                    gifts.append(gifts.length() == 0 ? "" : "\n").append(gift.getName()).append(" × ").append(gift.getNum());
                }
            }
            ((TextView) findViewById(R.id.tv_gift_list)).setText(gifts);
        }
        final TextView receive = findViewById(R.id.tv_receive);
        receive.setOnClickListener(v -> {
            // Disabling the button first stops a second tap from sending a second claim before the
            // first answer arrives.
            receive.setEnabled(false);
            RemoteApi.getInstance().getOldUserFreeGift(new ResultCallbacks.IntStringCallback() {
                @Override
                public void getData(int code, String message) {
                    // The answer can come after the user closed the page; in that case no toast is
                    // shown and nothing is touched.
                    if (isFinishing()) {
                        return;
                    }
                    if (code == 200) {
                        ToastUtils.showToast(OldUserReturnReward1Activity.this, "领取成功");
                        finish();
                    } else {
                        // Re-enabled only on failure, so the user can retry.
                        receive.setEnabled(true);
                        ToastUtils.showToast(OldUserReturnReward1Activity.this, message != null ? message : "领取失败");
                    }
                }
            });
        });
    }
}

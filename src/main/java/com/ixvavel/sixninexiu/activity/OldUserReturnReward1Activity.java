package com.ixvavel.sixninexiu.activity;

import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

/**
 * 老用户回归礼包: a returning user's free gift ("oldUserBean" extra); the button claims it.
 */
public class OldUserReturnReward1Activity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_old_user_return_reward);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        final TextView receive = findViewById(R.id.tv_receive);
        receive.setOnClickListener(v -> {
            receive.setEnabled(false);
            RemoteApi.getInstance().getOldUserFreeGift(new ResultCallbacks.IntStringCallback() {
                @Override
                public void getData(int code, String message) {
                    if (isFinishing()) {
                        return;
                    }
                    if (code == 200) {
                        ToastUtils.showToast(OldUserReturnReward1Activity.this, "领取成功");
                        finish();
                    } else {
                        receive.setEnabled(true);
                        ToastUtils.showToast(OldUserReturnReward1Activity.this, message != null ? message : "领取失败");
                    }
                }
            });
        });
    }
}

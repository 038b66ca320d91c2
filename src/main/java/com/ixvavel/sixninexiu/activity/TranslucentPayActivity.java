package com.ixvavel.sixninexiu.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvavel.sixninexiu.common.util.ToastUtils;

/**
 * The see-through page that a one-tap purchase (true-love membership, first-charge package)
 * opens with its order in the extras: count, type (the pay channel), formType, subtype and rid.
 * Paying needs the order server and a payment SDK, which this build doesn't have (billing answers
 * unpaid), so the page reports that the payment did not go through and closes; nothing is
 * granted.
 */
public class TranslucentPayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.showToast(this, "支付未完成");
        finish();
    }
}

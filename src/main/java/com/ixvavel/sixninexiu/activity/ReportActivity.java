/*
 * Reads the report target from the extras, requires a chosen reason, and turns the target id into
 * a positive number. It then passes the tag and id to GiftEffectManager.reportUser and closes. A
 * missing or unreadable id stops the report with an error toast.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

/**
 * 举报: the user picks a reason and reports an anchor or user. Extras: "reportTag" (0 an anchor
 * or room, 1 a user), "reportUid", "reportRid".
 */
public class ReportActivity extends BaseActivity {
    private int reportTag;
    private String reportUid;
    private String reportRid;

    public static void start(Context context, boolean isAnchor, String rid, String uid) {
        Intent intent = new Intent(context, ReportActivity.class);
        // The boolean is stored as the int tag that initViews reads: 0 for an anchor, 1 for a
        // user.
        intent.putExtra("reportTag", isAnchor ? 0 : 1);
        intent.putExtra("reportRid", rid);
        intent.putExtra("reportUid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_report);
    }

    @Override
    protected void initViews() {
        // A missing tag reads as 1, a user report.
        reportTag = getIntent().getIntExtra("reportTag", 1);
        reportUid = getIntent().getStringExtra("reportUid");
        reportRid = getIntent().getStringExtra("reportRid");
        TextView title = findViewById(R.id.title);
        title.setText("举报");
        findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        final RadioGroup reasons = findViewById(R.id.rg_report_reason);
        findViewById(R.id.btn_report_submit).setOnClickListener(v -> {
            if (reasons.getCheckedRadioButtonId() == -1) {
                ToastUtils.showToast(this, "请选择举报原因");
                return;
            }
            // The uid wins whenever it is non-empty; the rid is used only when there is no uid.
            // For example, uid " 123 " gives 123; uid null and rid "456" gives 456; uid "abc"
            // gives 0 and fails, without trying the rid.
            long subid = parseId(!TextUtils.isEmpty(reportUid) ? reportUid : reportRid);
            if (subid <= 0) {
                ToastUtils.showToast(this, "参数错误!");
                return;
            }
            GiftEffectManager.reportUser(reportTag, subid);
            finish();
        });
    }

    /**
     * Null, empty and non-numeric ids all give 0, which the caller treats as invalid, as it does
     * negative ids.
     */
    private static long parseId(String id) {
        try {
            return TextUtils.isEmpty(id) ? 0 : Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

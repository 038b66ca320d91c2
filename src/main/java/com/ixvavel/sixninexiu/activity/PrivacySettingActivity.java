/*
 * Lists the permissions supplied by PermissionRepository in a RecyclerView. The button hands off
 * to the repository to open the phone's permission screen. Every resume rebinds the rows, so a
 * change made there shows when the user returns.
 */
package com.ixvavel.sixninexiu.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.PermissionSettingAdapter;
import com.ixvavel.sixninexiu.common.s.PermissionRepository;

/**
 * 隐私设置: each system permission the app uses, whether it is granted now, and its rules. The
 * button opens the phone's permission settings; the list is checked again on return.
 */
public class PrivacySettingActivity extends BaseActivity {
    private PermissionSettingAdapter adapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_privacy_setting);
    }

    @Override
    protected void initViews() {
        TextView title = findViewById(R.id.title);
        title.setText("隐私设置");
        findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_permission);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the repository's list once; only the rows are redrawn later, and the
        // list itself is not fetched again.
        adapter = new PermissionSettingAdapter(PermissionRepository.getInstance().getPrivacyPermissionInfos(), this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_open_permission_setting).setOnClickListener(
                (View v) -> PermissionRepository.getInstance().openPermissionMenu(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinding every row on each resume is what refreshes the granted state after a visit
            // to the settings. The null check keeps this from failing if the adapter hasn't been
            // built yet.
            adapter.notifyDataSetChanged();
        }
    }
}

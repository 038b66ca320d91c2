/*
 * Shows the about screen: a title, the installed version name, a site link and a phone line.
 * onCreate binds the views first, then attaches click handlers, then fills the version text.
 * Handlers and data loading therefore always run against views that are already bound. A rapid
 * series of taps on the version line opens a debug dialog.
 */
package com.ixvavel.sixninexiu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;


import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseActivity {

	/**
	 * Request code given to EasyPermissions so the CALL_PHONE result can be told apart from other
	 * requests.
	 */
	private static final int CALL_STATUS_REQUEST_CODE = 120;
	private TextView version;
	private TextView url;
	private TextView title;
	private TextView phone;
	private static final String PHONE_NUMBER = "01055550100";

	/**
	 * All ids come from the app's R. The
	 * views must exist in about_layout, because setContentView runs before onCreate calls this.
	 */
	protected void findViewById() {
		title = (TextView) findViewById(com.ixvavel.sixninexiu.R.id.title);
		title.setText("关于");
		version = (TextView) findViewById(com.ixvavel.sixninexiu.R.id.setting_about_version);
		url = (TextView) findViewById(com.ixvavel.sixninexiu.R.id.setting_about_url);
		phone = (TextView) findViewById(com.ixvavel.sixninexiu.R.id.setting_about_phone);

	}

	@Override
	protected String getActStatisticsTag(){
		return AboutActivity.class.getSimpleName();
	}

	protected void initData() {
		try {
			LogUtil.error("get packge  exe  -----------");
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// The version name is appended to the text the layout already holds, so the label
			// stays in front of the number.
			version.setText(version.getText() + pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(getActStatisticsTag(), "NameNotFoundException");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		setListener();
		initData();
		LogUtil.error("---1234");
	}

	@Override
	protected void setContentView() {
		setContentView(com.ixvavel.sixninexiu.R.layout.about_layout);
	}

	protected void setListener() {
		url.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://www.liveshow.example");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
				// required to start from it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}
		});
		phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String perms[] = {Manifest.permission.CALL_PHONE};
				// ACTION_CALL dials directly, so it is sent only once CALL_PHONE is granted;
				// otherwise a permission request is made and this tap places no call.
				if(EasyPermissions.hasPermissions(AboutActivity.this, perms)){
					Uri uri = Uri.parse("tel:" + PHONE_NUMBER);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					startActivity(intent);
				}else{
					EasyPermissions.requestPermissions(AboutActivity.this, "需要获取打电话权限", CALL_STATUS_REQUEST_CODE, perms);
				}
			}
		});
		findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtils.closeActivity(AboutActivity.this);
			}
		});
		version.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A single tap does nothing; the dialog opens only when isBurstClick reports a
				// burst.
				if(CommonUtils.isBurstClick()){
					CommonUtils.showDebugInfoDialog(AboutActivity.this);
				}
			}
		});
	}

}

/*
 * Base activity that fixes the setup order for its subclasses. onCreate calls setContentView,
 * initViews, initDatas and initEvents in that order, then wires the back button and the status
 * bar. Each instance is added to the application's activity list. A subclass can subscribe to the
 * shared broadcast helper, and subclasses can report pause and resume to Umeng statistics. On API
 * 26, translucent or floating activities get a reflection-based orientation workaround, both at
 * creation and in setRequestedOrientation.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.appunion.R;
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ui.statusbar.util.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity implements BroadcastHelper.BroadcastListener {

	// 是否初始化完毕
	private boolean initFlag;

	// 广播接收者
	private BroadcastReceiver receiver;

	/**
	 * Checks through reflection whether the window theme is translucent or floating.
	 * */
	private boolean isTranslucentOrFloating(){
		// Stays false if any reflective lookup or call throws, so callers then skip the
		// workaround.
		boolean isTranslucentOrFloating = false;

		try{
			// Reads this activity's theme through the hidden Window styleable array, then asks the
			// hidden ActivityInfo helper whether that theme is translucent or floating.
			TypedArray typedArray = this.obtainStyledAttributes(
					(int[]) Class.forName("com.android.internal.R$styleable")
							.getField("Window")
							.get(null)
			);

			Method method = ActivityInfo.class.getMethod(
					"isTranslucentOrFloating",
					TypedArray.class
			);

			method.setAccessible(true);
			isTranslucentOrFloating = (boolean) method.invoke(null, typedArray);
			method.setAccessible(false);
		}catch (Exception e){
			e.printStackTrace();
		}

		return isTranslucentOrFloating;
	}

	private boolean fixOrientation(){
		try{
			// Writes into the activity's private ActivityInfo to set screenOrientation to
			// unspecified; returns false if the field cannot be reached.
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo activityInfo = (ActivityInfo) field.get(this);
			activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			field.setAccessible(false);
			return true;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * A subclass returns false to skip attaching the left_btn close handler.
	 */
	protected boolean setOnKeyDown() {
		return true;
	}

	protected abstract void setContentView();

	protected void initVisible() {
	}

	protected void onReVisible() {

	}

	protected boolean isStatActivity() {
		return true;
	}

	/**
	 * Must return the same value at creation and at destruction, because onCreate registers and
	 * onDestroy unregisters on this result alone.
	 */
	public boolean registerReceiver() {
		return false;
	}

	public void setBroadcastFilter(IntentFilter filter) {

	}

	@Override
	public void onReceive(String action, int resultCode, Bundle data) {

	}

	protected String getActStatisticsTag() {
		return "";
	}

	protected void initViews() {

	}

	protected void initDatas() {
	}

	protected void initEvents() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// On API 26 a translucent or floating activity gets its fixed orientation cleared
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
			// Runs before super.onCreate, so the orientation is cleared before the framework
			// applies it.
			boolean result = fixOrientation();
			LogUtil.error("onCreate fixOrientation when Oreo, result = " + result);
		}

		super.onCreate(savedInstanceState);
		NineShowApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BroadcastManager.init();
		if (this.registerReceiver()) {
			// The receiver comes from the shared helper; a subclass adds its actions to the empty
			// filter in setBroadcastFilter.
			receiver = getDataBroadcase().createReceiver(this);

			IntentFilter filter = new IntentFilter();
			this.setBroadcastFilter(filter);
			getDataBroadcase().register(receiver, filter);
		}

		// The layout is set first so that findViewById works in initViews; data comes next, then
		// event wiring.
		setContentView();
		initViews();
		initDatas();
		initEvents();
		if (this.setOnKeyDown()) {
			setBackListener();
		}

		// 状态栏处理
		setStatusBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.registerReceiver()) {
			getDataBroadcase().unregister(receiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (isStatActivity()) {
			// 友盟统计
			if (!TextUtils.isEmpty(getActStatisticsTag())) {
				UmengStatistics.onPageEnd(this);
			}
			UmengStatistics.onActivityPause(this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isStatActivity()) {
			if (!TextUtils.isEmpty(getActStatisticsTag())) {
				UmengStatistics.onPageStart(this);
			}
			UmengStatistics.onActivityResume(this);
		}

		// The first resume calls initVisible, and every later resume calls onReVisible.
		if (!initFlag) {
			this.initVisible();
			initFlag = true;
		} else {
			this.onReVisible();
		}
	}

	private BroadcastHelper getDataBroadcase() {
		return BroadcastManager.getInstance().getHelper();
	}

	protected void setStatusBar() {
		StatusBarUtils.applyStatusBar(this);
	}

	public void setBackListener() {
		// Layouts without a left_btn are left as they are.
		if (findViewById(R.id.left_btn) == null) {
			return;
		}
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.closeActivity(BaseActivity.this);
			}
		});
	}

	/**
	 * Ignores orientation requests on API 26 for translucent or floating activities.
	 * */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// On API 26, translucent or floating activities ignore the request, matching the
		// orientation clearing done in onCreate.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
			LogUtil.error("avoid calling setRequestedOrientation when Oreo.");
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}
}

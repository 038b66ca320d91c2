/*
 * Hosts one fragment chosen by the caller on a full-screen, screen-on window, and forwards back
 * keys and activity results to it. The caller puts a Fragment class in the serializable extra
 * CLASSFRAMENT and optional arguments in the bundle extra "bundle". changeFragment instantiates
 * that class reflectively into the container R.id.main. onSaveInstanceState always stores "error"
 * as true, so when the activity is recreated from saved state, onCreate opens MainTabActivity
 * instead of rebuilding the fragment.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.umeng.socialize.UMShareAPI;

public class MBPlayLiveRoomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handle from UMShareAPI.get, passed each activity result in onActivityResult.
     */
    private UMShareAPI mShareAPI = null;
    public boolean isStopPlay=true;
	@Override
	protected void setContentView() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ns_sub_main);

		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getBoolean("error")) {
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
			mShareAPI = UMShareAPI.get(this);
		}else{
			Intent intent = getIntent();
			if (intent.getSerializableExtra(CLASSFRAMENT) != null) {
				changeFragment((Class<? extends Fragment>) intent.getSerializableExtra(CLASSFRAMENT));
			}
			mShareAPI = UMShareAPI.get(this);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When a fragment is present in R.id.main, it is cast to LiveRoomFragment, and its own
		// onKeyDown result decides whether the back press is consumed. Otherwise the default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main);
			if (fragment != null)
				return ((LiveRoomFragment) fragment).onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode,event);
	}


	public static final String CLASSFRAMENT = "CLASSFRAMENT";

	private void changeFragment(Class<? extends Fragment> ClassFrament) {
		try {
			// newInstance needs an accessible no-argument constructor. If it fails, the exception
			// is only printed and no fragment is added.
			Fragment fragment = ClassFrament.newInstance();
			fragment.setArguments(getIntent().getBundleExtra("bundle"));
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.main, fragment);
			// commitAllowingStateLoss lets the replace go through even after state is saved, at
			// the cost of not recording it in that saved state.
			transaction.commitAllowingStateLoss();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getActStatisticsTag() {
		return MBPlayLiveRoomActivity.class.getSimpleName();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the fragment and mShareAPI are assumed present; mShareAPI is set on both
		// onCreate paths.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main);
		fragment.onActivityResult(requestCode, resultCode, data);
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == com.ixvavel.sixninexiu.appunion.R.id.left_btn) {
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("error", true);
	}
}

/*
 * Hosts one fragment in R.id.main whose class comes in as a Serializable Class extra under
 * CLASSFRAMENT, with its arguments taken from the "bundle" extra. onCreate builds that fragment
 * and installs it. After that, activity results are forwarded to the fragment, and the back key is
 * handed to it when it is an AnchorVideoFragment. onResume and onPause report the activity to the
 * Umeng analytics agent as a matching pair.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.fragment.AnchorVideoFragment;
import com.umeng.analytics.MobclickAgent;

public class AnchorVideoInfoActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Intent extra key whose value must be a Class object for a Fragment subclass; it is cast
     * unchecked in onCreate.
     */
    public static final String CLASSFRAMENT = "CLASSFRAMENT";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ns_sub_main);
        Intent intent = getIntent();
        // Without this extra no fragment is added, and R.id.main stays empty for the life of the
        // activity.
        if (intent.getSerializableExtra(CLASSFRAMENT)!= null) {
            Class<? extends Fragment> zclassFramnet = (Class<? extends Fragment>)intent.getSerializableExtra(CLASSFRAMENT);
            changeFragment(zclassFramnet);
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and keeps the other window flags as they
        // were; the change takes effect when the attributes are written back below.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to whatever fragment sits in R.id.main; with no fragment attached
        // nothing is passed on.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main);
        if (fragment != null) {
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    private void changeFragment(Class<? extends Fragment> zclassFramnet){
        try {
            // newInstance needs an accessible no-argument constructor. If that fails, the
            // exception is printed and no fragment is shown.
            Fragment fragment = zclassFramnet.newInstance();
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment is already in R.id.main, so the container never
            // holds more than one.
            fragmentManager.replace(R.id.main, fragment);
            fragmentManager.commit();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.ixvavel.sixninexiu.appunion.R.id.left_btn) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode== KeyEvent.KEYCODE_BACK){
            Fragment bgFragment = getSupportFragmentManager().findFragmentById(R.id.main);
            if (bgFragment!=null){
                try {
                    // If the fragment is not an AnchorVideoFragment, the cast throws
                    // ClassCastException, and the catch falls back to the default key handling.
                    return ((AnchorVideoFragment)bgFragment).onKeyDown(keyCode,event);
                }catch (Exception e){
                    return super.onKeyDown(keyCode, event);
                }
            }else {
                // With no fragment attached, the back key returns false and the superclass handler
                // is not called.
                return false;
            }
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

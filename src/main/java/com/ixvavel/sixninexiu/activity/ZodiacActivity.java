/*
 * Hosts one of two game fragments in the `R.id.main` container, chosen from the "game" intent
 * extra. It passes activity results, key presses and new intents on to whichever fragment sits
 * there. Key handling casts that fragment to `KeyDownListener` and new-intent handling casts it to
 * `ChatHost`, so a hosted fragment that lacks either type fails with a `ClassCastException`. The
 * static `PersonalActionManager.sIsShowing` flag is set in `onCreate` and cleared in `onStop`, and
 * pause/resume are reported to Umeng analytics.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.r.KeyDownListener;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.fragment.CupidFragment;
import com.ixvavel.sixninexiu.fragment.ZodiacFragment;
import com.umeng.analytics.MobclickAgent;

public class ZodiacActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Values of the "game" extra read in onCreate; any other value falls back to the zodiac
     * fragment.
     */
    public static final int GAME_ZODIAC = 0;
    public static final int GAME_CUPID = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on onCreate having already placed a fragment in the container; results are handed
        // on unchanged.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // This id comes from the appunion R class, not this module's R.
        if (v.getId() == com.ixvavel.sixninexiu.appunion.R.id.left_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ns_sub_main);

        Fragment fragment = null;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra means GAME_ZODIAC, e.g. game=1 gives CupidFragment while game=7
            // falls to the default branch.
            int code = intent.getIntExtra("game", GAME_ZODIAC);
            switch (code) {
                case GAME_ZODIAC:
                    fragment = new ZodiacFragment();
                    break;
                case GAME_CUPID:
                    fragment = new CupidFragment();
                    break;
                default:
                    fragment = new ZodiacFragment();
                    break;
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main, fragment);
        // Unlike commit(), this does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();
        PersonalActionManager.sIsShowing = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value decides whether the key counts as consumed, so back handling
        // is left to the fragment.
        KeyDownListener f = (KeyDownListener) getSupportFragmentManager().findFragmentById(R.id.main);
        return f.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rather than reusing this instance, it closes the current fragment and activity and
        // starts afresh, so onCreate picks the fragment again from the new intent's extra.
        ChatHost f = (ChatHost) getSupportFragmentManager().findFragmentById(R.id.main);
        f.finish();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared on stop rather than on destroy, so it is false whenever the screen
        // is not visible.
        PersonalActionManager.sIsShowing = false;
    }
}

package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;

import java.io.Serializable;

/**
 * Hosts one fragment page. The fragment class comes in the "CLASSFRAMENT" extra; the "bundle"
 * extra, if any, becomes its arguments, and the other extras stay readable through the
 * activity's intent.
 */
public class SubPageActivity extends BaseActivity {

    public static final String KEY_FRAGMENT_CLASS = "CLASSFRAMENT";
    public static final String KEY_BUNDLE = "bundle";

    private RelativeLayout rootView;

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        start(context, null, fragmentClass);
    }

    /**
     * The bundle is handed over both as the fragment's arguments and as extras of the intent.
     */
    public static void start(Context context, Bundle bundle, Class<? extends Fragment> fragmentClass) {
        // A null context starts nothing, and does so silently.
        if (context == null) {
            return;
        }
        context.startActivity(createIntent(context, SubPageActivity.class, bundle, fragmentClass));
    }

    static Intent createIntent(Context context, Class<? extends Activity> host, Bundle bundle,
                               Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, host);
        // The bundle's keys go in as plain extras, so the hosted page can read them from the
        // activity's intent. The whole bundle also goes in under "bundle", which becomes the
        // fragment's arguments.
        if (bundle != null) {
            intent.putExtras(bundle);
            intent.putExtra(KEY_BUNDLE, bundle);
        }
        // This is put after the bundle's extras, so a "CLASSFRAMENT" key inside the bundle is
        // overwritten by the class.
        intent.putExtra(KEY_FRAGMENT_CLASS, fragmentClass);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_sub_page);
        rootView = findViewById(R.id.rl_sub_page_root);
    }

    @Override
    protected void initViews() {
        showFragment(this, R.id.fl_sub_page_content);
    }

    /**
     * Creates the fragment that the intent names and puts it into the container. Returns false
     * when the intent names none or it can't be created.
     */
    static boolean showFragment(androidx.fragment.app.FragmentActivity activity, int containerId) {
        Serializable name = activity.getIntent().getSerializableExtra(KEY_FRAGMENT_CLASS);
        // If the container already holds a fragment, for example one restored after the activity
        // is recreated, it is kept and no second one is added.
        if (!(name instanceof Class) || activity.getSupportFragmentManager().findFragmentById(containerId) != null) {
            return false;
        }
        // null when "bundle" is missing or holds something other than a Bundle
        Bundle arguments = activity.getIntent().getBundleExtra(KEY_BUNDLE);
        try {
            // This needs a public no-argument constructor. A class that is not a Fragment fails
            // the cast and is caught below.
            Fragment fragment = (Fragment) ((Class<?>) name).newInstance();
            fragment.setArguments(arguments);
            // With commitNow the fragment is attached before this method returns.
            activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNow();
            return true;
        } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The root layout; inline video players are added to it.
     */
    public View getRootView() {
        return rootView;
    }
}

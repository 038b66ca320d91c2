/*
 * Opens a user's profile page by putting a numeric uid and an anchor flag into the intent. The
 * fragment then reads them back to build PersonalInfoFragment. The String and int start overloads
 * both end in the long one.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.fragment.PersonalInfoFragment;

/**
 * 个人主页: hosts PersonalInfoFragment for one user.
 */
public class PersonalInforActivity extends BaseActivity {
    private static final String EXTRA_UID = "uid";
    private static final String EXTRA_IS_ANCHOR = "isAnchor";

    /**
     * An empty, blank or non-numeric uid becomes 0; for example " 1024 " gives 1024 and "abc"
     * gives 0. The page is still opened with that value.
     */
    public static void start(Context context, boolean isAnchor, String uid) {
        long id = 0;
        if (!TextUtils.isEmpty(uid)) {
            try {
                id = Long.parseLong(uid.trim());
            } catch (NumberFormatException e) {
                id = 0;
            }
        }
        start(context, isAnchor, id);
    }

    /**
     * Widening keeps the value, so int callers get the same long extra.
     */
    public static void start(Context context, boolean isAnchor, int uid) {
        start(context, isAnchor, (long) uid);
    }

    public static void start(Context context, boolean isAnchor, long uid) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PersonalInforActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_IS_ANCHOR, isAnchor);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.ns_sub_main);
    }

    @Override
    protected void initViews() {
        // After a recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation, which avoids stacking two.
        if (getSupportFragmentManager().findFragmentById(R.id.main) == null) {
            long uid = getIntent().getLongExtra(EXTRA_UID, 0);
            boolean isAnchor = getIntent().getBooleanExtra(EXTRA_IS_ANCHOR, false);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main, PersonalInfoFragment.newInstance(isAnchor, uid))
                    .commit();
        }
    }
}

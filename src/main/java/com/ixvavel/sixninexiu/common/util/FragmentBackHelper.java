/*
 * Routes a back press through the visible fragments of a FragmentManager before popping that
 * manager's own back stack, and reports whether anything consumed it. Callers start from an
 * activity's or a fragment's manager; a fragment's onBackPressed may call popChildFragments to
 * reach one level deeper.
 */
package com.ixvavel.sixninexiu.common.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvavel.sixninexiu.common.r.BackPressable;

import java.util.List;

public class FragmentBackHelper {

    // fragmentManager递归检查并pop (后进先出，先遍历fragment然后fragmentManager) 并返回是否成功pop (不成功说明没有任何baskStack可以pop)
    public static boolean popBackStackIfPossible(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null) {
            return false;
        }
        // 在子Fragment消化backstack
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (canHandleBack(fragments.get(i))) {
                return true;
            }
        }

        // 如果有则处理自己的
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStack is queued rather than run at once, but the press still counts as
            // handled.
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }


    /**
     * onBackPressed is called only after the null, visibility, user-visible-hint and BackPressable
     * checks all pass, because the chain short-circuits.
     */
    public static boolean canHandleBack(Fragment fragment) {
        return !(fragment == null
                || !fragment.isVisible()
                || !fragment.getUserVisibleHint()
                || !(fragment instanceof BackPressable)
                || !((BackPressable) fragment).onBackPressed());
    }


    public static boolean popChildFragments(Fragment fragment) {
        return popBackStackIfPossible(fragment.getChildFragmentManager());
    }

    public static boolean popActivityFragments(FragmentActivity activity) {
        return popBackStackIfPossible(activity.getSupportFragmentManager());
    }


}

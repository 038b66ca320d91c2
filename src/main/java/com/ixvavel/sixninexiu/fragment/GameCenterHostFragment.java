/*
 * Hosts the NJH5GameCenterFragment from an H5 game SDK inside this fragment's sub_fragment
 * container and wires the back icon to close the activity. lazyLoad loads at once when rootView
 * exists and otherwise schedules a single retry through a Handler after 2000 ms. That retry is
 * cancelled in onDestroyView.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nextjoy.h5sdk.view.fragment.NJH5GameCenterFragment;
import com.ixvavel.sixninexiu.R;

public class GameCenterHostFragment extends BaseFragment2 {

    /**
     * Created with the fragment, so it posts the retry to the looper of the thread that built the
     * fragment.
     */
    private Handler handler = new Handler();

    /**
     * Loads only if the view exists by the time it runs, and schedules no further retry.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (rootView != null) {
                loadGameCenter();
            }
        }
    };

    /**
     * Reuses whatever fragment is already in sub_fragment, so repeated loads do not stack copies.
     * It adds a new game center fragment only when the container is empty. Exceptions are printed
     * and swallowed, and the back icon is still wired afterwards.
     */
    private void loadGameCenter() {
        try {
            Fragment fragment = new NJH5GameCenterFragment();
            Bundle bundle = new Bundle();
            // Passes isCanBack as true to the SDK fragment.
            bundle.putBoolean("isCanBack", true);
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment existing = fragmentManager.findFragmentById(R.id.sub_fragment);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (existing != null) {
                fragment = existing;
            } else {
                fragmentManager.beginTransaction().add(R.id.sub_fragment, fragment).commit();
            }
            transaction.show(fragment).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView.findViewById(R.id.left_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ns_sub_fragment;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        // Loads at once when the view is ready and otherwise falls back to one delayed attempt.
        if (rootView != null) {
            loadGameCenter();
        } else if (handler != null) {
            // the view is not ready yet, try again later
            handler.postDelayed(runnable, 2000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Drops a pending retry so it cannot run after the view is gone.
            handler.removeCallbacks(runnable);
        }
    }
}

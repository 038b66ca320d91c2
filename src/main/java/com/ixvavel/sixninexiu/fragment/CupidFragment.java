package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.r.KeyDownListener;

/**
 * The cupid arrow game page of the game screen: it hosts the game view, and back closes the
 * screen.
 */
public class CupidFragment extends BaseFragment3 implements KeyDownListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gm_cupid_fragment, container, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and closes the screen. Other keys return false so the host handles
        // them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    /** Closes the game screen. */
    public void finish() {
        // The activity is null once the fragment is detached, so finishing is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public String getPageName() {
        return "丘比特之箭";
    }
}

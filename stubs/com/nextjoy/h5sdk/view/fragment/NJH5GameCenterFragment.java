package com.nextjoy.h5sdk.view.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Plain stand-in for the NextJoy H5 game-center SDK (com.nextjoy.h5sdk), a hosted web game
 * service that can't be had here: the page only says that the game center is not available.
 */
public class NJH5GameCenterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText("游戏中心暂不可用");
        return view;
    }
}

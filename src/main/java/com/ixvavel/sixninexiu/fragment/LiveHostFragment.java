package com.ixvavel.sixninexiu.fragment;

import androidx.fragment.app.Fragment;

/**
 * The fragment that holds a live room's fragments, as a room hands it out
 * (BaseLiveRoomFragment.getHostFragment()). Its callers ask nothing more of it.
 */
public class LiveHostFragment extends Fragment {
}

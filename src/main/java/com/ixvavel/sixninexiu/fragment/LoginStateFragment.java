package com.ixvavel.sixninexiu.fragment;

import androidx.fragment.app.Fragment;

/**
 * The login state page; needRefresh is set when a login changes the user, so that the page
 * reloads the next time it shows.
 */
public class LoginStateFragment extends Fragment {
    /**
     * Static, so it is one flag for the whole process, shared by every instance.
     */
    public static boolean needRefresh = false;
}

/*
 * Declares the MVP contract for a follow list: a view type with no callbacks of its own and a
 * presenter that loads the list for a URL and type.
 */
package com.ixvavel.sixninexiu.fragment.discovery.advertise;

import com.ixvavel.sixninexiu.mvp.MvpPresenter2;
import com.ixvavel.sixninexiu.mvp.MvpView;
import com.ixvavel.sixninexiu.mvp.base.BasePresenter;

public class SubscribeLiveContract extends BasePresenter {

    public interface FollowListView extends MvpView {
    }

    public interface FollowListPresenterContract extends MvpPresenter2<FollowListView> {
        void loadFollowList(String url,int type);
    }
}

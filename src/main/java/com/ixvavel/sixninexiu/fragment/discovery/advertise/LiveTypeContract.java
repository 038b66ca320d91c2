/*
 * Groups the MVP contract for a live-type list. LiveTypeView receives loaded advertising results,
 * errors, failures and refresh-state changes. LiveTypePagerPresenterContract, bound to that view,
 * loads either the first entries or more entries for a given URL and type.
 */
package com.ixvavel.sixninexiu.fragment.discovery.advertise;

import com.ixvavel.sixninexiu.bean.AdvertiseResultInfo;
import com.ixvavel.sixninexiu.mvp.MvpPresenter2;
import com.ixvavel.sixninexiu.mvp.MvpView;
import com.ixvavel.sixninexiu.mvp.base.BasePresenter;

public class LiveTypeContract extends BasePresenter {


    public interface LiveTypeView extends MvpView {


        void onLiveTypeResult(int code, String type, AdvertiseResultInfo advertiseResultInfo, int count, String typeId, boolean isRefersh);


        void onLiveTypeError(int code, String msg, boolean isRefersh);

        void onLiveTypeFailed(int code, String url, boolean isRefersh, String msg);

        void setRefreshing(boolean refreshing);
    }


    public interface LiveTypePagerPresenterContract extends MvpPresenter2<LiveTypeView> {
        void loadLiveTypes(boolean isFollow, String url,int type);


        void loadMoreLiveTypes(boolean isFollow, String url,int type);
    }
}

/*
 * Requests one page of the signed-in user's follow list and hands the outcome to the attached
 * view. loadFollowList sends a signed GET with the current user's token, the page number, a fixed
 * type of 2 and a page size of 10. Success and failure are forwarded through the nullable mView,
 * so a response that arrives when no view is attached is dropped.
 */
package com.ixvavel.sixninexiu.fragment.discovery.presenter

import com.ixvavel.sixninexiu.application.NineShowApplication
import com.ixvavel.sixninexiu.bean.SubscribeResultInfo
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.fragment.discovery.advertise.SubscribeLiveContract
import com.ixvavel.sixninexiu.mvp.MvpPresenter

class FollowListPresenter : MvpPresenter<SubscribeLiveContract.FollowListView>(), SubscribeLiveContract.FollowListPresenterContract {
    override fun loadFollowList(tagType: String, page: Int) {
        HttpClient.getInstance().apply {
            // URL encoding is switched off on the instance returned by getInstance before the
            // signed request is built.
            setURLEncodingEnabled(false)
        }.getSigned("https://api.liveshow.example/index.php/user/getUserFollowList",
                NSRequestParams().apply {
                    put("token", NineShowApplication.currentUser?.token)
                    put("page", page)
                    put("type", 2)
                    put("pagesize",10)
                }
                , object : JsonHttpResponseHandler<SubscribeResultInfo>() {
            override fun onSuccess(code: Int, rawJsonResponse: String, info: SubscribeResultInfo?) {
                // The requested page is passed along with the parsed result so the view can match
                // it to the page it asked for.
                mView?.onDataLoaded(code, rawJsonResponse, info, page)

            }

            override fun onFailure(code: Int, errorMsg: String) {
                mView?.onError(code, errorMsg)
            }
        })
    }
}

/*
 * Loads channel data for a view in two ways: advertisements for a channel position, and paged
 * items for a channel tag. Each method sends a signed GET and forwards the result or failure to
 * the nullable mView. The callbacks also pass back the call's own arguments, such as page, channel
 * type and the refresh flag, so the view can tell which request an answer belongs to. Successful
 * responses are logged before they are forwarded.
 */
package com.ixvavel.sixninexiu.fragment.discovery.presenter

import com.ixvavel.sixninexiu.bean.AdvertiseResultInfo
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo
import com.ixvavel.sixninexiu.common.net.HttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.fragment.discovery.advertise.LiveTypeContract
import com.ixvavel.sixninexiu.mvp.MvpPresenter

/**
 * 广告和直播分类的Presenter
 */
class LiveTypePresenter : MvpPresenter<LiveTypeContract.LiveTypeView>(), LiveTypeContract.LiveTypePagerPresenterContract {

    /**
     * Simple class name, used as the tag for every log call in this presenter.
     */
    private val tag = LiveTypePresenter::class.java.simpleName


    /**
     * Only channelType is sent as the position parameter; page and isRefresh never reach the
     * server and are only echoed back to the view.
     */
    override fun loadLiveTypes(isRefresh: Boolean, channelType: String, page: Int) {
        HttpClient.getInstance().getSigned("https://api.liveshow.example/channel/main/ad",
                NSRequestParams().apply {
                    add("position", channelType)
                }
                ,object :JsonHttpResponseHandler<AdvertiseResultInfo>(){
            override fun onSuccess(code: Int, message: String?, info: AdvertiseResultInfo?) {
                LogUtil.errorWithTag(this@LiveTypePresenter.tag," mView.onAdDataSuccess---- $code $message $info $page")
                // channelType and isRefresh are passed back with the result, as they also are on
                // failure.
                mView?.onLiveTypeResult(code, message, info, page, channelType, isRefresh)
            }

            override fun onFailure(code: Int, message: String?) {
                mView?.onLiveTypeFailed(code, message, isRefresh, channelType)
            }
        })



    }

    /**
     * Sends tagType as the tag parameter together with page; isRefresh is used only in the failure
     * callback.
     */
    override fun loadMoreLiveTypes(isRefresh: Boolean, tagType: String, page: Int) {
        LogUtil.errorWithTag(tag,"initTypePageData tagType----$tagType")
        HttpClient.getInstance().apply {
            // URL encoding is disabled before this request is signed, unlike loadLiveTypes, which
            // uses the instance as it comes.
            setURLEncodingEnabled(false)
        }.getSigned("https://api.liveshow.example/channel/main/channelTag",
                NSRequestParams().apply {
                    put("tag", tagType)
                    put("page", page)
                }
                ,object : JsonHttpResponseHandler<SingleTypeResultInfo>(){
            override fun onSuccess(code: Int, rawJsonResponse: String, info: SingleTypeResultInfo?) {
                LogUtil.infoWithTag(this@LiveTypePresenter.tag," mView.onSuccess---- $code $rawJsonResponse $info $page")
                mView?.onDataLoaded(code, rawJsonResponse, info, page)
            }

            override fun onFailure(code: Int, errorMsg: String) {
                // This error path receives isRefresh but not the page, unlike the success path.
                mView?.onLiveTypeError(code, errorMsg, isRefresh)
            }
        })
    }

    /**
     * Maps one id string to another, for example "17" gives "22". "7", "18" and any unlisted value
     * all give "5", while "15" and "16" map to themselves.
     */
    private fun getMapTypeId(s: String): String {
        // Shadows the parameter with a var so the when branches can reassign it; every branch
        // assigns, so a value is always returned.
        var s = s
        when (s) {
            "1" -> s = "23"
            "2" -> s = "19"
            "3" -> s = "18"
            "4" -> s = "21"
            "7" -> s = "5"
            "15" -> s = "15"
            "16" -> s = "16"
            "17" -> s = "22"
            "18" -> s = "5"
            "19" -> s = "20"
            else -> s = "5"
        }
        return s
    }
}

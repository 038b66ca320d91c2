/*
 * Handles the server's reply to a like or unlike request that VideoAdapter sends for one video
 * row. parseResponse turns the body into a MicroVideoLikeBean with Gson. When the body's code is
 * 200, onSuccess hands itself to a LikeUpdater run on the activity's UI thread, which reads the
 * fields held here. A failed request is only logged.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.MicroVideoLikeBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

class LikeCallback extends BaseJsonHttpResponseHandler<MicroVideoLikeBean> {

    /**
     * Captured when the request is sent: the like type sent, the tapped row's icon and count
     * views, and the item they show.
     */
    final VideoAdapter adapter;
    final int likeType;
    final ImageView likeIcon;
    final VideoRoomBean.VideoInfo videoInfo;
    final TextView likeCount;

    LikeCallback(VideoAdapter videoAdapter, int like, ImageView loveIcon, VideoRoomBean.VideoInfo videoInfo, TextView loveCount) {
        adapter = videoAdapter;
        likeType = like;
        likeIcon = loveIcon;
        this.videoInfo = videoInfo;
        likeCount = loveCount;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MicroVideoLikeBean microVideoLikeBean) {
        LogUtil.error("点赞成功" + rawJsonResponse);
        // A null bean from a parse error, or any code other than 200, leaves the row untouched;
        // the cast requires the adapter's context to be an Activity.
        if (microVideoLikeBean != null && microVideoLikeBean.getCode() == 200) {
            ((Activity) adapter.context).runOnUiThread(new LikeUpdater(this));
        }
    }

    @Override
    protected MicroVideoLikeBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {

        Gson gson = new GsonBuilder().create();
        MicroVideoLikeBean bean = null;
        // On a JsonSyntaxException a toast is shown and null is returned as the bean.
        try {
            bean = gson.fromJson(rawJsonData, MicroVideoLikeBean.class);
        } catch (JsonSyntaxException e) {
            ToastUtils.showToast(NineShowApplication.appContext, "数据解析异常!");
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MicroVideoLikeBean microVideoLikeBean) {
        LogUtil.error("操作失败：请稍后再试！");
    }

}

/*
 * Base class that routes page requests, a key plus an info string, from a host Activity to app
 * screens: live rooms, login, payment and URL pages. openPage dispatches on the key; for ROOM it
 * reads "rid" from JSON info, sends a close broadcast, then getRoomInfo fetches room data behind a
 * loading dialog and dealWithRoomInfo enters the room. The constructor's Activity, room id and tag
 * decide, in dealWithRoomInfo, whether the target counts as the current room and whether the host
 * finishes afterwards. Many methods have empty bodies and do nothing unless a subclass overrides
 * them, getUrl among them, which openPage calls for the LOGIN and PAGE keys.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageRouter {
    /**
     * Keys accepted by openPage; any other key, or an empty one, is ignored there.
     */
    public static final String LOGIN = "login";
    public static final String ROOM = "room";
    public static final String PAGE = "page";
    public static final String PAY = "pay";

    private Activity mContext;

    /**
     * The room the host is showing, compared as a string with fetched room ids so the same room is
     * not entered again.
     */
    private String roomId;
    /**
     * Compared in dealWithRoomInfo; the values 1 and 3 (AD_PAGE and GM_PAGE) make the host finish
     * after routing.
     */
    private int tag;

    public static final int AD_PAGE = 1,LR_PAGE = 2,GM_PAGE = 3,ZWW_PAGE = 4;

    public PageRouter(Activity context, String roomId, int tag) {
        this.mContext = context;
        this.roomId = roomId;
        this.tag = tag;
    }

    /**
     * For a RoomInfo with rid 1234 and roomId "1234" it only shows a toast; any other rid enters
     * that room, passing the room's status as the live type.
     */
    public void dealWithRoomInfo(RoomInfo data) {
        if (!(data.getRid() + "").equals(roomId)) {
             int liveType = data.getStatus();
            CommonUtils.enterRoomWithInfo(mContext, data.getRoomType(), "" + data.getRid(), liveType, "");
        } else {
            ToastUtils.showToast(mContext, "不能进入同一房间");
        }
        // The host finishes for tag 1 or 3 whichever branch ran, even when the room was not
        // entered.
        if( tag == 1 || tag== 3){
            mContext.finish();
        }
    }

    /**
     * Called by openPage for the ROOM key; the token is sent only when a user is logged in.
     */
    public void getRoomInfo(final String rid) {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("mac", NineShowApplication.deviceId);
        if (null != NineShowApplication.currentUser) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        String url = "https://api.liveshow.example/v2/room_live/enterRoom";
        client.request(url, params, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {
            // Each call builds a new handler, so each request gets its own loading dialog, created
            // in onStart.
            private Dialog loadingDialog;

            @Override
            public void onStart() {
                super.onStart();
                if(null == loadingDialog){
                    loadingDialog = CommonUtils.createLoadingDialog2(mContext, "初始化房间信息……", false);
                }
               loadingDialog.show();
            }

            @Override
            protected EnterRoomResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                EnterRoomResultInfo enterRoomResultInfo = null;
                Gson gson = new GsonBuilder().create();
                try {
                    enterRoomResultInfo = gson.fromJson(rawJsonData, EnterRoomResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, "获取房间数据失败，请重试");
                }
                return enterRoomResultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, EnterRoomResultInfo response) {
              // The dialog is dismissed only while the host Activity is alive and the dialog is
              // showing.
              if (null != mContext
                      && !mContext.isFinishing()
                      && !mContext.isDestroyed() && null != loadingDialog && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                      }
                // A missing response or missing data ends here silently; only valid data reaches
                // dealWithRoomInfo.
                if (null == response || null == response.getData()) {
                    return;
                }
                dealWithRoomInfo(response.getData());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, EnterRoomResultInfo errorResponse) {
                if (null != mContext
                        && !mContext.isFinishing()
                        && !mContext.isDestroyed() && null != loadingDialog && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                ToastUtils.showToast(mContext, "获取房间信息失败，请重试");
            }
        });
    }
    /**
     * Request codes for the login screens started from the LOGIN and PAY keys, so the host's
     * onActivityResult can tell them apart.
     */
    public static final  int REQUEST_CODE = 30;
    public static  final  int ZHIFU_REQUEST_CODE=31;
    public void  goPay(int gold){
        Intent  intent = new Intent(mContext, ZhiFuActivity.class);
        // The amount goes in the "num" extra of the payment screen.
        intent.putExtra("num", gold);
        mContext.startActivity(intent);
    }


    public void goQuicklyPay(){
        if(mContext != null && mContext instanceof Activity){
            // Posts the quick-pay dialog to the UI thread, whatever thread calls this method.
            mContext.runOnUiThread(() ->ZhiFuFastCDialog.Companion.show(mContext));
        }
    }

    public void openPage(String key, String info) {
        // Calls that come too close together, as judged by isShortInterval, are dropped before the
        // key is looked at.
        if(CommonUtils.isShortInterval())return;
        if(!TextUtils.isEmpty(key)&& key.equals(ROOM)) {
            LogUtil.error("open page info = "+info);
            try {
                // Info must be JSON with a "rid" field; if parsing fails the exception is printed
                // and neither the broadcast nor the fetch happens.
                JSONObject jsonObject = new JSONObject(info);
                String rid = jsonObject.getString("rid");
                BroadcastManager.getInstance().sendBroadcast("action_gotoclose_liveroom", 1048581, null);
                getRoomInfo(rid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(!TextUtils.isEmpty(key)&&key.equals(LOGIN)){
            // Non-empty info is passed to the getUrl hook before the login screen opens.
            if(!TextUtils.isEmpty(info))getUrl(info);
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivityForResult(intent,REQUEST_CODE);
        }else if(!TextUtils.isEmpty(key)&&key.equals(PAY)){
            // Logged-in users get a toast and the quick-pay dialog; others are sent to login with
            // ZHIFU_REQUEST_CODE.
            if(NineShowApplication.currentUser != null) {
                ToastUtils.showToast(mContext, "余额不足，请充值");
                goQuicklyPay();
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivityForResult(intent,ZHIFU_REQUEST_CODE);
            }

        }else if(!TextUtils.isEmpty(key)&&key.equals(PAGE)){
            getUrl(info);
        }
    }

    public void openTaskLive(int liveType,String rid){
        // Does nothing when the context is null or the rid is empty.
        if(null!=mContext &&!TextUtils.isEmpty(rid))CommonUtils.enterRoomWithInfo(mContext, liveType, rid, 1, "");
    }

    public void realNameAuch(int code, String msg){
        if(mContext != null && mContext instanceof Activity){
            mContext.runOnUiThread(() -> {
                String codeStr = String.valueOf(code);
                // Only codes 9002 and 9003 open the identity dialog, with the code and message;
                // any other code is ignored.
                if("9002".equals(codeStr)||"9003".equals(codeStr)) {
                    AccountIdentityDialog.Companion.showDialog(mContext,String.valueOf(code),msg);
                }
            });
        }
    }

    /**
     * Each hook from here to getUploadImg has an empty body, and getSweetHandShowGuide returns an
     * empty string, so calls have no effect unless a subclass overrides them.
     */
    public void openLiveGift(){
    }

    public void openLiveSpeak(){
    }

    public void getGiftNum(int giftNum){
    }

    public void getAdVideo(){
    }

    public void jump2Video(){
    }

    public void jump2Main(){
    }

    public void jump2Square(){
    }

    public void shareMessage(String info){
    }

    public void setSweetHandGuide(String showed){
    }

    public String getSweetHandShowGuide(){
        return "";
    }

    public void jump2Mv() {
    }

    public void jump2Info() {
    }

    public void getUrl(String info){
    }

    public void setNavTitle(String title){
    }

    public  void pushWebview(String url){
    }

    public void closeWebViewPage() {
    }

    public void backLoadUrl(String url) {
    }

    public void resetWebViewBackground() {
    }

    public void openJiMiaoView() {
    }

    public void collTaskInfo() {
    }

    public void bindMobile() {
    }
    public void startAdvertise(String  freq,String tanurl){

    }
    public void doShareavascript(String info){

    }

    public void getUploadImg(String path){

    }

    /**
     * Only "enterMyfu" is handled: a logged-in user sees a tip, others get the login screen,
     * opened without a request code.
     */
    public  void webApp(String method){
        if(TextUtils.equals(method,"enterMyfu")){
            if (NineShowApplication.currentUser != null) {
                ToastUtils.showToast(mContext,mContext.getString(R.string.tips_not_opt));
            } else {
                Intent loginIntent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(loginIntent);
            }
        }
    }
}

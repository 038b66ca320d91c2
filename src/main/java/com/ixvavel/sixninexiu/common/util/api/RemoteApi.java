/*
 * Sends every request this class makes to the backend and turns each answer into a callback value,
 * a toast or a change to app-wide static state. Each public method builds its parameters in an
 * NSRequestParams (one method uses a plain RequestParams), sends them through HttpClient or
 * HttpClient2, and hands the reply to a response handler. The handlers come in three forms: a
 * TextHttpResponseHandler that parses the raw text with org.json, a BaseJsonHttpResponseHandler
 * whose parseResponse override runs Gson, or one of the project's own handlers that deliver a
 * parsed bean. Many methods read NineShowApplication.currentUser for a uid or token, and
 * refreshUserInfo, switchParentsMode, getAppConfig and getStealthSetting write results back into
 * that object, static fields or preferences. Paged list methods report status with the literals 1,
 * 2 and 3, which match the constants below; most other callbacks get null on any failure.
 */
package com.ixvavel.sixninexiu.common.util.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActiveGuildGameData;
import com.ixvavel.sixninexiu.bean.ActivitiesResult;
import com.ixvavel.sixninexiu.bean.AdvertiseResultInfo;
import com.ixvavel.sixninexiu.bean.AnchorDetailResult;
import com.ixvavel.sixninexiu.bean.AnchorFanDataBean;
import com.ixvavel.sixninexiu.bean.AnchorFanListBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorPhotoDatas;
import com.ixvavel.sixninexiu.bean.BadgesResult;
import com.ixvavel.sixninexiu.bean.BaseBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.DynamicResultInfo;
import com.ixvavel.sixninexiu.bean.FamilyDetailResulyInfo;
import com.ixvavel.sixninexiu.bean.FamilyHallResultInfo;
import com.ixvavel.sixninexiu.bean.FamilyHonouyBean;
import com.ixvavel.sixninexiu.bean.FamilyRank;
import com.ixvavel.sixninexiu.bean.FamilyRankBean;
import com.ixvavel.sixninexiu.bean.FamilyRankData;
import com.ixvavel.sixninexiu.bean.FriendLimitBean;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.GameAcobaen;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.InitRemindInfo;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.MBLive3V3DataInfo;
import com.ixvavel.sixninexiu.bean.MBUserInfo;
import com.ixvavel.sixninexiu.bean.MbLiveScoreBean;
import com.ixvavel.sixninexiu.bean.MessageNoticeSetBean;
import com.ixvavel.sixninexiu.bean.MicroVideoAttentionBean;
import com.ixvavel.sixninexiu.bean.MicroVideoRecommendBean;
import com.ixvavel.sixninexiu.bean.OldUserBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoResult;
import com.ixvavel.sixninexiu.bean.RankingAnchorBean;
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResult;
import com.ixvavel.sixninexiu.bean.RoomSystemMsgResultInfo;
import com.ixvavel.sixninexiu.bean.S9PKCardDataBean;
import com.ixvavel.sixninexiu.bean.S9PKCareerBean;
import com.ixvavel.sixninexiu.bean.S9PKDataInfo;
import com.ixvavel.sixninexiu.bean.SearchFriendDataBean;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.bean.SoundsRoomRankInfo;
import com.ixvavel.sixninexiu.bean.UploadTokenResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.GsonUtil2;
import com.ixvavel.sixninexiu.common.util.HomeDialogManager;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.login.LoginError;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ApiConfig;
import com.ixvavel.sixninexiu.common.util.ApiConstants;
import com.ixvavel.sixninexiu.constants.AppConstants;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteApi {

    // 回调中使用的结果状态
    public static final int RESULT_EMPTY = 0;
    /**
     * Callbacks pass these values as plain literals rather than by name. 1 comes with a usable
     * bean. 2 comes only after onFailure finds no network and shows the no-network toast. 3 covers
     * every other failure. 0 is used only by getArtSkillRank and getPhotoList, when the server
     * answered 200 but the lists were empty.
     */
    public static final int RESULT_SUCCESS = 1;
    /**
     * RESULT_NO_NETWORK is chosen only inside an onFailure branch, after
     * NetworkUtils.isNetworkAvailable() returns false. An answer that arrives but cannot be used
     * never produces it, even when the device is offline by then.
     */
    public static final int RESULT_NO_NETWORK = 2;
    /**
     * RESULT_FAIL also covers a completed exchange whose code is not 200 or whose data is null. A
     * caller therefore cannot tell a server rejection from a transport error on a working network.
     */
    public static final int RESULT_FAIL = 3;

    /**
     * Created lazily by getInstance. The class holds no other fields, so each method works only
     * from its arguments and from static application state such as
     * NineShowApplication.currentUser.
     */
    private static RemoteApi instance;

    /**
     * Double-checked creation. The outer null test skips the lock once the object exists. The
     * inner test, made while holding the class lock, stops two threads that both saw null from
     * each building their own instance.
     */
    public static RemoteApi getInstance() {
        // This first test is made without the lock, so in the common case every call after the
        // first returns at once.
        if (instance == null) {
            synchronized (RemoteApi.class) {
                if (instance == null) {
                    instance = new RemoteApi();
                }
            }
        }
        return instance;
    }

    /**
     * 获取好友列表
     */
    public void getFriendList(final ResultCallbacks.FriendListCallback callback) {

        // URL encoding is turned off on the client object that getInstance returns. The setter
        // changes that object rather than this one request, so the setting stays in effect for any
        // later request sent through the same object, including methods here that never set it.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        // No query fields are added here. The empty NSRequestParams is the whole request payload.
        httpClient.get("https://api.liveapp.example/tcmsg/tim/getfriendlist", new NSRequestParams(), new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<FriendListDataBean>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                // Both branches deliver null. The network check only decides whether the
                // no-network toast is shown first, so the callback cannot tell a transport failure
                // from being offline.
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, FriendListDataBean baseResultInfo) {
                // A bean is passed on only when it parsed, carries code 200 and has non-null data.
                // Any other answer, such as an error code with a message, reaches the caller as
                // null and the server's message is not shown.
                if (baseResultInfo != null && baseResultInfo.getCode() == 200 && baseResultInfo.getData() != null) {
                    callback.onResult(baseResultInfo);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }


    /**
     * 获取在线好友列表
     */
    public void getOnlineFriendList(final ResultCallbacks.FriendListCallback callback) {

        // Same flow as getFriendList against the online-friends path: encoding off, no fields,
        // null on every failure, and the bean only for code 200 with data.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        httpClient.get("https://api.liveapp.example/tcmsg/tim/getOnlineFriendList", new NSRequestParams(), new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<FriendListDataBean>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, FriendListDataBean baseResultInfo) {
                // The filter is the same three-part test as getFriendList. A caller that gets a
                // non-null bean can read its data without a null check.
                if (baseResultInfo != null && baseResultInfo.getCode() == 200 && baseResultInfo.getData() != null) {
                    callback.onResult(baseResultInfo);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }



    /**
     * 会话开关状态
     */
    public void getSendMsgState(String dstuid, final ResultCallbacks.IntStringCallback callback) {

        // Posts the target uid and reports the server's code and message as they stand, without
        // judging whether the code means success.
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // dstuid is the only field, and it goes in the POST body.
        params.put("dstuid", dstuid);
        String url = "https://api.liveapp.example/tcmsg/tim/getSendMsgState";
        httpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure is reported as code 0 with a null message. The parse-error
                // branch below reports the same pair, so callers see both cases the same way.
                callback.getData(0, null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    try {
                        // optInt and optString return 0 and an empty string when a key is absent.
                        // A body without code therefore still reaches the callback as code 0 with
                        // an empty message. Only text that is not a JSON object lands in the
                        // catch.
                        JSONObject jsonObject = new JSONObject(responseString);
                        int code = jsonObject.optInt("code");
                        String mes = jsonObject.optString("message");
                        callback.getData(code, mes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.getData(0, null);
                    }


                }
            }
        });
    }

    /**
     * 检测昵称是否重复
     */
    public void checkNickname(String nickname, final ResultCallbacks.IntStringCallback callback) {

        // Uses HttpClient2 with a ResponseCallback. Its onFailure hands over the HTTP status and
        // the raw body, and both are passed straight to the callback.
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("nickname", nickname);
        httpClient.get("https://api.liveapp.example/userPerson/checkNick", params, new com.ixvavel.sixninexiu.common.net.ResponseCallback<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                // On failure the int the callback gets is an HTTP status and the string is the raw
                // body, not a server code and message.
                callback.getData(statusCode, rawJsonData);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo baseResultInfo) {
                // A null bean becomes code 0 with a fixed failure text. Otherwise the server's
                // code and message are relayed unchanged, whether or not the code is 200.
                if (baseResultInfo!=null) {
                    callback.getData(baseResultInfo.getCode(),baseResultInfo.getMessage());
                }else {
                    callback.getData(0,"网络请求失败");
                }
            }
        });
    }

    /**
     * 搜索好友
     *
     * @param keywords 搜索内容
     */
    public void searchFriend(String keywords, final ResultCallbacks.SearchFriendCallback callback) {

        // Search request with one field, keywords. Result handling mirrors getFriendList: the bean
        // only for code 200 with data, null otherwise.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("keywords", keywords);
        httpClient.get("https://api.liveapp.example/tcmsg/tim/getUserInfo", params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<SearchFriendDataBean>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                // Being offline only adds the no-network toast. The callback still gets null, as
                // it does for any other failure.
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, SearchFriendDataBean baseResultInfo) {
                // A search that returns no match can still pass this test if the server sends code
                // 200 with an empty data object. Callers should check the contents, not just
                // non-null.
                if (baseResultInfo != null && baseResultInfo.getCode() == 200 && baseResultInfo.getData() != null) {
                    callback.onResult(baseResultInfo);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }


    /**
     * 获取用户信息
     */
    public void refreshUserInfo() {
        // Without a logged-in user there is nothing to copy the reply onto, so no request is made.
        if (NineShowApplication.currentUser == null)
            return;
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams requestParams = new NSRequestParams();
        // The failure handler is empty. A failed refresh leaves currentUser as it was and tells no
        // one.
        httpClient.get("https://api.liveapp.example/user/getuserinfo", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A null body ends the handler before Gson runs.
                if (responseString == null)
                    return;
                // Parsed by hand with a default Gson inside the text handler. Any parse error, or
                // an exception from a null data object, is absorbed by the catch below instead of
                // reaching the HTTP library.
                Gson gson = new Gson();
                UserInfoResult iResult;
                try {
                    iResult = gson.fromJson(responseString, UserInfoResult.class);
                    if (iResult == null)
                        return;

                    // Code 4101 carries a replacement token in data. It is saved through
                    // UserSession and the method stops there, so none of the profile fields below
                    // are refreshed by this answer. An empty token only shows a toast.
                    if (iResult.getCode() == 4101) {
                        if (!TextUtils.isEmpty(iResult.getData().getToken())) {
                            UserSession.getInstance().saveToken(iResult.getData().getToken());
                        } else {
                            ToastUtils.show(NineShowApplication.appContext, "token服务器异常");
                        }
                        return;
                    }

                    // Any code other than 200 or 4101 is dropped without notice.
                    if (iResult.getCode() != 200)
                        return;
                    // Fields are copied one by one onto the existing currentUser object rather
                    // than replacing it. Any reference held elsewhere sees the new values, and
                    // fields not listed here keep their old values.
                    UserBase ub = iResult.getData();
                    NineShowApplication.currentUser.setMoney(ub.getMoney());
                    NineShowApplication.currentUser.setPhone(ub.getPhone());
                    NineShowApplication.currentUser.setNickname(ub.getNickname());
                    NineShowApplication.currentUser.setHeadframe(ub.getHeadframe());
                    // The avatar URL is overwritten only when the server sends a non-empty value,
                    // so a missing image never blanks out one already known.
                    if (!TextUtils.isEmpty(ub.getHeadimage120())) {
                        NineShowApplication.currentUser.setAvatarUrl120(ub.getHeadimage120());
                    }
                    NineShowApplication.currentUser.setWealth(ub.getWealth());
                    NineShowApplication.currentUser.setWealthlevel(ub.getWealthlevel());
                    NineShowApplication.currentUser.setTokencoin(ub.getTokencoin());
                    NineShowApplication.currentUser.setNextlevelvalues(ub.getNextlevelvalues());
                    NineShowApplication.currentUser.setWealthlevel(ub.getWealthlevel());
                    NineShowApplication.currentUser.setSex(ub.getSex());
                    NineShowApplication.currentUser.setStealthState(ub.getStealthState());
                    NineShowApplication.currentUser.setStealthDueTime(ub.getStealthDueTime());
                    // rid and is_anchor come back with the profile and are kept on the same user
                    // object that other methods here read for uid and token.
                    NineShowApplication.currentUser.setRid(ub.getRid());
                    NineShowApplication.currentUser.setIs_anchor(ub.getIs_anchor());
                    NineShowApplication.currentUser.setVipId(ub.getVipId());
                    NineShowApplication.currentUser.setIsCharge(ub.getIsCharge());
                    NineShowApplication.currentUser.setCredit(ub.getCredit());
                    NineShowApplication.currentUser.setIsCert(ub.getIsCert());
                    NineShowApplication.currentUser.setPictureState(ub.getPictureState());
                    NineShowApplication.currentUser.setPictureDueTime(ub.getPictureDueTime());
                    NineShowApplication.currentUser.setDt_ticket(ub.getDt_ticket());
                    // updateUser runs before the last four assignments, so those four values are
                    // set on currentUser after that call. Moving lines across this call changes
                    // which values updateUser sees.
                    UserSession.getInstance().updateUser(NineShowApplication.currentUser);
                    NineShowApplication.currentUser.setHasBuyOneAr(ub.getHasBuyOneAr());
                    // showGiftIdent is a static application field, not part of the user object.
                    NineShowApplication.showGiftIdent=ub.getShow_gift_ident();
                    NineShowApplication.currentUser.setManageHost(ub.isManageHost());
                    NineShowApplication.currentUser.setRequest_bind(ub.getRequest_bind());
                } catch (Exception e) {
                    // 忽略异常响应
                }
            }
        });
    }

    /**
     * 隐身设置
     */
    public void setStealthSetting() {
        // Sends the enter-room-location preference stored on this device to the server. Nothing is
        // returned to the caller. The only feedback is a toast when the change is refused.
        HttpClient2 httpClient = HttpClient2.getInstance();

        NSRequestParams requestParams = new NSRequestParams();
        // uid is added only when someone is logged in. Otherwise the request carries just the
        // preference.
        if (NineShowApplication.currentUser != null) {
            requestParams.put("uid", NineShowApplication.currentUser.getUid());
        }
        // The stored boolean is sent as 1 for true and 0 for false. getStealthSetting reads it
        // back the other way.
        requestParams.put("enter_room_location", ConfigPrefs.getInstance().getLiveEnterRoomAddressStatus() ? 1 : 0);
        httpClient.post("https://api.liveapp.example/ucenter/userSetting/setStealthSetting", requestParams, new com.ixvavel.sixninexiu.common.net.JsonCallbackHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String rawJsonData) {
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String data, final BaseResultInfo baseResultInfo) {
                // A statusCode of 200 from the handler means the change was accepted, and nothing
                // is shown. Any other value shows the handler's data string, or, when that is
                // empty, the status code followed by a fixed failure text (500 gives a toast
                // starting with "500 ==").
                if (statusCode == 200) {
                    return;
                } else {
                    if (!TextUtils.isEmpty(data)) {
                        ToastUtils.show(data);
                    } else {
                        ToastUtils.show(statusCode + " == 修改失败");
                    }
                }

            }
        });
    }

    /**
     * 设置 ClientId
     */
    public void setClientId() {

        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // Registers NineShowApplication.cid with os fixed at "1". Both handlers are empty, so the
        // outcome is never checked and nothing is retried.
        params.put("cid", NineShowApplication.cid);
        params.put("os", "1");
        String url = "https://api.liveapp.example/tcmsg/tim/setClientId";
        // The fields go in a POST body, and the response, if any, is discarded.
        httpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }
        });
    }

    /**
     * 修改个人标签
     */
    public void updateLabel(int label,long interest, final ResultCallbacks.PersonalInfoCallback callback) {

        // Sends a single label value and an interest value as GET query fields. updateLabels below
        // calls the same endpoint with comma-joined id lists instead.
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("label", label);
        params.put("interest",interest);
        String url = "https://api.liveapp.example/userPerson/updateLabel";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.ResponseCallback<PersonalInfoResult>() {
            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                // Failure gives null. Success relays the parsed result without filtering, so
                // callers must check its code themselves.
                callback.getData(null);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, PersonalInfoResult personalInfoResult) {
                // The result may itself be null if the handler could not parse the body. Callers
                // should test for that before reading its code.
                callback.getData(personalInfoResult);
            }
        });
    }


    /**
     * 获取好友请求限制
     */
    public void getRequestFriendLimit(final ResultCallbacks.FriendLimitCallback callback) {

        // Same null-or-bean contract as getFriendList. Only a code-200 answer with data reaches
        // the caller.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        httpClient.get("https://api.liveapp.example/tcmsg/tim/getRequestFriendLimit", new NSRequestParams(), new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<FriendLimitBean>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, FriendLimitBean baseResultInfo) {
                // The limit data is needed by callers, so an answer without data is reported the
                // same way as a failure.
                if (baseResultInfo != null && baseResultInfo.getCode() == 200 && baseResultInfo.getData() != null) {
                    callback.onResult(baseResultInfo);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }


    /*
     * 同意好友请求
     */
    public void assentFriendRequest(String srcuid, final ResultCallbacks.IntStringCallback callback) {

        // Accepts a friend request from srcuid. The callback gets the server's code and message,
        // or the HTTP status and raw body on failure.
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("srcuid", srcuid);
        String url = "https://api.liveapp.example/tcmsg/tim/assentFriendRequest";
        httpClient.post(url, params, new com.ixvavel.sixninexiu.common.net.ResponseCallback<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                // On failure the int is the HTTP status and the string the raw body, in place of a
                // server code and message.
                callback.getData(statusCode, rawJsonData);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo baseResultInfo) {
                // On success the code and message are relayed whatever the code, so 200 and a
                // server refusal both reach the callback here.
                callback.getData(baseResultInfo.getCode(), baseResultInfo.getMessage());
            }
        });
    }

    /*
     * 获取用户动态发布上传token
     *
     */
    public void getDynamicUploadToken(int imagePathSz, final ResultCallbacks.UploadTokenCallback callback) {

        // Requests upload tokens for a number of images about to be posted, one token slot per
        // image.
        HttpClient httpClient = HttpClient.getInstance();
        StringBuffer stringBuffer = new StringBuffer();
        // Builds one "png" suffix per image, comma-separated with no trailing comma. 3 gives
        // "png,png,png", 1 gives "png", and 0 or a negative count gives an empty string.
        for (int i = 0; i < imagePathSz; i++) {
            if (i == imagePathSz - 1) {
                stringBuffer.append("png");
            } else {
                stringBuffer.append("png,");
            }
        }
        NSRequestParams params = new NSRequestParams();
        params.put("suffix", stringBuffer.toString());
        // cat is always 0 in this request.
        params.put("cat", 0);
        String url = "https://api.liveapp.example/dynamic/photo/getUploadToken";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<UploadTokenResult>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UploadTokenResult errorResponse) {
                // Failure reports null first and then shows a fixed upload-failure toast.
                callback.onResult(null);
                ToastUtils.show("网络异常，上传图片失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UploadTokenResult response) {
                // A usable answer needs code 200 and a non-empty data list. Otherwise null is
                // returned, and the server's message is shown only when it is present, with no
                // fixed fallback text.
                if (response != null && response.getCode() == 200 && response.getData() != null && response.getData().size() > 0) {
                    callback.onResult(response);
                } else {
                    callback.onResult(null);
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.show(response.getMessage());
                    }
                }
            }

            @Override
            protected UploadTokenResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                UploadTokenResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, UploadTokenResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /*
     * 发送好友请求
     */
    public void sendFriendRequest(String dstuid, String remarkName) {
        // Fire-and-forget friend request. There is no callback, and the user sees only toasts.
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", dstuid);
        // The greeting embeds the current user's nickname. currentUser must therefore be set
        // before calling, as there is no login check here.
        params.put("content", "你好，我是" + NineShowApplication.currentUser.getNickname() + "，我想和你认识一下");
        params.put("remark_name", remarkName);
        // ver_content is sent as the fixed string "1".
        params.put("ver_content", "1");
        String url = "https://api.liveapp.example/tcmsg/tim/sendFriendRequest";
        httpClient.post(url, params, new com.ixvavel.sixninexiu.common.net.ResponseCallback<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                // Transport failure shows a fixed retry toast and nothing else.
                ToastUtils.show("请求失败！请重试");
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo baseResultInfo) {
                // When the answer parses, the server's message is shown if non-empty, for any code
                // including success. A null bean shows nothing.
                if (baseResultInfo != null) {
                    baseResultInfo.getCode();
                    if (!TextUtils.isEmpty(baseResultInfo.getMessage())) {
                        ToastUtils.show(baseResultInfo.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 用户头像上传
     * @param filePath 上传的图片
     */
    public void uploadImage(String filePath, final ResultCallbacks.IntStringCallback callback) {
        // The outer try covers only building and sending the request. Anything thrown later inside
        // the handlers runs after this method has returned and is not caught here.
        try {
            String url = "https://api.liveapp.example/userPerson/uploadImg";
            HttpClient httpClient = HttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();

            // The image field carries the filePath string passed in, sent with a GET.
            params.put("image",filePath);
            // The 20000 timeout is set on the client object, not on this one request, and is not
            // reset afterwards. Later requests through the same object keep it.
            httpClient.setTimeout(20000);
            httpClient.get(url,params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A transport failure calls back with 0 and null, then shows the fixed
                    // upload-failure toast.
                    callback.getData(0,null);
                    ToastUtils.show("网络异常，上传图片失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonData) {
                    if (rawJsonData != null) {
                        try {
                            JSONObject resultObj = new JSONObject(rawJsonData);
                            int code = resultObj.optInt("code");
                            String message = resultObj.optString("message");
                            // Code 200 passes 200 and the message with no toast. Any other code
                            // passes that code and message and shows the message, or a fixed
                            // failure text if the message is empty.
                            if (code == 200) {

                                callback.getData(200,message);
                            } else {
                                callback.getData(code,message);
                                if (!TextUtils.isEmpty(message)){
                                    ToastUtils.show(message);
                                }else {
                                    ToastUtils.show("网络异常，上传图片失败");
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is treated like a transport failure: 0, null
                            // and the same toast.
                            e.printStackTrace();
                            callback.getData(0,null);
                            ToastUtils.show("网络异常，上传图片失败");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 关注用户
     *
     * @param uid 关注用户的id
     * @param action 操作类型
     */
    public void followUser(final String uid,final int action,final ResultCallbacks.IntStringCallback callback) {

        // Follows or unfollows a user. action is passed through unchanged, and the callback gets
        // the server's code and message.
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("action", action);
        params.put("followuid", uid);
        // isStrangerChat is always 1 for this call.
        params.put("isStrangerChat", 1);
        String url = "https://api.liveapp.example/tcmsg/tim/followUser";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.ResponseCallback<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                // On failure the callback receives the HTTP status and raw body.
                callback.getData(statusCode,rawJsonData);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo baseResultInfo) {
                callback.getData(baseResultInfo.getCode(),baseResultInfo.getMessage());
            }
        });
    }

    public void setUserVoice(final List<String> uids, String fromType, final ResultCallbacks.IntStringCallback callback) {
        // Joins the uids with commas and no trailing separator: ["7", "9"] becomes "7,9", and an
        // empty list sends an empty string.
        StringBuffer uidsBuffer = new StringBuffer();
        for (int i=0;i<uids.size();i++) {
            if (i != uids.size()-1) {
                uidsBuffer.append(uids.get(i));
                uidsBuffer.append(",");
            } else {
                uidsBuffer.append(uids.get(i));
            }
        }
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uids", uidsBuffer.toString());
        // type is 1 only when fromType equals "allowPart" exactly, and 2 for anything else,
        // including null, since TextUtils.equals accepts null.
        params.put("type", TextUtils.equals(fromType, "allowPart")?1:2);
        String url = "https://api.liveapp.example/tcmsg/imVoice/setUserVoice";
        httpClient.post(url, params, new com.ixvavel.sixninexiu.common.net.ResponseCallback<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                // As in the other ResponseCallback methods, failure hands on the HTTP status and
                // raw body.
                callback.getData(statusCode, rawJsonData);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo baseResultInfo) {
                callback.getData(baseResultInfo.getCode(), baseResultInfo.getMessage());
            }
        });
    }

    /*
     * 获取主播信息
     *
     * @param rid 直播间id
     */
    public void getAnchorInfo(int rid,final ResultCallbacks.DynamicAnchorCallback callback) {

        // Looks up the anchor of a room by its id, with URL encoding turned off on the client.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        String url = "https://api.liveapp.example/v2/room_userlist/getAnchorInfo";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<DynamicAnchorInfo>() {
            // Failure only prints the stack trace and never calls back. onSuccess calls back only
            // for code 200 with data. Callers should not rely on this callback to learn that the
            // request has ended.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DynamicAnchorInfo errorResponse) {
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DynamicAnchorInfo response) {
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    callback.onResult(response);
                }
            }

            @Override
            protected DynamicAnchorInfo parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                DynamicAnchorInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, DynamicAnchorInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 获取直播间用户信息
     *
     * @param isPlayBackStatus 为true时不请求
     * @param uid              用户id
     * @param rid              房间id
     * @param mbUserCallback
     */
    public void getRoomUserInfo(final boolean isPlayBackStatus, String uid, int rid, final ResultCallbacks.MBUserInfoCallback mbUserCallback) {
        // In playback mode the request is skipped and the callback is never called.
        if (isPlayBackStatus) return;
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("uid", uid);
        if (NineShowApplication.currentUser != null) {
            // token is read from currentUser and sent explicitly. When nobody is logged in it is
            // left out.
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        // PersonalActionManager's mMode is sent as fromFansRank and then reset to 0 at once. A
        // mode set before one call applies to that request only, and the next call sends 0 unless
        // it is set again.
        params.put("fromFansRank", PersonalActionManager.getInstance().mMode);
        PersonalActionManager.getInstance().mMode = 0;
        String url = "https://api.liveapp.example/v2/room_userlist/getUserInfo";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<MBUserInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            // Failure and non-200 answers are both silent. mbUserCallback fires only on code 200
            // with data.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MBUserInfo errorResponse) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MBUserInfo response) {
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    mbUserCallback.onResult(response);
                }
            }

            @Override
            protected MBUserInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                MBUserInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, MBUserInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 加入或移除房管
     * @param dstUser 用户
     * @param rid     房间id
     */
    public void setRoomManager(final UserBase dstUser , String rid, final ResultCallbacks.IntCallbackAlt callback) {
        // Requires a logged-in user. Otherwise a login toast is shown, and no request is made and
        // no callback is called.
        if (NineShowApplication.currentUser == null) {
            ToastUtils.show("请先登录！");
            return;
        }
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // type is "1" when the target's managerLevel is 0 and "2" otherwise. The same call
        // therefore adds a user who is not a manager and removes one who is.
        params.put("type", "" + (dstUser.getManagerLevel() == 0 ? 1 : 2));
        // token, rid and dstuid are appended to the URL as a query string by plain concatenation,
        // while type goes in the POST body.
        String url = "https://api.liveapp.example/userright/setRoomManager" + "?" + "token=" + NineShowApplication.currentUser.getToken() + "&rid=" + rid + "&dstuid=" + dstUser.getUid();
        httpClient.post(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                // A null response from parseResponse ends the handler without a callback.
                // parseResponse has already shown its parse-error toast by then.
                if (response == null)
                    return;
                if (response != null && response.getCode() == 200) {
                    callback.getData(200);
                } else {
                    // A non-200 code never reaches the callback. Only a non-empty server message
                    // is shown.
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.show(response.getMessage());
                    }
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // This parser, unlike most others here, tells the user about a parse error
                    // before returning null.
                    ToastUtils.show("数据解析异常，请重试");
                }
                return result;
            }
        });
    }


    /**
     * 房间内对用户的管理操作
     *
     * @param url     请求地址
     * @param forbid  类型，为0时不传
     * @param dstUser 用户
     * @param rid     房间id
     */
    public void manageRoomUser(String url, int forbid, UserBase dstUser, String rid, final ResultCallbacks.IntCallbackAlt callback) {
        // Does nothing at all, without a toast or callback, when no one is logged in.
        if (NineShowApplication.currentUser == null)
            return;
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("token", NineShowApplication.currentUser.getToken());
        params.put("dstuid", dstUser.getUid());
        // A forbid value of 0 leaves type out of the request instead of sending 0. This lets one
        // method serve endpoints that take a type and endpoints that don't.
        if (forbid != 0)
            params.put("type", forbid);
        // The endpoint comes from the caller. This method fixes only the parameters and the result
        // handling.
        httpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport failure shows a fixed timeout toast and does not call back.
                ToastUtils.show("连接超时");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");

                    // Success calls back with 200. Other codes only show a toast and never reach
                    // the callback.
                    if (code == 200) {
                        callback.getData(200);
                    } else {
                        // When the message is empty, the toast text comes from
                        // LoginError.getErrorMessage(code), keyed by the server's code.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        } else {
                            // With an empty message the text comes from ToastUtils.getErrorMessage
                            // for the code.
                            ToastUtils.show(LoginError.getErrorMessage(code));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取用户徽章
     *
     * @param suid 用户id
     */
    public void getMyBadge(long suid, final ResultCallbacks.BadgesCallback callback) {

        // Loads the badges of the user with the given id.
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("suid", suid);
        String url = "https://api.liveapp.example/ucenter/my/myBadge";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<BadgesResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BadgesResult iResult) {
                // Null, non-200 and data-less answers, as well as transport failures, all produce
                // null. Every outcome shown here calls the callback once.
                if (iResult != null && iResult.getCode() == 200 && iResult.getData() != null) {
                    callback.onResult(iResult);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BadgesResult iResult) {
                callback.onResult(null);
            }

            @Override
            protected BadgesResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BadgesResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, BadgesResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }


    /*
     * @param uid 用户id
     *
     */
    public void getArtistInfo(long uid, final ResultCallbacks.DynamicAnchorCallback callback) {

        // Loads the artist profile for a uid, adding the current token when logged in.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        String url = "https://api.liveapp.example/dynamic/artist/getArtistInfo";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<DynamicAnchorInfo>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                callback.onResult(null);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, DynamicAnchorInfo dynamicAnchorInfo) {
                // Unlike getAnchorInfo, the parsed bean is passed on without checking its code or
                // data, so a server error reaches the caller as a non-null object.
                callback.onResult(dynamicAnchorInfo);
            }
        });
    }


    /**
     * 获取个人信息
     *
     * @param site
     * @param uid
     * @param callback
     */
    public void getPersonalInfo(final int site, final long uid, final ResultCallbacks.PersonalInfoCallback callback) {
        // Loads a personal profile page through HttpClient2. site is passed through unchanged, and
        // the user's coordinates travel with the request.
        HttpClient2 httpClient = HttpClient2.getInstance();

        NSRequestParams requestParams = new NSRequestParams();

        requestParams.put("site", site);
        requestParams.put("suid", uid);
        // The app-wide longitude and latitude are sent as they stand at call time. The method
        // neither waits for nor refreshes a location fix.
        requestParams.put("lng", NineShowApplication.longitude);
        requestParams.put("lat", NineShowApplication.latitude);

        httpClient.get("https://api.liveapp.example/userPerson/index", requestParams, new com.ixvavel.sixninexiu.common.net.ResponseCallback<PersonalInfoResult>() {
            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                callback.getData(null);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, PersonalInfoResult personalInfoResult) {
                // The result is relayed unfiltered. It may be null, and its code may be an error,
                // so callers must check both.
                callback.getData(personalInfoResult);
            }
        });
    }

    /**
     * 关注用户的视频列表
     *
     * @param uid   用户id
     * @param page  页数
     * @param callback
     */
    public void getUserVideoAttentionList(String uid, int page, final ResultCallbacks.MicroVideoAttentionCallback callback) {

        // Pages through a user's short videos, returning the attention bean type.
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        params.put("uid", uid);
        // type is fixed at 1, the same value getUserVideoList sends to the same endpoint.
        params.put("type", 1);
        String url = "https://api.liveapp.example/dynamic/videoshort/userIndex";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<MicroVideoAttentionBean>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MicroVideoAttentionBean errorResponse) {
                // Failure maps to 3 when a network is present, and to 2 after a toast when it is
                // not. Success with code 200 and data gives 1, and anything else gives 3.
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, 3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, 2);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MicroVideoAttentionBean response) {
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    callback.onResult(response, 1);
                } else {
                    callback.onResult(null, 3);
                }

            }

            @Override
            protected MicroVideoAttentionBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                MicroVideoAttentionBean result = null;
                try {
                    result = gson.fromJson(rawJsonData, MicroVideoAttentionBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 动态信息
     *
     * @param tagid    用户id，为0时取当前用户
     * @param page     页数
     * @param callback
     */
    public void getArtistDynamicList(long tagid, int page, final ResultCallbacks.DynamicResultPageCallback callback) {

        // Pages through one user's posts. The user is chosen by tagid, and a token is added when
        // someone is logged in.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // tagid 0 means the current user. Their uid is sent when logged in, and with no user the
        // uid field is left out. Any other tagid is sent as given.
        if (tagid == 0) {
            if (NineShowApplication.currentUser != null) {
                params.put("uid", NineShowApplication.currentUser.getUid());
            }
        } else {
            params.put("uid", tagid);
        }
        params.put("page", page);
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        String url = "https://api.liveapp.example/dynamic/dynamic/getArtistDynamicList";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<DynamicResultInfo>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, 3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, 2);
                }

            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, DynamicResultInfo dynamicResultInfo) {
                // Same three-part filter as the other list methods. A 200 answer without data is
                // reported as 3, the same as a failure.
                if (dynamicResultInfo != null && dynamicResultInfo.getCode() == 200 && dynamicResultInfo.getData() != null) {
                    callback.onResult(dynamicResultInfo, 1);
                } else {
                    callback.onResult(null, 3);
                }
            }
        });
    }

    /**
     * 用户的短视频列表
     *
     * @param uid  用户id
     * @param page 页数
     */
    public void getUserVideoList(long uid, int page, final ResultCallbacks.MicroVideoRecommendCallback callback) {

        // Requests the same video endpoint as getUserVideoAttentionList with the same type 1. The
        // two differ in uid type, response bean and handler family.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        params.put("page", page);
        params.put("type", 1);
        String url = "https://api.liveapp.example/dynamic/videoshort/userIndex";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<MicroVideoRecommendBean>() {

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, MicroVideoRecommendBean response) {
                // A usable page gives 1. Anything else gives 3, including an unparseable body.
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    callback.onResult(response, 1);
                } else {
                    callback.onResult(null, 3);
                }
            }

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, 3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, 2);
                }
            }
        });
    }

    /**
     * 获取个人资料图片上传token
     *
     * @param imagePathSz 图片数量
     */
    public void getPersonUploadToken(int imagePathSz, final ResultCallbacks.UploadTokenCallback callback) {

        // Requests upload tokens for profile photos. The suffix list is built the same way as in
        // getDynamicUploadToken, but the endpoint differs.
        HttpClient httpClient = HttpClient.getInstance();
        StringBuffer stringBuffer = new StringBuffer();
        // One "png" per image, comma-separated: a count of 2 gives "png,png", and 0 gives an empty
        // suffix.
        for (int i = 0; i < imagePathSz; i++) {
            if (i == imagePathSz - 1) {
                stringBuffer.append("png");
            } else {
                stringBuffer.append("png,");
            }
        }
        NSRequestParams params = new NSRequestParams();
        params.put("suffix", stringBuffer.toString());
        params.put("cat", 0);
        String url = "https://api.liveapp.example/userPerson/getPersonToken";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<UploadTokenResult>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UploadTokenResult response) {
                if (response != null && response.getCode() == 200 && response.getData() != null && response.getData().size() > 0) {
                    callback.onResult(response);
                } else {
                    callback.onResult(null);
                    // Unlike getDynamicUploadToken, a rejected answer always shows a toast: the
                    // server message if present, otherwise the fixed upload-failure text.
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.show(response.getMessage());
                    } else {
                        ToastUtils.show("网络异常，上传图片失败");
                    }
                }
            }

            @Override
            protected UploadTokenResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                UploadTokenResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, UploadTokenResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UploadTokenResult errorResponse) {
                // Transport failure gives null followed by the same fixed toast.
                callback.onResult(null);
                ToastUtils.show("网络异常，上传图片失败");
            }
        });
    }

    /**
     * 获取单张图片上传token
     */
    public void getMyUploadToken(final ResultCallbacks.UploadTokenCallback callback) {

        // Requests a token for exactly one image.
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // Asks for one png slot, the same suffix getPersonUploadToken builds for a count of 1.
        params.put("suffix", "png");
        String url = "https://api.liveapp.example/ucenter/my/getUploadToken";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<UploadTokenResult>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UploadTokenResult response) {
                // A token list must be non-empty to count as success. An empty list is reported
                // like a failure, with a toast.
                if (response != null && response.getCode() == 200 && response.getData() != null && response.getData().size() > 0) {
                    callback.onResult(response);
                } else {
                    callback.onResult(null);
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.show(response.getMessage());
                    } else {
                        ToastUtils.show("网络异常，上传图片失败");
                    }
                }
            }

            @Override
            protected UploadTokenResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                UploadTokenResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, UploadTokenResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UploadTokenResult errorResponse) {
                callback.onResult(null);
                ToastUtils.show("网络异常，上传图片失败");
            }
        });
    }

    /**
     * 发布动态
     *
     * @param photoIds 图片id列表
     * @param content  动态内容
     */
    public void addDynamic(List<String> photoIds, String content, final ResultCallbacks.IntCallbackAlt callback) {
        // As in uploadImage, the outer try covers only building and sending the request. Errors
        // inside the handlers happen later and are not caught by it.
        try {
            HttpClient httpClient = HttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            StringBuffer stringBuffer = new StringBuffer();
            // photoIds become a comma list with no trailing comma: ["11", "12"] gives "11,12", and
            // an empty list sends an empty photoId.
            for (int i = 0; i < photoIds.size(); i++) {
                if (i == photoIds.size() - 1) {
                    stringBuffer.append(photoIds.get(i));
                } else {
                    stringBuffer.append(photoIds.get(i) + ",");
                }
            }
            params.put("photoId", stringBuffer.toString());
            params.put("content", content);
            // os is fixed at 1 for this post.
            params.put("os", 1);
            // The 20000 timeout is set on the client object and stays in effect for its later
            // requests.
            httpClient.setTimeout(20000);
            String url = "https://api.liveapp.example/dynamic/dynamic/addDynamicV2";
            httpClient.post(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Transport failure calls back with 0 and shows a fixed failure toast.
                    callback.getData(0);
                    ToastUtils.show("动态发布失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (responseString != null) {
                        try {
                            JSONObject resultObj = new JSONObject(responseString);
                            int code = resultObj.optInt("code");
                            String message = resultObj.optString("message");
                            // Success still shows a toast: the server message, or a fixed
                            // pending-review notice when the message is empty. Other codes pass 0,
                            // not the server code, and show the message or a fixed failure text.
                            if (code == 200) {
                                callback.getData(200);
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtils.show(message);
                                } else {
                                    ToastUtils.show("动态正在审核，请耐心等待~");
                                }
                            } else {
                                callback.getData(0);
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtils.show(message);
                                } else {
                                    ToastUtils.show("动态发布失败");
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON shows the failure toast without a callback.
                            e.printStackTrace();
                            ToastUtils.show("动态发布失败");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑个人资料
     */
    public void editPersonalInfo(List<String> images, String nickname, String province, String city, String birthday, int sex, String signature,
            List<LabelBean> labels, List<LabelBean> interests, String trade, final ResultCallbacks.IntStringCallback callback) {
        // Everything between here and the request is inside the try. An exception while building
        // parameters ends in the failure toast at the bottom, with no callback.
        try {
            HttpClient httpClient = HttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            StringBuffer imageBuffer = new StringBuffer();
            // images must be non-null. Its entries are joined with commas, and an empty list sends
            // an empty image field.
            for (int i = 0; i < images.size(); i++) {
                if (i == images.size() - 1) {
                    imageBuffer.append(images.get(i));
                } else {
                    imageBuffer.append(images.get(i));
                    imageBuffer.append(",");
                }
            }
            StringBuffer labelBuffer = new StringBuffer();
            // A null or empty labels or interests list becomes an empty string, so both fields are
            // always sent. Entries are sent by their id.
            if (labels != null && labels.size() > 0) {
                for (int i = 0; i < labels.size(); i++) {
                    if (i == labels.size() - 1) {
                        labelBuffer.append(labels.get(i).getId());
                    } else {
                        labelBuffer.append(labels.get(i).getId());
                        labelBuffer.append(",");
                    }
                }
            } else {
                labelBuffer.append("");
            }
            StringBuffer interestBuffer = new StringBuffer();
            if (interests != null && interests.size() > 0) {
                for (int i = 0; i < interests.size(); i++) {
                    if (i == interests.size() - 1) {
                        interestBuffer.append(interests.get(i).getId());
                    } else {
                        interestBuffer.append(interests.get(i).getId());
                        interestBuffer.append(",");
                    }
                }
            } else {
                interestBuffer.append("");
            }
            params.put("nickname", nickname);
            params.put("province", province);
            params.put("city", city);
            params.put("birthday", birthday);
            params.put("sex", sex);
            // An empty or null trade is replaced by the number 0. The casts to Object let the
            // conditional choose between a String and an Integer.
            params.put("trade", !TextUtils.isEmpty(trade) ? (Object) trade : (Object) Integer.valueOf(0));
            params.put("signature", signature);
            params.put("label", labelBuffer.toString());
            params.put("interest", interestBuffer.toString());
            params.put("image", imageBuffer.toString());
            // A longer 20000 timeout is set on the client object before the edit is sent.
            httpClient.setTimeout(20000);
            String url = "https://api.liveapp.example/userPerson/edit";
            // All profile fields, including the joined lists, go as GET query parameters.
            httpClient.get(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    callback.getData(0, null);
                    ToastUtils.show("资料上传失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (responseString != null) {
                        try {
                            JSONObject resultObj = new JSONObject(responseString);
                            int code = resultObj.optInt("code");
                            String message = resultObj.optString("message");
                            // Code 200 passes 200 and the message with no toast. Other codes pass
                            // the server code and message and show the message or a fixed failure
                            // text.
                            if (code == 200) {
                                callback.getData(200, message);
                            } else {
                                callback.getData(code, message);
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtils.show(message);
                                } else {
                                    ToastUtils.show("资料上传失败");
                                }
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON counts as failure: the callback gets 0 and null,
                            // and the failure toast is shown.
                            e.printStackTrace();
                            callback.getData(0, null);
                            ToastUtils.show("资料上传失败");
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request, such as from a null images list, end here
            // with the failure toast and no callback.
            e.printStackTrace();
            ToastUtils.show("资料上传失败");
        }
    }

    /**
     * 修改个人标签和兴趣
     */
    public void updateLabels(List<LabelBean> labels, List<LabelBean> interests, final ResultCallbacks.IntStringCallback callback) {
        // Replaces both label sets in one request, sending comma-joined ids rather than the single
        // values updateLabel sends.
        try {
            HttpClient httpClient = HttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            StringBuffer labelBuffer = new StringBuffer();
            // j is declared before the label loop but used only as the interest loop index,
            // starting from 0.
            int j = 0;
            // Labels are joined by id with commas, for example ids 4 and 9 give "4,9". A null or
            // empty list sends an empty string.
            if (labels != null && labels.size() > 0) {
                for (int i = 0; i < labels.size(); i++) {
                    if (i == labels.size() - 1) {
                        labelBuffer.append(labels.get(i).getId());
                    } else {
                        labelBuffer.append(labels.get(i).getId());
                        labelBuffer.append(",");
                    }
                }
            } else {
                labelBuffer.append("");
            }
            StringBuffer interestBuffer = new StringBuffer();
            if (interests != null && interests.size() > 0) {
                for (; j < interests.size(); j++) {
                    if (j == interests.size() - 1) {
                        interestBuffer.append(interests.get(j).getId());
                    } else {
                        interestBuffer.append(interests.get(j).getId());
                        interestBuffer.append(",");
                    }
                }
            } else {
                interestBuffer.append("");
            }
            params.put("label", labelBuffer.toString());
            params.put("interest", interestBuffer.toString());
            String url = "https://api.liveapp.example/userPerson/updateLabel";
            httpClient.get(url, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    callback.getData(0, null);
                    ToastUtils.show("修改失败");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (responseString != null) {
                        try {
                            JSONObject resultObj = new JSONObject(responseString);
                            int code = resultObj.optInt("code");
                            String message = resultObj.optString("message");
                            // On success the message is shown only when present. There is no fixed
                            // success text.
                            if (code == 200) {
                                callback.getData(200, message);
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtils.show(message);
                                }
                            } else {
                                // Other codes pass the server code and message, and show the
                                // message or a fixed failure text.
                                callback.getData(code, message);
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtils.show(message);
                                } else {
                                    ToastUtils.show("修改失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.getData(0, null);
                            ToastUtils.show("修改失败");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传坐标
     *
     * @param lng      经度
     * @param lat      纬度
     * @param cityName 城市名
     */
    public void uploadCoordinate(double lng, double lat, String cityName, final ResultCallbacks.IntCallbackAlt callback) {
        // Reports the device position and city name through HttpClient2. Failures are ignored.
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("cityName", cityName);
        // This endpoint uses a different base address from most others in this class.
        String url = "https://www.liveapp.example/usercenter/userPerson/upCoordinate";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonCallbackHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String data, BaseResultInfo baseResultInfo) {
                // Only a statusCode of 200 reaches the callback, which may be null. Any other
                // value and any failure produce nothing.
                if (statusCode == 200) {
                    if (callback != null) {
                        callback.getData(statusCode);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
            }
        });
    }

    /**
     * 删除动态
     *
     * @param id 动态id
     */
    public void deleteDynamic(long id, final ResultCallbacks.IntCallbackAlt callback) {
        // Deletes one of the user's posts by id, adding the token when logged in.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("id", id);
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        String url = "https://api.liveapp.example/dynamic/dynamic/delDynamic";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<CommentResult>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CommentResult response) {
                // A null parse result neither calls back nor shows a toast. A non-200 code calls
                // back with 0 and shows the message, or a fixed delete-failure text.
                if (response != null) {
                    if (response.getCode() == 200) {
                        callback.getData(200);
                    } else {
                        callback.getData(0);
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            ToastUtils.show(response.getMessage());
                        } else {
                            ToastUtils.show("删除失败");
                        }
                    }
                }
            }

            @Override
            protected CommentResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                CommentResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, CommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CommentResult errorResponse) {
                // Transport failure shows a toast but never calls back.
                ToastUtils.show("删除失败");
            }
        });
    }

    /**
     * 动态评论列表
     *
     * @param id   动态id
     * @param page 页数
     */
    public void getDynamicCommentList(long id, int page, final ResultCallbacks.AnchorDetailCallback callback) {
        // Pages through comments on one post, with URL encoding turned off on the client.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("id", id);
        params.put("page", page);
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        String url = "https://api.liveapp.example/dynamic/comment/getDynamicCommentList";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<AnchorDetailResult>() {

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, AnchorDetailResult anchorDetailResult) {
                // 1 with the result for a 200 answer with data, 3 otherwise. The no-network 2
                // comes only from onFailure below.
                if (anchorDetailResult != null && anchorDetailResult.getCode() == 200 && anchorDetailResult.getData() != null) {
                    callback.onResult(anchorDetailResult, 1);
                } else {
                    callback.onResult(null, 3);
                }
            }

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, 3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, 2);
                }
            }
        });
    }

    /**
     * 删除评论
     *
     * @param id   评论id
     * @param type 类型
     */
    public void deleteComment(int id, int type, final ResultCallbacks.IntCallbackAlt callback) {
        // Deletes a comment. type is passed through unchanged.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("id", id);
        params.put("type", type);
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        String url = "https://api.liveapp.example/dynamic/comment/delComment";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<CommentResult>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CommentResult response) {
                // On success the callback receives the server code itself, which the check makes
                // 200. Otherwise it gets 0, with a toast only when a message is present.
                if (response != null && 200 == response.getCode()) {
                    callback.getData(response.getCode());
                } else {
                    callback.getData(0);
                    if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                        ToastUtils.show(response.getMessage());
                    }
                }
            }

            @Override
            protected CommentResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                CommentResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, CommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            // Transport failure is silent and never calls back.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CommentResult errorResponse) {
            }
        });
    }

    /**
     * 拉黑评论用户
     *
     * @param commentData 评论
     * @param anchorUid   主播id
     */
    public void addBlack(CommentData commentData, String anchorUid) {
        // Blocks the author of a comment for the given anchor. There is no callback, only toasts.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("anchoruid", anchorUid);
        // commentData must be non-null. Only its uid is used, as the user to block.
        params.put("uid", commentData.getUid());
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        String url = "https://api.liveapp.example/dynamic/dynamic/addBlack";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<CommentResult>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CommentResult response) {
                // Feedback is by toast only: a fixed text for 200, and the server message
                // otherwise when present.
                if (response != null && 200 == response.getCode()) {
                    ToastUtils.show("成功将此人拉黑~");
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    ToastUtils.show(response.getMessage());
                }
            }

            @Override
            protected CommentResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                CommentResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, CommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CommentResult errorResponse) {
            }
        });
    }

    /**
     * 发表评论
     *
     * @param type    评论类型，10按3处理
     * @param subId   评论对象id
     * @param replyTo 回复的评论，可为空
     * @param content 评论内容
     */
    public void addComment(int type, long subId, final CommentData replyTo, final String content, final ResultCallbacks.CommentCallback callback) {
        // Requires a logged-in user. Otherwise a login toast is shown and no request is made.
        if (NineShowApplication.currentUser == null) {
            ToastUtils.show("请先登录！");
            return;
        }
        // Type 10 is sent as 3, and every other type unchanged: 10 gives 3, 3 stays 3, and 5 stays
        // 5.
        int commentType = type == 10 ? 3 : type;
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("type", commentType);
        params.put("subid", subId);
        // touid 0 marks a top-level comment. A reply sends the uid of the comment being answered.
        if (replyTo == null) {
            params.put("touid", 0);
        } else {
            params.put("touid", replyTo.getUid());
        }
        params.put("content", content);
        // The token travels in the URL query, while type, subid, touid and content go in the POST
        // body.
        String url = "https://api.liveapp.example/dynamic/comment/addComment?token=" + NineShowApplication.currentUser.getToken();
        httpClient.post(url, params, new BaseJsonHttpResponseHandler<CommentResult>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CommentResult response) {
                if (response != null && response.getCode() == 200) {
                    // On success the new comment is rebuilt on the device from the current user
                    // and the reply target, rather than read back from the response. The callback
                    // can therefore show it at once.
                    CommentData commentData = new CommentData();
                    // curtime is in seconds: the millisecond clock divided by 1000, so
                    // 1700000000123 gives 1700000000.
                    commentData.setCurtime(System.currentTimeMillis() / 1000L);
                    commentData.setUid(NineShowApplication.currentUser.getUid());
                    commentData.setHeadimage(NineShowApplication.currentUser.getAvatarUrl120());
                    commentData.setNickname(NineShowApplication.currentUser.getNickname());
                    // Only replies carry the target's uid, guard id and nickname. A top-level
                    // comment leaves those fields at their defaults.
                    if (replyTo != null) {
                        commentData.setTouid(replyTo.getUid());
                        commentData.setToguardgid(replyTo.getGuardgid());
                        commentData.setTonickname(replyTo.getNickname());
                    }
                    if (replyTo != null) {
                        commentData.setContent(content);
                    } else {
                        commentData.setContent(content);
                    }
                    callback.onResult(commentData);
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    ToastUtils.show(response.getMessage());
                }
            }

            @Override
            protected CommentResult parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                CommentResult result = null;
                try {
                    result = gson.fromJson(rawJsonData, CommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.show("数据解析异常，请重试");
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, CommentResult errorResponse) {
            }
        });
    }

    /**
     * 活动列表
     *
     * @param page 页数
     */
    public void getActivityList(int page, final ResultCallbacks.ActivitiesCallback callback) {
        // Pages through activities, parsing the text itself rather than through a parseResponse
        // override.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // add() stores pagenum as a string, so page 2 is sent as "2".
        params.add("pagenum", "" + page);
        String url = "https://api.liveapp.example/activity/activity_list/index";
        httpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, 3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, 2);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    // GsonUtil2 does the parsing here. A null result, a non-200 code, absent data
                    // or an absent list all give 3.
                    ActivitiesResult result = GsonUtil2.fromJson(responseString, ActivitiesResult.class);
                    if (result != null && result.getCode() == 200 && result.getData() != null
                            && result.getData().getList() != null) {
                        callback.onResult(result, 1);
                    } else {
                        callback.onResult(null, 3);
                    }
                } else {
                    // A null body is also reported as 3, not 2, since the exchange itself
                    // completed.
                    callback.onResult(null, 3);
                }
            }
        });
    }

    /**
     * 游戏主播列表
     */
    public void getGameAnchorList(final ResultCallbacks.AnchorListCallback callback) {
        // No parameters are sent, as null is passed in place of a params object.
        HttpClient.getInstance().get("https://api.liveapp.example/game/common/getAnchorList", null, new BaseJsonHttpResponseHandler<GameAcobaen>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, GameAcobaen response) {
                // Only a 200 answer calls back, with the dazzle list from its data. Other codes
                // are silent, while transport failure calls back with null and shows a toast.
                if (response != null && response.getCode() == 200) {
                    ArrayList<AnchorInfo> dazzle = response.getData().getDazzle();
                    callback.onResult(dazzle);
                }
            }

            @Override
            protected GameAcobaen parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                GameAcobaen result = null;
                try {
                    result = gson.fromJson(rawJsonData, GameAcobaen.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, GameAcobaen errorResponse) {
                callback.onResult(null);
                ToastUtils.show(NineShowApplication.appContext, "获取公告信息出错,请重试!");
            }
        });
    }

    /**
     * 获取广告
     *
     * @param position 广告位置
     */
    public void getAdvertise(String position, final ResultCallbacks.AdvertiseListCallback callback) {
        // Loads the ads for one position, which is added as a string field.
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.add("position", position);
        httpClient.get("https://api.liveapp.example/channel/main/ad", params, new BaseJsonHttpResponseHandler<AdvertiseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AdvertiseResultInfo response) {
                // An empty ad list is treated like a failure and reported as null, so callers only
                // ever see a non-empty list or null.
                if (response != null && response.getCode() == 200 && response.getData() != null && response.getData().size() > 0) {
                    callback.onResult(response.getData());
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            protected AdvertiseResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                AdvertiseResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, AdvertiseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AdvertiseResultInfo errorResponse) {
                callback.onResult(null);
            }
        });
    }

    /**
     * 家族大厅列表
     *
     * @param page 页数
     */
    public void getFamilyList(int page, final ResultCallbacks.FamilyHallCallback callback) {
        // Pages through the family hall, adding the token when logged in.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        // page is converted to a string before it is put, so it is sent as text.
        params.put("page", String.valueOf(page));
        String url = "https://api.liveapp.example/family/family/getFamilyList";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<FamilyHallResultInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FamilyHallResultInfo response) {
                // A usable page needs code 200, data and a non-null family list. Anything else
                // gives 3.
                if (response != null && response.getCode() == 200 && response.getData() != null
                        && response.getData().getFamilyList() != null) {
                    callback.onResult(response, 1);
                } else {
                    callback.onResult(null, 3);
                }
            }

            @Override
            protected FamilyHallResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                FamilyHallResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, FamilyHallResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FamilyHallResultInfo errorResponse) {
                // The usual split: 3 with a network, 2 plus the no-network toast without one.
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, 3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, 2);
                }
            }
        });
    }

    /**
     * 频道标签列表
     *
     * @param tag  标签
     * @param page 页数
     */
    public void getChannelTagList(String tag, int page, final ResultCallbacks.SingleTypeResultCallback callback) {
        // Pages through one channel tag. tag and page are passed through unchanged.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("tag", tag);
        params.put("page", page);
        String url = "https://api.liveapp.example/channel/main/channelTag";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<SingleTypeResultInfo>() {

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, SingleTypeResultInfo singleTypeResultInfo) {
                // Code 200 with data gives 1. Anything else gives 3.
                if (singleTypeResultInfo != null && singleTypeResultInfo.getCode() == 200 && singleTypeResultInfo.getData() != null) {
                    callback.onResult(singleTypeResultInfo, 1);
                } else {
                    callback.onResult(null, 3);
                }
            }

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, 3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, 2);
                }
            }
        });
    }

    /**
     * 动态列表
     *
     * @param type 为0时取大厅动态，否则取关注动态
     * @param page 页数
     */
    public void getDynamicList(int type, int page, final ResultCallbacks.DynamicResultCallback callback) {
        // Pages through posts, adding the token when logged in.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("page", String.valueOf(page));
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        // type 0 picks the hall list. Every other value, including negatives, picks the
        // followed-users list.
        String url = type == 0 ? "https://api.liveapp.example/dynamic/dynamic/getHallList"
                : "https://api.liveapp.example/dynamic/dynamic/getFollowDynamicList";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<DynamicResultInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DynamicResultInfo response) {
                // The data null test appears twice, so the effective check is a parsed bean, code
                // 200 and non-null data.
                if (response != null && response.getCode() == 200 && response.getData() != null && response.getData() != null) {
                    callback.onResult(response, 1);
                } else {
                    callback.onResult(null, 3);
                }
            }

            @Override
            protected DynamicResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                // new Gson() has the same default settings as new GsonBuilder().create(), so this
                // parser behaves like the others in this class.
                Gson gson = new Gson();
                DynamicResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, DynamicResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DynamicResultInfo errorResponse) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, 3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, 2);
                }
            }
        });
    }

    /**
     * Pages through recommended short videos, with the same 1/2/3 status mapping used by the other
     * paged lists.
     */
    public void getRecommendVideoList(int page, final ResultCallbacks.MicroVideoRecommendCallback callback) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", page);
        String url = "https://api.liveapp.example/dynamic/videoshort/recommendList";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<MicroVideoRecommendBean>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MicroVideoRecommendBean errorResponse) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, 3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, 2);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MicroVideoRecommendBean response) {
                // Only a 200 answer with data gives 1.
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    callback.onResult(response, 1);
                } else {
                    callback.onResult(null, 3);
                }
            }

            @Override
            protected MicroVideoRecommendBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                MicroVideoRecommendBean result = null;
                try {
                    result = gson.fromJson(rawJsonData, MicroVideoRecommendBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * The whole ranking URL comes from the caller, and no parameters are added.
     */
    public void getRankingAnchor(String rankUrl, final ResultCallbacks.RankingAnchorCallback callback) {

        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        String url = rankUrl;
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<RankingAnchorBean>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                // These callbacks pass a boolean in place of a status code: true whenever a
                // network is available, false only after the no-network toast. A null bean with
                // true means the server answer could not be used.
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, true);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, false);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, RankingAnchorBean RankingAnchorBean) {
                // The bean is passed only when it parsed, has data and carries code 200. Otherwise
                // null with true.
                if (RankingAnchorBean != null && RankingAnchorBean.getData() != null && RankingAnchorBean.getCode() == 200) {
                    callback.onResult(RankingAnchorBean, true);
                } else {
                    callback.onResult(null, true);
                }
            }
        });
    }

    /**
     * 家族排行榜
     */
    public void getFamilyRank(int type, final ResultCallbacks.FamilyRankCallback callback) {

        // Loads the family ranking. type is added to the URL query, and the params object stays
        // empty.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // type 0 expects a FamilyRank reply directly. Any other type expects a FamilyRankBean,
        // whose list is wrapped into a new FamilyRank. The callback therefore always receives a
        // FamilyRank or null.
        if (type == 0) {
            String url = "https://api.liveapp.example/family/family/getFamilyRank?type=" + type;
            httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<FamilyRank>() {

                @Override
                public void onFailure(int statusCode, String rawJsonData) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        callback.onResult(null, true);
                    } else {
                        ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                        callback.onResult(null, false);
                    }
                }

                @Override
                public void onSuccess(int statusCode, String rawJsonResponse, FamilyRank FamilyRank) {
                    // For type 0 a reply with code 200 and data goes straight through, with true.
                    if (FamilyRank != null && FamilyRank.getData() != null && FamilyRank.getCode() == 200) {
                        callback.onResult(FamilyRank, true);
                    } else {
                        callback.onResult(null, true);
                    }
                }
            });
        } else {
            String url = "https://api.liveapp.example/family/family/getFamilyRank?type=" + type;
            httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<FamilyRankBean>() {

                @Override
                public void onFailure(int statusCode, String rawJsonData) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        callback.onResult(null, true);
                    } else {
                        ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                        callback.onResult(null, false);
                    }
                }

                @Override
                public void onSuccess(int statusCode, String rawJsonResponse, FamilyRankBean familyRankBean) {
                    if (familyRankBean != null && familyRankBean.getData() != null && familyRankBean.getCode() == 200) {
                        // The bean's data list becomes the day list of a freshly built
                        // FamilyRankData, which is set on a new FamilyRank. Callers read both
                        // reply shapes through the same getData().
                        FamilyRank familyRank = new FamilyRank();
                        FamilyRankData familyRankData = new FamilyRankData();
                        familyRankData.setDay((ArrayList) familyRankBean.getData());
                        familyRank.setData(familyRankData);
                        callback.onResult(familyRank, true);
                    } else {
                        callback.onResult(null, true);
                    }
                }
            });
        }
    }

    /**
     * 家族信息
     */
    public void getFamilyInfo(String fid, final ResultCallbacks.FamilyDetailCallback callback) {

        // Loads one family's details, adding the token when logged in.
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("fid", fid);
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        String url = "https://api.liveapp.example/family/family/getFamilyInfo";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<FamilyDetailResulyInfo>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FamilyDetailResulyInfo errorResponse) {
                throwable.printStackTrace();
                // Failure uses the boolean form: true with a network, false after the no-network
                // toast.
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, true);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, false);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FamilyDetailResulyInfo response) {
                // A parsed bean with data and code 200 is passed with true. Anything else gives
                // null with true.
                if (response != null && response.getData() != null && response.getCode() == 200) {
                    callback.onResult(response, true);
                } else {
                    callback.onResult(null, true);
                }

            }

            @Override
            protected FamilyDetailResulyInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                FamilyDetailResulyInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, FamilyDetailResulyInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 家族成员操作
     *
     * @param fid    家族id
     * @param action 动作  1 退出   2 申请加入  3 取消申请
     */
    public void familyMemberAction(String fid, final int action, final ResultCallbacks.IntCallbackAlt callback) {

        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        String url = null;
        // Requires a logged-in user with a non-empty token. Otherwise a toast is shown, and the
        // method returns without calling back.
        if (NineShowApplication.currentUser == null || TextUtils.isEmpty(NineShowApplication.currentUser.getToken())) {
            ToastUtils.show("未登录或状态异常,请退出重试!");
            return;
        }
        // action picks the endpoint: 2 applies to join, 1 leaves, and 3 withdraws an application.
        // All three send the same fid and token.
        if (action == 2) {
            params.put("fid", fid);
            params.put("token", NineShowApplication.currentUser.getToken());
            url = "https://api.liveapp.example/family/family/appyfamily";
        } else if (action == 1) {
            params.put("fid", fid);
            params.put("token", NineShowApplication.currentUser.getToken());
            url = "https://api.liveapp.example/family/family/leavefamily";
        } else if (action == 3) {
            params.put("fid", fid);
            params.put("token", NineShowApplication.currentUser.getToken());
            url = "https://api.liveapp.example/family/family/removeappyfamily";
        }
        httpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // -11 is the code this class sends itself for both a transport failure and an
                // unreadable body. It keeps those cases apart from the server codes passed through
                // below.
                callback.getData(-11);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString == null)
                    return;
                try {
                    JSONObject resultObj = new JSONObject(responseString);
                    int code = resultObj.optInt("code");
                    // The server's code is passed through unchanged, whether 200 or not. A body
                    // without code gives 0.
                    callback.getData(code);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.getData(-11);
                }
            }
        });
    }


    /**
     * 家族荣誉
     *
     * @param fid 家族id
     */
    public void getFamilyHonor(String fid, final ResultCallbacks.FamilyHonourCallback callback) {

        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // fid is appended directly to the URL, and the params object stays empty.
        String url = "https://api.liveapp.example/family/family/familyHonor?fid=" + fid;
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<FamilyHonouyBean>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, true);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, false);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, FamilyHonouyBean familyHonouyBean) {
                // Boolean form as in getFamilyRank: the bean with true only for code 200 with
                // data, and null with true for any other answer.
                if (familyHonouyBean != null && familyHonouyBean.getData() != null && familyHonouyBean.getCode() == 200) {
                    callback.onResult(familyHonouyBean, true);
                } else {
                    callback.onResult(null, true);
                }
            }
        });
    }

    /**
     * 家族信息搜索
     *
     * @param perPage
     * @param SearchText
     * @param callback
     */
    public void searchFamily(int perPage, final String SearchText, final ResultCallbacks.FamilyHallCallback callback) {

        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // per_page is the caller's perPage times ten, sent as a string. 1 gives "10" and 3 gives
        // "30".
        params.put("per_page", String.valueOf(perPage * 10));
        // The search text goes out unchanged under search_txt.
        params.put("search_txt", SearchText);
        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        String url = "https://api.liveapp.example/familySearch";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<FamilyHallResultInfo>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                   callback.onResult(null, 3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                   callback.onResult(null, 2);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, FamilyHallResultInfo familyHallResultInfo) {
                // A usable answer needs code 200, data and a family list. Anything else gives 3.
                if (familyHallResultInfo != null && familyHallResultInfo.getCode() == 200 && familyHallResultInfo.getData() != null && familyHallResultInfo.getData().getFamilyList() != null) {
                    callback.onResult(familyHallResultInfo, 1);
                } else {
                    callback.onResult(null, 3);
                }
            }
        });
    }

    /**
     * 检查密码
     *
     * @param pwd
     * @param callback
     */
    public void checkPassword(String pwd, final ResultCallbacks.StringCallback callback) {

        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // The password is sent as a field of the POST body together with the token.
        params.put("password", pwd);

        if (NineShowApplication.currentUser != null) {
            params.put("token", NineShowApplication.currentUser.getToken());
        }
        String url = "https://api.liveapp.example/user/checkPassword";
        httpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport failure gives null without a toast.
                callback.getData(null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // When the body has a code key, 200 gives the string "200", and any other code
                    // gives null plus a wrong-password toast.
                    if (jsonObject.has("code")) {
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            callback.getData("200");
                        } else {
                            callback.getData(null);
                            ToastUtils.show(NineShowApplication.appContext, "密码错误，请重新输入");
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON gives null and a fixed server-error toast.
                    callback.getData(null);
                    ToastUtils.show(NineShowApplication.appContext, "服务器异常！");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 开启/关闭家长模式
     *
     * @param callback
     */
    public void switchParentsMode(final ResultCallbacks.StringCallback callback) {
        // Does nothing, not even a callback, when no user is logged in.
        if (NineShowApplication.currentUser == null)
            return;
        HttpClient httpClient = HttpClient.getInstance();
        // This method uses the library's plain RequestParams, unlike the NSRequestParams used
        // everywhere else here.
        RequestParams params = new RequestParams();
        // Toggle: a family_module of 2 sends status 1, and any other value sends 2.
        params.put("status", NineShowApplication.currentUser.getFamily_module() == 2 ? 1 : 2);
        params.put("module", "family_module");
        String url = "https://api.liveapp.example/user/setuserconfigonoff";
        httpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show(NineShowApplication.appContext, "连接超时");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString == null)
                    return;
                JSONObject jO = null;
                try {
                    jO = new JSONObject(responseString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body that cannot be parsed ends the handler without a toast or callback.
                if (jO == null)
                    return;
                int code = jO.optInt("code");
                // optString with a fallback gives the fixed failure text when the server sends no
                // message key.
                String message = jO.optString("message", "设置失败");
                if (code == 200) {
                    // The new status comes from the server's data object rather than from the
                    // value sent. It is written to currentUser before the refresh broadcast, so
                    // listeners read the updated module.
                    JSONObject msgJO = jO.optJSONObject("data");
                    int status = msgJO.optInt("status");

                    if (NineShowApplication.currentUser != null) {
                        NineShowApplication.currentUser.setFamily_module(status);
                    }
                    BroadcastManager.getInstance().sendBroadcast("action_teens_parentsmodel_refresh");

                    // The toast wording follows the stored value: 1 means parents mode is on, and
                    // anything else means off.
                    if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getFamily_module() == 1) {
                        ToastUtils.show(NineShowApplication.appContext, "密码正确，已开启家长模式");
                    } else {
                        ToastUtils.show(NineShowApplication.appContext, "密码正确，已关闭家长模式");
                    }

                    callback.getData("200");
                } else {
                    // A non-200 code shows the server message or its fallback and never calls
                    // back.
                    ToastUtils.show(NineShowApplication.appContext, message);
                }

            }
        });

    }

    /**
     * 主播麦位榜数据接口
     *
     * @param callback
     */
    public void getAnchorMicList(String rid, final ResultCallbacks.SoundsRoomRankCallback callback) {
        // Loads the mic-position ranking for a room. rid is left out when empty.
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (!TextUtils.isEmpty(rid)) {
            params.put("rid", rid);
        }
        String url = "https://api.liveapp.example/voiceroom/anchorMicList";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<SoundsRoomRankInfo>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SoundsRoomRankInfo response) {
                // A null parse result produces no callback. A parsed bean gives 1 for code 200
                // with data, and 3 otherwise.
                if (response != null) {
                    if (response.getCode() == 200 && response.getData() != null) {
                        callback.onResult(response, 1);
                    } else {
                        callback.onResult(null, 3);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SoundsRoomRankInfo errorResponse) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null, 3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null, 2);
                }
            }

            @Override
            protected SoundsRoomRankInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                SoundsRoomRankInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, SoundsRoomRankInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });

    }

    /**
     * 获取才艺榜
     *
     * @param rid  房间id
     * @param type 榜单类型
     * @param page 页数
     */
    public void getArtSkillRank(String rid, int type,  int page, final ResultCallbacks.FanListCallback callback) {
        // Pages through a talent ranking for a room and type, with URL encoding turned off on the
        // client.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("type", type);
        params.put("page", page);

        // This endpoint uses a different base address and scheme from most others in this class.
        String url = "http://www.liveapp.example/room/voiceroom/getArtSkillRank";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<AnchorFanListBean>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, AnchorFanListBean response) {
                if (response != null && response.getCode() == 200 && response.getData() != null){
                    AnchorFanListBean.DataBean data = response.getData();
                    List<AnchorFanDataBean> listRank = data.getListRank();
                    List<AnchorFanDataBean> currentRank = data.getCurrentRank();
                    // A 200 answer always passes its data. Status is 1 when either list has
                    // entries and 0 (RESULT_EMPTY) when both are null or empty. An empty listRank
                    // with one currentRank entry gives 1.
                    if ((listRank!=null && listRank.size() > 0 ) || (currentRank!=null && currentRank.size() > 0))
                        callback.onResult(response.getData(),1);
                    else
                        callback.onResult(response.getData(),0);
                }else{
                    // Non-200 answers and unparsed bodies give null with 3.
                    callback.onResult(null,3);
                }
            }


            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null,3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null,2);
                }
            }

        });
    }

    /**
     * 关注主播
     *
    */
    public void subscribeFollow(String rid, final String uid, final ResultCallbacks.IntCallbackAlt intCallbackAlt) {
        // Follows an anchor from inside a room. identify is fixed at 1.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("followuid", uid);
        params.put("identify", 1);
        String url = "https://api.liveapp.example/user/subscribeFollow";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {

                if (response != null) {
                    // Only 200 reaches the callback, after a success toast. 4403, 4404 and 4405
                    // each have their own fixed toast. Other codes show the server message, or, if
                    // it is empty, a fixed text followed by the code, so code 500 gives a toast
                    // ending in "500".
                    if (response.getCode() == 200) {
                        ToastUtils.show("关注成功！");
                        intCallbackAlt.getData(200);
                    } else if (4403 == response.getCode()) {
                        ToastUtils.show("不是主播，无法关注！");
                    } else if (4404 == response.getCode()) {
                        ToastUtils.show("用户在您的黑名单列表，无法关注！");
                    } else if (4405 == response.getCode()) {
                        ToastUtils.show("您被对方拉黑了，无法关注！");
                    } else {
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(message)) {
                            message = "关注失败！ 错误码 = " + response.getCode();
                        }
                        ToastUtils.show(message);
                    }
                }
            }

            // Transport failure is silent.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {

            }


            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });

    }

    /**
     * 短视频关注
     *
     * @param uid
     */
    public void followShortVideoUser(String uid, final ResultCallbacks.IntCallbackAlt intCallbackAlt) {
        // Follows a user from the short-video pages. followuid is the only field.
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("followuid", uid);
        String url = "https://api.liveapp.example/dynamic/videoshort/followUser";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                // Only code 200 shows a toast and calls back with 200. Every other outcome is
                // silent, apart from the parse-error toast in parseResponse.
                if (response != null && response.getCode() == 200) {
                    ToastUtils.show("关注成功！");
                    intCallbackAlt.getData(200);
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.show(NineShowApplication.appContext, "数据解析异常，请重试");
                }
                return result;
            }

        });
    }

    /**
     * 根据背包礼物情况计算礼物面板的显示状态
     *
     * @param roomId 房间号
     */
    public void getGiftTabState(final String roomId, final ResultCallbacks.IntCallback callback) {
        // With no logged-in user the result is 0, and no request is made.
        if (NineShowApplication.currentUser == null) {
            callback.getData(0);
            return;
        }
        HttpClient client = HttpClient.getInstance();
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // The room id goes out as a string field of the request to the gift endpoint named in
        // ApiConstants.
        params.add("rid", roomId);
        client.get(ApiConstants.userGiftUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.getData(0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString == null) {
                    callback.getData(0);
                    return;
                }
                try {
                    JSONObject jO = new JSONObject(responseString);
                    int code = jO.optInt("code");
                    if (code == 200) {
                        // Each entry in the data array becomes a GiftInfo. Absent keys read as 0
                        // or an empty string.
                        JSONArray mJA = jO.optJSONArray("data");
                        List<GiftInfo> mGifts = new ArrayList<>();
                        JSONObject mJo;
                        int packsize = 0;
                        int diamondGift = 0;
                        int sizeMCount = 0;
                        for (int i = 0; i < mJA.length(); i++) {
                            mJo = mJA.getJSONObject(i);
                            GiftInfo gift = new GiftInfo();
                            gift.setGid(mJo.optInt("gid"));
                            gift.setName(mJo.optString("name"));
                            gift.setPrice(mJo.optInt("price"));
                            gift.setNum(mJo.optInt("num"));
                            gift.setProfit(mJo.optInt("profit"));
                            gift.setIs_diamond(mJo.optInt("is_diamond"));
                            mGifts.add(gift);
                            // m clamps negative counts to 0. packsize adds m + 1 per gift, so each
                            // gift counts at least once. Diamond gifts add 1 to diamondGift and 1
                            // + m to sizeMCount.
                            int m = (gift.getNum() > 0) ? gift.getNum() : 0;
                            packsize += (m + 1);
                            if (gift.getIs_diamond() == 1) {
                                diamondGift++;
                                sizeMCount++;
                                sizeMCount += m;
                            }
                        }

                        // showSide starts at 0 when packsize equals diamondGift. Otherwise it
                        // follows the store tab: 0 if storeTabSelected is set, else 1. For
                        // example, a gift with num 3 plus a diamond gift with num 0 give packsize
                        // 5, diamondGift 1 and sizeMCount 1, so the store tab decides.
                        int showSide = packsize > diamondGift ? (LiveGiftManager.storeTabSelected ? 0 : 1) : 0;
                        // packsize equals diamondGift only when every gift is a diamond gift with
                        // a count of 0 or less, and sizeMCount then equals diamondGift as well. In
                        // that case, and for an empty data array where all three counters are 0,
                        // showSide becomes 1 unless the show-spot preference is set.
                        if (diamondGift == sizeMCount && packsize == diamondGift && !AppPrefs.getInstance().getShowSpot()) {
                            showSide = 1;
                        }
                        callback.getData(showSide);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A non-200 code or malformed JSON falls through to 0.
                callback.getData(0);
            }
        });
    }

    /**
     * 游戏开局/停止
     *
     */
    public void setGameStatus(int rid, int gameStatus, int anchorSelect, final ResultCallbacks.IntStringCallbackAlt intStringCallback) {

        // gameStatus is sent under gameId and anchorSelect under status, so the request field
        // names differ from the argument names.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("gameId",gameStatus);
        params.put("status",anchorSelect);

        String url = "https://api.liveapp.example/live/audiogame/setGameStatus";
        httpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both branches report 0 and null. The network check only adds the no-network
                // toast.
                if (NetworkUtils.isNetworkAvailable()) {
                    intStringCallback.getData(0,null);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    intStringCallback.getData(0,null);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // The server's code and message are relayed whatever the code. A body
                        // without them gives 0 and an empty string.
                        int code = jsonObject.optInt("code");
                        String mes = jsonObject.optString("message");
                        intStringCallback.getData(code,mes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        intStringCallback.getData(0,null);
                    }


                }
            }

        });
    }

    /**
     * 心跳
     *
     */
    public void setHeartBeatGuest(int rid, int micNum, final ResultCallbacks.BaseResultCallback baseCallback) {

        // Heartbeat for a guest on a mic in an audio-game room, posting the room id and mic
        // number.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("micNum",micNum);
        String url = "https://api.liveapp.example/live/audiogame/setHeartBeatGuest";
        httpClient.post(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    baseCallback.onResult(null);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    baseCallback.onResult(null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo baseResultInfo) {
                // Any parsed bean is passed on regardless of its code. Only an unparsed body or a
                // failure gives null.
                if (baseResultInfo != null) {
                    baseCallback.onResult(baseResultInfo);
                } else {
                    baseCallback.onResult(null);
                }
            }
        });
    }


    /**
     * 游戏开局/停止
     *
     */
    public void setGameStatus(int rid, int gameStatus, int anchorSelect,int gameLen,String topic, final ResultCallbacks.IntStringCallbackAlt intStringCallback) {

        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        params.put("gameId",gameStatus);
        params.put("status",anchorSelect);
        // Status 1 sends the caller's gameLen and topic. Status 2 sends a fixed gameLen of 5 and
        // ignores both arguments. Any other status sends neither.
        if (anchorSelect == 1) {
            params.put("gameLen",gameLen);
            params.put("topic",topic);
        } else if (anchorSelect == 2) {
            params.put("gameLen",5);
        }

        String url = "https://api.liveapp.example/live/audiogame/setGameStatus";
        httpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (NetworkUtils.isNetworkAvailable()) {
                    intStringCallback.getData(0,null);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    intStringCallback.getData(0,null);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int code = jsonObject.optInt("code");
                        String mes = jsonObject.optString("message");
                        // Same relay as the shorter overload: the server's code and message, or 0
                        // and null when the body cannot be parsed.
                        intStringCallback.getData(code,mes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        intStringCallback.getData(0,null);
                    }


                }
            }

        });
    }

    /**
     * MB 直播间获取游戏积分数据
     *
     */
    public void getVoiceRoomScore(int rid, final ResultCallbacks.MbLiveScoreCallback callback) {
        // Loads the game score data for a room, adding the token when logged in.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid",rid);
        if (NineShowApplication.currentUser != null)
            params.put("token", NineShowApplication.currentUser.getToken());
        String url = "https://www.liveapp.example/room/voiceroom/getVoiceRoomScoreDate";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<MbLiveScoreBean>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, MbLiveScoreBean datas) {
                // Only the inner data object is passed on, not the whole bean, and only for code
                // 200. Everything else gives null.
                if (datas != null && datas.getCode() == 200 && datas.getData() != null)
                    callback.onResult(datas.getData());
                else
                    callback.onResult(null);
            }
        });
    }

    /**
     * 给主播打分
     *
     */
    public void userScoreToAnchor( int rid, int aid, int score,final ResultCallbacks.IntStringCallback callback) {
        // Submits one score for an anchor in a room, adding the token when logged in.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid",rid);
        params.put("aid",aid);
        params.put("score",score);
        if (NineShowApplication.currentUser != null)
            params.put("token", NineShowApplication.currentUser.getToken());
        String url = "https://www.liveapp.example/room/voiceroom/userScoreToAnthor";
        httpClient.get(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.getData(0,null);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {


                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int code = jsonObject.optInt("code");
                        String mes = jsonObject.optString("message");
                        // The server's code and message are relayed unchanged. Failures and
                        // unparseable bodies give 0 and null.
                        callback.getData(code,mes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.getData(0,null);
                    }


                }
            }

        });
    }

    /**
     * 获取相册图片列表
     *
     * @param uid  用户id，为空时取当前用户
     * @param site 页数
     */
    public void getPhotoList(String uid, int site, final ResultCallbacks.AnchorPhotoCallback callback) {
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // An empty uid with a logged-in user is replaced by the current user's uid. An empty uid
        // with no user is sent as given.
        if (TextUtils.isEmpty(uid) && NineShowApplication.currentUser != null) {
            params.put("uid", NineShowApplication.currentUser.getUid());
        } else {
            params.put("uid", uid);
        }
        params.put("page", site);
        if (NineShowApplication.currentUser != null)
            params.put("token", NineShowApplication.currentUser.getToken());
        // type is fixed at 0 for this photo list.
        params.put("type", 0);

        String url = "https://api.liveapp.example/dynamic/photo/getNewPhotoList";
        httpClient.get(url, params, new BaseJsonHttpResponseHandler<AnchorPhotoDatas>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AnchorPhotoDatas response) {

                // A null parse result produces no callback. Code 200 with a non-empty list gives
                // 1, code 200 with an empty or absent list gives 0 with the bean, and other codes
                // give null with 3.
                if (response != null) {
                    if (response.getCode() == 200) {
                        if (response.getData()!=null && response.getData().getList()!= null && response.getData().getList().size() > 0)
                            callback.onResult(response,1);
                        else
                            callback.onResult(response,0);
                    } else {
                        callback.onResult(null,3);
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AnchorPhotoDatas errorResponse) {
                // Failure prints the stack trace, then uses the usual 3 or 2 split.
                throwable.printStackTrace();
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null,3);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null,2);
                }
            }

            @Override
            protected AnchorPhotoDatas parseResponse(String rawJsonData, boolean isFailure) {
                Gson gson = new GsonBuilder().create();
                AnchorPhotoDatas result = null;
                try {
                    result = gson.fromJson(rawJsonData, AnchorPhotoDatas.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 获取老用户礼包信息
     *
     * @param oldUserCallback
     */
    public void getOldUserGiftInfo(final ResultCallbacks.OldUserCallback oldUserCallback) {
        // Loads the gift bag shown to returning users. uid is added when logged in.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        if (NineShowApplication.currentUser != null)
            params.put("uid", NineShowApplication.currentUser.getUid());
        String url = "https://www.liveapp.example/activity/activity_2020comeBack/showFreeBag";
        httpClient.post(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<OldUserBean>() {
            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, OldUserBean oldUserBean) {
                // The raw response is logged at error level on every success.
                Log.e("initEvents", "initEvents: " + rawJsonResponse);
                // The bean is passed only for code 200 with data. Other answers and failures give
                // null.
                if (oldUserBean != null && oldUserBean.getCode() == 200 && oldUserBean.getData() != null) {
                    oldUserCallback.onResult(oldUserBean);

                } else {
                    oldUserCallback.onResult(null);
                }
            }

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                oldUserCallback.onResult(null);
            }
        });
    }

    /**
     * 领取老用户福利
     *
     */
    public void getOldUserFreeGift( final ResultCallbacks.IntStringCallback callback) {
        // Claims the returning-user gift, posting the current uid when logged in.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        if (NineShowApplication.currentUser != null)
            params.put("uid", NineShowApplication.currentUser.getUid());
        String url = "https://www.liveapp.example/activity/activity_2020comeBack/oldUserGetFreeGift";
        httpClient.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.getData(0,null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {


                if (responseString != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int code = jsonObject.optInt("code");
                        String mes = jsonObject.optString("message");
                        // The server's code and message are relayed as they are, so callers decide
                        // what counts as success.
                        callback.getData(code,mes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.getData(0,null);
                    }
                }
            }

        });
    }

    /**
     * 按房间号请求配置的地址，忽略结果
     * @param rid
     */
    public void requestRoomUrl(String rid) {
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid",rid);
        // The target is the base address from ApiConfig, read at call time. Both handlers are
        // empty, so the response is discarded.
        String url = ApiConfig.getInstance().getBaseUrl();
        httpClient.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }


        });
    }

    /**
     * S9生涯页面
     * @param uid
     * @param data
     */
    public void getPkCareer(String uid, final ResultCallbacks.S9PKCareerCallback data) {
        // Loads career data for a uid.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("uid",uid);
        String url = "https://www.liveapp.example/activity/activity_pks9/mobile";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<S9PKCareerBean>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    data.onResult(null);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    data.onResult(null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, S9PKCareerBean s9PKCareerBean) {
                // The bean is passed for code 200 without checking its data, so callers may get a
                // bean whose data is null.
                if (s9PKCareerBean != null && s9PKCareerBean.getCode() ==200)
                    data.onResult(s9PKCareerBean);
                else
                    data.onResult(null);
            }
        });
    }

    /**
     * S10活动情况
     * @param rid
     * @param callback
     */
    public void getPkInitInfo(String rid, final ResultCallbacks.S9PKDataCallback callback) {
        // Loads the current PK state for a room.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        String url = "http://www.liveapp.example/activity/activity_2021s10pk/getPkInitInfo";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<S9PKDataInfo>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                // Failure gives null with no network check or toast.
                callback.onResult(null);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, S9PKDataInfo bean) {
                // Like getPkCareer, a 200 bean is passed without checking its data.
                if (bean != null && bean.getCode() == 200)
                    callback.onResult(bean);
                else
                    callback.onResult(null);
            }
        });

    }

    /**
     * PK卡位排行榜
     * @param cardCallback
     */
    public void getPkCardRank(String rid,final ResultCallbacks.S9PKCardCallback cardCallback) {
        // Loads the card ranking for a room.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        String url = "https://www.liveapp.example/activity/activity_2020s8pk/getCardRank";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<S9PKCardDataBean>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                cardCallback.onResult(null);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, S9PKCardDataBean s9PKCardBeanDatas) {
                // Only the inner data list is passed, and only when the code is 200 and data is
                // non-null.
                if (s9PKCardBeanDatas != null && s9PKCardBeanDatas.getCode() ==200 && s9PKCardBeanDatas.getData()!=null)
                    cardCallback.onResult(s9PKCardBeanDatas.getData());
                else
                    cardCallback.onResult(null);
            }
        });
    }


    /**
     * mb 3v3 数据接口
     * @param rid
     * @param callback
     */
    public void get3V3PkInitInfo(String rid, final ResultCallbacks.MBLive3V3Callback callback) {
        // Loads the team PK state for a room.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        String url = "https://api.liveapp.example/live/anchorTeampk/getPkInitInfo";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<MBLive3V3DataInfo>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onResult(null);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, MBLive3V3DataInfo bean) {
                // The bean is passed for code 200 regardless of its data. Otherwise null, with the
                // no-network toast added in onFailure when offline.
                if (bean != null && bean.getCode() == 200)
                    callback.onResult(bean);
                else
                    callback.onResult(null);
            }
        });

    }


    /**
     * Loads reminder messages. The callback gets the bean for code 200 and null otherwise.
     */
    public void getHotRemindMessage(final ResultCallbacks.InitRemindCallback callback) {
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        String url = "https://api.liveapp.example/api/hotRemindMessage";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<InitRemindInfo>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.getData(null);
                } else {
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    callback.getData(null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, InitRemindInfo bean) {
                if (bean != null && bean.getCode() == 200)
                    callback.getData(bean);
                else
                    callback.getData(null);
            }
        });
    }


    /**
     * 推送点击统计接口
     * @param msgType  msgType
     * @param stat_id stat_id
     */
    public void pushStatClick( int msgType, int stat_id) {
        // Fire-and-forget click statistic for a push message. Both handlers are empty.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // uid is included only when logged in, so statistics from logged-out users carry only
        // msgtype, stat_id and os.
        if (NineShowApplication.currentUser != null)
            params.put("uid",NineShowApplication.currentUser.getUid());
        params.put("msgtype", msgType);
        params.put("stat_id", stat_id);
        // os is fixed at 1.
        params.put("os", 1);
        String url = "https://api.liveapp.example/push/statPush/pushstatClick";
        httpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }
        });


    }

    /**
     * 获取房间金主数据
     * @param rid  房间号
     */
    public void getGoldMasterTm(String rid, final ResultCallbacks.ActiveGuildGameCallback callback) {
        // Loads the room's top spender data.
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid",rid);
        String url = "https://api.liveapp.example/user/getGoldMasterTm";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<ActiveGuildGameData>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                callback.onResult(null);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, ActiveGuildGameData activeGuildGameData) {
                // The inner data is passed for code 200 and may itself be null. Failures give
                // null.
                if (activeGuildGameData != null && activeGuildGameData.getCode() ==200)
                    callback.onResult(activeGuildGameData.getData());
                else
                    callback.onResult(null);
            }
        });
    }

    /**
     * 设置消息通知
     * @param comment_status   评论通知开关
     * @param attention_status 关注通知开关
     * @param private_status 私信开关
     * @param callback  callback
     */
    public void setMessageNotice( int comment_status, int attention_status, int private_status, final ResultCallbacks.IntCallbackAlt callback) {
        // Posts the three notification switches through HttpClient2. The callback receives a code.
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("comment_status",comment_status);
        params.put("attention_status",attention_status);
        params.put("private_status",private_status);
        String url = "https://api.liveapp.example/user/setMessageNotice";
        httpClient.post(url, params, new com.ixvavel.sixninexiu.common.net.ResponseCallback<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String rawJsonData) {
              // Transport failure gives 0.
              callback.getData(0);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, BaseResultInfo baseResultInfo) {
                // The code is parsed again from the raw JSON text rather than read from the bean.
                // An absent code gives 0, as does a parse exception.
                if (rawJsonResponse != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(rawJsonResponse);
                        int code = jsonObject.optInt("code");
                        callback.getData(code);

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.getData(0);
                    }


                }
            }
        });

    }


    /**
     * 获取消息提醒开关状态
     * @param callback  callback
     */
    public void getMessageNotice(final ResultCallbacks.MessageNoticeCallback callback) {
        // Reads the notification switches back. The callback is null-checked on every path.
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        String url = "https://api.liveapp.example/user/getMessageNotice";
        httpClient.post(url, params, new com.ixvavel.sixninexiu.common.net.ResponseCallback<MessageNoticeSetBean>() {
            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (callback != null)
                    callback.onResult(null);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, MessageNoticeSetBean bean) {
                // Only the inner data is passed, and only for code 200.
                if (bean != null && bean.getCode() == 200) {
                    if (callback != null)
                        callback.onResult(bean.getData());
                }else{
                    if (callback != null)
                        callback.onResult(null);
                }
            }
        });

    }

    /**
     * Downloads app-wide configuration for NineShowApplication.appChannel and spreads it into
     * static fields and preferences. Nothing is returned, and a failure leaves every earlier value
     * in place.
     */
    public void getAppConfig() {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("channel", NineShowApplication.appChannel);
        String url = "https://api.liveapp.example/v2/common/appConf";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<RoomSystemMsgResultInfo>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, RoomSystemMsgResultInfo roomSystemMsgResultInfo) {

                // The raw response is logged through LogUtil before anything is applied.
                LogUtil.debugWithTag("Otther", "rawJsonResponse = "+rawJsonResponse);
                // Whether anything is applied depends only on a non-null data object. The code
                // field is not consulted.
                if (roomSystemMsgResultInfo!=null && roomSystemMsgResultInfo.getData()!=null){
                    RoomSystemMsgResult data = roomSystemMsgResultInfo.getData();
                    // The message and chat-word lists replace stored ones only when non-empty, so
                    // an empty list keeps the previous values.
                    if (data.getPriv()!=null && data.getPriv().size()>0)
                        NineShowApplication.setRoomSystemMessages(data.getPriv());
                    if (data.getChatWord()!=null && data.getChatWord().size()>0)
                        NineShowApplication.setBadgeUrlList(roomSystemMsgResultInfo.getData().getChatWord());
                    // doupic is set on every applied reply, true or false.
                    if (data.isDoupic())
                        NineShowApplication.doupic = true;
                    else
                        NineShowApplication.doupic = false;
                    // oneArAnchorImg is assigned whatever arrives, including null.
                    NineShowApplication.oneArAnchorImg = data.getOneArAnchorImg();
                    // broadcastDrawOption runs after doupic and oneArAnchorImg are updated, but
                    // before the fields below.
                    HomeDialogManager.broadcastDrawOption();
                    AppConstants.pending = data.getShow_audo_tag();
                    // The two payment type values are updated only when payType is present.
                    // Otherwise AppConstants keeps its earlier values.
                    if(data.getPayType()!=null){
                        AppConstants.typeOneTen = data.getPayType().getAli_pay();
                        AppConstants.typeOneTwentySix = data.getPayType().getWx_pay();
                    }
                    // show_game_sdk is written to AppPrefs on every applied reply.
                    AppPrefs.getInstance().setShowGameCenter(data.getShow_game_sdk());
                    // Custom user levels, like the lists above, are replaced only when the server
                    // sends a non-empty list.
                    if (data.getTopUserLevel()!=null && data.getTopUserLevel().size()>0)
                        NineShowApplication.setUserCustomLevels(data.getTopUserLevel());

                }
            }
        });
    }



    /**
     * 获取房间聊天记录
     * @param rid  房间号
     * @param callback  callback
     */
    public void getChatLog(String rid, final ResultCallbacks.JsonArrayCallback callback) {
        // Loads a room's chat history as a raw JSONArray rather than a bean.
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        // rid goes out as a string field.
        params.add("rid", rid);
        String url = "https://api.liveapp.example/live/roomChatlog/getChatlog";
        httpClient.get(url, params, new com.ixvavel.sixninexiu.common.net.JsonCallbackHandler<BaseBean>() {
            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                if (callback != null)
                    callback.onResult(null);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String data, BaseBean baseBean) {
                // Requires a non-null bean and a statusCode of 200. The data array is then read
                // again from the raw JSON text, and an absent data key passes null.
                if (baseBean != null && statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(rawJsonResponse);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (callback != null)
                            callback.onResult(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A null bean or any other status gives null to a callback that is not null.
                    if (callback != null)
                        callback.onResult(null);
                }

            }
        });
    }



    /**
     * Reads the enter-room-location setting from the server and stores it in ConfigPrefs before
     * reporting the code.
     */
    public void getStealthSetting( final ResultCallbacks.IntCallbackAlt enterRoomRemindCallback) {

        HttpClient2 hc = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        String url = "https://api.liveapp.example/ucenter/userSetting/getStealthSetting";
        hc.post(url, params, new com.ixvavel.sixninexiu.common.net.JsonCallbackHandler<BaseResultInfo>() {

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
                // Transport failure gives 0, and ConfigPrefs is left unchanged.
                enterRoomRemindCallback.getData(0);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, String data, BaseResultInfo baseResultInfo) {
                if (rawJsonResponse==null){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(rawJsonResponse);
                    int code = jsonObject.optInt("code");
                    // On 200, the data object's enter_room_location is stored as true for any
                    // nonzero value, so 2 also counts as on. setStealthSetting sends the stored
                    // flag back as 1 or 0.
                    if (code == 200) {
                        JSONObject object = jsonObject.optJSONObject("data");
                        int enter_room_location = object.optInt("enter_room_location");
                        ConfigPrefs.getInstance().setLiveEnterRoomAddressStatus(enter_room_location != 0);
                    }
                    // The code is passed on for any value, 200 or not. An exception, such as from
                    // an absent data object on a 200 reply, gives 0 instead and leaves ConfigPrefs
                    // unchanged.
                    enterRoomRemindCallback.getData(code);
                } catch (Exception e) {
                    e.printStackTrace();
                    enterRoomRemindCallback.getData(0);
                }
            }
        });
    }
}

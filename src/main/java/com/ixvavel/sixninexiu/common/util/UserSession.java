/*
 * Keeps login state for the app as a lazily created singleton around
 * NineShowApplication.currentUser. The constructor loads the stored user from UserPreferences;
 * saveUserLogin persists a new login, turns two ConfigPrefs flags on and starts IM sign-in;
 * refreshUserInfo copies server profile fields onto the current user; clearSession wipes the user,
 * the store and all ConfigPrefs values. The static syncImUser fetches an IM signature and, for a
 * banned account, shows a ban dialog on topActivity and may request logout. UserPreferences is
 * closed after most uses in this class.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BanUniversalBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment;
import com.ixvavel.sixninexiu.storage.UserPreferences;
import com.ixvavel.sixninexiu.tencentim.TxImUikitWrapper;
import com.ixvavel.sixninexiu.view.dialog.BanUniversalDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户会话管理类
 */
public class UserSession {
    private static UserSession instance;
    private ConfigPrefs settings = null;
    /**
     * Set from whether a stored user was found at construction, set true by saveUserLogin and
     * false by clearSession; setLoggedIn can change it without touching currentUser.
     */
    private boolean loggedIn = false;
    private boolean enteredMain = false;
    private boolean mainTabAlive = false;
    public static final int DEFAULT_CODE = 99;
    public static int lastCode = -1;

    /**
     * Used only to show the ban dialog; it is cast to Activity, and when null the dialog is
     * skipped.
     */
    public static Context topActivity;
    /**
     * Both flags are reset to false by clearSession.
     */
    public static boolean pendingClear, pendingReset;
    /**
     * Set by the first 5201 reply from syncImUser; while it is set, any later 5201 also triggers
     * requestLogout. No code in this class resets it.
     */
    public static boolean banShown;
    private Context context;

    /**
     * The first call runs the constructor, which as a side effect fills
     * NineShowApplication.currentUser from storage.
     */
    public static UserSession getInstance() {
        if (instance == null)
            instance = new UserSession();
        return instance;
    }

    /**
     * Closes the user store right after reading it; loggedIn then depends only on whether a stored
     * user came back.
     */
    private UserSession() {
        settings = ConfigPrefs.getInstance();
        context = NineShowApplication.appContext;
        NineShowApplication.currentUser = UserPreferences.getInstance(context).loadUser();
        UserPreferences.getInstance(context).close();
        loggedIn = NineShowApplication.currentUser != null;
    }

    /**
     * Saves the current user again through updateUser, which also rewrites the stealth settings
     * from it; it does nothing without a user.
     */
    public void reloadUser() {
        if (NineShowApplication.currentUser != null) {
            updateUser(NineShowApplication.currentUser);
        }
    }

    /**
     * A null user is ignored entirely. An empty phone number selects the saveLogin overload
     * without a phone. After storing, it sets currentUser and loggedIn, turns both ConfigPrefs
     * flags on, loads the game version list, signs in to IM and broadcasts the game-list refresh.
     */
    public void saveUserLogin(UserBase userBase, String phoneNumber, String deviceId, String accessToken) {
        if (userBase == null) {
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            UserPreferences.getInstance(context).saveLogin(userBase, deviceId, accessToken);
        } else {
            UserPreferences.getInstance(context).saveLogin(userBase, phoneNumber, deviceId, accessToken);
        }
        NineShowApplication.currentUser = userBase;
        loggedIn = true;
        UserPreferences.getInstance(context).close();
        setStealthMode(true);
        setPrivacyMode(true);
       GameCenterHelper.loadVersionList(null);
        //登录腾讯IM
        TxImUikitWrapper.upsOutCount = 1;
        syncImUser(userBase.getUid() + "");

        //登录成功后刷新一次游戏列表
        BroadcastManager.getInstance().sendBroadcast("action_task_refresh_gamelist", 1048581, null);

    }

    /**
     * 获取IM签名并登录IM，账号被封时弹出封禁提示
     */
    public static void syncImUser(final String uid) {
        // Requests an IM signature. A reply with code 200 logs in with the uid and the signature
        // taken from data. A failed request, or any code other than 200 or 5201, reports an error
        // to the IM wrapper. A missing data object leads to an exception, which the catch below
        // prints.
        HttpClient.getInstance().getSigned("", null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TxImUikitWrapper.getInstance().reportMsgError("");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (null != responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            String sig = jsonObject.optJSONObject("data").optString("");
                            TxImUikitWrapper.getInstance().login(uid, sig);
                        } else if (code == 5201) {
                            // The first 5201 only shows the dialog; a second 5201 while banShown
                            // is set requests logout and shows the dialog again.
                            if (banShown) {
                                requestLogout();
                            }
                            banShown = true;
                            BanUniversalBean banUniversalBean = new BanUniversalBean();
                            banUniversalBean.setBanReason(jsonObject.optJSONObject("data").optString("msg"));
                            banUniversalBean.setBeatyNumber(jsonObject.optJSONObject("data").optString("accountid"));
                            banUniversalBean.setNickName(jsonObject.optJSONObject("data").optString("nickname"));
                            banUniversalBean.setUid(jsonObject.optJSONObject("data").optString("uid"));
                            banUniversalBean.setUnBlockTime(jsonObject.optJSONObject("data").optString("removeTm"));//解封时间
                            // is_register 1 sets type 3 and 0 sets type 1; any other value leaves
                            // the type as the bean created it.
                            if (jsonObject.optJSONObject("data").optInt("is_register") == 1) {
                                banUniversalBean.setType(3);//已注册账号封号
                            } else if (jsonObject.optJSONObject("data").optInt("is_register") == 0) {
                                banUniversalBean.setType(1);
                            }
                            // runOnUiThread makes sure the dialog is created on the UI thread.
                            if (topActivity != null)
                                ((Activity) topActivity).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BanUniversalDialog.create(topActivity, banUniversalBean).show();
                                }
                            });
                        } else {
                            TxImUikitWrapper.getInstance().reportMsgError("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Does nothing without a current user. The code is compared as a string: both "200" and "5201"
     * call CommonUtils.logout, any other code shows the server message as a toast, and a failed
     * request is ignored.
     */
    private static void requestLogout(){
        if (NineShowApplication.currentUser==null)
            return;
        HttpClient.getInstance().getSigned("https://api.liveshow.example/auth/loginout",new NSRequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (responseString!=null){
                    try {
                        JSONObject jsonObject=new JSONObject(responseString);
                        String code=jsonObject.optString("code");
                        if(code.equals("200")){
                            CommonUtils.logout();
                        }else if(code.equals("5201")){
                            CommonUtils.logout();
                        }else{
                            CommonUtils.showToast(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.showToast("");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * setStealthMode and isAnchorSettingOn share the ConfigPrefs login flag; setPrivacyMode and
     * isSettingOn share the notification-status flag.
     */
    public void setStealthMode(boolean on) {
        settings.setLogin(on);
    }

    public boolean isAnchorSettingOn() {
        return settings.isLogin();
    }

    public boolean isSettingOn() {
        return settings.isNotificationStatus();
    }

    /**
     * Requires a current user. Code 4101 only handles the token: a non-empty token is saved and
     * any other value shows a toast, and the profile is left untouched. Otherwise fields are
     * copied onto the existing currentUser object instead of replacing it, and an empty 120 avatar
     * keeps the old one. Parse errors and failed requests are dropped silently.
     */
    public void refreshUserInfo() {
        if (NineShowApplication.currentUser == null) {
            return;
        }
        HttpClient.getInstance().getSigned("https://api.liveshow.example/user/getuserinfo", new NSRequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJson) {
                if (null != rawJson) {
                    try {
                        Gson gson = new Gson();
                        UserInfoResult info = gson.fromJson(rawJson, UserInfoResult.class);
                        if (info == null) {
                            return;
                        }
                        if (info.getCode() == 4101) {
                            if (!TextUtils.isEmpty(info.getData().getToken())) {
                                NineShowApplication.sharedHelper.saveToken(info.getData().getToken());
                            } else {
                                //没有新的token时提示用户
                                ToastUtils.show(NineShowApplication.appContext, "");
                            }
                            return;
                        }
                        UserBase user = info.getData();
                        NineShowApplication.currentUser.setMoney(user.getMoney());
                        NineShowApplication.currentUser.setPhone(user.getPhone());
                        NineShowApplication.currentUser.setNickname(user.getNickname());
                        NineShowApplication.currentUser.setHeadframe(user.getHeadframe());
                        if (!TextUtils.isEmpty(user.getHeadimage120())) {
                            NineShowApplication.currentUser.setAvatarUrl120(user.getHeadimage120());
                        }
                        NineShowApplication.currentUser.setWealth(user.getWealth());
                        NineShowApplication.currentUser.setWealthlevel(user.getWealthlevel());
                        NineShowApplication.currentUser.setTokencoin(user.getTokencoin());
                        NineShowApplication.currentUser.setNextlevelvalues(user.getNextlevelvalues());
                        NineShowApplication.currentUser.setWealthlevel(user.getWealthlevel());
                        NineShowApplication.currentUser.setSex(user.getSex());
                        NineShowApplication.currentUser.setStealthState(user.getStealthState());
                        NineShowApplication.currentUser.setStealthDueTime(user.getStealthDueTime());
                        NineShowApplication.currentUser.setRid(user.getRid());
                        NineShowApplication.currentUser.setIs_anchor(user.getIs_anchor());
                        NineShowApplication.currentUser.setVipId(user.getVipId());
                        NineShowApplication.currentUser.setIsCharge(user.getIsCharge());
                        NineShowApplication.currentUser.setCredit(user.getCredit());
                        NineShowApplication.currentUser.setIsCert(user.getIsCert());
                        NineShowApplication.currentUser.setPictureState(user.getPictureState());
                        NineShowApplication.currentUser.setPictureDueTime(user.getPictureDueTime());
                        NineShowApplication.currentUser.setDt_ticket(user.getDt_ticket());
                        // The persisted copy is written here; the setters below this line update
                        // currentUser in memory only.
                        NineShowApplication.sharedHelper.updateUser(NineShowApplication.currentUser);
                        NineShowApplication.currentUser.setHasBuyOneAr(user.getHasBuyOneAr());
                        NineShowApplication.showGiftIdent=user.getShow_gift_ident();
                        NineShowApplication.currentUser.setManageHost(user.isManageHost());
                        NineShowApplication.currentUser.setRequest_bind(user.getRequest_bind());
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * With no user both hasPhone and lacksPhone return false, so lacksPhone is not simply the
     * negation of hasPhone.
     */
    public boolean hasPhone() {
        if (NineShowApplication.currentUser != null) {
            if (!TextUtils.isEmpty(NineShowApplication.currentUser.getPhone())) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPhone() {
        if (NineShowApplication.currentUser != null) {
            return TextUtils.isEmpty(NineShowApplication.currentUser.getPhone());
        }
        return false;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Checks currentUser directly, so it can differ from isLoggedIn after setLoggedIn is called.
     */
    public boolean hasUser() {
        return (NineShowApplication.currentUser != null);
    }

    public void setPrivacyMode(boolean on) {
        settings.setNotificationStatus(on);
    }

    /**
     * Turns both flags off, clears the pending flags and drops the in-memory user, then clears and
     * closes the user store, whose loadUser result is discarded. Notifications are removed last,
     * and settings.clearAll wipes every ConfigPrefs value, including the two flags just written.
     */
    public void clearSession() {
        // settings
        setStealthMode(false);
        setPrivacyMode(false);
        // user
        pendingReset = false;
        pendingClear = false;
        NineShowApplication.currentUser = null;
        loggedIn = false;
        UserPreferences.getInstance(context).loadUser();
        UserPreferences.getInstance(context).clear();
        UserPreferences.getInstance(context).close();
        NineShowApplication.clearNotifications();
        settings.clearAll();
    }

    /**
     * A null user is ignored. Otherwise it replaces currentUser and copies the stealth state and
     * due time into ConfigPrefs before persisting the user.
     */
    public void updateUser(UserBase userBase) {
        if (userBase != null) {
            NineShowApplication.currentUser = userBase;
            settings.setStealthState(userBase.getStealthState());
            settings.setStealthDueTime(userBase.getStealthDueTime());
            UserPreferences.getInstance(context).updateUser(userBase);
        }
    }

    /**
     * Requires a current user, since currentUser is dereferenced without a check. It logs a fixed
     * message rather than the token, then persists the updated user.
     */
    public void saveToken(final String token) {
        LogUtil.error("token updated");
        NineShowApplication.currentUser.setToken(token);
        UserPreferences.getInstance(context).updateUser(NineShowApplication.currentUser);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setEnteredMain(boolean enteredMain) {
        this.enteredMain = enteredMain;
    }

    public void setMainTabAlive(boolean mainTabAlive) {
        this.mainTabAlive = mainTabAlive;
    }

    /** Whether MainTabActivity is created and not yet destroyed. */
    public boolean isMainTabAlive() {
        return mainTabAlive;
    }

    /** Asks the personal centre to reload the user's details when it shows next. */
    public void setMineNeedRefresh(boolean needRefresh) {
        PersonalCenterFragment.needRefreshInfo = needRefresh;
    }

    /** Closes the user store when the app's main screen goes. */
    public void release() {
        UserPreferences.getInstance(context).close();
    }
}

/*
 * Sends the app's account requests (random nickname fetch, one-key register, register, password
 * login, login with a validate value, third-party login and auth-code sending) through HttpClient,
 * then maps each JSON reply's "code" field onto LoginCallback or LoginValidateCallback. Each
 * request has its own anonymous handler. Its parseResponse turns a 200 reply into a UserBase and
 * reports every other outcome, and its onSuccess completes the login only when that UserBase is
 * non-null. Completing a login means saving the user through UserSession, setting static refresh
 * flags on several fragments, clearing the uid's game value in MySharedPrefs and broadcasting the
 * login. Register and third-party login also call the Xiaomi game center SDK's miLogin. Shared
 * state lives in static fields of NineShowApplication and in the "RC" property of
 * PropertiesConfig.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nextjoy.h5sdk.NJH5GameCenterSDK;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BanUniversalBean;
import com.ixvavel.sixninexiu.bean.LoginFiledBean;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.storage.NotificationDatabaseHelper;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.UserSession;
import com.ixvavel.sixninexiu.fragment.AttentionFragment;
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment;
import com.ixvavel.sixninexiu.fragment.LoginStateFragment;
import com.ixvavel.sixninexiu.game.MySharedPrefs;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;
import com.ixvavel.sixninexiu.view.PropertiesConfig;
import com.ixvavel.sixninexiu.view.dialog.BanUniversalDialog;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and nested types, so it has no instance state. Each call builds fresh
 * request parameters from NineShowApplication's static fields.
 */
public class LoginRequest {

	/**
	 * Selects the endpoint in sendAuthCode. BINDING and REGISTER are sent as POST, while UNBINDING
	 * and FIND are sent as GET.
	 */
	public enum AuthCodeType {
		REGISTER, BINDING, UNBINDING, FIND
	}

	/**
	 * success receives a UserBase from the login flows, or the string "200" from sendAuthCode. In
	 * this file error receives local codes: 4400 for an empty reply or one with no "code" field,
	 * 4130 for a JSON parse failure, 4201 for an HTTP-level failure and 5201 after a ban dialog.
	 * neterror receives the server's own code and message.
	 */
	public interface LoginCallback {
		void success(Object user);
		void error(int errorCode);
		void neterror(int errorCode, String msg);
	}

	/**
	 * Adds onValidateRequired, which loginWithValidate invokes when the server answers 4112. The
	 * same callback instance is passed in, so it can be handed back to loginWithValidate together
	 * with a validate value.
	 */
	public interface LoginValidateCallback {
		void success(Object user);

		void error(int errorCode);

		void neterror(int errorCode, String msg);

		void onValidateRequired(LoginValidateCallback callback);
	}

	/**
	 * Copies the flat user fields out of a reply's "data" object. optLong, optInt and optString
	 * yield 0 or "" for missing keys, so absent fields leave defaults rather than failing. The
	 * avatar comes from "headimage", and the password is read from the reply.
	 */
	private static UserBase parseUser(JSONObject json) {
		UserBase ub = new UserBase();
		ub.setUid(json.optLong("uid"));
		ub.setUsername(json.optString("accountname"));
		ub.setAccountid(json.optString("accountid"));
		ub.setNickname(json.optString("nickname"));
		ub.setPassword(json.optString("password"));
		ub.setSex(json.optString("sex"));
		ub.setAvatarUrl120(json.optString("headimage"));
		ub.setToken(json.optString("token"));
		ub.setMoney(json.optInt("money"));
		ub.setTokencoin(json.optInt("tokencoin"));
		ub.setVipId(json.optInt("vipId"));
		ub.setViplevel(json.optInt("viplevel"));
		ub.setCarId(json.optInt("carId"));
		ub.setWealthlevel(json.optInt("wealthlevel"));
		ub.setmLoginCoinKey(json.optString("getLoginCoinKey"));
		// wealth arrives as a string and is parsed as a long only when non-empty. For example,
		// "12345" becomes 12345L, while a missing key leaves the UserBase default.
		if (!TextUtils.isEmpty(json.optString("wealth")))
			ub.setWealth(Long.parseLong(json.optString("wealth")));
		ub.setCredit(json.optString("credit"));
		ub.setIs_anchor(json.optInt("is_anchor"));
		ub.setRid(json.optString("rid"));
		return ub;
	}

	/**
	 * Reads exactly the same fields as parseUser, then has two side effects used by
	 * oneKeyRegister. It reloads both notification lists into NineShowApplication's static fields
	 * and broadcasts a message-center refresh.
	 */
	private static UserBase parseUserWithRefresh(JSONObject json) {
		UserBase ub = new UserBase();
		ub.setUid(json.optLong("uid"));
		ub.setUsername(json.optString("accountname"));
		ub.setAccountid(json.optString("accountid"));
		ub.setNickname(json.optString("nickname"));
		ub.setPassword(json.optString("password"));
		ub.setSex(json.optString("sex"));
		ub.setAvatarUrl120(json.optString("headimage"));
		ub.setToken(json.optString("token"));
		ub.setMoney(json.optInt("money"));
		ub.setTokencoin(json.optInt("tokencoin"));
		ub.setVipId(json.optInt("vipId"));
		ub.setViplevel(json.optInt("viplevel"));
		ub.setCarId(json.optInt("carId"));
		ub.setWealthlevel(json.optInt("wealthlevel"));
		ub.setmLoginCoinKey(json.optString("getLoginCoinKey"));
		if (!TextUtils.isEmpty(json.optString("wealth")))
			ub.setWealth(Long.parseLong(json.optString("wealth")));
		ub.setCredit(json.optString("credit"));
		ub.setIs_anchor(json.optInt("is_anchor"));
		ub.setRid(json.optString("rid"));
		// Replaces the static lists with the database contents, so the lists reflect the stored
		// notifications at the moment the new user is parsed.
		NineShowApplication.activityNotifications = NotificationDatabaseHelper.getInstance(NineShowApplication.appContext)
				.getActivityNotifications();
		NineShowApplication.anchorNotifications = NotificationDatabaseHelper.getInstance(NineShowApplication.appContext)
				.getAnchorNotifications();
		// 1048581 is passed unchanged, as in every broadcast this class sends.
		BroadcastManager.getInstance().sendBroadcast("action_refersh_message_center",
				1048581, null);
		return ub;
	}

	/**
	 * Parses the richer user object used by register, login, loginWithValidate and third-party
	 * login. Unlike parseUser, it takes the avatar from "headimage120", reads no password, and
	 * adds applytime, headframe, phone, stealth state, stealth due time and isCert. It reloads the
	 * notification lists but sends no broadcast.
	 */
	public static UserBase parseFullUser(JSONObject data) {
		UserBase ub = new UserBase();
		// The default is true, so a reply without "isEditedPwd" is treated as having an edited
		// password. "isFirstLogin" defaults to false.
		ub.setEditedPwd(data.optBoolean("isEditedPwd", true));
		ub.setFirstLogin(data.optBoolean("isFirstLogin"));
		ub.setUid(data.optLong("uid"));
		ub.setUsername(data.optString("accountname"));
		ub.setAccountid(data.optString("accountid"));
		ub.setNickname(data.optString("nickname"));
		ub.setSex(data.optString("sex"));
		ub.setAvatarUrl120(data.optString("headimage120"));
		ub.setToken(data.optString("token"));
		ub.setMoney(data.optInt("money"));
		ub.setTokencoin(data.optInt("tokencoin"));
		ub.setVipId(data.optInt("vipId"));
		ub.setApplytime(data.optString("applytime"));
		ub.setViplevel(data.optInt("viplevel"));
		ub.setHeadframe(data.optString("headframe"));
		ub.setCarId(data.optInt("carId"));
		ub.setWealthlevel(data.optInt("wealthlevel"));
		ub.setPhone(data.optString("phone"));
		ub.setmLoginCoinKey(data.optString("getLoginCoinKey"));
		ub.setStealthState(data.optInt("stealthState"));
		ub.setStealthDueTime(data.optLong("stealthDueTime"));
		if (!TextUtils.isEmpty(data.optString("wealth")))
			ub.setWealth(Long.parseLong(data.optString("wealth")));
		ub.setCredit(data.optString("credit"));
		ub.setIs_anchor(data.optInt("is_anchor"));
		ub.setRid(data.optString("rid"));
		ub.setIsCert(data.optInt("isCert"));
		NineShowApplication.activityNotifications = NotificationDatabaseHelper.getInstance(NineShowApplication.appContext)
				.getActivityNotifications();
		NineShowApplication.anchorNotifications = NotificationDatabaseHelper.getInstance(NineShowApplication.appContext)
				.getAnchorNotifications();
		return ub;
	}

	/**
	 * Resets "RC" to today's date followed by "1", then asks the server for a random account. The
	 * result reaches the callback only through onSuccess, and only when parseResponse produced a
	 * user.
	 */
	public static void fetchRandomAccount(final LoginCallback callback) {
		// "RC" holds the value returned by CommonUtils.getTodayDate() with a counter appended.
		// Here the counter restarts at 1.
		PropertiesConfig.getInstance().setProperty("RC", CommonUtils.getTodayDate() + "1");
		HttpClient.getInstance().post("https://api.streamapp.example/index.php/auth/getRandNickname", new NSRequestParams(),
				new BaseJsonHttpResponseHandler<UserBase>() {

					// These fields carry the parse result between parseResponse and the return
					// value. user stays null unless the reply code is 200.
					private UserBase user;
					private int statusCode;

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					protected UserBase parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
						Log.i("LoginRequest", "获取一键注册帐号信息返回数据解析  ");
						// An empty body is reported as 4400.
						if (TextUtils.isEmpty(rawJsonData)) {
							callback.error(4400);
						}
						try {
							JSONObject jsonObject = new JSONObject(rawJsonData);
							// A 200 reply yields the parsed "data" object. Any other code goes to
							// neterror with the server's "message", and a reply without "code" is
							// reported as 4400. A missing "data" or "message" throws JSONException
							// and ends up as 4130.
							if (jsonObject.has("code")) {
								statusCode = jsonObject.optInt("code");
								if (statusCode == 200) {
									user = parseUser(jsonObject.getJSONObject("data"));
								} else {
									callback.neterror(statusCode, jsonObject.getString("message"));
								}
							} else {
								callback.error(4400);
							}
						} catch (JSONException e) {
							callback.error(4130);
						}
						// A null return tells onSuccess that an outcome has already been reported.
						return user;
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserBase response) {
						Log.i("LoginRequest", "获取一键注册帐号信息返回成功 ");
						// A null response means parseResponse already called error or neterror, so
						// nothing more is sent here.
						if (response != null) {
							Log.i("LoginRequest", "获取一键注册帐号信息返回  UserBase对象" + response.toString());
							callback.success(response);
						} else {
							Log.i("LoginRequest", "获取一键注册帐号信息返回  UserBase对象失败");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							String rawJsonData, UserBase response) {
						Log.i("LoginRequest", "获取一键注册帐号信息失败");
						// Every transport-level failure maps to 4201, whatever the HTTP status.
						callback.error(4201);
					}
				});

	}

	/** The account a one-key register would create (as fetchRandomAccount). */
	public static void getOneKeyRegisterInfo(final LoginCallback callback) {
		fetchRandomAccount(callback);
	}

	public static void thirdPartyLogin(final Context context, String openid,
									   String accesstoken, String source, final LoginCallback callback) {
		// Delegates to the nickname variant with an empty nickname.
		LoginRequest.thirdPartyLoginWithNickname(context, openid, accesstoken, source, "", callback);
	}

	/** The thirdLogin request has no field for the token's lifetime, so expiresIn is not sent. */
	public static void thirdPartyLogin(final Context context, String openid, String accesstoken,
									   String source, String expiresIn, final LoginCallback callback) {
		thirdPartyLogin(context, openid, accesstoken, source, callback);
	}

	/**
	 * Sends an SMS code request. The parameters are the phone number, the current uid if logged
	 * in, the device id field and the caller's validate value. One handler serves all four
	 * AuthCodeType values, and on a 200 reply it reports the string "200" instead of a user.
	 */
	public static void sendAuthCode(String shumeiValidate, AuthCodeType type, String phone, final LoginCallback callback) {
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("mobile", phone);
		// uid is attached only when someone is logged in, so a request made before login, such as
		// for registration, carries no uid.
		if (NineShowApplication.currentUser != null) {
			params.put("uid", NineShowApplication.currentUser.getUid() + "");
		}
		params.put("shuMeiDeviceId", NineShowApplication.smDeviceId);
		params.put("validate", shumeiValidate);
		TextHttpResponseHandler handler = new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				callback.error(4201);
				// 网络异常
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// An empty body is reported as 4400.
				if (TextUtils.isEmpty(responseString)) {
					// 数据异常
					callback.error(4400);
				}
				try {
					JSONObject responseJson = new JSONObject(responseString);
					if (responseJson.has("code")) {
						int code = responseJson.optInt("code");
						// Only 200 counts as sent. Any other server code is passed on with its
						// message through neterror.
						if (code == 200) {
							// 验证码已发送
							callback.success("200");
						} else {
							// 其他错误
							callback.neterror(code, responseJson.getString("message"));
						}
					} else {
						// 数据异常
						callback.error(4400);
					}
				} catch (JSONException e) {
					// A body that is not JSON, or lacks "message" on a non-200 code, ends up as
					// 4130.
					e.printStackTrace();
					// 数据格式错误
					callback.error(4130);
				}
			}
		};
		// Routes by type. Because equals is called on the enum constants, a null type matches none
		// of them, so no request is sent and the callback is never invoked.
		if (AuthCodeType.BINDING.equals(type)) {
			client.post("https://api.streamapp.example/message/msgBindingSend", params, handler);
		} else if (AuthCodeType.REGISTER.equals(type)) {
			client.post("https://api.streamapp.example/message/msgRegistSend", params, handler);
		} else if (AuthCodeType.UNBINDING.equals(type)) {
			client.get("https://api.streamapp.example/message/msgUnBindingSend", params, handler);
		} else if (AuthCodeType.FIND.equals(type)) {
			client.get("https://api.streamapp.example/message/msgFindPwdSend", params, handler);
		}
	}

	/**
	 * Creates an account from a chosen nickname and avatar. It first updates "RC", then signs the
	 * nickname and avatar, posts them with channel data, and on success saves the new login with
	 * an empty password under source "nineshow". nickName needs at least two characters, because
	 * the signature drops its first two.
	 */
	public static void oneKeyRegister(final Context context, String nickName,
									  String iconUrl, final LoginCallback callback) {
		// When "RC" is empty, or its text differs from today's date string, it is reset to today's
		// date followed by "1".
		String date = PropertiesConfig.getInstance().getProperty("RC");
		if (!TextUtils.isEmpty(date)) {
			String d = date.substring(0, date.length());
			if (d.equals(CommonUtils.getTodayDate())) {
				if ((int) date.charAt(date.length()) < 5) {
					PropertiesConfig.getInstance().setProperty(
							"RC",
							CommonUtils.getTodayDate() + (int) date.charAt(date.length())
									+ "1");
				}
			} else {
				PropertiesConfig.getInstance().setProperty("RC",
						CommonUtils.getTodayDate() + "1");
			}
		} else {
			PropertiesConfig.getInstance().setProperty("RC",
					CommonUtils.getTodayDate() + "1");
		}
		HttpClient client = HttpClient.getInstance();
		// The signed text is the fixed labels, the nickname without its first two characters, the
		// avatar URL and "sex1". For example, the nickname "abcd" contributes only "cd".
		String requestStr = "REGISTKEY" + "MOBILE" + "nickname" + nickName.substring(2)
				+ "headimage" + iconUrl + "sex1";
		// md5Hex returns 32 lowercase hex characters. Only the first 10 are kept and are
		// uppercased before sending, so the server receives a 10-character uppercase sign.
		String sign = md5Hex(requestStr).substring(0, 10);
		NSRequestParams params = new NSRequestParams();
		// The nickname is sent percent-encoded, while the signature above was computed on the raw
		// text.
		params.put("nickname", URLEncoder.encode(nickName));
		params.put("headimage", iconUrl);
		params.put("sign", sign.toUpperCase());
		// A channel saved in AppPrefs takes precedence over the app's built-in channel, and the
		// same rule is used by register and third-party login.
		if (!TextUtils.isEmpty(AppPrefs.getInstance().getChannel())) {
			params.put("channel", AppPrefs.getInstance().getChannel());
		} else {
			params.put("channel", NineShowApplication.appChannel);
		}
		params.put("subchannel", NineShowApplication.subChannel);
		// cid is sent only when it has been set.
		if (NineShowApplication.cid != null) {
			params.put("cid", NineShowApplication.cid);
		}
		params.put("shuMeiDeviceId", NineShowApplication.smDeviceId);
		client.post("https://api.streamapp.example/index.php/auth/oneKeyRegist", params, new BaseJsonHttpResponseHandler<UserBase>() {
			private int statusCode;

			private UserBase user;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected UserBase parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				Log.i("LoginRequest", "一键注册 返回数据解析  ");
				if (TextUtils.isEmpty(rawJsonData)) {
					// 数据异常
					callback.error(4400);
				}
				try {
					JSONObject responseJson = new JSONObject(rawJsonData);
					if (responseJson.has("code")) {
						statusCode = responseJson.optInt("code");
						// A 200 reply is parsed with parseUserWithRefresh, which also reloads
						// notifications and broadcasts a message-center refresh.
						if (statusCode == 200) {
							user = parseUserWithRefresh(responseJson.getJSONObject("data"));
						} else if (statusCode == 5201) {
							showBanDialog(context, rawJsonData);
							callback.error(5201);
						} else {
							// 其他错误
							callback.neterror(statusCode, responseJson.getString("message"));
						}
					} else {
						// 数据异常
						callback.error(4400);
					}
				} catch (JSONException e) {
					// 数据格式错误
					callback.error(4130);
				}
				return user;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
								  UserBase response) {
				Log.i("LoginRequest", "一键注册 请求返回成功 ");
				if (response != null) {
					// The session helper is created on first use, so the save below cannot run on
					// a null helper.
					if (NineShowApplication.sharedHelper == null) {
						NineShowApplication.sharedHelper = UserSession.getInstance();
					}
					// Marks that the current account came from one-key registration.
					NineShowApplication.setUseOnkeyRegist(true);
					Log.i("LoginRequest", "一键注册 返回  UserBase对象" + response.toString());
					// A one-key account has no password or openid yet, so both are saved as empty
					// strings.
					NineShowApplication.sharedHelper.saveUserLogin(response, "", "", "nineshow");
					callback.success(response);
					// These static flags are read later by the fragments. Setting them tells the
					// attention list, personal center and login-state views to reload for the new
					// user.
					AttentionFragment.needRefresh = true;
					// 个人中心需刷新
					PersonalCenterFragment.needRefreshInfo = true;
					LoginStateFragment.needRefresh = true;
					// Clears any game value stored under the new uid before the login is
					// announced.
					MySharedPrefs.removeGameValue(NineShowApplication.appContext, response.getUid() + "");
					LoginRequest.notifyLoginSuccess();
					BroadcastManager.getInstance().sendBroadcast("action_refersh_badge",
							1048581, null);

				} else {
					Log.i("LoginRequest", "一键注册 返回  UserBase对象失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								  String rawJsonData, UserBase response) {
				Log.i("LoginRequest", "一键注册 失败");
				callback.error(4201);
			}
		});
	}

	/**
	 * Registers an account with a name, password and optional invite code. A 200 reply updates
	 * "RC" and is parsed with parseFullUser. onSuccess then signs in through the Xiaomi SDK's
	 * miLogin and only completes the login when that returns 0. context must be an Activity
	 * because it is cast for miLogin.
	 */
	public static void register(final Context context, final String username, final String password, String mInvitecode,
			final LoginCallback callback) {
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("accountname", username);
		params.put("password", password);
		// The invite code is sent only when non-empty.
		if (!TextUtils.isEmpty(mInvitecode)) {
			params.put("icode", mInvitecode);
		}
		if (!TextUtils.isEmpty(AppPrefs.getInstance().getChannel())) {
			params.put("channel", AppPrefs.getInstance().getChannel());
		} else {
			params.put("channel", NineShowApplication.appChannel);
		}
		params.put("subchannel", NineShowApplication.subChannel);
		if (NineShowApplication.cid != null) {
			params.put("cid", NineShowApplication.cid);
		}
		params.put("shuMeiDeviceId", NineShowApplication.smDeviceId);
		client.post("https://api.streamapp.example/oAuth/regLogin/register", params, new BaseJsonHttpResponseHandler<UserBase>() {
			private int statusCode;
			private UserBase user;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected UserBase parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				if (TextUtils.isEmpty(rawJsonData)) {
					// 数据异常
					callback.error(4400);
				}
				try {
					JSONObject responseJson = new JSONObject(rawJsonData);
					if (responseJson.has("code")) {
						statusCode = responseJson.optInt("code");
						if (statusCode == 200) {
							// 新增保存状态
							String date = PropertiesConfig.getInstance()
									.getProperty("RC");
							if (!TextUtils.isEmpty(date)) {
								String d = date.substring(0, date.length());
								if (d.equals(CommonUtils.getTodayDate())) {
									if ((int) date.charAt(date.length()) < 5) {
										PropertiesConfig.getInstance()
												.setProperty(
														"RC",
														CommonUtils.getTodayDate()
																+ (int) date
																		.charAt(date
																				.length())
																+ "1");
									}
								} else {
									PropertiesConfig.getInstance().setProperty(
											"RC",
											CommonUtils.getTodayDate() + "1");
								}
							} else {
								PropertiesConfig.getInstance().setProperty(
										"RC",
										CommonUtils.getTodayDate() + "1");
							}
							user = parseFullUser(responseJson
									.getJSONObject("data"));
						} else if (statusCode == 5201) {
							showBanDialog(context, rawJsonData);
							callback.error(5201);
						} else {
							// 其他错误
							callback.neterror(statusCode,
									responseJson.getString("message"));
						}
					} else {
						// 数据异常
						callback.error(4400);
					}
				} catch (JSONException e) {
					// 数据格式错误
					callback.error(4130);
				}
				return user;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
								  final UserBase response) {
				// A null response means parseResponse already reported the outcome.
				if (response == null) {
					return;
				}
				// 0 为登录成功，-1001 为登录操作正在进行
				MiCommplatform.getInstance().miLogin((Activity) context, (int code, MiAccountInfo info) -> {
					if (code == 0) {
						NineShowApplication.setCharged(false);
						NineShowApplication.setFirstUsed(true);
						NineShowApplication.xiaomiUid = info.getUid();
						NineShowApplication.xiaomiSessionId = info.getSessionId();
						if (response != null) {
							callback.success(response);
						}
						ConfigPrefs.getInstance().setXiaoMiLogin(false);
						NineShowApplication.sharedHelper.saveUserLogin(response, password, "", "nineshow");
						AttentionFragment.needRefresh = true;
						// 个人中心需刷新
						PersonalCenterFragment.needRefreshInfo = true;
						LoginStateFragment.needRefresh = true;
						MySharedPrefs.removeGameValue(NineShowApplication.appContext, response.getUid() + "");
						LoginRequest.notifyLoginSuccess();
						BroadcastManager.getInstance().sendBroadcast("action_refersh_badge",
								1048581, null);
					} else if (-1001 == code) {
						callback.neterror(400, "正在执行登录，请不要重复操作");
					} else {
						callback.neterror(400, "登录失败");
					}
				}, 0, "app", response.getUid() + "");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								  String rawJsonData, UserBase response) {
				callback.error(4201);
			}
		});
		// The statistics event is recorded when the request is queued, whatever its outcome.
		UmengStatistics.onEvent("603");
	}

	/**
	 * 用作注册或者登录成功后发送通知
	 */
	public static void notifyLoginSuccess() {
		// Informs JumpHelper first, then broadcasts the login with "isFresh" set to true. It is
		// called by every login path in this class.
		JumpHelper.onLoginChanged();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFresh", true);
		BroadcastManager.getInstance().sendBroadcast("com.nineshow.login",
				1048581, bundle);
	}

	/**
	 * Builds a BanUniversalBean from the reply's "data" object and shows it. is_register 1 gives
	 * type 3 and 0 gives type 1, while any other value leaves the type unset. A null context shows
	 * nothing, and a JSONException is swallowed, so no dialog appears. context must be an Activity
	 * because it is cast for runOnUiThread.
	 */
	private static void showBanDialog(final Context context, String strJson) {
		if (context == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(strJson);
			final BanUniversalBean universalBean = new BanUniversalBean();
			if (json.optJSONObject("data").optInt("is_register") == 1) {
				universalBean.setType(3);
			} else if (json.optJSONObject("data").optInt("is_register") == 0) {
				universalBean.setType(1);
			}
			universalBean.setBanReason(json.optJSONObject("data").optString("msg"));
			universalBean.setBeatyNumber(json.optJSONObject("data").optString("accountid"));
			universalBean.setNickName(json.optJSONObject("data").optString("nickname"));
			universalBean.setUid(json.optJSONObject("data").optString("uid"));
			universalBean.setUnBlockTime(json.optJSONObject("data").optString("removeTm"));

			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BanUniversalDialog.create(context, universalBean).show();
				}
			});
		} catch (JSONException e) {

		}
	}

	/**
	 * 用户登录请求
	 */
	public static void login(final Context context, final String username, final String password,
							 final LoginCallback callback) {
		// Password login. A 200 reply is parsed with parseFullUser, 5201 shows the ban dialog, and
		// other codes go to neterror. On success the login is saved with the password before the
		// callback and refresh steps run.
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("accountname", username);
		params.put("password", password);
		if (NineShowApplication.cid != null) {
			params.put("cid", NineShowApplication.cid);
		}
		params.put("shuMeiDeviceId", NineShowApplication.smDeviceId);

		client.post("https://api.streamapp.example/oAuth/regLogin/login", params, new BaseJsonHttpResponseHandler<UserBase>() {

			private UserBase user;
			private int statusCode;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected UserBase parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				if (TextUtils.isEmpty(rawJsonData)) {
					// 数据异常
					callback.error(4400);
				}
				try {
					JSONObject responseJson = new JSONObject(rawJsonData);
					if (responseJson.has("code")) {
						statusCode = responseJson.optInt("code");
						if (statusCode == 200) {
							user = parseFullUser(responseJson.getJSONObject("data"));
						} else if (statusCode == 5201) {
							showBanDialog(context, rawJsonData);
							callback.error(5201);
						} else {
							// 其他错误
							callback.neterror(statusCode, responseJson.getString("message"));
						}
						// Logs the server message for every reply that has a "code", including
						// 200.
						LogUtil.error("打印登录结果" + responseJson.getString("message"));
					} else {
						// 数据异常
						callback.error(4400);
					}
				} catch (JSONException e) {
					// 数据格式错误
					callback.error(4130);
				}
				return user;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
								  UserBase response) {
				if (response != null) {
					Log.i("LoginRequest", "用户登录请求 返回  UserBase对象" + response.toString());
					// The session helper is created on first use, so the save below cannot run on
					// a null helper.
					if (NineShowApplication.sharedHelper == null) {
						NineShowApplication.sharedHelper = UserSession.getInstance();
					}
					NineShowApplication.sharedHelper.saveUserLogin(response, password, "", "nineshow");

					callback.success(response);
					AttentionFragment.needRefresh = true;
					// 个人中心需刷新
					PersonalCenterFragment.needRefreshInfo = true;
					LoginStateFragment.needRefresh = true;
					MySharedPrefs.removeGameValue(NineShowApplication.appContext, response.getUid() + "");
					LoginRequest.notifyLoginSuccess();
					BroadcastManager.getInstance().sendBroadcast("action_refersh_badge",
							1048581, null);
				} else {
					Log.i("LoginRequest", "用户登录请求 返回  UserBase对象失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								  String rawJsonData, UserBase response) {
				Log.i("LoginRequest", "用户登录请求 失败");
				callback.error(4201);
			}
		});
		// The statistics event is recorded when the request is queued, whatever its outcome.
		UmengStatistics.onEvent("602");
	}

	/**
	 * Works like login but sends a validate value and accepts two extra codes. 4126 is also parsed
	 * into a user so onSuccess can treat it specially, and 4112 calls onValidateRequired. The
	 * final decision is made in onSuccess from the raw code.
	 */
	public static void loginWithValidate(final Context context, final String username, final String password,
										 final LoginValidateCallback callback, String validate) {
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("accountname", username);
		params.put("password", password);
		if (NineShowApplication.cid != null) {
			params.put("cid", NineShowApplication.cid);
		}
		params.put("validate", validate);
		params.put("shuMeiDeviceId", NineShowApplication.smDeviceId);

		client.post("https://api.streamapp.example/oAuth/regLogin/login", params, new BaseJsonHttpResponseHandler<UserBase>() {

			private UserBase user;
			private int statusCode;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected UserBase parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				LogUtil.error("打印请求结果" + rawJsonData);
				if (TextUtils.isEmpty(rawJsonData)) {
					// 数据异常
					callback.error(4400);
				}
				try {
					JSONObject responseJson = new JSONObject(rawJsonData);
					if (responseJson.has("code")) {
						statusCode = responseJson.optInt("code");
						// 4126 replies carry user data too, so they are parsed like 200 and reach
						// onSuccess with a non-null response.
						if (statusCode == 200 || statusCode == 4126) {
							user = parseFullUser(responseJson.getJSONObject("data"));
						} else if (statusCode == 5201) {
							showBanDialog(context, rawJsonData);
							callback.error(5201);
						} else if (statusCode == 4112) {
							// A 4112 reply hands the callback back to itself so the caller can
							// supply a validate value. No user is returned for it.
							callback.onValidateRequired(callback);
						} else {
							// 其他错误
							callback.neterror(statusCode, responseJson.getString("message"));
						}
						LogUtil.error("LoginRequest_A" + statusCode + responseJson.getString("message") + validate);
					} else {
						// 数据异常
						callback.error(4400);
					}
				} catch (JSONException e) {
					// 数据格式错误
					callback.error(4130);
				}
				return user;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
								  UserBase response) {
				try {
					JSONObject jsonObject = new JSONObject(rawJsonResponse);
					// The code is read again from the raw reply, because a parsed user alone
					// cannot tell 200 from 4126. A missing code defaults to 0 and leads to no
					// action.
					int code = jsonObject.optInt("code", 0);
					if (code == 200) {
						//正常登录
						if (response != null) {
							// The login completes only when applytime is empty. A 200 reply that
							// carries an applytime ends here with no callback.
							if (TextUtils.isEmpty(response.getApplytime())) {
								Log.i("LoginRequest", "用户登录请求 返回  UserBase对象" + response.toString());
								if (NineShowApplication.sharedHelper == null) {
									NineShowApplication.sharedHelper = UserSession.getInstance();
								}
								NineShowApplication.sharedHelper.saveUserLogin(response, password, "", "nineshow");

								callback.success(response);
								AttentionFragment.needRefresh = true;
								// 个人中心需刷新
								PersonalCenterFragment.needRefreshInfo = true;
								LoginStateFragment.needRefresh = true;
								MySharedPrefs.removeGameValue(NineShowApplication.appContext, response.getUid() + "");
								LoginRequest.notifyLoginSuccess();
								BroadcastManager.getInstance().sendBroadcast("action_refersh_badge", 1048581, null);
							}
						} else {
							Log.i("LoginRequest", "用户登录请求 返回  UserBase对象失败");
						}
					} else if (code == 4126) {
						callback.error(code);
						Gson gson = new Gson();
						LoginFiledBean bean = gson.fromJson(rawJsonResponse, LoginFiledBean.class);
						new NotLoginDialog(context, bean.getData().getApplytime()).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								  String rawJsonData, UserBase response) {
				Log.i("LoginRequest", "---用户登录请求 失败" + statusCode + rawJsonData);
				callback.error(4201);
			}
		});
		UmengStatistics.onEvent("602");
	}

	/**
	 * 第三方登录
	 */
	public static void thirdPartyLoginWithNickname(final Context context, final String openid,
												   final String accesstoken, final String source, final String nickName,
												   final LoginCallback callback) {
		// Passes an empty nickname and a null dismiss listener onward.
		thirdPartyLoginWithListener(context, openid, accesstoken, source, "", callback, null);
	}

	/**
	 * Third-party login, sent as a GET with openid, access token, source, channel data and, for
	 * source "xiaomi", the stored Xiaomi session. Codes 200 and 4126 both yield a user. On success
	 * the login is saved with the openid and source. A Xiaomi source reports success directly,
	 * while any other source first signs in through miLogin.
	 */
	public static void thirdPartyLoginWithListener(final Context context, final String openid,
												   final String accesstoken, final String source, final String nickName,
												   final LoginCallback callback, final DialogInterface.OnDismissListener listener) {
		HttpClient client = HttpClient.getInstance();
		// Sets 20 * 1000 = 20000 ms for the overall, response and connect timeouts on the client
		// from HttpClient.getInstance(). Nothing here resets them afterwards.
		client.setTimeout(20 * 1000);
		client.setResponseTimeout(20 * 1000);
		client.setConnectTimeout(20 * 1000);
		NSRequestParams params = new NSRequestParams();
		params.put("openid", openid);
		params.put("accesstoken", accesstoken);
		params.put("source", source);
		if (!TextUtils.isEmpty(AppPrefs.getInstance().getChannel())) {
			params.put("channel", AppPrefs.getInstance().getChannel());
		} else {
			params.put("channel", NineShowApplication.appChannel);
		}
		params.put("subchannel", NineShowApplication.subChannel);
		if (NineShowApplication.cid != null) {
			params.put("cid", NineShowApplication.cid);
		}
		if (!TextUtils.isEmpty(nickName)) {
			params.put("nickname", nickName);
		}

		// A Xiaomi login sends the session id stored by an earlier miLogin.
		if (TextUtils.equals(source, "xiaomi")) {
			params.put("session", NineShowApplication.xiaomiSessionId);
		}

		params.put("shuMeiDeviceId", NineShowApplication.smDeviceId);
		client.get("https://api.streamapp.example/oAuth/thirdLogin", params, new BaseJsonHttpResponseHandler<UserBase>() {

			private UserBase user;
			private int statusCode;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected UserBase parseResponse(String rawJsonData, boolean isFailure)
					throws Throwable {
				LogUtil.infoWithTag("LoginRequest", "用户第三方登录请求 返回数据解析  ");
				if (TextUtils.isEmpty(rawJsonData)) {
					// 数据异常
					callback.error(4400);
				}
				try {
					JSONObject responseJson = new JSONObject(rawJsonData);
					if (responseJson.has("code")) {
						statusCode = responseJson.optInt("code");
						// 4126 replies carry user data too, so they are parsed like 200.
						if (statusCode == 200 || statusCode == 4126) {
							user = parseFullUser(responseJson.getJSONObject("data"));
						} else if (statusCode == 5201) {
							showBanDialog(context, rawJsonData);
							callback.error(5201);
						} else {
							// 其他错误
							callback.neterror(statusCode, responseJson.getString("message"));
						}
					} else {
						// 数据异常
						callback.error(4400);
					}
				} catch (JSONException e) {
					// 数据格式错误
					callback.error(4130);
				}
				return user;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
								  final UserBase response) {
				if (response != null) {
					Log.i("LoginRequest",
							"用户第三方登录请求  返回  UserBase对象" + response.getUid() + "::" + response.getAccountid());
					// Sets the charged flag to false and the first-used flag to true for the newly
					// logged-in user.
					NineShowApplication.setCharged(false);
					NineShowApplication.setFirstUsed(true);
					// Saves the openid and source in place of a password, so the session records
					// how this user signed in.
					NineShowApplication.sharedHelper.saveUserLogin(response, "", openid, source);
					// Null is checked before equals, so a null source takes the miLogin path.
					if (source != null && source.equals("xiaomi")) {
						callback.success(response);
					} else {
						// 0 为登录成功，-1001 为登录操作正在进行
						MiCommplatform.getInstance().miLogin((Activity) context,
								(int code, MiAccountInfo info) -> {
									if (code == 0) {
										NineShowApplication.xiaomiSessionId = info.getSessionId();
										NineShowApplication.xiaomiUid = info.getUid();
										ConfigPrefs.getInstance().setXiaoMiLogin(false);
										callback.success(response);
									} else {
										// -1001 and every other failure both report 4400 and
										// differ only in the toast shown.
										if (-1001 == code) {
											ToastUtils.showToast(context, "正在执行，请不要重复操作");
											callback.error(4400);
										} else {
											callback.error(4400);
											ToastUtils.showToast(context, "登陆失败");
										}
									}
								}, 0, "app", String.valueOf(response.getUid()));
					}
					// These steps run right after miLogin is started, without waiting for its
					// result.
					AttentionFragment.needRefresh = true;
					// 个人中心需刷新
					PersonalCenterFragment.needRefreshInfo = true;
					LoginStateFragment.needRefresh = true;
					MySharedPrefs.removeGameValue(NineShowApplication.appContext, response.getUid() + "");
					LoginRequest.notifyLoginSuccess();
					// Tells the H5 game center SDK that a login happened, in addition to the
					// app-wide broadcast.
					NJH5GameCenterSDK.getInstance().loginSuccess();
					BroadcastManager.getInstance().sendBroadcast("action_refersh_badge",
							1048581, null);
				} else {
					Log.i("LoginRequest", "用户第三方登录请求 返回  UserBase对象失败" + rawJsonResponse + "++++"
							+ statusCode);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								  String rawJsonData, UserBase response) {
				Log.i("LoginRequest", "用户第三方登录请求 失败");
				callback.error(4201);
			}
		});
		UmengStatistics.onEvent("602");
	}

	/**
	 * Returns the lowercase hex MD5 of source, or "" if the MD5 algorithm is unavailable. Each
	 * char is cut to its low 8 bits before hashing, so only characters up to U+00FF hash as their
	 * ISO-8859-1 bytes.
	 */
	public static String md5Hex(String source) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = source.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking with 0xff turns a signed byte into 0 to 255. For example, byte -1 becomes
			// 255 and prints as "ff".
			int val = md5Bytes[i] & 0xff;
			// Pads single-digit values so every byte gives two characters. For example, 10 gives
			// "0a", so the result is always 32 characters long.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	public static String getSubChannel() {
		LogUtil.errorBf("sub channel = " + NineShowApplication.subChannel);
		// Returns appChannel whenever subChannel is null or empty.
		return TextUtils.isEmpty(NineShowApplication.subChannel) ? NineShowApplication.appChannel : NineShowApplication.subChannel;
	}
}

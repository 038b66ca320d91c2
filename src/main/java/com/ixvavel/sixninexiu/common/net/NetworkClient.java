/*
 * Shared networking helpers: a lazily created singleton forwards asynchronous requests to
 * HttpClient, while static methods check connectivity, cache the network type in
 * NineShowApplication, redirect URLs to an override server, attach the common signed parameters
 * and run a blocking GET. sendSyncGet chains them: it fills the common parameters, builds and
 * routes the URL, opens an HttpURLConnection (through the system proxy in debug builds), sets
 * device headers and returns the body of a 2xx response, or null otherwise. Several helpers read
 * global state from NineShowApplication, and fillCommonParams may also set its deviceId.
 */
package com.ixvavel.sixninexiu.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.AppConfig3;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.qiniu.android.utils.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

public class NetworkClient {

	private HttpClient client;
	/**
	 * getInstance is synchronized, so concurrent first calls end up sharing a single instance.
	 */
	public static NetworkClient instance = null;

	private NetworkClient() {
		client = HttpClient.getInstance();
	}

	public synchronized static NetworkClient getInstance() {
		if (instance == null) {
			instance = new NetworkClient();
		}
		return instance;
	}

	/**
	 * No active network counts as unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	/**
	 * Stays NONET when there's no service, no active network or an exception, and also for active
	 * types other than Wi-Fi and mobile.
	 */
	public static NineShowApplication.NetType getCurrentNetType(Context context) {
		NineShowApplication.NetType netType = NineShowApplication.NetType.NONET;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			LogUtil.error("getCurrentNetType");
			if (cm != null) {
				LogUtil.error("getCurrentNetType cm != null ");
				NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
				if (activeNetworkInfo != null) {
					LogUtil.error("getCurrentNetType activeNetworkInfo != null type = " + activeNetworkInfo.getType());
					if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						netType = NineShowApplication.NetType.WIFI;
					} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						netType = NineShowApplication.NetType.MOBILE;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("getCurrentNetType = ");
		}
		return netType;
	}

	public static void refreshNetType() {
		// If appContext is null, the resulting exception is caught in getCurrentNetType and NONET
		// is stored.
		NineShowApplication.netType = NetworkClient.getCurrentNetType(NineShowApplication.appContext);
	}

	/**
	 * The setting nineshow.server (a system property, e.g. http://127.0.0.1:PORT) sends the app's
	 * server requests there, the original host kept as the first path segment; unset, or for a blank
	 * URL, nothing changes.
	 */
	public static String route(String url) {
		String server = System.getProperty("nineshow.server");
		// Returns url unchanged when no override is set, url is null, it already starts with the
		// override, or it isn't an absolute http or https URL; the regex ignores case.
		if (TextUtils.isEmpty(server) || url == null || url.startsWith(server) || !url.matches("(?is)https?://.+")) {
			return url;
		}
		return server + "/" + url.substring(url.indexOf("://") + 3);
	}

	/**
	 * Appends the common parameters as a new query string, so url should carry no query of its
	 * own, and values are not URL-encoded. ncode is generateEncryptKey over token, deviceId, the
	 * literal "1" and reqtime concatenated, with the token left out when nobody is logged in.
	 */
	public static String appendCommonParams(String url) {

		// Read once so the reqtime parameter and the ncode input carry the same value.
		String reqtime = CommonUtils.currentTimeMillisString();
		StringBuffer sb = new StringBuffer(url);
		sb.append("?os=1");
		sb.append("&imei=" + NineShowApplication.deviceId);
		sb.append("&reqtime=" + reqtime);
		if (NineShowApplication.currentUser != null
				&& !TextUtils.isEmpty(NineShowApplication.currentUser.getToken())) {
			sb.append("&token=" + NineShowApplication.currentUser.getToken());
			sb.append("&ncode=" + CommonUtils
					.generateEncryptKey(NineShowApplication.currentUser.getToken() + NineShowApplication.deviceId + "1" + reqtime));
		} else {
			sb.append("&ncode=" + CommonUtils.generateEncryptKey(NineShowApplication.deviceId + "1" + reqtime));
		}

		if (!TextUtils.isEmpty(NineShowApplication.smDeviceId))
			sb.append("&shuMeiDeviceId=" + NineShowApplication.smDeviceId);
		return sb.toString();

	}

	/**
	 * Works on params in place, creating it when null, and returns it; an os value already present
	 * is kept, while imei, reqtime and ncode are put on every call.
	 */
	public static NSRequestParams fillCommonParams(NSRequestParams params) {
		if (params == null) {
			params = new NSRequestParams();
		}
		if (params.getValue("os") == null) {
			params.put("os", 1);
		}
		// Fills the global deviceId on first need; if it stays empty, a caught exception is
		// reported to CrashReport and the request goes ahead anyway.
		if (TextUtils.isEmpty(NineShowApplication.deviceId)) {
			NineShowApplication.deviceId = new DeviceIdentityProvider().getUniqueID(NineShowApplication.appContext);
			if (TextUtils.isEmpty(NineShowApplication.deviceId)) {
				CrashReport.postCatchedException(new Throwable("make parame imei null"));
			}
		}
		params.put("imei", NineShowApplication.deviceId);

		params.put("reqtime", CommonUtils.currentTimeMillisString());
		if (!TextUtils.isEmpty(NineShowApplication.smDeviceId))
			params.put("shuMeiDeviceId", NineShowApplication.smDeviceId);
		if (NineShowApplication.currentUser != null
				&& !TextUtils.isEmpty(NineShowApplication.currentUser.getToken())) {
			params.put("token", NineShowApplication.currentUser.getToken());
			// ncode is derived from the values already in params, so token, imei, os and reqtime
			// must be put before this line.
			params.put("ncode", CommonUtils.generateEncryptKey(params.getRelevantParams("token", "imei", "os", "reqtime")));
		} else {
			String ncode = CommonUtils.generateEncryptKey(params.getRelevantParams("imei", "os", "reqtime"));
			// If that key is empty, the fallback uses deviceId, "1" and a fresh
			// System.currentTimeMillis() rather than the reqtime parameter.
			if (TextUtils.isEmpty(ncode)) {
				ncode = CommonUtils.generateEncryptKey(NineShowApplication.deviceId + "1" + System.currentTimeMillis());
			}
			params.put("ncode", ncode);
		}
		return params;
	}

	/**
	 * Forwards the call unchanged; this method adds no parameters itself.
	 */
	public void request(String url, NSRequestParams params, ResponseHandlerInterface responseHandler) {
		client.request(url, params, responseHandler);
	}

	/**
	 * Blocks the caller for up to the 10-second connect and read timeouts, so it must not run on
	 * Android's main thread; the result is null for a bad URL, a failed connection, a non-2xx
	 * status or an exception while reading.
	 */
	public static String sendSyncGet(String url, NSRequestParams params,String channel) {
		params = fillCommonParams(params);
		LogUtil.errorBf("responseString           url  =  " + url);
		// The library builds the query from params, then route may move the whole URL to the
		// override server.
		String requestUrl = route(AsyncHttpClient.getUrlWithQueryString(false, url, params));
		URL starturl = null;
		try {
			starturl = new URL(requestUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection connection = null;
		if (starturl != null) {
			try {
				// Debug builds go through the device's HTTP proxy when a host and a positive port
				// are configured.
				if (!NineShowApplication.isDebug) {
					connection = (HttpURLConnection) starturl.openConnection();
				} else {
					String address = Proxy.getDefaultHost();
					int defaultPort = Proxy.getDefaultPort();
					LogUtil.error("debug------------------  defaultHost = " + address + "----defaultPort = " + defaultPort + "requestUrl = " + requestUrl);
					if (!StringUtils.isBlank(address) && defaultPort > 0) {
						java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(address, defaultPort));
						connection = (HttpURLConnection) starturl.openConnection(proxy);
					} else {
						connection = (HttpURLConnection) starturl.openConnection();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
			}

		}
		if (connection != null) {
			try {
				connection.setUseCaches(false);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("deviceName", AppConfig3.getInstance().deviceInfo.getDeviceName());
				connection.setRequestProperty("deviceOsVer", AppConfig3.getInstance().deviceInfo.getOsVersion());
				connection.setRequestProperty("deviceNetType", AppConfig3.getInstance().deviceInfo.getNetType());
				connection.setRequestProperty("deviceId", AppConfig3.getInstance().deviceInfo.getDeviceId());
				connection.setRequestProperty("androidId", AppConfig3.getInstance().deviceInfo.androidId);
				connection.setRequestProperty("carrierType", AppConfig3.getInstance().deviceInfo.getCarrierType());
				connection.setRequestProperty("networkingType", CommonUtils.getNetworkType());
				connection.setRequestProperty("versionName", AppConfig3.getInstance().deviceInfo.getVersionName());
				connection.setRequestProperty("channel", channel);
				connection.setRequestProperty("shuMeiDeviceId", NineShowApplication.smDeviceId);
				connection.setRequestProperty("versionCode", "291");
				connection.setRequestProperty("appid", NineShowApplication.appContext.getPackageName());
				// uid is "0" when nobody is logged in.
				connection.setRequestProperty("uid", NineShowApplication.currentUser == null ? "0" : "" + NineShowApplication.currentUser.getUid());
				connection.setRequestProperty("make", AppConfig3.getInstance().deviceInfo.getMake());
				connection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(NineShowApplication.appContext));
				connection.setRequestProperty("mac", AppConfig3.getInstance().deviceInfo.getMac());
				connection.setRequestProperty("screenpx", ScreenUtil3.getScreenWidth(NineShowApplication.appContext) + "X" + ScreenUtil3.getScreenHeight(NineShowApplication.appContext));
				connection.setInstanceFollowRedirects(true);
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				// A connect failure is only logged; getResponseCode below connects again
				// implicitly, and its exception leads to a null result.
				connection.connect();
			} catch (IOException e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
				LogUtil.error("connect -----");
			}
			String responseString = null;
			try {
				int responseCode = connection.getResponseCode();
				// Bodies of non-2xx responses are never read, so the caller just gets null.
				if (responseCode >= 200 && responseCode < 300) {
					responseString = readStream(connection.getInputStream());

				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
				LogUtil.error("dealResponseResult -----");
			}
			connection.disconnect();
			return responseString;
		} else {
			return null;
		}
	}

	/**
	 * Buffers the whole stream in memory and decodes it with the platform default charset; an
	 * IOException midway returns the bytes read so far.
	 */
	public static String readStream(InputStream is) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i = 0;
		byte[] bytes = new byte[1024];
		try {
			while ((i = is.read(bytes)) != -1) {
				bo.write(bytes, 0, i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return new String(bo.toByteArray());
	}


}

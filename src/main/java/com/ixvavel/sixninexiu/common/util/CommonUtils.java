package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.lib.player.Encrypt;
import com.nextjoy.h5sdk.NJH5GameCenterSDK;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.fragment.AttentionFragment;
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment;
import com.ixvavel.sixninexiu.gamebuttjoint.GameValue;
import com.ixvavel.sixninexiu.im.FriendRepository;
import com.ixvavel.sixninexiu.login.LoginDialogPresenter;
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.trcaudiocall.CustomAVCallUIController;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class CommonUtils {

	private Activity activity;

	private static CommonUtils instance;

	public static LoginDialogPresenter loginHelper;

	/**
	 * dialog对象
	 */
	static Dialog loadingDialog;

	/**
	 * 一周时间
	 */
	public static final long WEEK_MILLIS = 7 * 24 * 3600 * 1000;
	public static final int DEFAULT_ONE = 1;
	public static final int LEVEL_0 = 0;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_5 = 5;
	public static final int LEVEL_6 = 6;
	public static final int DAYS_PER_WEEK = 7;
	public static final int LEVEL_8 = 8;
	public static final int LEVEL_9 = 9;
	public static final int DEFAULT_LIMIT = 10;

	public static int cachedUnreadCount;
	public static int cachedNoticeCount;

	/* 缓存目录 */
	public static final String EXTERNAL_ROOT;
	public static final String PHOTO_DIR;

	static {
		boolean sdCard = Environment.getExternalStorageState()
				.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
		EXTERNAL_ROOT = sdCard ? Environment.getExternalStorageDirectory()
				.getAbsolutePath() : "/mnt/sdcard";
		PHOTO_DIR = EXTERNAL_ROOT + "/nineShow/photo";
	}

	private static long lastClickTime = 0;
	private static long lastRefreshTime2 = 0;
	public ConversationLayout conversationLayout;

	/**
	 * 快速点击
	 */
	public static boolean isTapTooFast() {
		long time = System.currentTimeMillis();
		if (time - lastRefreshTime2 < 700) {
			return true;
		}
		lastRefreshTime2 = time;
		return false;
	}

	public static boolean isNotEmptyString(String string) {
		return null != string && !string.equals("null")
				&& string.trim().length() > 0;
	}

	/**
	 * 判断是否使用过于频繁
	 *
	 * @return true:使用频繁
	 */
	private static long lastActionTime = 0;

	public static boolean isActionTooFrequent() {
		long currTime = System.currentTimeMillis();
		long timeDiff = currTime - lastActionTime;
		if (0 < timeDiff && timeDiff < 1500) {
			return true;
		}
		lastActionTime = currTime;
		return false;
	}

	/**
	 * 判断国动游戏是否是运行状态
	 */
	public static boolean isGameAppRunning() {
		ActivityManager mActivityManager = (ActivityManager) NineShowApplication.appContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager
				.getRunningAppProcesses();
		if (processInfos == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo app : processInfos) {
			if (app.processName.equals(GameValue.GUODONG_APK_PACKNAME))
				return true;
		}
		return false;
	}

	/**
	 * 判断是否连续点击
	 */
	public static boolean isBurstClick() {
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastClickTime;
		if (0 < timeDiff && timeDiff < 1000) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	public static boolean isRapidClick2() {
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastClickTime;
		if (timeDiff < 250) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	public static boolean isShortInterval() {
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastClickTime;
		if (0 < timeDiff && timeDiff < 600) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	public static boolean isRecentTap() {
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastClickTime;
		if (0 < timeDiff && timeDiff < 1000) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	/**
	 * 是否是第三方登录
	 */
	public static boolean needsThirdPartyLogin() {
		if (NineShowApplication.currentUser == null)
			return true;
		return !TextUtils.isEmpty(NineShowApplication.currentUser.getThird())
				&& !TextUtils.equals("nineshow",
						NineShowApplication.currentUser.getThird());
	}

	/**
	 * 判断点击事件是否过于频繁
	 */
	public static boolean isFrequentTap() {
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastClickTime;
		if (0 < timeDiff && timeDiff < 800) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	public static int getImageRotation(String path) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	public static void logout() {
		final Long childrenStatistics = AppPrefs.getInstance().getChildrenStatistics();
		final boolean teenModeOn = AppSwitchHelper.Companion.isTeenModeOn();
		final String teenModeValue = AppSwitchHelper.Companion.getTeenModeValue();
		final String teensModelDay = AppPrefs.getInstance().getTeensModelDay();
		NineShowApplication.appContext.getSharedPreferences("user_edit", 0).edit()
				.clear().commit();
		NineShowApplication.sharedHelper.clear();
		NineShowApplication.getLoginManager().clearLoginInfo();
		NineShowApplication.setUseOnkeyRegist(false);
		NineShowApplication.setOnkeyRegistChangePwd(true);
		AttentionFragment.needRefresh = true;
		PersonalCenterFragment.needRefreshInfo = true;
		Bundle data = new Bundle();
		data.putBoolean("isFresh", true);
		BroadcastManager.getInstance().sendBroadcast("com.nineshow.logout", 0x100005, data);

		FriendRepository.getInstance().clearFriends();
		NineShowApplication.clearNativeVideos();

		//退出h5游戏
		NJH5GameCenterSDK.getInstance().logoutSuccess();

		AppSwitchHelper.Companion.setTeenModeOn(teenModeOn);
		AppPrefs.getInstance().setChildrenStatistics(childrenStatistics);
		if (!TextUtils.isEmpty(teenModeValue)) {
			AppSwitchHelper.Companion.setTeenModeValue(teenModeValue);
		}
		if (!TextUtils.isEmpty(teensModelDay)) {
			AppPrefs.getInstance().setTeensModelDay(teensModelDay);
		}
		BroadcastManager.getInstance().sendBroadcast("action_task_refresh_gamelist", 1048581, null);
		NineShowApplication.hasLoggedOut = true;

		SharedPreferenceUtils.putStringData("sp_user_header", "");
		SharedPreferenceUtils.putStringData("sp_collection_face_list", "");
		SharedPreferenceUtils.putStringData("user_name", "");
		MainTabActivity.systemMessageUnReadCount = 0;
		cachedNoticeCount = 0;
		cachedUnreadCount = 0;
		MainTabActivity.isFirstIN = true;
		CustomAVCallUIController.getInstance().userLogOut();

		UnreadMsgCountManager.Companion.getInstance().onLogout();
	}

	public static String decodeBase64Shifted(String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < input.toString().length(); i++) {
			builder.append((char) ((input.toString().charAt(i) - '\u0001') / 2));
		}
		byte[] decodeBytes = Base64.decode(builder.toString(),
				Base64.DEFAULT);
		return new String(decodeBytes);
	}

	public static String encodeBase64Shifted(String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		byte[] bytes = input.getBytes();
		String baseEncode = Base64.encodeToString(bytes,
				Base64.DEFAULT);
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < baseEncode.length(); i++) {
			builder.append((char) ('\u0001' + baseEncode.charAt(i) * 2));
		}
		return builder.toString();
	}

	public static Dialog createLoadingDialog(Context context, String msg, boolean isCancelable) {
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCanceledOnTouchOutside(isCancelable);
		loadingDialog.setCancelable(isCancelable);
		View view = LayoutInflater.from(context).inflate(
				R.layout.ns_loading, null);
		loadingDialog.setContentView(view);
		((TextView) view.findViewById(R.id.tipTextView)).setText(msg);
		return loadingDialog;
	}

	public static CommonUtils getInstance() {
		if (instance == null) {
			synchronized (CommonUtils.class) {
				if (instance == null) {
					instance = new CommonUtils();
				}
			}
		}
		return instance;
	}

	private static SpannableString createPinkSpan(String text) {
		SpannableString spannString = new SpannableString(text);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				android.graphics.Color.parseColor("#ff638a"));
		spannString.setSpan(colorSpan, 0, spannString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannString;
	}

	public static Dialog createBaseLoadingDialog(Context context, final String msg, boolean isCancelable) {
		BaseDialog loadingDialog = new BaseDialog(context, R.style.loading_dialog) {
			@Override
			protected void initView() {
				super.initView();
				((TextView) findViewById(R.id.tipTextView)).setText(msg);
			}

			@Override
			protected int getContentView() {
				return R.layout.recordvideo_loading;
			}

			@Override
			protected float setBackgroundDimAlpha() {
				return 0;
			}
		};
		loadingDialog.setCanceledOnTouchOutside(isCancelable);
		loadingDialog.setCancelable(isCancelable);
		return loadingDialog;
	}

	/**
	 * 得到当前进程的CPU时间
	 */
	public static long getCpuTotalTime() {
		String[] cpuInfos = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/" + android.os.Process.myPid() + "/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		long totalCpu = Long.parseLong(cpuInfos[13])
				+ Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
				+ Long.parseLong(cpuInfos[16]);
		return totalCpu;
	}

	public static String getIpAddress(Context context) {
		if (isMobileNetwork(context)) {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							if(TextUtils.isEmpty(inetAddress.getHostAddress())){
								return "";
							}
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			} catch (SocketException ex) {
			}

		} else {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					return intToIp(wifiInfo.getIpAddress());
				}
			}

		}
		return null;
	}

	public static File getDynamicDir(Context context) {
		File cacheDir = null;
		// 检测外置SD是否挂载
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"nineShow/dynamic/");
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		} else {// 检测外置SD卡不存在
			File cacheDirTmp = context.getCacheDir();
			if (cacheDirTmp != null) {
				cacheDir = new File(cacheDirTmp, "nineShow/dynamic/");
				if (!cacheDir.exists())
					cacheDir.mkdirs();
			} else { // 如果内置存储器也没了
				cacheDir = new File("/data/data/"
						+ context.getPackageName() + "/cache/");
				if (!cacheDir.exists())
					cacheDir.mkdirs();
			}
		}
		return cacheDir;
	}

	public static String formatCount2(long num) {
		String str = "";
		if (num < TEN_THOUSAND) {
			str = num + "";
		} else if (num < TEN_THOUSAND * 10) {
			str = (num / 10000) + "." + (num % 10000 / 1000) + "万";
		} else if (num < TEN_THOUSAND * 100) {
			str = (num / 10000) + "万";
		} else if (num < TEN_THOUSAND * 1000) {
			str = (num / 10000000) + "." + (num / 1000000)
					+ (num % 1000000 / 100000) + "千万";
		} else if (num < maxValue) {
			str = (num / maxValue) + "." + (num / 10000000)
					+ (num % 10000000 / 1000000) + "亿";
		} else if (num < maxValue * 10) {
			str = (num / maxValue) + "." + (num % maxValue / 10000000) + "亿";
		} else {
			str = (num / maxValue) + "亿";
		}

		return str;
	}

	public static int TEN_THOUSAND = 10000;
	public static int maxValue = 100000000;

	@Deprecated
	public static String formatDateTime2(long timeMillis) {
		Date date = new Date(timeMillis);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * 动态生成密钥
	 */
	public static String generateEncryptKey(String uid) {
		String key = null;
		if (!TextUtils.isEmpty(uid)) {
			int mj = 34;
			String compositionKey=Encrypt.getInstance().makeKey(NineShowApplication.appContext, uid, "", mj);
			key = compositionKey;
		}
		return key;
	}

	public static String formatDuration3(int i) {
		int hour = 0;
		if (i <= 0) {
			return "00" + ":" + "00";
		}
		int minute = i / 60;
		if (minute < 60) {
			int second = i % 60;
			return "" + padTwoDigits(minute) + ":" + padTwoDigits(second);
		} else {
			hour = minute / 60;
			minute = minute % 60;
			int second = i - hour * 3600 - minute * 60;
			return "" + padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":"
					+ padTwoDigits(second);
		}
	}

	/**
	 * 根据贡献值传入的值得到剩余经验
	 * 
	 * @param consume
	 *            贡献值
	 * @return 剩余经验
	 */
	public static Long getLevelRemainder(String consume) {
		if (!isNotEmptyString(consume)) {
			return 0L;
		}
		long userConsumer = Long.valueOf(consume);
		if (LEVEL_0 < userConsumer && userConsumer < 50000) {
			return userConsumer - 0;
		} else if (50000 <= userConsumer && userConsumer < 200000) {
			return userConsumer - 50000;
		} else if (200000 <= userConsumer && userConsumer < 500000) {
			return userConsumer - 200000;
		} else if (500000 <= userConsumer && userConsumer < 1000000) {
			return userConsumer - 500000;
		} else if (1000000 <= userConsumer && userConsumer < 2000000) {
			return userConsumer - 1000000;
		} else if (2000000 <= userConsumer && userConsumer < 4000000) {
			return userConsumer - 2000000;
		} else if (4000000 <= userConsumer && userConsumer < 7500000) {
			return userConsumer - 4000000;
		} else if (7500000 <= userConsumer && userConsumer < 13000000) {
			return userConsumer - 7500000;
		} else if (13000000 <= userConsumer && userConsumer < 21000000) {
			return userConsumer - 13000000;
		} else if (21000000 <= userConsumer && userConsumer < 33000000) {
			return userConsumer - 21000000;
		} else if (33000000 <= userConsumer && userConsumer < 48000000) {
			return userConsumer - 33000000;
		} else if (48000000 <= userConsumer && userConsumer < 68000000) {
			return userConsumer - 48000000;
		} else if (68000000 <= userConsumer && userConsumer < 98000000) {
			return userConsumer - 68000000;
		} else if (98000000 <= userConsumer && userConsumer < 148000000) {
			return userConsumer - 98000000;
		} else if (148000000 <= userConsumer && userConsumer < 228000000) {
			return userConsumer - 148000000;
		} else if (228000000 <= userConsumer && userConsumer < 348000000) {
			return userConsumer - 228000000;
		} else if (348000000 <= userConsumer && userConsumer < 528000000) {
			return userConsumer - 348000000;
		} else if (528000000 <= userConsumer && userConsumer < 778000000) {
			return userConsumer - 528000000;
		} else if (778000000 <= userConsumer && userConsumer < 1108000000) {
			return userConsumer - 778000000;
		} else if (1108000000 <= userConsumer && userConsumer < 1518000000) {
			return userConsumer - 1108000000;
		} else if (1518000000 <= userConsumer && userConsumer < 2018000000) {
			return userConsumer - 1518000000;
		} else if (2018000000 <= userConsumer
				&& userConsumer < Long.valueOf("2618000000")) {
			return userConsumer - 2018000000;
		} else if (Long.valueOf("2618000000") <= userConsumer
				&& userConsumer < Long.valueOf("3318000000")) {
			return userConsumer - Long.valueOf("2618000000");
		} else if (Long.valueOf("3318000000") <= userConsumer
				&& userConsumer < Long.valueOf("4118000000")) {
			return userConsumer - Long.valueOf("3318000000");
		} else if (Long.valueOf("4118000000") <= userConsumer
				&& userConsumer < Long.valueOf("5018000000")) {
			return userConsumer - Long.valueOf("4118000000");
		} else if (Long.valueOf("5018000000") <= userConsumer
				&& userConsumer < Long.valueOf("6018000000")) {
			return userConsumer - Long.valueOf("5018000000");
		} else if (Long.valueOf("6018000000") <= userConsumer
				&& userConsumer < Long.valueOf("7118000000")) {
			return userConsumer - Long.valueOf("6018000000");
		} else if (Long.valueOf("7118000000") <= userConsumer
				&& userConsumer < Long.valueOf("8368000000")) {
			return userConsumer - Long.valueOf("7118000000");
		} else if (Long.valueOf("8368000000") <= userConsumer
				&& userConsumer < Long.valueOf("9868000000")) {
			return userConsumer - Long.valueOf("8368000000");
		} else if (Long.valueOf("9868000000") <= userConsumer
				&& userConsumer < Long.valueOf("10868000000")) {
			return userConsumer - Long.valueOf("9868000000");
		} else if (Long.valueOf("10868000000") <= userConsumer
				&& userConsumer < Long.valueOf("12868000000")) {
			return userConsumer - Long.valueOf("10868000000");
		} else if (Long.valueOf("12868000000") <= userConsumer
				&& userConsumer < Long.valueOf("15868000000")) {
			return userConsumer - Long.valueOf("12868000000");
		} else if (Long.valueOf("15868000000") <= userConsumer
				&& userConsumer < Long.valueOf("19368000000")) {
			return userConsumer - Long.valueOf("15868000000");
		} else if (Long.valueOf("19368000000") <= userConsumer
				&& userConsumer < Long.valueOf("23368000000")) {
			return userConsumer - Long.valueOf("19368000000");
		} else if (Long.valueOf("23368000000") <= userConsumer
				&& userConsumer < Long.valueOf("28368000000")) {
			return userConsumer - Long.valueOf("23368000000");
		} else if (Long.valueOf("28368000000") <= userConsumer
				&& userConsumer < Long.valueOf("34868000000")) {
			return userConsumer - Long.valueOf("28368000000");
		} else if (Long.valueOf("34868000000") <= userConsumer
				&& userConsumer < Long.valueOf("41868000000")) {
			return userConsumer - Long.valueOf("34868000000");
		} else if (Long.valueOf("41868000000") <= userConsumer
				&& userConsumer < Long.valueOf("49868000000")) {
			return userConsumer - Long.valueOf("41868000000");
		} else if (Long.valueOf("49868000000") <= userConsumer
				&& userConsumer < Long.valueOf("49868000000")) {
			return userConsumer - Long.valueOf("49868000000");
		} else {
			return 0L;
		}
	}

	/**
	 * 是否连接的是移动网络
	 */
	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private ArrayList<AnchorInfo> anchorList;

	/**
	 * 检测网络是否连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mWifi = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mMobile = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mWifi != null && mWifi.isAvailable()) {
				return true;
			} else if (mMobile != null && mMobile.isAvailable()) {
				return true;
			}
		}
		return false;
	}

	public static String getNetworkType() {
		String netType = "";
		try {
			ConnectivityManager connectionManager = (ConnectivityManager) NineShowApplication.appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				String type = networkInfo.getTypeName();
				if (isSameTextIgnoreCase(type, "WIFI")) {
					netType = "WIFI";
				}else if (isSameTextIgnoreCase(type, "MOBILE")) {
					netType = "MOBILE";
				}
			}
		} catch (Exception e) {}
		return netType;
	}

	private static AnchorInfo currentAnchor = null;

	public List<AdvertiseInfo> advertiseList;

	public static long lastRefreshTime = 0;
	private static int cachedItemWidth = -1;

	public static float getCpuUsage() {
		float useTimes1 = 0f;
		float totalTimes1 = 0f;

		float useTimes2 = 0f;
		float totalTimes2 = 0f;
		float cpuUsage;
		totalTimes1 = getCpuTotalTime2();
		useTimes1 = getCpuTotalTime();
		try {
			Thread.sleep(360);
		} catch (Exception e) {
		}
		totalTimes2 = getCpuTotalTime2();
		useTimes2 = getCpuTotalTime();
		cpuUsage = 100 * (useTimes2 - useTimes1) / (totalTimes2 - totalTimes1);
		return cpuUsage;
	}

	/**
	 * 各等级所需的经验阈值
	 */
	public final static float levelThresholds[] = { 0.0f, 50f, 200.0f, 500.0f,
			1000.0f, 2000.0f, 4000.0f, 7500.0f, 13000.0f, 21000.0f, 33000.0f, 48000.0f,
			68000.0f, 98000.0f, 148000.0f, 228000.0f, 348000f, 528000f, 778000f,
			1108000f, 1518000f, 2018000f, 2618000f, 3318000f, 4118000f, 5018000f,
			6018000f, 7118000f, 8368000f, 9868000f
	};
	
	public static final int MODE_OFF = 0;
	public static final int MODE_ON = 1;
	
	private static boolean guarded;

}

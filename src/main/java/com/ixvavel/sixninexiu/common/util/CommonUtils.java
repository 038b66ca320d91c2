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
import android.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;
import com.ixvavel.sixninexiu.adapter.ShopMonthAdapter;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.tencent.bugly.crashreport.CrashReport;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.content.res.Resources;
import android.net.Uri;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.DateFormat;
import android.widget.ImageView;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.service.DownLoadSpecialService;
import com.zhongrun.nineshow_base.utils.NineShowFilePathManager;
import java.io.FileNotFoundException;
import android.app.AppOpsManager;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import androidx.core.app.AppOpsManagerCompat;
import com.ixvavel.sixninexiu.activity.ZodiacActivity;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;
import java.io.BufferedInputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.FunCatchH5Activity;
import com.ixvavel.sixninexiu.activity.OldUserReturnReward1Activity;
import com.ixvavel.sixninexiu.bean.OldUserBean;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import java.io.FileOutputStream;
import java.math.RoundingMode;
import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.net.Proxy;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import android.app.PendingIntent;
import android.view.ViewGroup;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.lib.view.MaterialRippleLayout;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import com.ixvavel.sixninexiu.view.ProgressView;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;
import com.ixvavel.sixninexiu.view.shape.RoundRelativeLayout;
import java.io.BufferedOutputStream;
import java.util.Iterator;
import android.content.res.AssetManager;
import android.widget.ListAdapter;
import com.ixvavel.sixninexiu.bean.WwjAnchor;
import com.ixvavel.sixninexiu.common.r.InputCallback;
import com.ixvavel.sixninexiu.fragment.MBLiveRoomFragment;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow.VoiceCallWindowManager;
import java.math.BigInteger;
import android.content.ComponentName;
import android.widget.PopupWindow;
import androidx.core.content.FileProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.activity.VideoDialogDownloadActivity;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import cz.msebera.android.httpclient.Header;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.RelativeLayout;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.bean.RankInfo;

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

	/** Statistics are not reported from a debug build. */
	public static boolean isStatisticsDisabled() {
		return NineShowApplication.isDebug;
	}

	/** Before a WebView is made: a process other than the app's main one keeps its own WebView data folder. */
	public static void prepareWebView(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String process = android.app.Application.getProcessName();
			if (process != null && !TextUtils.equals(process, context.getPackageName())) {
				try {
					android.webkit.WebView.setDataDirectorySuffix(process);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isNotLoggedIn() {
		return NineShowApplication.currentUser == null;
	}

	public static void showSoftKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	/** The attention tab's guide was seen: it is not shown again. */
	public static void dismissGuide(Activity activity) {
		AppPrefs.getInstance().setAttentionGuideShown(true);
	}

	/** Back from the book reader: the coins earned there show in the user's data. */
	public static void onReadBookReturn(Activity activity) {
		if (NineShowApplication.currentUser != null) {
			NineShowApplication.sharedHelper.refreshUserInfo();
		}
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
		final boolean teenModeOn = AppSwitchHelper.INSTANCE.isTeensModeOn();
		final String teenModeValue = AppSwitchHelper.INSTANCE.getTeensPassword();
		final String teensModelDay = AppPrefs.getInstance().getTeensModelDay();
		NineShowApplication.appContext.getSharedPreferences("user_edit", 0).edit()
				.clear().commit();
		NineShowApplication.sharedHelper.clearSession();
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

		AppSwitchHelper.INSTANCE.setTeensModeOnSetting(teenModeOn);
		AppPrefs.getInstance().setChildrenStatistics(childrenStatistics);
		if (!TextUtils.isEmpty(teenModeValue)) {
			AppSwitchHelper.INSTANCE.setTeensPassword(teenModeValue);
		}
		if (!TextUtils.isEmpty(teensModelDay)) {
			AppPrefs.getInstance().setTeensModelDay(teensModelDay);
		}
		BroadcastManager.getInstance().sendBroadcast("action_task_refresh_gamelist", 1048581, null);
		NineShowApplication.sharedHelper.setLoggedIn(false);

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
				if (equalsIgnoreCase(type, "WIFI")) {
					netType = "WIFI";
				}else if (equalsIgnoreCase(type, "MOBILE")) {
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
	public static final int LEVEL_7 = 7;
	public static final int LEVEL_10 = 10;
	private static long lastSendMsgTime = 0;
	public static final int TYPE_QUIT = 0;
	public static final int TYPE_COMMIT = 1;

	/**
	 * Maps an accumulated amount to a tier from 1 to 39 using half-open ranges [low, high).
	 * Example: 50000 gives 2 and 49999 gives 1. Empty input returns 33, not 1. Text that is not a
	 * plain integer makes Long.valueOf throw NumberFormatException, which is not caught here.
	 */
	public static int getUserLevel2(String moneystr) {
		if (isNotEmptyString(moneystr)) {// 判断非空
			moneystr = moneystr.trim();
			// Values above Integer.MAX_VALUE are expected, so this is parsed as Long. The bounds
			// from 2618000000 up are written as Long.valueOf strings because they do not fit in an
			// int literal.
			Long money = Long.valueOf(moneystr);
			// Comparisons with money unbox the Long. A negative amount matches no range and falls
			// to the final else, giving 39.
			if (money == 0) {
				return 1;
			} else if (0 < money && money < 50000) {
				return 1;
			} else if (50000 <= money && money < 200000) {
				return 2;
			} else if (200000 <= money && money < 500000) {
				return 3;
			} else if (500000 <= money && money < 1000000) {
				return 4;
			} else if (1000000 <= money && money < 2000000) {
				return 5;
			} else if (2000000 <= money && money < 4000000) {
				return 6;
			} else if (4000000 <= money && money < 7500000) {
				return 7;
			} else if (7500000 <= money && money < 13000000) {
				return 8;
			} else if (13000000 <= money && money < 21000000) {
				return 9;
			} else if (21000000 <= money && money < 33000000) {
				return 10;
			} else if (33000000 <= money && money < 48000000) {
				return 11;
			} else if (48000000 <= money && money < 68000000) {
				return 12;
			} else if (68000000 <= money && money < 98000000) {
				return 13;
			} else if (98000000 <= money && money < 148000000) {
				return 14;
			} else if (148000000 <= money && money < 228000000) {
				return 15;
			} else if (228000000 <= money && money < 348000000) {
				return 16;
			} else if (348000000 <= money && money < 528000000) {
				return 17;
			} else if (528000000 <= money && money < 778000000) {
				return 18;
			} else if (778000000 <= money && money < 1108000000) {
				return 19;
			} else if (1108000000 <= money && money < 1518000000) {
				return 20;
			} else if (1518000000 <= money && money < 2018000000) {
				return 21;
			} else if (2018000000 <= money && money < Long.valueOf("2618000000")) {
				return 22;
			} else if (Long.valueOf("2618000000") <= money && money < Long.valueOf("3318000000")) {
				return 23;
			} else if (Long.valueOf("3318000000") <= money && money < Long.valueOf("4118000000")) {
				return 24;
			} else if (Long.valueOf("4118000000") <= money && money < Long.valueOf("5018000000")) {
				return 25;
			} else if (Long.valueOf("5018000000") <= money && money < Long.valueOf("6018000000")) {
				return 26;
			} else if (Long.valueOf("6018000000") <= money && money < Long.valueOf("7118000000")) {
				return 27;
			} else if (Long.valueOf("7118000000") <= money && money < Long.valueOf("8368000000")) {
				return 28;
			} else if (Long.valueOf("8368000000") <= money && money < Long.valueOf("9868000000")) {
				return 29;
			} else if (Long.valueOf("9868000000") <= money && money < Long.valueOf("10868000000")) {
				return 30;
			} else if (Long.valueOf("10868000000") <= money && money < Long.valueOf("12868000000")) {
				return 31;
			} else if (Long.valueOf("12868000000") <= money && money < Long.valueOf("15868000000")) {
				return 32;
			} else if (Long.valueOf("15868000000") <= money && money < Long.valueOf("19368000000")) {
				return 33;
			} else if (Long.valueOf("19368000000") <= money && money < Long.valueOf("23368000000")) {
				return 34;
			} else if (Long.valueOf("23368000000") <= money && money < Long.valueOf("28368000000")) {
				return 35;
			} else if (Long.valueOf("28368000000") <= money && money < Long.valueOf("34868000000")) {
				return 36;
			} else if (Long.valueOf("34868000000") <= money && money < Long.valueOf("41868000000")) {
				return 37;
			} else if (Long.valueOf("41868000000") <= money && money < Long.valueOf("49868000000")) {
				return 38;
			} else if (Long.valueOf("49868000000") <= money) {
				return 39;
			} else {
				return 39;
			}
		} else {
			// An empty or null string lands here and yields 33, a different result from the
			// zero-amount case.
			return 33;
		}
	}
	
	/**
	 * The directory is built from getExternalStorageDir, which returns null when storage is not
	 * mounted. In that case the path becomes "null/nineShow/report" and mkdirs is attempted on it,
	 * but the bare relative path is what gets returned.
	 */
	public static String getReportDir() {  
        String rootDir = CommonUtils.getExternalStorageDir() + "/nineShow/report";  
        File destDir = new File(rootDir);  
        if (!destDir.exists()){  
            destDir.mkdirs();  
        }  
        return Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED) ? rootDir : "/nineShow/report";  
}
  
	
	 public static String getExternalStorageDir(){  
	        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
	            return Environment.getExternalStorageDirectory().toString();  
	        }  
	        return null;  
	    }
  
	/**
	 * Returns how much more is needed to reach the next tier, using the same bounds as
	 * getUserLevel2. Example: 60000 falls in [50000, 200000), so the gap is 140000. Empty input,
	 * negative values and anything at or above 49868000000 return 0.
	 */
	public static Long getLevelGap2(String money) {
		if (isNotEmptyString(money)) {// 判断非空
			// Unlike getUserLevel2, the string is not trimmed, so surrounding spaces cause a
			// NumberFormatException.
			Long money1 = Long.valueOf(money);
			if (0 <= money1 && money1 < 50000) {
				return 50000 - money1;
			} else if (50000 <= money1 && money1 < 200000) {
				return 200000 - money1;
			} else if (200000 <= money1 && money1 < 500000) {
				return 500000 - money1;
			} else if (500000 <= money1 && money1 < 1000000) {
				return 1000000 - money1;
			} else if (1000000 <= money1 && money1 < 2000000) {
				return 2000000 - money1;
			} else if (2000000 <= money1 && money1 < 4000000) {
				return 4000000 - money1;
			} else if (4000000 <= money1 && money1 < 7500000) {
				return 7500000 - money1;
			} else if (7500000 <= money1 && money1 < 13000000) {
				return 13000000 - money1;
			} else if (13000000 <= money1 && money1 < 21000000) {
				return 21000000 - money1;
			} else if (21000000 <= money1 && money1 < 33000000) {
				return 33000000 - money1;
			} else if (33000000 <= money1 && money1 < 48000000) {
				return 48000000 - money1;
			} else if (48000000 <= money1 && money1 < 68000000) {
				return 68000000 - money1;
			} else if (68000000 <= money1 && money1 < 98000000) {
				return 98000000 - money1;
			} else if (98000000 <= money1 && money1 < 148000000) {
				return 148000000 - money1;
			} else if (148000000 <= money1 && money1 < 228000000) {
				return 228000000 - money1;
			} else if (228000000 <= money1 && money1 < 348000000) {
				return 348000000 - money1;
			} else if (348000000 <= money1 && money1 < 528000000) {
				return 528000000 - money1;
			} else if (528000000 <= money1 && money1 < 778000000) {
				return 778000000 - money1;
			} else if (778000000 <= money1 && money1 < 1108000000) {
				return 1108000000 - money1;
			} else if (1108000000 <= money1 && money1 < 1518000000) {
				return 1518000000 - money1;
			} else if (1518000000 <= money1 && money1 < 2018000000) {
				return 2018000000 - money1;
			} else if (2018000000 <= money1 && money1 < Long.valueOf("2618000000")) {
				return Long.valueOf("2618000000") - money1;
			} else if (Long.valueOf("2618000000") <= money1 && money1 < Long.valueOf("3318000000")) {
				return Long.valueOf("3318000000") - money1;
			} else if (Long.valueOf("3318000000") <= money1 && money1 < Long.valueOf("4118000000")) {
				return Long.valueOf("4118000000") - money1;
			} else if (Long.valueOf("4118000000") <= money1 && money1 < Long.valueOf("5018000000")) {
				return Long.valueOf("5018000000") - money1;
			} else if (Long.valueOf("5018000000") <= money1 && money1 < Long.valueOf("6018000000")) {
				return Long.valueOf("6018000000") - money1;
			} else if (Long.valueOf("6018000000") <= money1 && money1 < Long.valueOf("7118000000")) {
				return Long.valueOf("7118000000") - money1;
			} else if (Long.valueOf("7118000000") <= money1 && money1 < Long.valueOf("8368000000")) {
				return Long.valueOf("8368000000") - money1;
			} else if (Long.valueOf("8368000000") <= money1 && money1 < Long.valueOf("9868000000")) {
				return Long.valueOf("9868000000") - money1;
			} else if (Long.valueOf("9868000000") <= money1 && money1 < Long.valueOf("10868000000")) {
				return Long.valueOf("10868000000") - money1;
			} else if (Long.valueOf("10868000000") <= money1 && money1 < Long.valueOf("12868000000")) {
				return Long.valueOf("12868000000") - money1;
			} else if (Long.valueOf("12868000000") <= money1 && money1 < Long.valueOf("15868000000")) {
				return Long.valueOf("15868000000") - money1;
			} else if (Long.valueOf("15868000000") <= money1 && money1 < Long.valueOf("19368000000")) {
				return Long.valueOf("19368000000") - money1;
			} else if (Long.valueOf("19368000000") <= money1 && money1 < Long.valueOf("23368000000")) {
				return Long.valueOf("23368000000") - money1;
			} else if (Long.valueOf("23368000000") <= money1 && money1 < Long.valueOf("28368000000")) {
				return Long.valueOf("28368000000") - money1;
			} else if (Long.valueOf("28368000000") <= money1 && money1 < Long.valueOf("34868000000")) {
				return Long.valueOf("34868000000") - money1;
			} else if (Long.valueOf("34868000000") <= money1 && money1 < Long.valueOf("41868000000")) {
				return Long.valueOf("41868000000") - money1;
			} else if (Long.valueOf("41868000000") <= money1 && money1 < Long.valueOf("49868000000")) {
				return Long.valueOf("49868000000") - money1;
			} else {
				return Long.valueOf("0");
			}
		}
		return Long.valueOf("0");
	}

	public static String getCurrentTime2() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * Sums fields 2 to 8 of the first line of /proc/stat. The "cpu" label is followed by two
	 * spaces, so split(" ") leaves an empty token at index 1 and the counters start at index 2.
	 * Returns -1 on IOException. A short or malformed line throws an unchecked exception instead.
	 */
	public static long getCpuTotalTime2() {
		try {
			InputStream is = new FileInputStream("/proc/stat");
			InputStreamReader ir = new InputStreamReader(is);
			BufferedReader breader = new BufferedReader(ir, 1000);
			String text;
			text = breader.readLine();
			// The reader is closed only on the success path. If readLine throws, the stream stays
			// open.
			breader.close();
			String[] toks = text.split(" ");
			long dur = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
					+ Long.parseLong(toks[4]) + Long.parseLong(toks[6])
					+ Long.parseLong(toks[5]) + Long.parseLong(toks[7])
					+ Long.parseLong(toks[8]);
			return dur;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}


	/**
	 * 开启降级调试窗
	 *
	 * @param context
	 */
	public static void showDebugInfoDialog(Context context) {
		final AlertDialog debugDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
		debugDialog.setCanceledOnTouchOutside(true);//点击窗体外部窗口隐藏
		// show() must come before getWindow().setContentView. The dialog's window content is
		// installed on show, and setting the view earlier would be replaced.
		debugDialog.show();
		Window window = debugDialog.getWindow();
		WindowManager.LayoutParams layoutParams = debugDialog.getWindow().getAttributes();
		View debugView = LayoutInflater.from(context).inflate(R.layout.debug_info_dialog, null);
		window.setGravity(Gravity.CENTER);
		window.setContentView(debugView);
		// Clearing ALT_FOCUSABLE_IM lets views inside the dialog bring up the soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		TextView mMainVersionTitleTV = (TextView) debugView.findViewById(R.id.tv_channel);
		mMainVersionTitleTV.setText("[channel]:  " + NineShowApplication.appChannel);

		TextView mImeiTitleTV = (TextView) debugView.findViewById(R.id.tv_imei);
			// A missing imei is fetched once here and stored back into the shared field. If it is
			// still empty, it is reported to the crash service and displayed as empty.
			if (TextUtils.isEmpty(NineShowApplication.deviceId)) {
				//如果为空 主动获取一次
				NineShowApplication.deviceId = new DeviceIdentityProvider().getImei(NineShowApplication.appContext);
				if (TextUtils.isEmpty(NineShowApplication.deviceId)) {
					CrashReport.postCatchedException(new Throwable("make parame imei null"));
				}
			}
		mImeiTitleTV.setText("[imei]:  " + NineShowApplication.deviceId);


		TextView mImeiSrTitleTv = ((TextView) debugView.findViewById(R.id.tv_imeisr));
		mImeiSrTitleTv.setText("[sr]:  " + AppConfig3.getInstance().deviceInfo.getResolution());

		TextView mIDebugTitleTv = ((TextView) debugView.findViewById(R.id.tv_debug));
		mIDebugTitleTv.setText("[build mode]:  false");


		TextView mIPayModeTitleTv = ((TextView) debugView.findViewById(R.id.tv_pay_mode));
		mIPayModeTitleTv.setText("[p_mode]:  1");

		TextView mIAdModeTitleTv = ((TextView) debugView.findViewById(R.id.tv_ad_mode));
		mIAdModeTitleTv.setText("[a_mode]:  0");

		TextView mVersionCodeTitleTv = ((TextView) debugView.findViewById(R.id.tv_v_mode));
		mVersionCodeTitleTv.setText("[v_code]:  291");

		TextView mVersionNameTitleTv = ((TextView) debugView.findViewById(R.id.tv_version));
		mVersionNameTitleTv.setText("[version]:  4.0.5");

	}

/**
 * 软键盘打开与关闭方法封装
 */
	public static void hideSoftInput2(Context context) {
		if (context == null) {
			return;
		}
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// This requires an Activity with a focused view. Any other Context, or no current
			// focus, throws inside the try and is only logged. toggleSoftInputFromWindow shows the
			// keyboard if it is hidden and hides it if it is shown.
			imm.toggleSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 1, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty string returns true. A null argument throws NullPointerException.
	 */
	public static boolean isDigitsOnly(String number) {
		char[] chars = number.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (!Character.isDigit(chars[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 设置剩余时间文字
	 * @param time
	 */
	public static void setCountdownText(TextView tvTime, int time){
		tvTime.setHighlightColor(NineShowApplication.appContext.getResources().getColor(android.R.color.transparent));
		tvTime.setText("剩余时间 : ");
		// Only durations under one hour are rendered. Example: 125 shows 2 分 5 秒. The minutes part
		// is omitted when it is zero. At 3600 or more the text is cleared entirely.
		if(time < 3600){
			int minute = time/60;
			if(minute > 0){
				tvTime.append(createPinkSpan(minute+""));
				tvTime.append(" 分 ");
			}
			int second = time%60;
			tvTime.append(createPinkSpan(second+""));
			tvTime.append(" 秒");
		}else{
			tvTime.setText("");
		}
		// LinkMovementMethod is needed so the spans from createPinkSpan receive touch events. The
		// transparent highlight set above hides the press highlight on them.
		tvTime.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 800毫秒内重复点击时返回true
	 *
	 * @return
	 */
	public static boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		// The time is updated only when a click is accepted, so rapid repeated taps do not extend
		// the 800 ms window.
		if (currentTime - lastClickTime < 800L) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}



	/**
	 * 获取状态栏高度
	 *
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		int barHeight = 0;
		try {
			// Reads the status bar dimension id from the internal R$dimen class by reflection. Any
			// failure is swallowed and returns 0, so callers must tolerate a zero height.
			Class<?> cls = Class.forName("com.android.internal.R$dimen");
			Object obj = cls.newInstance();
			Field field = cls.getField("status_bar_height");
			int temp = Integer.parseInt(field.get(obj).toString());
			barHeight = context.getResources().getDimensionPixelSize(temp);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return barHeight;
	}



	/**
	 * 手机号码
	 *
	 * @param mobileNumber
	 * @return boolean 符合格式则返回true,不符合格式，返回false
	 */
	public static boolean isPhoneNumber(String mobileNumber) {
		// Accepts exactly 11 digits starting with 1. No other format is accepted.
		Pattern pattern = Pattern.compile("^(1[0-9]{2})\\d{8}$");
		Matcher matcher = pattern.matcher(mobileNumber);
		return matcher.matches();
	}

	/**
	 * 验证数字
	 *
	 * @param numStr
	 * @return 是则返回true,不是返回false
	 */
	public static boolean isNumericString(String numStr) {
		// Because of the * quantifier, an empty string matches and returns true. Null throws.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matcher = pattern.matcher(numStr);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}

	/**
	 * 组装传给网页的用户信息
	 * @param rid  房间号，为空时不设置
	 * @return
	 * */
	public static HtmlUserInfo buildUserInfo(String rid) {
		// A missing user gives status 4001 with no identity fields set. Device and version fields
		// are filled in either case.
		HtmlUserInfo mHtmlUserInfo = new HtmlUserInfo();
		UserBase user = NineShowApplication.currentUser;
		if (user != null) {
			mHtmlUserInfo.setToken(user.getToken());
			mHtmlUserInfo.setNickName(NineShowApplication.currentUser.getUsername());
			mHtmlUserInfo.setUid(NineShowApplication.currentUser.getUid());
			if (NineShowApplication.currentUser.getIs_anchor() == 1) {//判断是否是主播
				if(!TextUtils.isEmpty(NineShowApplication.currentUser.getRid()))
					mHtmlUserInfo.setRid(Long.parseLong(NineShowApplication.currentUser.getRid()));
				mHtmlUserInfo.setCredit(NineShowApplication.currentUser.getCredit());
			}else{
				mHtmlUserInfo.setRid(-1L);
			}
			if(!TextUtils.isEmpty(rid))
			mHtmlUserInfo.setRoomID(rid);
			if (!TextUtils.isEmpty(NineShowApplication.smDeviceId))
				mHtmlUserInfo.setShuMeiDeviceId(NineShowApplication.smDeviceId);
			mHtmlUserInfo.setWealth(NineShowApplication.currentUser.getWealth());
			mHtmlUserInfo.setStatus(200);//设置状态
		} else {
			mHtmlUserInfo.setStatus(4001);
		}
		mHtmlUserInfo.setImei(NineShowApplication.deviceId);
		mHtmlUserInfo.setOs(1);
		//版本信息
		mHtmlUserInfo.setVersionName(AppConfig3.getInstance().deviceInfo.getVersionName());
		mHtmlUserInfo.setVersionCode(AppConfig3.getInstance().deviceInfo.getVersionCode());
		return mHtmlUserInfo;
	}

	/**
	 * 格式化三位为一组的数字
	 *
	 * @param number
	 * @return
	 */
	public static String formatThousands(String number) {
		if (TextUtils.isEmpty(number))
			return "";
		String thousands = "";
		// Parsing uses the default locale's NumberFormat. Unparseable input logs the error and
		// returns "". Example: "1234567" becomes "1,234,567".
		NumberFormat nf = NumberFormat.getInstance();
		try {
			Number myNumber = nf.parse(number);
			DecimalFormat df = new DecimalFormat("#,###");
			thousands = df.format(myNumber);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return thousands;
	}
	/**
	 * 解析double，为空或格式错误时返回0
	 * @param decimal
	 * @return
	 */
	public static double parseDoubleSafe(String decimal) {
		try {
			if (TextUtils.isEmpty(decimal))
				return 0;
			return Double.parseDouble(decimal);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}
	public static int parseIntSafe(String integer) {
		try {
			if (TextUtils.isEmpty(integer))
				return 0;
			return Integer.parseInt(integer);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static long parseLongSafe(String longInteger) {
		try {
			if (TextUtils.isEmpty(longInteger))
				return 0;
			return Long.parseLong(longInteger);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * This returns false only on the first call ever. It sets the flag, so every later call
	 * returns true.
	 */
	public static boolean checkLoggedIn() {
		boolean isUseThird = AppPrefs.getInstance().isUseThird();
		if (isUseThird)
			return isUseThird;
		else{
			AppPrefs.getInstance().setUseThird(true);
			return false;
		}
	}

	/**
	 * Follows the same pattern as getReportDir. When storage is unmounted, the "null/..."
	 * directory may be created, while "/nineShow/activity" is returned.
	 */
	public static String getActivityDir() {
		String rootDir = CommonUtils.getExternalStorageDir() + "/nineShow/activity";
		File destDir = new File(rootDir);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? rootDir : "/nineShow/activity";
	}

	/**
	 * Lengths of 8 or more are shown in units of 10000 with one decimal digit, truncated rather
	 * than rounded. Example: "12345678" becomes "1234.5万". Shorter strings come back unchanged. A
	 * null argument throws.
	 */
	public static String formatWanNumber(String strPrice) {
		if (strPrice.length() >= 8)
			return strPrice.substring(0, strPrice.length() - 4) + "." + strPrice.substring(strPrice.length() - 4, strPrice.length() - 3) + "万";
		else
			return strPrice ;
	}
	public static String getCurrentDateChinese() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		return format.format(date);
	}

	/**
	 * Only 0 to 9 are padded. Negative numbers are returned unpadded, for example -5 gives "-5".
	 */
	public static String padTwoDigits2(int number) {
		if (number >= 0 && number < 10) {
			return "0" + Integer.toString(number);
		} else {
			return "" + number;
		}
	}
	/**
	 * 评价主界面对话框
	 */
	public static void showRatingDialog(final Context context) {
		// The cast requires an Activity and throws ClassCastException for any other Context.
		final Activity mContext = (Activity) context;
		final String[] PHOTO_ITEM_S2 = {"nice，给个好评~", "不爽!我要反馈!", "滚粗~"};
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
		dialog.show();
		Window window = dialog.getWindow();
		LayoutInflater inflater = mContext.getLayoutInflater();
		View popView = inflater.inflate(R.layout.rating_popuplayout, null);
		window.setContentView(popView);
		ListView lv_file = (ListView) popView.findViewById(R.id.rating_listview);

		lv_file.setAdapter(new ShopMonthAdapter(mContext, PHOTO_ITEM_S2));

		dialog.setCanceledOnTouchOutside(false);
		lv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps arriving too soon after the previous one are ignored and the dialog stays
				// open.
				if (isShortInterval()) {
					return;
				}
				if (position == 0) {
					CommonUtils.openMarket(context);
					UmengStatistics.onEvent("94017");

				} else if (position == 1) {
					ToastUtils.showToast(NineShowApplication.appContext, "加载中...");
					initFeedback();//初始化反馈sdk
					FeedbackAPI.openFeedbackActivity();
					UmengStatistics.onEvent("94018");
				} else if (position == 2) {
					UmengStatistics.onEvent("94019");
				}
				dialog.dismiss();

			}
		});
	}

	/**
	 * 初始化阿里反馈sdk
	 */
	public static void initFeedback(){
		// The feedback SDK is initialized each time this runs, and a new error callback is added
		// on every call.
		FeedbackAPI.init(NineShowApplication.application, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
		FeedbackAPI.setBackIcon(R.drawable.tab_back_second);
		FeedbackAPI.addErrorCallback(new FeedbackErrorCallback(){

			@Override
			public void onError(Context context, String errMsg, ErrorCode errorCode) {
				LogUtil.errorWithTag("onError", "ErrMsg is: "+errMsg);
			}
		});
		//设置反馈界面显示的昵称
		UserBase u = NineShowApplication.currentUser;
		if (u != null) {
			FeedbackAPI.setUserNick(u.getNickname());
		}
	
	}

    private static long lastTime = 0L;
    /**
     * 100000000 is one hundred million, written out in full.
     */
    public static int hundredMillion = 100000000;
    private static AnchorInfo cachedAnchorInfo = null;

    /**
     * string转成float
     */
    public static float toFloat(String text) {
        try {
            // Null or empty input gives 0. Text that cannot be parsed also ends in 0 after the
            // stack trace is printed.
            if (TextUtils.isEmpty(text))
                return 0;


            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 转换为uri
     *
     * @param context context
     * @param resId   resource id
     * @return resource uri
     */
    public static Uri getResourceUri(Context context, int resId) {
        Resources res = context.getResources();
        String resPkg = res.getResourcePackageName(resId);
        String type = res.getResourceTypeName(resId);
        String entry = res.getResourceEntryName(resId);

        return Uri.parse("android.resource://" + resPkg + "/" + type + "/" + entry);
    }

    /**
     * 判断str是否全为英文字母
     */
    public static boolean isLetters(String str) {
        // An empty string has no characters to reject, so it returns true. Only ASCII a-z and A-Z
        // count as letters. Accented or full-width letters return false.
        char[] chars = str.toCharArray();
        boolean isLetter = false;
        for (int i = 0; i < chars.length; i++) {
            isLetter = (chars[i] >= 'a' && chars[i] <= 'z') || (chars[i] >= 'A' && chars[i] <= 'Z');
            if (!isLetter)
                return false;
        }
        return true;
    }

    /**
     * 获取字符的首字母
     */

    public static String getFirstLetter(String str) {
        StringBuffer sb = new StringBuffer();
        // An empty string throws StringIndexOutOfBoundsException here, and a null one throws
        // NullPointerException. Only the first character is examined.
        char ch = str.charAt(0);
        // Characters above 128 are looked up in pinyin4j. A character with no pinyin reading, such
        // as most symbols, gives "#".
        if (ch > 128) {
            String[] pys = PinyinHelper.toHanyuPinyinStringArray(ch);
            if (pys != null) {
                // Uses the first letter of the first reading, so a character with several readings
                // always takes the first one.
                sb.append(pys[0].charAt(0));
            } else {
                sb.append("#");
            }
        } else if (Character.isLetter(ch)) {
            sb.append(ch);
        } else {
            sb.append("#");
        }
        // The pinyin readings come back in lowercase, so the result is uppercased to match the
        // ASCII letters taken as they are.
        return sb.toString().toUpperCase();
    }

    /**
     * 获取用户等级
     */
    public static int getUserLevel(String uExperience) {
        if (isNotEmptyString(uExperience)) {
            // A value that is not a whole number throws NumberFormatException from here, since
            // nothing catches it. Leading and trailing spaces are trimmed first. Each level covers
            // a half-open range, lower bound included, so "50000" gives 2 and "49999" gives 1.
            long realExperice = Long.valueOf(uExperience.trim());
            if (realExperice == 0) {//等级1
                return 1;
            } else if (0 < realExperice && realExperice < 50000L) {//等级1
                return 1;
            } else if (50000L <= realExperice && realExperice < 200000L) {//等级2
                return 2;
            } else if (200000L <= realExperice && realExperice < 500000L) {//等级3
                return 3;
            } else if (500000L <= realExperice && realExperice < 1000000L) {//等级4
                return 4;
            } else if (1000000L <= realExperice && realExperice < 2000000L) {//等级5
                return 5;
            } else if (2000000L <= realExperice && realExperice < 4000000L) {//等级6
                return 6;
            } else if (4000000L <= realExperice && realExperice < 7500000L) {//等级7
                return 7;
            } else if (7500000L <= realExperice && realExperice < 13000000L) {//等级8
                return 8;
            } else if (13000000L <= realExperice && realExperice < 21000000L) {//等级9
                return 9;
            } else if (21000000L <= realExperice && realExperice < 33000000L) {//等级10
                return 10;
            } else if (33000000L <= realExperice && realExperice < 48000000L) {//等级11
                return 11;
            } else if (48000000L <= realExperice && realExperice < 68000000L) {//等级12
                return 12;
            } else if (68000000L <= realExperice && realExperice < 98000000L) {//等级13
                return 13;
            } else if (98000000L <= realExperice && realExperice < 148000000L) {//等级14
                return 14;
            } else if (148000000L <= realExperice && realExperice < 228000000L) {//等级15
                return 15;
            } else if (228000000L <= realExperice && realExperice < 348000000L) {//等级16
                return 16;
            } else if (348000000L <= realExperice && realExperice < 528000000L) {//等级17
                return 17;
            } else if (528000000L <= realExperice && realExperice < 778000000L) {//等级18
                return 18;
            } else if (778000000L <= realExperice && realExperice < 1108000000L) {//等级19
                return 19;
            } else if (1108000000L <= realExperice && realExperice < 1518000000L) {//等级20
                return 20;
            } else if (1518000000L <= realExperice && realExperice < 2018000000L) {//等级21
                return 21;
            } else if (2018000000L <= realExperice && realExperice < Long.valueOf("2618000000")) {//等级22
                return 22;
            } else if (Long.valueOf("2618000000") <= realExperice && realExperice < Long.valueOf("3318000000")) {//等级23
                return 23;
            } else if (Long.valueOf("3318000000") <= realExperice && realExperice < Long.valueOf("4118000000")) {//等级24
                return 24;
            } else if (Long.valueOf("4118000000") <= realExperice && realExperice < Long.valueOf("5018000000")) {//等级25
                return 25;
            } else if (Long.valueOf("5018000000") <= realExperice && realExperice < Long.valueOf("6018000000")) {//等级26
                return 26;
            } else if (Long.valueOf("6018000000") <= realExperice && realExperice < Long.valueOf("7118000000")) {//等级27
                return 27;
            } else if (Long.valueOf("7118000000") <= realExperice && realExperice < Long.valueOf("8368000000")) {//等级28
                return 28;
            } else if (Long.valueOf("8368000000") <= realExperice && realExperice < Long.valueOf("9868000000")) {//等级29
                return 29;
            } else if (Long.valueOf("9868000000") <= realExperice && realExperice < Long.valueOf("10868000000")) {//等级30
                return 30;
            } else if (Long.valueOf("10868000000") <= realExperice && realExperice < Long.valueOf("12868000000")) {//等级31
                return 31;
            } else if (Long.valueOf("12868000000") <= realExperice && realExperice < Long.valueOf("15868000000")) {//等级32
                return 32;
            } else if (Long.valueOf("15868000000") <= realExperice && realExperice < Long.valueOf("19368000000")) {//等级33
                return 33;
            } else if (Long.valueOf("19368000000") <= realExperice && realExperice < Long.valueOf("23368000000")) {//等级34
                return 34;
            } else if (Long.valueOf("23368000000") <= realExperice && realExperice < Long.valueOf("28368000000")) {//等级35
                return 35;
            } else if (Long.valueOf("28368000000") <= realExperice && realExperice < Long.valueOf("34868000000")) {//等级36
                return 36;
            } else if (Long.valueOf("34868000000") <= realExperice && realExperice < Long.valueOf("41868000000")) {//等级37
                return 37;
            } else if (Long.valueOf("41868000000") <= realExperice && realExperice < Long.valueOf("49868000000")) {//等级38
                return 38;
            } else if (Long.valueOf("49868000000") <= realExperice) {//等级39
                return 39;
            } else {
                return 39;
            }

        } else {
            // A null or empty experience string gives LEVEL_0, which is lower than the level 1
            // returned for an experience of 0.
            return LEVEL_0;
        }
    }


    /**
     * MD5加密
     */
    public static String md52(String pass) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The text is encoded as UTF-8 so the same string always hashes to the same bytes,
            // whatever the platform's default charset.
            md.update(pass.getBytes("UTF-8"));
            byte[] encryption = md.digest();

            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // toHexString drops leading zeros, so a single digit is padded with "0". The byte
                // 0x0a becomes "0a" rather than "a". This keeps the result at exactly two hex
                // digits per byte: 32 lowercase characters for the 16-byte MD5 digest.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }

            return strBuf.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
        }
        // Reached only if MD5 or UTF-8 is unavailable. Callers then get an empty string instead of
        // an exception.
        return "";
    }


    /**
     * 汉字转拼音
     */
    public static String toPinyin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        char[] input = inputString.toCharArray();
        String output = "";
        for (int i = 0; i < input.length; i++) {
            // Whitespace is dropped, so "Li Ming" becomes "LiMing".
            if (Character.isWhitespace(input[i])) {
                // 跳过空白字符
            } else if (input[i] > 127) {
                try {

                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            input[i], format);

                    if (temp != null) {

                        // Only the first reading is used for a character with several. The format
                        // requests uppercase with no tone marks.
                        output += temp[0];
                    } else {

                        // A non-ASCII character with no pinyin reading, such as a full-width
                        // symbol, is copied through unchanged.
                        output += input[i];
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {

                    e.printStackTrace();

                    output += input[i];
                }
            } else {


                output += input[i];
            }
        }
        return output;
    }


    /**
     * 获取mac地址
     *
     * @return 获取的mac地址
     */
    public static String getMacAddress() {
        String macSerial = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface interf : interfaces) {
                // Only the interface named wlan0 is read, with the name compared ignoring case. If
                // no such interface exists, or any exception occurs, the empty macSerial is
                // returned.
                if (equalsIgnoreCase(interf.getName(), "wlan0")) {
                    byte[] hardwareAddress = interf.getHardwareAddress();
                    // An interface with no hardware address returns an empty string straight away,
                    // without checking any later interface.
                    if (hardwareAddress == null)
                        return "";
                    StringBuilder buf = new StringBuilder();
                    for (byte aMacByte : hardwareAddress) {
                        // Each byte is printed as two uppercase hex digits followed by a colon, as
                        // in "0A:1B:". The trailing colon is removed below.
                        buf.append(String.format("%02X:", aMacByte));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception e) {
        }
        return macSerial;
    }

    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串
     */
    public static String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }



    public static List<String> getCachedTagList() {
        String tagUrls = NineShowApplication.getBadgeUrls();
        if (!TextUtils.isEmpty(tagUrls)) {
            // Arrays.asList returns a fixed-size list, so callers cannot add to it or remove from
            // it. The result is null, not an empty list, when no badge URLs are stored.
            return Arrays.asList(tagUrls.split("-%%-"));
        }
        return null;
    }

    /**
     * 根据badgeId返回本地图标资源id，没有则返回-1
     */
    public static int getBadgeResId(String bid){
        // A bid with no match, including null, returns -1. Every id below is distinct, so at most
        // one branch assigns resId.
        int resId = -1;
        if(TextUtils.equals(bid,"20181101001")){
            resId = R.drawable.ic_first_charge_badge_level_1;
        }
        if(TextUtils.equals(bid,"20181022001")){
            resId = R.drawable.ic_first_charge_badge_level_2;
        }
        if(TextUtils.equals(bid,"20181022002")){
            resId = R.drawable.ic_first_charge_badge_level_4;
        }
        if(TextUtils.equals(bid,"20181022003")){
            resId = R.drawable.ic_first_charge_badge_level_3;
        }
        if(TextUtils.equals(bid,"20200321000")){
            resId = R.drawable.ic_local_newpersonal;
        }
        if(TextUtils.equals(bid,"20200720001")){
            resId = R.drawable.ic_local_pinnaclemaster;
        }
        if(TextUtils.equals(bid,"20200401001")){
            resId = R.drawable.ic_local_privileges;
        }
        if(TextUtils.equals(bid,"20200729001")){
            resId = R.drawable.ic_lover_day;
        }
        if(TextUtils.equals(bid,"20200709001")){
            resId = R.drawable.ic_summer_scorching;
        }
        if(TextUtils.equals(bid,"20200602001")){
            resId = R.drawable.ic_dragon_boat_1;
        }
        if(TextUtils.equals(bid,"20181130004")){
            resId = R.drawable.ic_summer_festival_1;
        }
        if(TextUtils.equals(bid,"20181130005")){
            resId = R.drawable.ic_summer_festival_2;
        }
        if(TextUtils.equals(bid,"20181130006")){
            resId = R.drawable.ic_summer_festival_3;
        }
        if(TextUtils.equals(bid,"20181130007")){
            resId = R.drawable.ic_summer_festival_4;
        }
        if(TextUtils.equals(bid,"20200604001")){
            resId = R.drawable.ic_peak_seize;
        }
        if(TextUtils.equals(bid,"2020111601")){
            resId = R.drawable.ic_thanks_giving;
        }
        if(TextUtils.equals(bid,"20200901001")){
            resId = R.drawable.ic_active_guild_game_badge;
        }
        if(TextUtils.equals(bid,"20200920001")){
            resId = R.drawable.ic_lover_section_badge;
        }
        if(TextUtils.equals(bid,"20201015001")){
            resId = R.drawable.ic_old_user_return_level_1;
        }
        if(TextUtils.equals(bid,"20201015002")){
            resId = R.drawable.ic_old_user_return_level_2;
        }
        if(TextUtils.equals(bid,"20201015003")){
            resId = R.drawable.ic_old_user_return_level_3;
        }
        if(TextUtils.equals(bid,"20201015004")){
            resId = R.drawable.ic_old_user_return_level_4;
        }
        if(TextUtils.equals(bid,"20201015005")){
            resId = R.drawable.icon_user_back_1;
        }
        if(TextUtils.equals(bid,"20201015006")){
            resId = R.drawable.icon_user_back_2;
        }
        if(TextUtils.equals(bid,"2021011001")){
            resId = R.drawable.icon_new_year_niu;
        }
        if(TextUtils.equals(bid,"2021030901")){
            resId = R.drawable.icon_hz_s10_match;
        }
        if(TextUtils.equals(bid,"20191127000")){
            resId = R.drawable.icon_annual_badge_level_0;
        }
        if(TextUtils.equals(bid,"20191127001")){
            resId = R.drawable.icon_annual_badge_level_1;
        }
        if(TextUtils.equals(bid,"20191127002")){
            resId = R.drawable.icon_annual_badge_level_2;
        }
        if(TextUtils.equals(bid,"20191127003")){
            resId = R.drawable.icon_annual_badge_level_3;
        }
        if(TextUtils.equals(bid,"20191127004")){
            resId = R.drawable.icon_annual_badge_level_4;
        }
        if(TextUtils.equals(bid,"20191127005")){
            resId = R.drawable.icon_annual_badge_level_5;
        }
        if(TextUtils.equals(bid,"20191127006")){
            resId = R.drawable.icon_annual_badge_level_6;
        }
        if(TextUtils.equals(bid,"20191127007")){
            resId = R.drawable.icon_annual_badge_level_7;
        }
        if(TextUtils.equals(bid,"20191127008")){
            resId = R.drawable.icon_annual_badge_level_8;
        }
        if(TextUtils.equals(bid,"201611154")){
            resId = R.drawable.ic_chat_sign_h;
        }
        if(TextUtils.equals(bid,"201611153")){
            resId = R.drawable.ic_chat_sign_l;
        }
        if(TextUtils.equals(bid,"201611152")){
            resId = R.drawable.ic_chat_sign_m;
        }
        if(TextUtils.equals(bid,"2020112408")){
            resId = R.drawable.ic_year_ceremony_1;
        }
        if(TextUtils.equals(bid,"2020112404")){
            resId = R.drawable.ic_year_ceremony_2;
        }
        if(TextUtils.equals(bid,"2020112403")){
            resId = R.drawable.ic_year_ceremony_3;
        }
        if(TextUtils.equals(bid,"2020112402")){
            resId = R.drawable.ic_year_ceremony_4;
        }
        if(TextUtils.equals(bid,"2020112401")){
            resId = R.drawable.ic_year_ceremony_5;
        }
        if(TextUtils.equals(bid,"2020112405")){
            resId = R.drawable.ic_year_ceremony_6;
        }
        if(TextUtils.equals(bid,"2020112406")){
            resId = R.drawable.ic_year_ceremony_7;
        }
        if(TextUtils.equals(bid,"2020112407")){
            resId = R.drawable.ic_year_ceremony_8;
        }
        if(TextUtils.equals(bid,"20210101")){
            resId = R.drawable.ic_year_kmh;
        }
        if(TextUtils.equals(bid,"2021030804")){
            resId = R.drawable.ic_girl_medol_four;
        }
        return  resId;
    }

    /**
     * 获取当前时间
     */
    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        // Formats with the device's default time zone and locale, so the date follows the local
        // day.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 解析由defs与rank拼接成的代码，目前总是返回0
     */
    public static int normalizeRankCode(final int defs, final int rank) {
        // Joins the decimal digits of defs and rank. For example, defs 3 and rank 4 give 34. A
        // negative rank puts a minus sign inside the string, as in "3-4", and parseInt then throws
        // NumberFormatException. Every case only breaks, so the method returns 0 for any code that
        // parses.
        int code = Integer.parseInt("" + defs + rank);
        switch (code) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                break;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
                break;
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                break;
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
                break;
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // -1 signals that the width could not be read, for example when the context has no
        // resources.
        int mScreenWidth = -1;
        try {
            mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mScreenWidth;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * 获取贵族等级图标
     *
     * @return -1:无 ; 其他:图标资源id
     */
    public static int getRankIconResId(final int rank_type, final int defs, final int rank) {
        // Negative inputs are rejected here, before the string is joined, so parseInt never sees a
        // minus sign from these two values.
        if (rank_type < 0 || defs < 0) {
            return -1;
        }
        if (rank_type > 100) {
            return 11;
        }
        // Builds the code by joining the digits of rank_type and defs. For example, rank_type 3
        // and defs 2 give "32", which maps to gold_2. The rank argument plays no part. A defs of
        // 10 or more gives a three-digit code, which lands in default and returns -1.
        int code = Integer.parseInt(rank_type + "" + defs);
        switch (code) {
            case 11:
                return R.drawable.user_rank_bronze_1;
            case 12:
                return R.drawable.user_rank_bronze_2;
            case 13:
                return R.drawable.user_rank_bronze_3;
            case 14:
                return R.drawable.user_rank_bronze_4;
            case 15:
                return R.drawable.user_rank_bronze_5;
            case 21:
                return R.drawable.user_rank_silver_1;
            case 22:
                return R.drawable.user_rank_silver_2;
            case 23:
                return R.drawable.user_rank_silver_3;
            case 24:
                return R.drawable.user_rank_silver_4;
            case 25:
                return R.drawable.user_rank_silver_5;
            case 31:
                return R.drawable.user_rank_gold_1;
            case 32:
                return R.drawable.user_rank_gold_2;
            case 33:
                return R.drawable.user_rank_gold_3;
            case 34:
                return R.drawable.user_rank_gold_4;
            case 35:
                return R.drawable.user_rank_gold_5;
            case 41:
                return R.drawable.user_rank_platinum_1;
            case 42:
                return R.drawable.user_rank_platinum_2;
            case 43:
                return R.drawable.user_rank_platinum_3;
            case 44:
                return R.drawable.user_rank_platinum_4;
            case 45:
                return R.drawable.user_rank_platinum_5;
            case 51:
                return R.drawable.user_rank_diamond_1;
            case 52:
                return R.drawable.user_rank_diamond_2;
            case 53:
                return R.drawable.user_rank_diamond_3;
            case 54:
                return R.drawable.user_rank_diamond_4;
            case 55:
                return R.drawable.user_rank_diamond_5;
            case 61:
                return R.drawable.user_rank_startlight_1;
            case 62:
                return R.drawable.user_rank_startlight_2;
            case 63:
                return R.drawable.user_rank_startlight_3;
            case 64:
                return R.drawable.user_rank_startlight_4;
            case 65:
                return R.drawable.user_rank_startlight_5;
            case 71:
                return R.drawable.user_rank_king_1;
            case 72:
                return R.drawable.user_rank_king_2;
            case 73:
                return R.drawable.user_rank_king_3;
            case 74:
                return R.drawable.user_rank_king_4;
            case 75:
                return R.drawable.user_rank_king_5;
            case 81:
                return R.drawable.user_rank_legend_1;
            case 82:
                return R.drawable.user_rank_legend_2;
            case 83:
                return R.drawable.user_rank_legend_3;
            case 84:
                return R.drawable.user_rank_legend_4;
            case 85:
                return R.drawable.user_rank_legend_5;
            default:
                return -1;
        }
    }
 	 
    /**
     * The corner radius is half the width, so a square source gives a circle and any other shape
     * gives a rounded rectangle.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap){
    	
    	try{
    	int width=bitmap.getWidth();
    	int height=bitmap.getHeight();
    	// ARGB_8888 is needed so the pixels outside the rounded shape stay transparent.
    	Bitmap roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	Canvas canvas=new Canvas(roundBitmap);
    	Paint paint=new Paint();
    	Rect rect=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
    	RectF rectF=new RectF(rect);
    	float roundPx=width/2;
    	paint.setAntiAlias(true);
    	canvas.drawARGB(0, 0, 0, 0);
    	paint.setColor(0xff424242);
    	canvas.drawRoundRect(rectF, roundPx,roundPx, paint);
    	// SRC_IN keeps the source pixels only where the rounded shape was drawn, which cuts the
    	// picture to that shape.
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    	canvas.drawBitmap(bitmap,rect,rect,paint);
    	return roundBitmap;
    	}catch(Exception e){
    		e.printStackTrace();
    	}catch(Error e){
    		e.printStackTrace();
    		System.gc();
    	}
    	return null;
    }
    
    public static String formatNumber(long coinNum){
		// Values below 1,000,000 are shown as plain digits. Larger ones are shown in units of ten
		// thousand, for example 1,234,567 becomes 123.4567 before formatWCount.
		if(coinNum<1000000L){
			return ""+coinNum;
		}
		double num = coinNum/10000.0;
		String str = formatWCount(num);
		return str;
	}
    
    public static boolean isQqInstalled(Context context) {
    	boolean flag = false;
        PackageManager pm = context.getPackageManager();
        // This walks every installed package on each call, and it matches only this exact package
        // name.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
            	String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
    
    

    public static void startDownloadService(Context context){
    	LogUtil.errorWithTag("RRRRRR", "startDownloadStickerService");
    	Intent intent = new Intent(context, DownLoadSpecialService.class);
    	context.startService(intent);
    }

    /**
     * 按主播的数值设置主播等级图标
     * @param credit 数值字符串
     * @param view 显示等级图标的控件
     * @return 等级（1~39），不是数字时返回0
     */
    public static int setHostLevelIcon2(String credit, ImageView view) {
        // A non-numeric credit leaves the view's image unchanged and returns 0.
        if (!isNumericString(credit)) {
            return 0;
        }
        // Parsing as long lets the thresholds go past the int range, up to 49,868,000,000 for
        // level 38.
        long value = Long.valueOf(credit.trim());
        // Ranges are half-open [low, high) and checked in ascending order, so each value matches
        // one branch only; 0 counts as level 1. For example, 200000 gives level 3 and 199999 gives
        // level 2.
        if (value == 0L || (0L < value && value < 50000L)) {
            view.setImageResource(R.drawable.host_level_1);
            return 1;
        }
        if (50000L <= value && value < 200000L) {
            view.setImageResource(R.drawable.host_level_2);
            return 2;
        }
        if (200000L <= value && value < 500000L) {
            view.setImageResource(R.drawable.host_level_3);
            return 3;
        }
        if (500000L <= value && value < 1000000L) {
            view.setImageResource(R.drawable.host_level_4);
            return 4;
        }
        if (1000000L <= value && value < 2000000L) {
            view.setImageResource(R.drawable.host_level_5);
            return 5;
        }
        if (2000000L <= value && value < 4000000L) {
            view.setImageResource(R.drawable.host_level_6);
            return 6;
        }
        if (4000000L <= value && value < 7500000L) {
            view.setImageResource(R.drawable.host_level_7);
            return 7;
        }
        if (7500000L <= value && value < 13000000L) {
            view.setImageResource(R.drawable.host_level_8);
            return 8;
        }
        if (13000000L <= value && value < 21000000L) {
            view.setImageResource(R.drawable.host_level_9);
            return 9;
        }
        if (21000000L <= value && value < 33000000L) {
            view.setImageResource(R.drawable.host_level_10);
            return 10;
        }
        if (33000000L <= value && value < 48000000L) {
            view.setImageResource(R.drawable.host_level_11);
            return 11;
        }
        if (48000000L <= value && value < 68000000L) {
            view.setImageResource(R.drawable.host_level_12);
            return 12;
        }
        if (68000000L <= value && value < 98000000L) {
            view.setImageResource(R.drawable.host_level_13);
            return 13;
        }
        if (98000000L <= value && value < 148000000L) {
            view.setImageResource(R.drawable.host_level_14);
            return 14;
        }
        if (148000000L <= value && value < 228000000L) {
            view.setImageResource(R.drawable.host_level_15);
            return 15;
        }
        if (228000000L <= value && value < 348000000L) {
            view.setImageResource(R.drawable.host_level_16);
            return 16;
        }
        if (348000000L <= value && value < 528000000L) {
            view.setImageResource(R.drawable.host_level_17);
            return 17;
        }
        if (528000000L <= value && value < 778000000L) {
            view.setImageResource(R.drawable.host_level_18);
            return 18;
        }
        if (778000000L <= value && value < 1108000000L) {
            view.setImageResource(R.drawable.host_level_19);
            return 19;
        }
        if (1108000000L <= value && value < 1518000000L) {
            view.setImageResource(R.drawable.host_level_20);
            return 20;
        }
        if (1518000000L <= value && value < 2018000000L) {
            view.setImageResource(R.drawable.host_level_21);
            return 21;
        }
        if (2018000000L <= value && value < 2618000000L) {
            view.setImageResource(R.drawable.host_level_22);
            return 22;
        }
        if (2618000000L <= value && value < 3318000000L) {
            view.setImageResource(R.drawable.host_level_23);
            return 23;
        }
        if (3318000000L <= value && value < 4118000000L) {
            view.setImageResource(R.drawable.host_level_24);
            return 24;
        }
        if (4118000000L <= value && value < 5018000000L) {
            view.setImageResource(R.drawable.host_level_25);
            return 25;
        }
        if (5018000000L <= value && value < 6018000000L) {
            view.setImageResource(R.drawable.host_level_26);
            return 26;
        }
        if (6018000000L <= value && value < 7118000000L) {
            view.setImageResource(R.drawable.host_level_27);
            return 27;
        }
        if (7118000000L <= value && value < 8368000000L) {
            view.setImageResource(R.drawable.host_level_28);
            return 28;
        }
        if (8368000000L <= value && value < 9868000000L) {
            view.setImageResource(R.drawable.host_level_29);
            return 29;
        }
        if (9868000000L <= value && value < 10868000000L) {
            view.setImageResource(R.drawable.host_level_30);
            return 30;
        }
        if (10868000000L <= value && value < 12868000000L) {
            view.setImageResource(R.drawable.host_level_31);
            return 31;
        }
        if (12868000000L <= value && value < 15868000000L) {
            view.setImageResource(R.drawable.host_level_32);
            return 32;
        }
        if (15868000000L <= value && value < 19368000000L) {
            view.setImageResource(R.drawable.host_level_33);
            return 33;
        }
        if (19368000000L <= value && value < 23368000000L) {
            view.setImageResource(R.drawable.host_level_34);
            return 34;
        }
        if (23368000000L <= value && value < 28368000000L) {
            view.setImageResource(R.drawable.host_level_35);
            return 35;
        }
        if (28368000000L <= value && value < 34868000000L) {
            view.setImageResource(R.drawable.host_level_36);
            return 36;
        }
        if (34868000000L <= value && value < 41868000000L) {
            view.setImageResource(R.drawable.host_level_37);
            return 37;
        }
        if (41868000000L <= value && value < 49868000000L) {
            view.setImageResource(R.drawable.host_level_38);
            return 38;
        }
        // 其余情况（含负值）使用最高等级图标
        view.setImageResource(R.drawable.host_level_39);
        return 39;
    }
  
   
    public static File getZipDir(Context cxt){
		File dir = null;
		// The directory is created on demand. If mkdirs fails, the File is still returned.
		dir = new File(NineShowFilePathManager.Companion.getInstance().getPath(".zip/"));
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}
    
    public static String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        return sdf.format(new Date());
    }
    
    public static String getCurrentDateText() {
        return DateFormat.format("yyyy-MM-dd",System.currentTimeMillis()).toString();
    }
    
    public static void hideSoftInput(Context context) {
    	if(context == null){
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput switches the keyboard's current state rather than only hiding it.
            // Any failure is caught and only printed.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static Bitmap scaleBitmap(Bitmap oldBitmap,float scale_w,float scale_h){
    	Bitmap newBitmap = oldBitmap;
    	// Only scale_w is checked. When it is 1, the original bitmap is returned unchanged
    	// whatever scale_h is. Otherwise a new bitmap is returned.
    	if(scale_w!=1){
			//缩放图片
			Matrix matrix = new Matrix();
			matrix.postScale(scale_w, scale_h);
			newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap
					.getHeight(), matrix, true);
		}
    	return newBitmap;
    }
    
    public static boolean isMediaDocumentUri(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
 
    
    public static String getTomorrowDate() {
        // Tomorrow is taken as exactly 24 hours ahead of now, in milliseconds.
        return DateFormat.format("yyyy-MM-dd",System.currentTimeMillis()+24*60*60*1000).toString();
    }

    /**
     * 获取丘比特心灵成长的icon
     * @param icon 1级、2级、...、11级
     */
    public static int getCupidSpiritIcon(String icon){
        int resId = 0;
        // A switch on a String throws NullPointerException when icon is null. Any value other than
        // "1" to "11" returns 0, which is not a valid resource id.
        switch (icon){
            case "1":
                resId = R.drawable.gm_cupid_spirit_s_1;
                break;
            case "2":
                resId = R.drawable.gm_cupid_spirit_s_2;
                break;
            case "3":
                resId = R.drawable.gm_cupid_spirit_s_3;
                break;
            case "4":
                resId = R.drawable.gm_cupid_spirit_s_4;
                break;
            case "5":
                resId = R.drawable.gm_cupid_spirit_s_5;
                break;
            case "6":
                resId = R.drawable.gm_cupid_spirit_s_6;
                break;
            case "7":
                resId = R.drawable.gm_cupid_spirit_s_7;
                break;
            case "8":
                resId = R.drawable.gm_cupid_spirit_s_8;
                break;
            case "9":
                resId = R.drawable.gm_cupid_spirit_s_9;
                break;
            case "10":
                resId = R.drawable.gm_cupid_spirit_s_10;
                break;
            case "11":
                resId = R.drawable.gm_cupid_spirit_s_11;
                break;
        }
        return resId;
    }


    public static Dialog createLoadingDialog3(Context context, String msg, boolean cancelable) {
        final Dialog dialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        final View v = LayoutInflater.from(context).inflate(R.layout.ns_dialog_loading, null);// 得到加载view
        dialog.setContentView(v);
        // cancelable decides whether the back key dismisses the dialog.
        dialog.setCancelable(cancelable);
        // 设置加载信息
        TextView tipTextView = v.findViewById(R.id.tv_dialog);
        tipTextView.setText(msg);
        return dialog;
    }
	public static int getItemWidth(Context ctx) {

		// -1 marks the width as not yet computed. It is computed once from the first context and
		// kept after that. For example, a 1080 px screen with 21dp = 63 px gives (1080 - 63) / 2 =
		// 508.
		if (cachedItemWidth == -1) {
			final int screenWidth = NineShowApplication.getScreenShortSide(ctx);
			cachedItemWidth = (screenWidth - dpToPx(ctx, 21)) / 2;
		}
		return cachedItemWidth;
	}
	public static int getStatusBarHeight2(Context context) {

		int result = 0;

		// Looks up the system dimension by name. If it isn't found, 0 is returned.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {

			result = context.getResources().getDimensionPixelSize(resourceId);

		}

		return result;

	}

	public static Bitmap decodeSampledBitmap(String s) {
	Bitmap result = null;

	// 两次解码
	// 第一次解码方法仅仅“读取”图像的边界和尺寸信息，本身并不会真的去解码图像
	BitmapFactory.Options options = new BitmapFactory.Options();
	// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
	// allocated, so the size can be known before the real decode.
	options.inJustDecodeBounds = true;
	BitmapFactory.decodeFile(s, options);

	// 计算inSampleSize
	options.inSampleSize = calculateInSampleSize(options, -1, 819200);
	// This must be reset, or the second decode would also return no bitmap.
	options.inJustDecodeBounds = false;
	options.inPurgeable = true;
	options.inInputShareable = true;
	options.inDither = false;
	options.inPurgeable = true;
	options.inTempStorage = new byte[16 * 1024];
	FileInputStream s_fis = null;
	try {
	s_fis = new FileInputStream(s);
	Bitmap frameBitmap = BitmapFactory.decodeFileDescriptor(s_fis.getFD(), null, options);
	// After the second decode, outWidth and outHeight hold the sampled size, so the extra scaling
	// is applied to the already reduced bitmap.
	int originSize = options.outWidth * options.outHeight;
	int maxSize = 600 * 1024;
	double ratio = (double) sqrtRatio(originSize, maxSize);
	int width = (int) (options.outWidth * ratio);
	int height = (int) (options.outHeight * ratio);
	result = Bitmap.createScaledBitmap(frameBitmap, width, height, true);
	// The unscaled frame is recycled right after the scaled copy is made, to free its memory
	// early.
	frameBitmap.recycle();
	} catch (FileNotFoundException e) {
	e.printStackTrace();
	} catch (IOException e) {
	e.printStackTrace();
	} finally {
	try {
		if (s_fis != null) {
			s_fis.close();
		}
	} catch (IOException e) {
		e.printStackTrace();
	}
	System.gc();
	}
	return result;

	}
	public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }
	//返回用户等级对象
	 public static UserCustomLevel findUserLevel(String userId) {

     	List<UserCustomLevel> userLevel = NineShowApplication.getUserCustomLevels();
     	// An empty or missing level list returns null, the same as when nothing matches.
     	if (userLevel == null) {
     		return null;
     	}
 		int userLevelSize = userLevel.size();
 		if (userLevelSize <= 0) {
 			return null;
 		}

 		for (UserCustomLevel level : userLevel) {
 			if (level == null) {
 				continue;
 			}
 			// Entries with uid 0 are skipped, so a userId of "0" never matches.
 			if (level.getUid() == 0) {
 				continue;
 			}
 			// The uid is compared as text, so userId must match its exact decimal form, with no
 			// spaces or leading zeros.
 			if (TextUtils.equals(userId, "" + level.getUid())) {
 				return level;
 			}
 		}
 		return null;
     }

	// 外部存储根目录，未挂载时使用默认路径
	public static final String SD_CARD_PATH = Environment.getExternalStorageState().equalsIgnoreCase("mounted")
			? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";

	public static final String PHOTO_PATH = CommonUtils.EXTERNAL_ROOT + "/nineShow/photo";
	
	public static void setUserLevelIcon(String userId, String userLevel, ImageView levelIconImg) {
		// Ranges are half-open and contiguous, so each level maps to exactly one badge; 0 and
		// 1..2000 both give user_level_1, 2000 gives level 1 and 2001 gives level 2. A non-numeric
		// string throws NumberFormatException from Long.valueOf, and a negative value matches no
		// branch and leaves the image unchanged.
		if (isNotEmptyString(userLevel)) {
			Long level = Long.valueOf(userLevel);
			if (level == 0) {
				levelIconImg.setImageResource(R.drawable.user_level_1);
			}else if (level > 0 && level <= 2000) {
				levelIconImg.setImageResource(R.drawable.user_level_1);
			} else if (level > 2000 && level < 12000) {
				levelIconImg.setImageResource(R.drawable.user_level_2);
			} else if (level >= 12000 && level < 42000) {
				levelIconImg.setImageResource(R.drawable.user_level_3);
			} else if (level >= 42000 && level < 142000) {
				levelIconImg.setImageResource(R.drawable.user_level_4);
			} else if (level >= 142000 && level < 342000) {
				levelIconImg.setImageResource(R.drawable.user_level_5);
			} else if (level >= 342000 && level < 742000) {
				levelIconImg.setImageResource(R.drawable.user_level_6);
			} else if (level >= 742000 && level < 1542000) {
				levelIconImg.setImageResource(R.drawable.user_level_7);
			} else if (level >= 1542000 && level < 3142000) {
				levelIconImg.setImageResource(R.drawable.user_level_8);
			} else if (level >= 3142000 && level < 5742000) {
				levelIconImg.setImageResource(R.drawable.user_level_9);
			} else if (level >= 5742000 && level < 9742000) {
				levelIconImg.setImageResource(R.drawable.user_level_10);
			} else if (level >= 9742000 && level < 16242000) {
				levelIconImg.setImageResource(R.drawable.user_level_11);
			} else if (level >= 16242000 && level < 26242000) {
				levelIconImg.setImageResource(R.drawable.user_level_12);
			} else if (level >= 26242000 && level < 41242000) {
				levelIconImg.setImageResource(R.drawable.user_level_13);
			} else if (level >= 41242000 && level < 61242000) {
				levelIconImg.setImageResource(R.drawable.user_level_14);
			} else if (level >= 61242000 && level < 86242000) {
				levelIconImg.setImageResource(R.drawable.user_level_15);
			} else if (level >= 86242000 && level < 121242000) {
				levelIconImg.setImageResource(R.drawable.user_level_16);
			} else if (level >= 121242000 && level < 171242000) {
				levelIconImg.setImageResource(R.drawable.user_level_17);
			} else if (level >= 171242000 && level < 251242000) {
				levelIconImg.setImageResource(R.drawable.user_level_18);
			} else if (level >= 251242000 && level < 271242000) {
				levelIconImg.setImageResource(R.drawable.user_level_19);
			} else if (level >= 271242000 && level < 441242000) {
				levelIconImg.setImageResource(R.drawable.user_level_20);
			} else if (level >= 441242000 && level < 671242000) {
				levelIconImg.setImageResource(R.drawable.user_level_21);
			} else if (level >= 671242000 && level < 971242000) {
				levelIconImg.setImageResource(R.drawable.user_level_22);
			} else if (level >= 971242000 && level < 1351242000) {
				levelIconImg.setImageResource(R.drawable.user_level_23);
			} else if (level >= 1351242000 && level < 1821242000) {
				levelIconImg.setImageResource(R.drawable.user_level_24);
			} else if (level >= 1821242000 && level < Long.valueOf("2391242000")) {
				levelIconImg.setImageResource(R.drawable.user_level_25);
			} else if (level >= Long.valueOf("2391242000") && level < Long.valueOf("3071242000")) {
				levelIconImg.setImageResource(R.drawable.user_level_26);
			} else if (level >= Long.valueOf("3071242000") && level < Long.valueOf("4051242000")) {
				levelIconImg.setImageResource(R.drawable.user_level_27);
			} else if (level >= Long.valueOf("4051242000") && level < Long.valueOf("5331242000")) {
				levelIconImg.setImageResource(R.drawable.user_level_28);
			} else if (level >= Long.valueOf("5331242000") && level < Long.valueOf("7891242000")) {
				levelIconImg.setImageResource(R.drawable.user_level_29);
			} else if (level >= Long.valueOf("7891242000") && level < Long.valueOf("10891242000")) {
				levelIconImg.setImageResource(R.drawable.user_level_30);
			} else if (level >= Long.valueOf("10891242000") && level < Long.valueOf("15891242000")) {
				levelIconImg.setImageResource(R.drawable.user_level_31);
			} else if (level >= Long.valueOf("15891242000") && level < Long.valueOf("23891242000")) {
				levelIconImg.setImageResource(R.drawable.user_level_32);
			} else if (level >= Long.valueOf("23891242000") && level < Long.valueOf("31891242000")) {
				// Level 33 is the first tier drawn by setCustomLevelImage; the built-in
				// user_level_33 drawable is set first so the view shows something until the custom
				// image arrives.
				levelIconImg.setImageResource(R.drawable.user_level_33);
				//reset vip level
				CommonUtils.setCustomLevelImage(""+userId, levelIconImg, NineShowApplication.appContext, "32");
			} else if (level >= Long.valueOf("31891242000") && level < Long.valueOf("39891242000")) {
						levelIconImg.setImageResource(R.drawable.user_level_33);
						CommonUtils.setCustomLevelImage(""+userId, levelIconImg, NineShowApplication.appContext, "33");
			} else if (level >= Long.valueOf("39891242000") && level < Long.valueOf("47891242000")) {
						levelIconImg.setImageResource(R.drawable.user_level_33);
						// Levels from 31891242000 up use the level-33 drawable as a fallback, then
						// hand the slot to setCustomLevelImage with a tier one above the badge
						// index: "33", "34", "35".
						CommonUtils.setCustomLevelImage(""+userId, levelIconImg, NineShowApplication.appContext, "34");
			} else if (level >= Long.valueOf("47891242000")) {
						levelIconImg.setImageResource(R.drawable.user_level_33);
						CommonUtils.setCustomLevelImage(""+userId, levelIconImg, NineShowApplication.appContext, "35");
			}
		}
	}
	/**
	 * Returns "" for durations of one hour or more. 75 gives "1分15秒", and 5 gives "5秒" (no padding
	 * in either branch).
	 */
	public static String formatMinuteSecondChinese(int duration){
		StringBuffer durationStr = new StringBuffer();
		if (duration < 3600) {// 即时长小于1小时
			int minutes = duration / 60;
			if (minutes != 0) {//分钟为0的不显示
				durationStr.append(minutes+"分");
			}
			int second = duration%60;
			if (second < 10) {
				durationStr.append(second+"秒");
			} else {
				durationStr.append(second+"秒");
			}
		}
		return durationStr.toString();
	}

	public static Bitmap downloadBitmap(String url) {
		Bitmap bmp = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			// The content length is read before connect(); a value of -1 or 0 given as the
			// BufferedInputStream size would throw, and the catch then returns null.
			int length = ((HttpURLConnection)conn).getContentLength();
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			BufferedInputStream bufferedInputStream = new BufferedInputStream(
					inputStream,length);
			// Returns null on any failure or undecodable data; streams are not closed if decoding
			// throws.
			bmp = BitmapFactory.decodeStream(bufferedInputStream);
			bufferedInputStream.close();
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	public static String getNationName(String num) {
		// A non-numeric value throws NumberFormatException; a number outside 1..11 is returned
		// unchanged as its digit string.
		switch (Integer.parseInt(num)) {
			case 1:
				num = "阿瑞斯";
				break;
			case 2:
				num = "阿佛洛狄忒";
				break;
			case 3:
				num = "赫斯提亚";
				break;
			case 4:
				num = "哈迪斯";
				break;
			case 5:
				num = "赫拉";
				break;
			case 6:
				num = "赫尔墨斯";
				break;
			case 7:
				num = "阿尔忒弥斯";
				break;
			case 8:
				num = "波塞冬";
				break;
			case 9:
				num = "赫菲斯托斯";
				break;
			case 10:
				num = "宙斯";
				break;
			case 11:
				num = "雅典娜";
				break;
		}
		return num;
	}

	/**
	 * time is in seconds and is multiplied by 1000 to get milliseconds. The default time zone and
	 * locale apply.
	 */
	public static String formatDate(long time) {
		Date date = new Date(time * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);

	}

	public static boolean isLandscape() {
		Configuration mConfiguration = NineShowApplication.appContext.getResources().getConfiguration(); //获取设置的配置信息  
		int ori = mConfiguration.orientation; //获取屏幕方向  
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏 
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏 
			return false;
		}
		return false;
	}

	/**
	 * Only 0..9 are padded; negative numbers and numbers of 10 or more are returned as is.
	 */
	public static String padTwoDigits(int number) {
		String numStr;
		if (number >= 0 && number < 10) {
			numStr = "0" + number;
		} else {
			numStr = number + "";
		}
		return numStr;

	}

	public static String resolveText(String text) {
		return NineShowApplication.getVideoCache().getProxyUrl(text);
	}

	public static String formatWanCount(String countText) {
		int count = 0;
		try {
			count = Integer.parseInt(countText);
		} catch (Exception e) {
			return countText;
		}
		if (count < 10000) {
			return countText;
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append((count/10000));//万以上
			// Keeps one truncated decimal digit: 123456 gives "12.3万". Inputs under 10000 or
			// non-numeric are returned as given.
			int decimalFraction = (count % 10000)/1000;//小数部分
			// decimalFraction is never negative for count >= 10000, so the suffix is always
			// appended.
			if (decimalFraction >= 0) {
				buffer.append(".").append(decimalFraction).append("万");
			}
			return buffer.toString();
		}
	}
	public static boolean isNewDaySinceLastStart(Context context) {
		// While the skip flag is set, the stored date is never read or rewritten.
		if (AppPrefs.getInstance().isSkipTimeCheck()) {
			return true;
		}

		SharedPreferences sp = context.getSharedPreferences("startTime", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		Time time = new Time();
		time.setToNow();
		// Time.month is zero-based; the stored value uses the same base, so comparisons stay
		// consistent.
		int year = time.year;
		int month = time.month;
		int date = time.monthDay;
		int minute = time.minute;

		int oldyear = sp.getInt("year", -1);
		int oldmonth = sp.getInt("month", -1);
		int olddate = sp.getInt("date", -1);
		Log.e("RRRRRR", "oldyear=" + oldyear + " oldmonth=" + oldmonth
				+ " olddate=" + olddate);
		Log.e("RRRRRR", "year=" + year + " month=" + month + " date=" + date);
		// The first run has no stored date (all -1), so the current date is saved and false is
		// returned: the first start never counts as a new day.
		if (oldyear == -1 || oldmonth == -1 || olddate == -1) {
			saveCurrentDate(editor);
			return false;
		} else if (oldyear < year) {
			AppPrefs.getInstance().setSkipTimeCheck(true);
			return true;
		} else if (oldmonth < month) {
			AppPrefs.getInstance().setSkipTimeCheck(true);
			return true;
		} else if (olddate < date) {
			AppPrefs.getInstance().setSkipTimeCheck(true);
			return true;
		} else {
			saveCurrentDate(editor);
			return false;
		}
	}

    /**
     * 根据房间类型获取聊天标识图标
     */
    public static int getChatSignIcon(String roomType){
        // Unknown room types return -1, which is not a valid resource id; callers must check it
        // before using the result.
        if(TextUtils.equals(roomType, "201611154")){
            return R.drawable.ic_chat_sign_h;
        }else if(TextUtils.equals(roomType, "201611153")){
            return R.drawable.ic_chat_sign_l;
        }else if(TextUtils.equals(roomType, "201611152")){
            return R.drawable.ic_chat_sign_m;
        }
        return -1;
    }

    /**
     * Returns "" for an hour or more; 75 gives "01:15".
     */
    public static String formatMinutesSeconds(int duration){
		StringBuffer durationStr = new StringBuffer();
		if (duration < 3600) {// 即时长小于1小时
			int minutes = duration / 60;
			if (minutes == 0) {
				durationStr.append("00:");//不满1分钟显示00:
			}else if(minutes < 10) {//1到9分钟前面加一个0
				durationStr.append("0"+minutes+":");
			} else {
				durationStr.append(minutes+":");
			}
			int second = duration%60;
			if (second < 10) {
				durationStr.append("0"+second);
			} else {
				durationStr.append(second);
			}
		}
		return durationStr.toString();
	}
	
	public static void showNoticeDialog(Activity activity){
		NoticeDialogHelper.show(activity);
	}

	/**
	 * text.getBytes() uses the platform default charset; NO_WRAP keeps the output on one line.
	 */
	public static String base64Encode(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
	}

	public static void showAnchorInfo(Context mContext) {

		if(currentAnchor!=null) {
			enterRoom(mContext, currentAnchor);
		}
	}

	public static Dialog createLoadingDialog2(Context context, String msg, boolean isOutsideTouch) {
		Dialog customProgressDialog = new Dialog(context,
				R.style.loading_dialog);
		// The same flag controls both outside-touch and back-key cancelling.
		customProgressDialog.setCanceledOnTouchOutside(isOutsideTouch);
		customProgressDialog.setCancelable(isOutsideTouch);
		View v = LayoutInflater.from(context).inflate(R.layout.ns_loading,
				null);
		customProgressDialog.setContentView(v);
		TextView loadingText = (TextView) v.findViewById(R.id.tipTextView);
		loadingText.setText(msg);
		return customProgressDialog;

	}


	//格式化时分秒
	public static String formatHourMinuteSecond(int second) {
		String formatTime;
		if (second <= 0) {
			formatTime = "00：00：00";
		} else {
			int minute = second / 60;
			if (minute < 60) {
				int secondCarry = second % 60;
				formatTime = "00:" + padTwoDigits(minute) + ":"
						+ padTwoDigits(secondCarry);
			} else {
				int hour = minute / 60;
				if (hour > 99) {
					formatTime = "99:59:59";
				} else {
					minute = minute % 60;
					second = second - hour * 3600 - minute * 60;
					formatTime = padTwoDigits(hour) + ":"
							+ padTwoDigits(minute) + ":" + padTwoDigits(second);
				}

			}
		}
		return formatTime;
	}


	public static String formatDateTime(long time) {
		Date date = new Date(time * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	public static String formatDateChinese(long time) {
		Date date = new Date(time * 1000);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		return format.format(date);
	}


	public static boolean isLocationOpEnabled(Context context) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			Class<? extends AppOpsManager> clazz = aom.getClass();
			int mod;
			try {
				Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
				// Op code 2 is passed to AppOpsManager.checkOp through reflection because
				// checkOp(int, int, String) is hidden API. A result of 0 means allowed.
				mod = (int) method.invoke(aom, 2, android.os.Binder.getCallingUid(), context.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
				// If reflection fails, API 23+ checks the public "android:fine_location" op string
				// instead; older versions report not enabled.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					mod = AppOpsManagerCompat.noteOp(context, "android:fine_location", context.getApplicationInfo().uid, context.getPackageName());
				} else {
					return false;
				}
			}
			return mod == 0;
		}
		else {
			return false;
		}
	}


	/**
	 * 格式化数字（保留两位小数，单位万）
	 */
	public static String formatTenThousand(double data){
		String num=String.format("%.2f", Double.valueOf(data));
		return num+"万";
	}

	/**
	 * 通过字符串获取省份代码
	 */
	public static int getProvinceCode(String province){
		// Empty input defaults to code 1, the same as 北京. Unmatched text returns 35; the first
		// substring match wins.
		if(TextUtils.isEmpty(province))
			return 1;
		if(province.contains("北京"))
			return 1;
		else if(province.contains("天津"))
			return 2;
		else if(province.contains("河北"))
			return 3;
		else if(province.contains("山西"))
			return 4;
		else if(province.contains("内蒙古"))
			return 5;
		else if(province.contains("辽宁"))
			return 6;
		else if(province.contains("吉林"))
			return 7;
		else if(province.contains("黑龙江"))
			return 8;
		else if(province.contains("上海"))
			return 9;
		else if(province.contains("江苏"))
			return 10;
		else if(province.contains("浙江"))
			return 11;
		else if(province.contains("安徽"))
			return 12;
		else if(province.contains("福建"))
			return 13;
		else if(province.contains("江西"))
			return 14;
		else if(province.contains("山东"))
			return 15;
		else if(province.contains("河南"))
			return 16;
		else if(province.contains("湖北"))
			return 17;
		else if(province.contains("湖南"))
			return 18;
		else if(province.contains("广东"))
			return 19;
		else if(province.contains("广西"))
			return 20;
		else if(province.contains("海南"))
			return 21;
		else if(province.contains("重庆"))
			return 22;
		else if(province.contains("四川"))
			return 23;
		else if(province.contains("贵州"))
			return 24;
		else if(province.contains("云南"))
			return 25;
		else if(province.contains("西藏"))
			return 26;
		else if(province.contains("陕西"))
			return 27;
		else if(province.contains("甘肃"))
			return 28;
		else if(province.contains("青海"))
			return 29;
		else if(province.contains("宁夏"))
			return 30;
		else if(province.contains("新疆"))
			return 31;
		else if(province.contains("香港"))
			return 32;
		else if(province.contains("澳门"))
			return 33;
		else if(province.contains("台湾"))
			return 34;
		else
			return 35;
	}

	public static boolean isWeChatInstalled(Context context){
		boolean weixinAvilible = false;
		List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				if (packName.equals("com.tencent.mm")) {
					weixinAvilible = true;
					break;
				}
			}
		}
		return weixinAvilible;

	}

	/**
	 * 获取彩条@符
	 */
	public static Drawable getColorBarDrawable(String inputStr, Context mContext) {
		if (inputStr.indexOf("colorbar") != -1) {
			try{
				// Expects text like "...colorbar<N>#..."; N is 1-based into
				// ApiConstants.durationMsC. A missing '#' or an N out of range throws a
				// RuntimeException, which is not caught here. Only Error, for example
				// OutOfMemoryError, is caught.
				String[] testStrings2 = inputStr.split("colorbar");
				int endCharIndex = testStrings2[1].indexOf("#");
				String countStr = testStrings2[1].substring(0, endCharIndex);
				Drawable db = mContext.getResources().getDrawable(ApiConstants.durationMsC[Integer.valueOf(countStr) - 1]);

				Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), ApiConstants.durationMsC[Integer.valueOf(countStr) - 1]);
				int width = db.getIntrinsicWidth();
				int height = db.getIntrinsicHeight();
				// Scales the decoded bitmap to the drawable's intrinsic size so it matches
				// density-scaled resources.
				bm = Bitmap.createScaledBitmap(bm, width, height, true);
				return new BitmapDrawable(bm);
			}catch (Error e){
				e.printStackTrace();
				System.gc(); // 回收资源
				return null;
			}
		}
		return null;
	}

	/**
	 * 已登录时打开星座页面，否则关闭当前页面并提示登录
	 */
	public static boolean openZodiacOrLogin(Context context) {
		if(NineShowApplication.currentUser != null ){
			Intent intent = new Intent(context, ZodiacActivity.class);
			intent.putExtra("game", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}else{
			((Activity)context).finish();
			ToastUtils.show(context, "您还未登录!请先登录!");
		}
		return true;
	}
	/**
	 * @return 毫秒值
	 */
	public static String currentTimeMillisString(){
		StringBuffer result = new StringBuffer();
		result.append(System.currentTimeMillis());
		return result.toString();
	}
	/**
	 * 两个时间相差的秒数
	 * @return (endTime - beginTime)
	 */
	public static int getTimeDifferenceSeconds(String beginTime,String endTime){
		String[] beginTimeArr = beginTime.split(":");
		String[] endTimeArr = endTime.split(":");
		int beginHour = Integer.valueOf(beginTimeArr[0]);
		int beginMinute = Integer.valueOf(beginTimeArr[1]);
		int beginSecond = Integer.valueOf(beginTimeArr[2]);
		
		int endHour = Integer.valueOf(endTimeArr[0]);
		int endMinute = Integer.valueOf(endTimeArr[1]);
		int endSecond = Integer.valueOf(endTimeArr[2]);
		
		int hour = endHour - beginHour;
		int minute = endMinute - beginMinute;
		int second = endSecond - beginSecond;
		return hour*3600+minute*60+second;
	}
	/**
	 * 生产商公司
	 */
	public static String getDeviceManufacturer(){
		return android.os.Build.MANUFACTURER;
	}
	
	public static Version findRoomVersion(String gamename){
		// Returns the first version whose game name matches, or null.
		List<Version> vers = GameCenterHelper.getRoomVersionListData();
		for(int i = 0; i < vers.size(); i++){
			Version version = vers.get(i);
			if(TextUtils.equals(version.getGame_name(), gamename)){
				return version;
			}
		}
		return null;
	}

	public static void initLoginHelper(Activity app, String afterLoginActionName) {
		// Without phone-state permission the login entry opens instead and loginHelper keeps its
		// previous value.
		if (!PermissionManager.create().isPhoneStateOrRead(app)) {
			openLoginEntry(app, -1);
			return;
		}

		loginHelper = new LoginDialogPresenter(app);
	}
	
	public static String getDrawableUri(int drawableId){
		StringBuffer sb = new StringBuffer("drawable://");
		sb.append(drawableId);
		return sb.toString();
	}
	public static int getNavigationBarHeight(){
		WindowManager mWindowManager = (WindowManager)NineShowApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		int navigationBarHeight = 0;
		try {
			Class c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			// Real display height minus the usable height gives the navigation bar height; any
			// reflection failure returns 0.
			navigationBarHeight = dm.heightPixels - mWindowManager.getDefaultDisplay().getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return navigationBarHeight;
	}

    private static int cachedState = -1;

    public static void checkOldUserReward(final Activity activity) {
        if (activity == null || NineShowApplication.currentUser == null)
            return;
        // Stops a second request from starting while one is still pending. The flag is reset only
        // inside onResult, so if the callback never fires, later calls return here until the
        // process restarts.
        if (guarded)
            return;
        // Set before the request is sent, so a call that comes in while it is in flight sees the
        // guard.
        guarded = true;
        RemoteApi.getInstance().getOldUserGiftInfo(new ResultCallbacks.OldUserCallback() {
            @Override
            public void onResult(OldUserBean oldUserBean) {
                guarded = false;
                // A null bean means there is no reward; in that case nothing is shown.
                if (oldUserBean != null) {
                    Intent intent = new Intent(activity, OldUserReturnReward1Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("oldUserBean", oldUserBean);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
    }

    public static void startAnchorRoom(Context context, AnchorInfo anchor) {
        enterRoomChecked(context, anchor, false);
    }

    public static boolean enterCupidGame(Context context) {
        LogUtil.errorBf("enterCupidRoom---");

        if(NineShowApplication.currentUser!=null) {
            Version version = findRoomVersion("爱神之箭");
            // The wealth-level limit applies only when a version record named for this game is
            // found; if there is none, entry is allowed.
            if(version!=null  && NineShowApplication.currentUser.getWealthlevel() < version.getLimitlevel()){
                ToastUtils.show("等级不足，"+version.getLimitlevel()+"富以下不允许进行该游戏！");
                return false;
            }else{
                Intent intent = new Intent(context, ZodiacActivity.class);
                intent.putExtra("game",1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        else{
            ((Activity) context).finish();
            ToastUtils.showToast(context,"您还未登录!请先登录!");
        }
        return true;
    }

    public static void openCraneGame(Activity activity) {
        Intent intent = new Intent(activity, FunCatchH5Activity.class);
        Bundle bundle = new Bundle();
        // Dereferences currentUser without a check, so callers must make sure a user is logged in.
        // The token travels in the query string.
        bundle.putString("url","https://www.live-show.example/mobilegame/cranegame/my?token="+ NineShowApplication.currentUser.getToken());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void releaseLoginHelper() {
        try {
            if (loginHelper != null) {
                loginHelper.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts of 10000 and above are shown in units of ten thousand with one decimal, rounded half
     * up. Example: 12345 becomes "1.2w" and 15550 becomes "1.6w". Counts below that, negatives
     * included, are printed as they are.
     */
    public static String formatCount(long count) {
        if (count == 0) {
            return "0";
        } else if (count >= 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);

            return df.format(count / 10000.00) + "w";
        } else {
            return count + "";
        }

    }

    /**
     * Delegates the wan formatting to formatWanCount with the count already divided. Example:
     * 25000 is passed as 2.5.
     */
    public static String formatWan(long count) {
        if (count >= 10000) {
            return formatWanCount(count/10000.00);
        } else {
            return count + "";
        }

    }


    public static void setVipLevelIcon(int level, ImageView vipIcon) {
        if (vipIcon == null)
            return;
        vipIcon.setVisibility(View.VISIBLE);
        // Only levels 1 to 4 have an icon; any other level hides the view. This undoes the VISIBLE
        // set just above.
        switch (level) {
            case 1:
                vipIcon.setImageResource(R.drawable.ns_live_audience_vip_one);
                break;
            case 2:
                vipIcon.setImageResource(R.drawable.ns_live_audience_vip_two);
                break;
            case 3:
                vipIcon.setImageResource(R.drawable.ns_live_audience_vip_three);
                break;
            case 4:
                vipIcon.setImageResource(R.drawable.ns_live_audience_vip_four);
                break;
            default:
                vipIcon.setVisibility(View.GONE);
                break;
        }
    }





    /**
     * 获取位图的像素颜色数组
     *
     * @param bmp 位图对象
     * @return 位图像素点数组
     */
    public static byte[] bitmapToArgbBytes(Bitmap bmp) {
        if (bmp == null)
            return null;
        // Bitmap -> byte[]
        int w = bmp.getWidth(), h = bmp.getHeight();

        // Holds one int per pixel, so w * h ints; a large bitmap allocates 4 bytes per pixel on
        // top of the bitmap itself.
        int[] pix = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        return argbToRgb(pix);
    }

    public static byte[] bitmapToBytes(Bitmap bmp) {
        if (bmp == null)
            return null;
        int w = bmp.getWidth(), h = bmp.getHeight();

        int[] pix = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        return argbToYuv420sp(pix, w, h);
    }



    public static int dpToPx2(Context context, float dp) {
        // Uses scaledDensity, which follows the user's font scale, rather than density. Adding 0.5
        // rounds to the nearest whole pixel for positive values. Example: 10dp at 2.0 gives 20.5,
        // which becomes 20.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dp * scale + 0.5f);
    }



    public static String getDynamicDir() {
        String dir = getExternalStorageDir() + "/nineShow/dynamic";
        // The directory is created before the mount state is checked. When storage is not mounted,
        // the relative fallback path is returned and that directory is never created.
        File file = new File(dir);
        if (!file.exists())
            file.mkdirs();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return dir;
        } else {
            return "/nineShow/dynamic";
        }
    }



    public static Dialog createLoadingDialog4(Context context, String msg, boolean cancelTouchOutSide) {
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCanceledOnTouchOutside(cancelTouchOutSide);
        loadingDialog.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.ns_loading, null);// 得到加载view
        loadingDialog.setContentView(v);// 设置布局

        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        return loadingDialog;

    }



    public static String getDisplayName(String dynamicName, String myName) {
        // An empty value on either side gives an empty name, not the original one.
        if (TextUtils.isEmpty(dynamicName) || TextUtils.isEmpty(myName)) {
            return "";
        }
        // Only myName is trimmed, so surrounding whitespace in dynamicName prevents a match.
        if (dynamicName.equals(myName.trim())) {
            return "我";
        } else {
            return dynamicName;
        }

    }


    public static void setFamilyTitle(int familyLevel, TextView textView, String familyTitleName) {

        if (familyLevel == 1) {
            textView.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.mbop_family_title1));
            textView.setText(familyTitleName);
        } else if (familyLevel == 2) {
            textView.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.mbop_family_title2));
            textView.setText(familyTitleName);
        } else if (familyLevel == 3) {
            textView.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.mbop_family_title3));
            textView.setText(familyTitleName);
        } else if (familyLevel == 4) {
            textView.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.mbop_family_title4));
            textView.setText(familyTitleName);
        } else if (familyLevel == 5) {
            textView.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.mbop_family_title5));
            textView.setText(familyTitleName);
        } else if (familyLevel == 6) {
            textView.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.mbop_family_title6));
            textView.setText(familyTitleName);
        } else {
            textView.setBackgroundDrawable(NineShowApplication.appContext.getResources().getDrawable(R.drawable.transparent));
            textView.setText("");
            // Hides the view for unknown levels. Levels 1 to 6 never set it back to VISIBLE, so
            // once a view is hidden it stays hidden when reused.
            textView.setVisibility(View.GONE);
        }

    }

    /**
     * 家族等级背景
     */
    public static void setFamilyBadge(LinearLayout linearLayout, TextView textView,
                                    String familyName, int familyLevel) {


        if (familyLevel == 1) {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.appContext, R.drawable.mb_audience_family_1));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (familyLevel == 2) {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.appContext, R.drawable.mb_audience_family_2));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (familyLevel == 3) {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.appContext, R.drawable.mb_audience_family_3));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (familyLevel == 4) {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.appContext, R.drawable.mb_audience_family_4));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (familyLevel == 5) {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.appContext, R.drawable.mb_audience_family_5));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (familyLevel == 6) {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.appContext, R.drawable.mb_audience_family_6));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.appContext, R.drawable.transparent));
            textView.setText("");
            // Unlike setFamilyTitle, this branch shows the layout again for levels 1 to 6.
            linearLayout.setVisibility(View.GONE);
        }
    }


    public static int dateToInt(String endDate, String format) {
        int anchorEndTimeMonth;
        String dateString;
        // The input must be in yyyy-MM-dd form. The output pattern should give only digits, for
        // example "MM" turns "2020-03-15" into 3. A parse failure passes an empty string on to
        // parseIntSafe.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat(format);
        try {
            Date date = inputFormat.parse(endDate);
            dateString = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            dateString = "";
        }
        anchorEndTimeMonth = parseIntSafe(dateString);
        return anchorEndTimeMonth;
    }

    public static void openMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + NineShowApplication.appContext.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(NineShowApplication.appContext, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }


    public static long parseDateMillis(String dateStr, String pattern) throws ParseException {
        Date date = parseDate(dateStr, pattern);
        // SimpleDateFormat.parse throws rather than returning null on bad input, so failures reach
        // the caller as ParseException.
        return date == null ? 0 : date.getTime();
    }

    public static Date parseDate(String dateStr, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.parse(dateStr);
    }

    /**
     * 去除字符窜[]中的文字
     *
     * @param content
     * @return
     * @throws Exception
     */
    public static String removeBracketedSections(String content) throws Exception {
        // Drops every bracketed section, nested brackets included: a depth counter starts at 1
        // after the first '[' and the span is cut when the depth returns to 0. Example:
        // "a[b[c]d]e" becomes "ae". An unmatched '[' makes charAt run past the end and throw
        // StringIndexOutOfBoundsException, which the throws clause lets through to the caller.
        int locationS = content.indexOf('[');
        if (locationS != -1) {
            int locationE = locationS + 1;
            int count = 1;
            do {
                if (content.charAt(locationE) == '[') {
                    count++;
                } else if (content.charAt(locationE) == ']') {
                    count--;
                }
                locationE++;
                if (count == 0) {
                    // String.replace removes every occurrence of the matched span, not only the
                    // one at locationS, so identical sections further on disappear in the same
                    // step.
                    content = content.replace(content.substring(locationS, locationE), "");
                    // The scan starts again from the front of the shortened string; the loop ends
                    // when no '[' is left.
                    locationS = content.indexOf('[');
                    locationE = locationS + 1;
                    count = 1;
                }
            } while (locationS != -1);
        }
        return content;
    }

    public static void hideKeyboard(Context context) {
        if (context == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
            // Assumes an Activity that has a focused view. A null focus throws
            // NullPointerException, which the catch below only logs.
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                    .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.infoWithTag("hiddenKeyBoard", "错误信息" + e.getMessage() + "::" + e.getCause() + "::::" + e.getStackTrace());
        }

    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getBluetoothAddress(Context context) {

        String bluetoothMAC;

        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            Log.d("Bluetooth", "device does not support bluetooth");
            return null;
        }

        bluetoothMAC = defaultAdapter.getAddress();
        // This fixed address is what newer Android versions report in place of the real one; in
        // that case the secure setting is tried. Any failure there leaves the placeholder as the
        // result.
        if (TextUtils.equals(bluetoothMAC, "02:00:00:00:00:00")) {
            try {
                bluetoothMAC = Settings.Secure.getString(
                        context.getContentResolver(), "bluetooth_address");
            } catch (Exception e) {
            }
        }

        return bluetoothMAC;
    }

    /**
     * 显示绑定手机号码dialog
     *
     * @param context
     */
    public static void showBindPhoneDialog(final Activity context, String token) {
        if (context.isFinishing()) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before the content view is set. The window is taken from the dialog
        // after show, and the content is then installed through it.
        alertDialog.show();
        Window window = alertDialog.getWindow();

        final View rootView = View.inflate(context, R.layout.dialog_binding_phone, null);
        window.setContentView(rootView);

        rootView.findViewById(R.id.tv_dissmiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
            }
        });

        rootView.findViewById(R.id.tv_gobinding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountBindPhoneActivity.Companion.startActivity(context, 0);
            }
        });
        TextView mTokenTextView = (TextView) rootView.findViewById(R.id.tv_token);
        if (!TextUtils.isEmpty(token)) {
            mTokenTextView.setText(token);
        }

    }

    public static boolean equalsIgnoreCase(String first, String second) {
        if (first != null && second != null) {
            return first.equalsIgnoreCase(second);
        }
        return false;
    }

    public static void requestPhoneStatePermission(Activity activity, int requestCode) {
        PermissionManager permissionManager = PermissionManager.create();
        boolean phoneStateOrRead = permissionManager.isPhoneStateOrRead(activity);
        if (!phoneStateOrRead) {
            CommonUtils.openLoginEntry(activity, requestCode);
            return;
        }
        // Reached only once the phone-state permission is held. It replaces the shared loginHelper
        // without releasing the previous one.
        loginHelper = new LoginDialogPresenter(activity, 12);
    }



    /**
     * 判断是不是选择相册返回的Uri
     *
     * @param uri
     * @return
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }


    /**
     * 检查是否能收到通知权限
     *
     * @param activity
     * @return
     */
    public static boolean checkNotificationPolicy(Activity activity) {
        //Android 7.0+
        final NotificationManager mNotificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // isNotificationPolicyAccessGranted exists only from API 23, but this check runs from
            // API 24, so older versions always return true.
            if (!mNotificationManager.isNotificationPolicyAccessGranted()) {
                ToastUtils.show(activity, "请先打开控制音量权限；");
                activity.startActivity(
                        new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                return false;
            }
        }
        return true;
    }



    public static String formatYi(double amount) {
        return String.format("%.2f", amount) + "亿";
    }

    /**
     * 时间格式化
     */
    public static String getCurrentDate2() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowTimeStr = sdf.format(nowTime);
        return nowTimeStr;
    }

    public static String padNumber(long count) {
        String countStr = count + "";
        // Strings of three characters or fewer get three trailing spaces, which pads short counts
        // toward a common width. Example: 99 becomes "99   ".
        if (countStr.length() <= 3) {
            countStr += "   ";
        }
        return countStr;
    }

    public static String formatDuration2(int duration) {
        StringBuffer sb = new StringBuffer();

        // Minutes are not capped at 60, so 3725 seconds gives "62:05". Both fields are padded to
        // two digits.
        int minutes = duration / 60;
        int seconds = duration % 60;
        if (minutes < 10) {
            sb.append(0).append(minutes);
        } else {
            sb.append(minutes);
        }
        sb.append(":");
        if (seconds < 10) {
            sb.append(0).append(seconds);
        } else {
            sb.append(seconds);
        }

        return sb.toString();
    }

    public static SpannableStringBuilder buildNumberSpannable(Context context, int count) {
        StringBuffer ext = new StringBuffer();
        // The trailing space gets its own span, so the text is always one character longer than
        // the digits of count.
        ext.append(count).append(" ");

        SpannableStringBuilder ss = new SpannableStringBuilder(ext.toString());

        for (int i = 0; i < ext.length(); i++) {
            // Each character is mapped to a digit by subtracting 0x30 ('0'). The trailing space
            // gives -16, so getCountdownIcon must return a usable drawable for that value too. A
            // negative count gives '-', which maps to -3.
            int drawableId = getCountdownIcon(ext.charAt(i) - 0x30);
            ImageSpan imagRed = new ImageSpan(context, drawableId);
            ss.setSpan(imagRed, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }


    public static int lastItemPosition;


    public static int getScreenWidth(Activity context) {

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }



    public static void downloadFile(File file_dir, final String url) {

        if (file_dir != null) {
            //从url某得文件名
            String file_name_full = url.substring(url.lastIndexOf("/") + 1, url.length());
            // Drops the extension. A name with no dot gives lastIndexOf -1 and substring throws,
            // which the outer catch reports.
            String file_name = file_name_full.substring(0, file_name_full.lastIndexOf("."));

            File downloadFile = new File(file_dir, file_name);
            // Skips the download only when a non-empty file is already there. Any file left behind
            // by a partial earlier write is treated as complete.
            if (downloadFile.length() == 0) {
                try {
                    if (!downloadFile.exists()) {
                        downloadFile.createNewFile();
                    }
                    //创建一个Http请求
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    HttpURLConnection httpURLConnection = null;
                    try {
                        URL httpUrl = new URL(url);
                        //使用HttpURLConnection打开连接
                        httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
                        httpURLConnection.setConnectTimeout(70000);
                        httpURLConnection.setReadTimeout(50000);
                        // On a response other than 200 the file created above stays empty, so the
                        // next call will try again.
                        if (httpURLConnection.getResponseCode() == 200) {
                            inputStream = httpURLConnection.getInputStream();

                            outputStream = new FileOutputStream(downloadFile);
                            byte buffer[] = new byte[1024];
                            int len = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                        }

                    } catch (Exception e) {
                        // Removes the partial file so that the length check does not take it for a
                        // finished download.
                        downloadFile.delete();
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveBitmap2(Bitmap bm, String fileName) {
        // This guard checks only the root path. When compress or the stream fails, out is never
        // closed, because close is not in a finally block.
        if (getExternalStorageDir() != null) {
            try {

                File f = BitmapSaver.createFile(fileName);
                FileOutputStream out = new FileOutputStream(f);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveBitmapToPhotoDir(Bitmap bm, String fileName) throws IOException {
        if (bm == null) {
            return;
        }

        File file_dir = new File(PHOTO_DIR);
        if (!file_dir.exists()) {
            file_dir.mkdirs();
        }
        File f = new File(PHOTO_DIR, fileName);
        // The file is truncated and overwritten if it already exists.
        if (!f.exists()) {
            f.createNewFile();
        }
        FileOutputStream out = new FileOutputStream(f);

        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.flush();
        out.close();

    }


    public static Bundle buildViewBundle(@NonNull View view) {
        Bundle bundle = new Bundle();
        int[] location = new int[2];
        // These are screen coordinates, not window coordinates, and the view must already be laid
        // out or the width and height are 0.
        view.getLocationOnScreen(location);
        bundle.putInt("image_left", location[0]);
        bundle.putInt("image_top", location[1]);
        bundle.putInt("image_width", view.getWidth());
        bundle.putInt("image_height", view.getHeight());
        return bundle;
    }
	
	@SuppressLint("NewApi")
	public static String getRealPathFromUri(Context context, Uri contentUri) {    
        // Document URIs only exist from KitKat on. Older content URIs go straight to the generic
        // query, and file URIs return their path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, contentUri)) {    
            if (isExternalStorageDocument(contentUri)) {    
                String docId = DocumentsContract.getDocumentId(contentUri);    
                // The external-storage document id has the form "volume:relative/path". Only the
                // "primary" volume is resolved; other volumes fall through and return null.
                String[] split = docId.split(":");    
                String type = split[0];    
                if (equalsIgnoreCase("primary", type)) {    
                    return Environment.getExternalStorageDirectory() + "/" + split[1];    
                }     
            } else if (isDownloadsDocument(contentUri)) {    
                String id = DocumentsContract.getDocumentId(contentUri);    
                // The downloads document id must be numeric, otherwise Long.valueOf throws
                // NumberFormatException.
                Uri contentUri0 = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return queryFilePath(context, contentUri0, null, null);
            } else if (isMediaDocumentUri(contentUri)) {    
                String docId = DocumentsContract.getDocumentId(contentUri);    
                String[] split = docId.split(":");    
                String type = split[0];    
                // A media type other than image, video or audio leaves the query URI null.
                Uri contentUri0 = null;    
                if (TextUtils.equals("image", type)) {    
                	contentUri0 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;    
                } else if (TextUtils.equals("video", type)) {    
                    contentUri0 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;    
                } else if (TextUtils.equals("audio", type)) {    
                	contentUri0 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;    
                } 
                String selection = "_id=?";    
                String[] selectionArgs = new String[]{split[1]}; 
                return queryFilePath(context, contentUri0, selection, selectionArgs);
            }    
        }else if (equalsIgnoreCase("content", contentUri.getScheme())) {    
        	return queryFilePath(context, contentUri, null, null);
        }else if (equalsIgnoreCase("file", contentUri.getScheme())) {    
            return contentUri.getPath();    
        }
        return null;
    }
  
	
	/**
	 * Maps wealth to a level from 0 to 35. A value of exactly 2000 is still level 0, 2001 is level
	 * 1 and 12000 is level 2. Zero and negative values give 0. The Long is unboxed, so a null
	 * argument throws NullPointerException.
	 */
	public static int getWealthLevel(Long wealth) {
		if (wealth == 0) {
			return 0;
		}
		if (wealth > 0 && wealth <= 2000) {
			return 0;
		} else if (wealth > 2000 && wealth < 12000) {
			return 1;
		} else if (wealth >= 12000 && wealth < 42000) {
			return 2;
		} else if (wealth >= 42000 && wealth < 142000) {
			return 3;
		} else if (wealth >= 142000 && wealth < 342000) {
			return 4;
		} else if (wealth >= 342000 && wealth < 742000) {
			return 5;
		} else if (wealth >= 742000 && wealth < 1542000) {
			return 6;
		} else if (wealth >= 1542000 && wealth < 3142000) {
			return 7;
		} else if (wealth >= 3142000 && wealth < 5742000) {
			return 8;
		} else if (wealth >= 5742000 && wealth < 9742000) {
			return 9;
		} else if (wealth >= 9742000 && wealth < 16242000) {
			return 10;
		} else if (wealth >= 16242000 && wealth < 26242000) {
			return 11;
		} else if (wealth >= 26242000 && wealth < 41242000) {
			return 12;
		} else if (wealth >= 41242000 && wealth < 61242000) {
			return 13;
		} else if (wealth >= 61242000 && wealth < 86242000) {
			return 14;
		} else if (wealth >= 86242000 && wealth < 121242000) {
			return 15;
		} else if (wealth >= 121242000 && wealth < 171242000) {
			return 16;
		} else if (wealth >= 171242000 && wealth < 251242000) {
			return 17;
		} else if (wealth >= 251242000 && wealth < 271242000) {
			return 18;
		} else if (wealth >= 271242000 && wealth < 441242000) {
			return 19;
		} else if (wealth >= 441242000 && wealth < 671242000) {
			return 20;
		} else if (wealth >= 671242000 && wealth < 971242000) {
			return 21;
		} else if (wealth >= 971242000 && wealth < 1351242000) {
			return 22;
		} else if (wealth >= 1351242000 && wealth < 1821242000) {
			return 23;
		} else if (wealth >= 1821242000 && wealth < Long.valueOf("2391242000")) {
			return 24;
		} else if (wealth >= Long.valueOf("2391242000") && wealth < Long.valueOf("3071242000")) {
			return 25;
		} else if (wealth >= Long.valueOf("3071242000") && wealth < Long.valueOf("4051242000")) {
			return 26;
		} else if (wealth >= Long.valueOf("4051242000") && wealth < Long.valueOf("5331242000")) {
			return 27;
		} else if (wealth >= Long.valueOf("5331242000") && wealth < Long.valueOf("7891242000")) {
			return 28;
		} else if (wealth >= Long.valueOf("7891242000") && wealth < Long.valueOf("10891242000")) {
			return 29;
		} else if (wealth >= Long.valueOf("10891242000") && wealth < Long.valueOf("15891242000")) {
			return 30;
		} else if (wealth >= Long.valueOf("15891242000") && wealth < Long.valueOf("23891242000")) {
			return 31;
		} else if (wealth >= Long.valueOf("23891242000") && wealth < Long.valueOf("31891242000")) {
			return 32;
		} else if (wealth >= Long.valueOf("31891242000") && wealth < Long.valueOf("39891242000")) {
			return 33;
		} else if (wealth >= Long.valueOf("39891242000") && wealth < Long.valueOf("47891242000")) {
			return 34;
		} else if (wealth >= Long.valueOf("47891242000")) {
			return 35;
		}
		return 0;
	}

	/**根据图片尺寸判断压缩比
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// A result of 8 or less is rounded up to a power of two, e.g. 3 becomes 4 and 5 becomes 8.
		// A larger result is rounded up to a multiple of 8, e.g. 9 becomes 16 and 17 becomes 24.
		int inSampleSize = computeInitialSampleSize(options, reqWidth, reqHeight);
		// Round up to the next power of 2.
		if (inSampleSize <= 8) {
			int rounded = 1;
			while (rounded < inSampleSize) {
				rounded <<= 1;
			}
			inSampleSize = rounded;
		} else {
			inSampleSize = (inSampleSize + 7) / 8 * 8;
		}
		return inSampleSize;
	}
	
    public static boolean isExternalStorageDocument(Uri uri) {  
        return "com.android.externalstorage.documents".equals(uri.getAuthority());  
    }
  
	
	public static void closeActivity(Activity activity) {
		if (activity != null) {
			// Sets the closing animation pair before finishing. A null activity is ignored.
			activity.overridePendingTransition(R.anim.act_close_enter,R.anim.act_close_exit);
			activity.finish();
		}
	}

	/**
	 * Reads everything before decoding as UTF-8, so a multi-byte character split across two
	 * 1024-byte reads is still decoded whole. The input stream is left open for the caller to
	 * close.
	 */
	public static String readStreamToString2(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int i = -1;
		while ((i = is.read(buffer)) != -1) {
			out.write(buffer, 0, i);
		}
		byte[] byteArray = out.toByteArray();
		out.close();
		return new String(byteArray, "UTF-8");
	}

	public static void showToast(String msg){

		try {
			// Built on the application context, so it can be called without an Activity. Any
			// failure is only printed.
			LayoutInflater inflater= (LayoutInflater) NineShowApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View toastView=inflater.inflate(R.layout.custom_toast,null);
			Toast toast=new Toast(NineShowApplication.appContext);
			toast.setView(toastView);
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	// 财富图标
	public static void setWealthIcon2(String fUid, int richLevel, ImageView imageView) {
		if(imageView == null){
			return;
		}
		// Levels 32 and above, and negative values, all use the highest icon.
		switch (richLevel) {
		case 0:
			imageView.setImageResource(R.drawable.icon_personal_wealth00);
			break;
		case 1:
		case 2:
		case 3:
			imageView.setImageResource(R.drawable.icon_personal_wealth01);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			imageView.setImageResource(R.drawable.icon_personal_wealth02);
			break;
		case 8:
		case 9:
		case 10:
			imageView.setImageResource(R.drawable.icon_personal_wealth03);
			break;
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			imageView.setImageResource(R.drawable.icon_personal_wealth04);
			break;
		case 16:
		case 17:
		case 18:
			imageView.setImageResource(R.drawable.icon_personal_wealth05);
			break;
		case 19:
		case 20:
		case 21:
		case 22:
			imageView.setImageResource(R.drawable.icon_personal_wealth06);
			break;
		case 23:
		case 24:
		case 25:
		case 26:
			imageView.setImageResource(R.drawable.icon_personal_wealth07);
			break;
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
			imageView.setImageResource(R.drawable.icon_personal_wealth08);
			break;
		default:
			imageView.setImageResource(R.drawable.icon_personal_wealth09);
			break;
		}
	}

	// 贵族头衔
	public static void setNobleTitle(String fUid, int nobleLevel, TextView textView) {
		if(textView == null){
			return;
		}
		switch (nobleLevel) {
			case 0:
				textView.setText("布衣");
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				// Levels 1 to 10 are shown as the number followed by "富", e.g. 3 gives "3富".
				textView.setText(String.format("%s富", nobleLevel));
				break;
			case 11:
				textView.setText("男爵");
				break;
			case 12:
				textView.setText("子爵");
				break;
			case 13:
				textView.setText("伯爵");
				break;
			case 14:
				textView.setText("侯爵");
				break;
			case 15:
				textView.setText("公爵");
				break;
			case 16:
				textView.setText("郡公");
				break;
			case 17:
				textView.setText("国公");
				break;
			case 18:
				textView.setText("王爵");
				break;
			case 19:
				textView.setText("藩王");
				break;
			case 20:
				textView.setText("郡王");
				break;
			case 21:
				textView.setText("亲王");
				break;
			case 22:
				textView.setText("诸侯");
				break;
			case 23:
				textView.setText("国王");
				break;
			case 24:
				textView.setText("皇帝");
				break;
			case 25:
				textView.setText("大帝");
				break;
			case 26:
				textView.setText("天王");
				break;
			case 27:
				textView.setText("神");
				break;
			case 28:
				textView.setText("天尊");
				break;
			case 29:
				textView.setText("神皇");
				break;
			case 30:
				textView.setText("神尊");
				break;
			case 31:
				textView.setText("创世");
				break;
			default:
				// Levels above 31, and negative ones, first get the fallback title. setLevelName
				// may then replace it using fUid.
				textView.setText("自封神");
				setLevelName(fUid, textView);
				break;
		}
	}
	
	public static void hideKeyboard(Context mCtx, EditText editText) {
		if (mCtx == null) {
			return;
		}
		// The catch also covers a null editText or a missing input service, so hiding the keyboard
		// never throws to the caller.
		try {
			InputMethodManager imm = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.errorWithTag("hiddenKeyBoard", "错误信息" + e.getMessage() + "::"+ e.getCause() + "::::" + e.getStackTrace());
		}
	
	}

	/**
	 * 处理文本表情
	 * @param context
	 * @param msg
	 * @param patternStr
	 * @return
	 */
	public static SpannableStringBuilder buildExpressionText(Context context,String msg, String patternStr) {
		// Any failure while applying spans is only logged. The caller then gets the text with
		// whatever spans were set before the failure.
		SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
		Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
		try {
			applyExpressionSpans(context,ssb,pattern);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}
		return ssb;
	}

	public static void applyExpressionSpans(Context context,SpannableStringBuilder ssb, Pattern pattern) throws Exception {
		// The matcher runs over the builder itself. Setting spans does not change its characters,
		// so the match positions stay valid.
		Matcher matcher = pattern.matcher(ssb);
		while (matcher.find()) {
			String key = matcher.group();
			Drawable se = getColorBarDrawable(key,context);
			if(se !=null){
				BitmapImageSpan span = new BitmapImageSpan (se,0);
				// Emoticons are scaled against a 720-pixel-wide reference, so a 1080-pixel screen
				// draws them at 1.5× their intrinsic size. The bounds start at offset 10 on both
				// axes.
				float scal = context.getResources().getDisplayMetrics().widthPixels
						/ (float) 720;
				se.setBounds(10, 10, 10 + (int)(se.getIntrinsicWidth() * scal), 10 + (int)(se.getIntrinsicHeight() * scal));
				// The span covers exactly the matched text. It replaces that text visually but
				// leaves the string itself unchanged.
				ssb.setSpan(span,matcher.start(),matcher.start() + key.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

		}
	}



	// 等级图标
	public static void setGradeIcon2(int grade, ImageView imageView) {
		if (imageView == null){
			return;
		}
		switch (grade) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				imageView.setImageResource(R.drawable.icon_personal_grade_big01);
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				imageView.setImageResource(R.drawable.icon_personal_grade_big02);
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				imageView.setImageResource(R.drawable.icon_personal_grade_big03);
				break;
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				imageView.setImageResource(R.drawable.icon_personal_grade_big04);
				break;
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
				imageView.setImageResource(R.drawable.icon_personal_grade_big05);
				break;
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
				imageView.setImageResource(R.drawable.icon_personal_grade_big06);
				break;
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
				imageView.setImageResource(R.drawable.icon_personal_grade_big07);
				break;
			// Grades above 35, and negative ones, use the last icon.
			default:
				imageView.setImageResource(R.drawable.icon_personal_grade_big08);
				break;
		}
	}
	
	/**
	 * 下载文件
	 * 
	 * @param pathFile
	 *            存储在本地的路径
	 * @param path
	 *            下载地址
	 * @param isMust
	 *            是否强制下载
	 */
	public static void downloadFile(File pathFile, String path,	boolean isMust) {
		if (null == pathFile) {
			return;
		}
		// The local name is the last path segment without its extension, so ".../img/a.png" is
		// stored as "a". A last segment with no dot makes lastIndexOf return -1, and the substring
		// call then throws.
		String endPath = path.substring(path.lastIndexOf("/") + 1, path.length());
		String filename = endPath.substring(0, endPath.lastIndexOf("."));

		File loadFile = new File(pathFile, filename);
		// 一周内已下载过的文件不再下载
		if (loadFile.length() != 0 && System.currentTimeMillis() - loadFile.lastModified() <= 604800000L
				&& !isMust)

			return;

		LogUtil.debug("开始下载了" + path);
		{
			try {
				// The empty file is created before the request. If the response is not 200, it
				// stays zero length, so the age check above fetches it again on the next call.
				if (!loadFile.exists()) {
					loadFile.createNewFile();
				}
				// 从服务器读取图片文件
				URL url = new URL(path);
				InputStream is = null;
				FileOutputStream fos = null;
				HttpURLConnection conn = null;
				try {
					// 设置代理信息，失败时直接连接
					try {
						// Routes through the system default HTTP proxy. If building the proxy
						// fails, the catch opens a direct connection instead.
						String proxyHost = Proxy.getDefaultHost();
						int port = Proxy.getDefaultPort();
						InetSocketAddress sa = new InetSocketAddress(proxyHost, port);
						java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);
						conn = (HttpURLConnection) url.openConnection(proxy);
					} catch (Exception e) {
						e.printStackTrace();
						conn = (HttpURLConnection) url.openConnection();
					}
					// 超时设置
					conn.setConnectTimeout(50000 * 14);
					// 读取超时设置
					conn.setReadTimeout(50000);
					if (conn.getResponseCode() == 200) {
						is = conn.getInputStream();
						fos = new FileOutputStream(loadFile);
						byte[] b = new byte[1024];
						int len = 0;
						while ((len = is.read(b)) != -1) {
							fos.write(b, 0, len);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 高度换算 px => dp
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int pxToDp(Context context, float pxValue) {
		// Adding 0.5 before truncating rounds to the nearest dp, e.g. 31 px at density 2.0 gives
		// 15.5 + 0.5, which is 16.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	// 接口回调
	public interface ConfirmCallback {
		// 确定
		void confirm(String confirmMsg);
		// 取消
		void cancle();
	}
	
	/**
	 * 弹窗提示     
	 */
	public static void showRemindDialog(Context context, String confirm_, String cancle_, String info,
			int type, boolean cancleShow, final ConfirmCallback callback) {
		// 声明一个弹出框对象
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
		// 显示对话框
		dialog.show();
		// Back does not dismiss the dialog, but a touch outside does. In that case neither
		// callback runs.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		// The window content is replaced after show(), since the custom layout goes onto the
		// dialog's own window.
		Window win = dialog.getWindow();
		// 为对话框设置布局
		View dialogView = LayoutInflater.from(context).inflate(R.layout.remind_user_pop, null);
		win.setContentView(dialogView);
		// Clearing this flag lets the dialog window take the soft keyboard.
		win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		// 类型图标
		ImageView ivInfo = (ImageView) dialogView.findViewById(R.id.remind_user_type_icon);
		// 提示信息
		TextView tvInfo = (TextView) dialogView.findViewById(R.id.tv_remind_user_info);
		// 按钮1
		TextView bt_confirm = (TextView) dialogView.findViewById(R.id.remind_user_bt_01);
		// 按钮2
		TextView bt_cancle = (TextView) dialogView.findViewById(R.id.remind_user_bt_02);

		// 为按钮赋值
		confirm_ = TextUtils.isEmpty(confirm_) ? "确定" : confirm_;
		cancle_ = TextUtils.isEmpty(cancle_) ? "取消" : cancle_;
		bt_confirm.setText(confirm_);
		bt_cancle.setText(cancle_);
		// 显示提示信息
		tvInfo.setText(info);
		// 是否展示类型图标
		if (cancleShow) {
			ivInfo.setVisibility(View.VISIBLE);
		} else {
			ivInfo.setVisibility(View.GONE);
		}
		// 设置类型图标
		switch (type) {
		case 1:
			ivInfo.setImageResource(R.drawable.remind_type_icon_02);
			break;
		case 2:
			ivInfo.setImageResource(R.drawable.remind_type_icon_02);
			break;
		case 3:
			ivInfo.setImageResource(R.drawable.remind_type_icon_01);
			break;

		default:
			break;
		}
		// 确定回调
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// The callback must not be null; both buttons call it without a check.
				callback.confirm("");
			}
		});
		// 取消回调
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
				callback.cancle();
			}
		});
		
	}

	/*
	 * 通过反射拨打电话
	 * 
	 * @param phoneNumber（要拨打的电话号码）
	 */
	@SuppressWarnings("rawtypes")
	public static void callPhone(String phoneNumber, Context context) {
		// 拿到TelephonyManager管理
		TelephonyManager telMag = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 拿到TelephonyManager管理类的字节码文件对象
		Class c = telMag.getClass();
		try {
			// 字节码文件获取方法
			Method md = c.getDeclaredMethod("getITelephony", null);
			md.setAccessible(true);
			Object telephony = md.invoke(telMag, null); // 执行方法获取对象
			
			// 字节码文件获取方法
			Method md2 = telephony.getClass().getDeclaredMethod("dial",
					String.class);
			md2.invoke(telephony, phoneNumber);// 执行方法，打电话
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过URL下载文件，已有文件未超过七天且不要求立即下载时跳过
	 * 
	 * @param souPaht
	 *            保存目录
	 * @param url
	 *            文件的URL
	 * @param fileName
	 *            保存的文件名
	 * @param isImediate
	 *            是否强制下载
	 */
	public static void downloadFileIfStale(File souPaht, String url, String fileName , boolean isImediate) {

		if (souPaht != null) {

			url.substring(url.lastIndexOf("/") + 1, url.length());

			File fullFilePath = new File(souPaht, fileName);

			// The download is skipped only when the file is non-empty, modified within seven days
			// (604,800,000 ms, still inside int range) and not forced; a zero-length or missing
			// file always downloads.
			if (fullFilePath.length() != 0 && System.currentTimeMillis() - fullFilePath.lastModified() <= 7 * 24 * 60 * 60 * 1000 && !isImediate) {
				return;
			}

			LogUtil.error("开始下载了" + url);

			try {
				if (!fullFilePath.exists()) {
					fullFilePath.createNewFile();
				}

				URL imgUrl = null;
				HttpURLConnection connection = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					imgUrl = new URL(url);

					try {
						// The system proxy is used when one is set; if building it throws, for
						// example with no default host, the connection is opened directly instead.
						String proxyHost = Proxy.getDefaultHost();
						int port = Proxy.getDefaultPort();
						java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
						connection = (HttpURLConnection) imgUrl.openConnection(proxy);
					} catch (Exception e) {
						e.printStackTrace();
						connection = (HttpURLConnection) imgUrl.openConnection();
					}
					connection.setConnectTimeout(700000);
					connection.setReadTimeout(50000);
					// 此处需要做个判断
					if (connection.getResponseCode() == 200) {
						is = connection.getInputStream();
					} else {
						// On a non-200 response the file created above stays on disk at its
						// existing length, possibly empty, so the next call retries it.
						return;
					}
					// The output stream truncates the file, so a download that fails midway leaves
					// a partial file with non-zero length, which the age check may then treat as
					// current.
					fos = new FileOutputStream(fullFilePath);
					byte[] temp = new byte[1024];
					int i = 0;
					while ((i = is.read(temp)) != -1) {
						fos.write(temp, 0, i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (connection != null) {
						connection.disconnect();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 格式化时间，用于视频和音频文件时长，正常时间格式显示。
	 * 
	 * @param seconds
	 *            秒为单位
	 */
	public static String formatDuration(int seconds) {
		StringBuffer timeDuration = new StringBuffer();
		// Durations of one hour or more yield an empty string; minutes are not zero-padded, so 125
		// seconds gives "2:05".
		if (seconds < 60 * 60) {
			int min = seconds / 60;
			if (min == 0) {
				timeDuration.append("00:");
			} else {
				timeDuration.append(min + ":");
			}
			seconds = seconds % 60;
			if (seconds < 10) {
				timeDuration.append("0" + seconds);
			} else {
				timeDuration.append(seconds);
			}
		}

		return timeDuration.toString();
	}

	public static String pingHost(int num, String ip) {
		String resault = "";
		StringBuffer result = new StringBuffer();
		try {
			// -c 是指ping的次数
			Process p = Runtime.getRuntime().exec("/system/bin/ping -c " + num + " " + ip);

			int status = p.waitFor();

			if (status == 0) {
				resault = "ping请求：success \r\n";
			} else {
				resault = "ping请求：failed \r\n";
			}

			Log.i("ping", "result = " + resault);

			BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String str = new String();
			// 将ping响应文字保存
			while ((str = buf.readLine()) != null) {
				result.append(str + "\r\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.append(resault);
		return result.toString();
	}

	public static void applyRippleEffect(View view) {

		MaterialRippleLayout.on(view).rippleOverlay(true).rippleAlpha(0.2f).rippleColor(0x0a000000).rippleHover(true).rippleInAdapter(true).create();

	}

	/**
	 * 格式化视频时长，超过一小时显示时分秒，否则显示分秒
	 */
	public static String formatVideoDuration(Context context, int seconds) {
		if (context == null) {
			return "00";
		}
		// Splits the duration into parts, e.g. 3725 seconds gives hour 1, minute 2, second 5, and
		// so the "hms" string with "01", "02", "05".
		int hour = seconds / 3600;
		int remain = seconds - hour * 3600;
		int minute = remain / 60;
		int second = remain - minute * 60;
		String hourStr = "" + hour;
		String minuteStr = "" + minute;
		String secondStr = "" + second;
		if (hour > 0 && hour < 10) {
			hourStr = "0" + hour;
		}
		// Minutes of 0 stay "0", not "00", which only matters in the hour format, where 3605
		// seconds passes "0" as minutes.
		if (minute > 0 && minute < 10) {
			minuteStr = "0" + minute;
		}
		if (second >= 0 && second < 10) {
			secondStr = "0" + second;
		}
		if (hour > 0) {
			return context.getString(R.string.video_duration_time_hms, hourStr, minuteStr, secondStr);
		} else if (minute > 0) {
			return context.getString(R.string.video_duration_time_ms, minuteStr, secondStr);
		} else {
			return context.getString(R.string.video_duration_time_ms, "00", secondStr);
		}
	}

	private static double sqrtRatio(int preWidth, int preHeight) {

		// Returns sqrt(height/width), e.g. 400x900 gives 1.5; a width of 0 gives Infinity, or NaN
		// when the height is also 0, rather than throwing.
		return Math.sqrt((double) preHeight / preWidth);

	}

	/**
	 * 设置同个大小正方形
	 */
	public static void setViewSize(View view, int size) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = size;
		params.height = size;
		view.setLayoutParams(params);
	}

	/**
	 * 跳转到QQ聊天界面
	 */
	public static void openQqChat(Activity activity, String qqnumber) {
		if (!isNotEmptyString(qqnumber)) {
			return;
		}
		String type = "wpa";
		// Numbers beginning with 800 open as "crm" chats; all others open as "wpa".
		if (qqnumber.startsWith("800")) {
			type = "crm";
		}
		try {
			String url = "mqqwpa://im/chat?chat_type=" + type + "&uin=" + qqnumber + "&version=1";
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			showToast("请确认qq是否安装");
		}
	}

	/**
	 * 计算图片的缩放值
	 * 
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;

		double h = options.outHeight;

		// maxNumOfPixels of -1 means no pixel cap, so the lower bound is 1; otherwise it is the
		// smallest factor keeping w*h/factor² under the cap, e.g. 4000x3000 with a 1,000,000 cap
		// gives ceil(sqrt(12)) = 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 :

		(int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

		// minSideLength of -1 means no side limit, so 128 serves as the ceiling; otherwise the
		// factor may not shrink the shorter side below minSideLength, e.g. 4000x3000 with 500
		// gives min(8, 6) = 6.
		int upperBound = (minSideLength == -1) ? 128 :

		(int) Math.min(Math.floor(w / (double) minSideLength), Math.floor(h / (double) minSideLength));

		// When the pixel cap needs more shrinking than the side limit allows, the pixel cap wins
		// and the larger factor is returned.
		if (upperBound < lowerBound) {

			// return the larger one when there is no overlapping zone.

			return lowerBound;

		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {

			return 1;

		} else if (minSideLength == -1) {

			return lowerBound;

		} else {

			return upperBound;

		}

	}

	/**
	 * 下载url对应的文件（保存名去掉扩展名），下载失败时删除文件并返回false
	 */
	public static boolean ensureFileDownloaded(File path, String url) {
		// An empty URL counts as success, since there is nothing to fetch.
		if (TextUtils.isEmpty(url)){
			return true;
		}
		if (path != null) {
			// The saved name is the last path segment with its extension removed, e.g.
			// ".../a/b/icon.png" saves as "icon"; a name with no dot is never downloaded and still
			// returns true.
			String fullPath = url.substring(url.lastIndexOf("/") + 1, url.length());
			if (fullPath.lastIndexOf(".") != -1) {
				fullPath = fullPath.substring(0, fullPath.lastIndexOf("."));
				File fullFilePath = new File(path, fullPath);

				// Only an empty or missing file is fetched; any file that already has content is
				// kept as it is.
				if (fullFilePath.length() == 0) {

					try {
						if (!fullFilePath.exists()) {
							fullFilePath.createNewFile();
						}

						HttpURLConnection connection = null;
						InputStream is = null;
						FileOutputStream fos = null;

						try {
							connection = (HttpURLConnection) new URL(url).openConnection();
							connection.setConnectTimeout(700000);
							connection.setReadTimeout(50000);
							if (connection.getResponseCode() == 200) {
								is = connection.getInputStream();
							} else {
								// The file is removed on failure so that no zero-length
								// placeholder is left behind and the next call downloads again.
								fullFilePath.delete();
								return false;
							}
							fos = new FileOutputStream(fullFilePath);
							byte[] temp = new byte[1024];
							int i = 0;
							while ((i = is.read(temp)) != -1) {
								fos.write(temp, 0, i);
							}

							return true;

						} catch (Exception e) {
							fullFilePath.delete();
							return false;
						} finally {

							if (is != null) {
								is.close();
							}

							if (fos != null) {
								fos.close();
							}

							if (connection != null) {
								connection.disconnect();
							}

						}

					} catch (Exception e) {
						// This also catches IOExceptions thrown while closing streams in the
						// finally block, so a close failure can turn a completed download into
						// false.
						return false;
					}

				}
			}
			return true;
		}
		return false;
	}

	public ArrayList<AnchorInfo> getAnchorList() {
		return anchorList;
	}

	/**
	 * 进入直播间，交友房未登录时先提示登录
	 */
	public static void enterRoom2(Context context, AnchorInfo anchor) {
		if (anchor == null)
			return;
		// Room type 19 requires a logged-in user; the dialog opens login only for button type 2,
		// and currentAnchor is left unchanged.
		if (anchor.getRoomType() == 19 && NineShowApplication.currentUser == null) {
			CurrencyDialog.create(context).setTitleText("进入交友房需要先登录").setText("取消", "去登录").setOnClickCallback(new BaseDialog.OnDialogClickListener() {
				@Override
				public void onClickType(int type) {
					if (type == 2) {
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}
			});
			return;
		}
		// Set before branching because the type-2 path and the label check below read
		// currentAnchor rather than anchor.
		currentAnchor = anchor;
		try {

			if (anchor.getRoomType() != 2) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("mb_anchor", anchor);
				Intent clickIntent = new Intent(context, MBLiveRoomActivity.class);
				clickIntent.putExtra("CLASSFRAMENT", com.ixvavel.sixninexiu.fragment.MBLiveRoomFragment.class);
				clickIntent.putExtra("bundle", bundle);
				// NEW_TASK is needed because context may not be an Activity; starting through a
				// PendingIntent likewise works from any context.
				clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
				try {
					pendingIntent.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			} else {
				if (NineShowApplication.currentUser == null) {
					context.startActivity(new Intent(context, LoginActivity.class));
				} else {
					// Room type 2 with rid "99001" or "99002" opens a game; any other rid of this
					// type does nothing.
					if (TextUtils.equals(currentAnchor.getRid(), "99001")) {
						openZodiacOrLogin(context);
					} else if (TextUtils.equals(currentAnchor.getRid(), "99002")) {

						enterCupidGame(context);

					}
				}
			}
			if (currentAnchor.getLabel() == 4) {
				UmengStatistics.submitClickEvent(3, "91138",1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("Exception : ");
		}
	}

	public static String formatLargeNumber(long count) {
		// The grouping size of four splits the digits into groups of 10^4, so the number of groups
		// picks the unit: 123456 formats as "12,3456", two groups, giving "12万" with the remainder
		// dropped, not rounded.
		DecimalFormat df = new DecimalFormat(",####");
		String s = df.format(count);
		String[] ss = s.split(",");
		StringBuffer sum = new StringBuffer();

		// One group means below 10,000 and prints the raw value; five or more groups fall to
		// default and also print the raw value.
		switch (ss.length) {
		case 0:
		case 1:
			sum.append(count);
			break;
		case 2:
			sum.append(ss[0]);
			sum.append("万");
			break;
		case 3:
			sum.append(ss[0]);
			sum.append("亿");
			break;
		case 4:
			sum.append(ss[0]);
			sum.append("万亿");
			break;

		default:
			sum.append(count);
			break;
		}
		return sum.toString();

	}

	/**
	 * 
	 * 方法说明 通过URL下载文件，文件已存在且非空时跳过
	 * 
	 * @param souPaht
	 *            保存目录
	 * @param url
	 *            文件的URL
	 * @param fileName
	 *            保存的文件名
	 * 
	 */
	public static void downloadFileIfMissing(File souPaht, String url, String fileName) {

		if (souPaht != null) {

			File fullFilePath = new File(souPaht, fileName);

			// Unlike downloadFileIfStale, there is no age check here: any non-empty file is never
			// refreshed.
			if (fullFilePath.length() == 0) {

				LogUtil.error("开始下载了" + url);
				try {
					if (!fullFilePath.exists()) {
						fullFilePath.createNewFile();
					}

					HttpURLConnection connection = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						connection = (HttpURLConnection) new URL(url).openConnection();
						connection.setConnectTimeout(700000);
						connection.setReadTimeout(50000);
						// 此处需要做个判断
						if (connection.getResponseCode() == 200) {
							is = connection.getInputStream();
						} else {
							return;
						}
						fos = new FileOutputStream(fullFilePath);
						byte[] temp = new byte[1024];
						int i = 0;
						while ((i = is.read(temp)) != -1) {
							fos.write(temp, 0, i);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (fos != null) {
							try {
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (connection != null) {
							connection.disconnect();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 构建 HtmlUserInfo 用户信息
	 */
	public static HtmlUserInfo buildUserInfo(Context context, String roomId) {
		HtmlUserInfo info = new HtmlUserInfo();
		UserBase user = NineShowApplication.currentUser;
		if (user != null) {
			info.setToken(user.getToken());
			info.setNickName(NineShowApplication.currentUser.getUsername());
			info.setUid(NineShowApplication.currentUser.getUid());
			// Only anchors carry a room id and credit; non-anchors get -1 as the rid. The rid
			// string must parse as a long, or a NumberFormatException escapes.
			if (NineShowApplication.currentUser.getIs_anchor() == 1) {
				if (!TextUtils.isEmpty(NineShowApplication.currentUser.getRid())) {
					info.setRid(Long.parseLong(NineShowApplication.currentUser.getRid()));
				}
				info.setCredit(NineShowApplication.currentUser.getCredit());
			} else {
				info.setRid(-1L);
			}
			if (!TextUtils.isEmpty(roomId)) {
				info.setRoomID(roomId);
			}
			if (!TextUtils.isEmpty(NineShowApplication.smDeviceId)) {
				info.setShuMeiDeviceId(NineShowApplication.smDeviceId);
			}
			info.setWealth(NineShowApplication.currentUser.getWealth());
			info.setStatus(200);
		} else {
			// 4001 marks a missing user; the device fields below are filled in either way.
			info.setStatus(4001);
		}
		info.setImei(NineShowApplication.deviceId);
		info.setOs(1);
		if (context != null && PermissionHelper.getInstance().hasPermission(context)) {
			info.setVersionName(AppConfig3.getInstance().deviceInfo.getVersionName());
			info.setVersionCode(AppConfig3.getInstance().deviceInfo.getVersionCode());
		}
		return info;
	}

	public static String formatWCount(double count) {
		String s = String.format("%.1f", count);
		return s + "W";
	}

	/**
	 * 矫正照片旋转左右旋转90的问题
	 */
	public static Uri correctImageRotation(Activity activity, Uri uri) {
		if (uri == null)
			return null;
		Bitmap bitmap = null, rotation = null;
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// Decodes at a quarter of each side, a sixteenth of the pixels, to limit memory; the saved
		// result replaces the original file at that reduced size.
		newOpts.inSampleSize = 4;
		String img = getPathFromUri(activity, uri);
		int d = getImageRotation(img);
		try {
			InputStream is = activity.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, newOpts);
			Matrix m = new Matrix();
			m.postRotate(d);
			// Bitmap.createBitmap may return the source bitmap itself when no change is needed, in
			// which case recycling bitmap also recycles rotation, and the isRecycled check then
			// skips the second recycle.
			rotation = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			saveBitmap(rotation, img);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();// 记得释放资源，否则会内存溢出
			}
			if (!rotation.isRecycled()) {
				rotation.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}

	/**
	 * 打开登录入口界面
	 */
	public static void openLoginEntry(Activity activity, int useful) {
		if (activity == null)
			return;
		Intent intent = new Intent(activity, LoginEntryActivity.class);
		intent.putExtra("from", useful);
		activity.startActivity(intent);
	}

	public static void saveJoinedList(List<String> badgeImgUrlList) {
		if (badgeImgUrlList == null || badgeImgUrlList.size() == 0)
			return;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < badgeImgUrlList.size(); i++) {
			// Entries are joined with "-%%-" and no trailing separator, so an entry containing
			// that text would split wrongly when read back.
			if (i != badgeImgUrlList.size() - 1) {
				sb.append(badgeImgUrlList.get(i) + "-%%-");
			} else {
				sb.append(badgeImgUrlList.get(i));
			}
		}

		NineShowApplication.setBadgeUrls(sb.toString());
	}

	/**
	 * 是否有虚拟键盘
	 */
	public static boolean hasNavigationBar(Context activity) {
		boolean hasNavigationBar = false;
		Resources rs = activity.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			// The emulator property overrides the resource value: "1" means hardware keys and so
			// no navigation bar, "0" forces one, and any other value or a reflection failure keeps
			// the resource result.
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;
	}

    public static void saveBitmap(Bitmap bitmap, String savePath) throws IOException {
        BufferedOutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(BitmapSaver.createFile(savePath)));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {

                }
            }
        }
    }


    @SuppressLint("NewApi")
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        // The Documents-provider branch needs KITKAT or later; older systems fall through to the
        // plain content/file scheme checks below.
        boolean isAndroidOS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isAndroidOS && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Document ids have the form "type:rest"; split[1] is read without a length check,
                // so an id with no colon throws ArrayIndexOutOfBoundsException.
                String[] split = docId.split(":");
                String type = split[0];
                // Only the primary volume is resolved; other volumes leave path null.
                if (equalsIgnoreCase("primary", type)) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Long.valueOf throws NumberFormatException if the downloads id is not purely
                // numeric.
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                path = queryFilePath(context, contentUri, null, null);
            } else if (isMediaDocumentUri(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                // Stays null for any type other than image, video or audio, and that null is then
                // passed straight to the query.
                Uri contentUri = null;
                if (TextUtils.equals("image", type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (TextUtils.equals("video", type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (TextUtils.equals("audio", type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The Images _ID column name is reused for video and audio, since all three tables
                // use the same "_id" column.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[]{split[1]};
                path = queryFilePath(context, contentUri, selection, selectionArgs);
            }

        } else if (equalsIgnoreCase("content", uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                // For this authority the last path segment is returned as the path, with no query
                // to the resolver.
                path = uri.getLastPathSegment();
            } else {
                path = queryFilePath(context, uri, null, null);
            }

        } else if (equalsIgnoreCase("file", uri.getScheme())) {
            path = uri.getPath();
        }
        // Null when no branch matches or the query finds no row.
        return path;
    }


    /**
     * 黑白效果。
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // The copy is always ARGB_8888, whatever config the source bitmap has.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0.1 leaves a tenth of the colour, so the result is near-grey rather than
        // pure grey.
        cm.setSaturation(0.1f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard2(Context mContext, EditText inputEt) {
        if (mContext == null || inputEt == null) {
            return;
        }
        // The application context is used to look up the service, so no activity reference is
        // kept.
        InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token must belong to a window the keyboard is attached to; a detached view gives
            // a null token.
            imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
        }
    }

    /**
     * 设置文字渐变颜色
     */
    public static void setGradientText2(TextView textView, String colorS, String colorE) {
        TextPaint paint = textView.getPaint();
        float height = paint.getTextSize();
        // The gradient runs vertically over one text-size height from the top; CLAMP holds the end
        // colour below that, so on multi-line text only the first line shows the gradient.
        // Color.parseColor throws IllegalArgumentException on a malformed colour string.
        LinearGradient lg = new LinearGradient(0, 0, 0, height, Color.parseColor(colorS), Color.parseColor(colorE), Shader.TileMode.CLAMP);
        paint.setShader(lg);
        textView.invalidate();
    }

    /**
     * 设置view内边距
     */
    public static void setViewPadding(View view, int visibility, int spacing, int l, int t, int r, int b) {
        view.setPadding(l, t, r, b);
        view.invalidate();
    }


    /**
     * Runs on a new plain thread, so the caller returns before the file exists. Failures are only
     * printed, never reported back.
     */
    private static void saveInBackground(final Context context, final String path, final String zipName) {
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File zipDir = getZipDir(context);
                    downloadFileIfMissing(zipDir, path, zipName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the DATA column of the first matching row, or null when the cursor is null or empty.
     * The cursor is closed in every case.
     */
    public static String queryFilePath(Context context, Uri imageUri, String selection, String[] selectionArgs) {
        String path = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException if the provider does not expose the DATA column.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return path;
    }


    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Directories are emptied child by child, but the directory itself is never deleted; only
     * plain files are removed.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            // list() returns null on an I/O error or a missing directory, so the walk stops there.
            if (children == null) return;
            for (int i = 0; i < children.length; i++) {
                deleteRecursively(new File(fileOrDirectory, children[i]));
            }
        } else {
            // A null argument reaches this branch and throws NullPointerException.
            fileOrDirectory.delete();
        }
    }


    /**
     * Activity之间跳转的统一动画
     * @param activity
     * @param isCloseActivity 关闭当前Activity
     */
    public static void finishWithAnimation(Activity activity, boolean isCloseActivity) {
        if (activity != null) {
            // Sets the transition before finish() so it applies to the close; without finish() it
            // applies to the next transition.
            activity.overridePendingTransition(R.anim.act_open_enter, R.anim.act_open_exit);
            if (isCloseActivity)
                activity.finish();
        }
    }




    /**
     * The dialog is returned unshown; the caller must call show() and dismiss it.
     */
    public static Dialog createProgressDialog(Context context, String msg, boolean isCancel) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        // One flag controls both outside-touch and back-key cancel, so they cannot differ.
        progressDialog.setCanceledOnTouchOutside(isCancel);
        progressDialog.setCancelable(isCancel);
        return progressDialog;
    }



    //设置等级布局大小
    public static void applyLevelLayout(Context mContext, String uid, int userLevel, View viewNumber) {
        if (viewNumber == null) {
            return;
        }
        viewNumber.setVisibility(View.VISIBLE);
        if (userLevel <= 22) {
            setLayoutSize(mContext, viewNumber, 61, 46);
        } else if (userLevel <= 31) {
            setLayoutSize(mContext, viewNumber, 61, 56);
        } else {
            setLayoutSize(mContext, viewNumber, 61, 60);
            // Called after the 60dp sizing, so a matching custom-level uid overrides it with
            // 96x62dp.
            applyUidLevelSize(mContext, uid, viewNumber);
        }
    }

    private static void setLayoutSize(Context mContext, View viewNumber, int width, int height) {
        if (mContext == null || viewNumber == null) {
            return;
        }
        ViewGroup.LayoutParams params = viewNumber.getLayoutParams();
        // getLayoutParams() is null on a view that has not been added to a parent, which would
        // throw here.
        params.width = DensityUtils.dp2px(mContext, width);
        params.height = DensityUtils.dp2px(mContext, height);
        viewNumber.setLayoutParams(params);
    }

    //自定义等级用户的布局大小
    public static void applyUidLevelSize(Context mContext, String uid, View viewNumber) {
        if (mContext == null || viewNumber == null) {
            return;
        }
        List<UserCustomLevel> userCustomLevels = NineShowApplication.getUserCustomLevels();
        if (userCustomLevels != null && userCustomLevels.size() > 0) {
            for (UserCustomLevel level : userCustomLevels) {
                // Entries with uid 0 are skipped, so "0" never matches.
                if (level != null && level.getUid() != 0) {
                    // The numeric uid is compared as text, so "007" does not match 7.
                    if (TextUtils.equals(uid, level.getUid() + "")) {
                        setLayoutSize(mContext, viewNumber, 96, 62);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置财富等级图标
     * level 财富等级
     */
    public static void setWealthIcon(String uid, int level, ImageView view) {
        if (view == null) {
            return;
        }
        // Bands: 0, 1-3, 4-7, 8-10, 11-15, 16-18, 19-22, 23-26, 27-31; everything else, negative
        // values included, falls to the default.
        switch (level) {
            case 0:
                view.setImageResource(R.drawable.icon_personal_user_wealth00);
                break;
            case 1:
            case 2:
            case 3:
                view.setImageResource(R.drawable.icon_personal_user_wealth01);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                view.setImageResource(R.drawable.icon_personal_user_wealth02);
                break;
            case 8:
            case 9:
            case 10:
                view.setImageResource(R.drawable.icon_personal_user_wealth03);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                view.setImageResource(R.drawable.icon_personal_user_wealth04);
                break;
            case 16:
            case 17:
            case 18:
                view.setImageResource(R.drawable.icon_personal_user_wealth05);
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                view.setImageResource(R.drawable.icon_personal_user_wealth06);
                break;
            case 23:
            case 24:
            case 25:
            case 26:
                view.setImageResource(R.drawable.icon_personal_user_wealth07);
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                view.setImageResource(R.drawable.icon_personal_user_wealth08);
                break;
            default:
                view.setImageResource(R.drawable.icon_personal_user_wealth09);
                // Set after the default icon, so a custom-level uid gets wealth10 in place of
                // wealth09.
                setUidLevelIcon(uid, view, R.drawable.icon_personal_user_wealth10);
                break;
        }
    }

    //自定义等级用户的财富等级图标
    public static void setUidLevelIcon(String uid, ImageView view, int res) {
        if (view == null) {
            return;
        }
        List<UserCustomLevel> userCustomLevels = NineShowApplication.getUserCustomLevels();
        if (userCustomLevels != null && userCustomLevels.size() > 0) {
            for (UserCustomLevel level : userCustomLevels) {
                if (level != null && level.getUid() != 0) {
                    if (TextUtils.equals(uid, level.getUid() + "")) {
                        view.setImageResource(res);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 财富等级背景色（圆形）
     */
    public static void setWealthBackground(Context mContext, String uid, int level, RoundRelativeLayout layoutBg, ImageView viewlevel) {
        if (layoutBg == null) {
            return;
        }
        // Uses the same level bands as setWealthIcon; keep them in step when changing either.
        switch (level) {
            case 0:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_E6E6E6), ContextCompat.getColor(mContext, R.color.color_C5C5C5));
                break;
            case 1:
            case 2:
            case 3:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_6EF9E3), ContextCompat.getColor(mContext, R.color.color_27D2B8));
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_53E1FF), ContextCompat.getColor(mContext, R.color.color_3DBAF5));
                break;
            case 8:
            case 9:
            case 10:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_80B0FE), ContextCompat.getColor(mContext, R.color.color_4487F6));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_8A9BFE), ContextCompat.getColor(mContext, R.color.color_7152F7));
                break;
            case 16:
            case 17:
            case 18:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_9F7DFE), ContextCompat.getColor(mContext, R.color.color_8347F0));
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_D169FD), ContextCompat.getColor(mContext, R.color.color_B41DF3));
                break;
            case 23:
            case 24:
            case 25:
            case 26:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_F97083), ContextCompat.getColor(mContext, R.color.color_E93A58));
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_FCAF67), ContextCompat.getColor(mContext, R.color.color_FF8337));
                break;
            default:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
                // viewlevel is only touched here and is not null-checked, so it must be non-null
                // when level is above 31 or negative.
                viewlevel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 财富等级背景色
     */
    public static void setWealthProgress(Context mContext, String uid, int level, ProgressView viewProgress) {
        if (viewProgress == null) {
            return;
        }
        // Same bands and colours as setWealthBackground.
        switch (level) {
            case 0:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_E6E6E6), ContextCompat.getColor(mContext, R.color.color_C5C5C5));
                break;
            case 1:
            case 2:
            case 3:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_6EF9E3), ContextCompat.getColor(mContext, R.color.color_27D2B8));
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_53E1FF), ContextCompat.getColor(mContext, R.color.color_3DBAF5));
                break;
            case 8:
            case 9:
            case 10:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_80B0FE), ContextCompat.getColor(mContext, R.color.color_4487F6));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_8A9BFE), ContextCompat.getColor(mContext, R.color.color_7152F7));
                break;
            case 16:
            case 17:
            case 18:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_9F7DFE), ContextCompat.getColor(mContext, R.color.color_8347F0));
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_D169FD), ContextCompat.getColor(mContext, R.color.color_B41DF3));
                break;
            case 23:
            case 24:
            case 25:
            case 26:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_F97083), ContextCompat.getColor(mContext, R.color.color_E93A58));
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_FCAF67), ContextCompat.getColor(mContext, R.color.color_FF8337));
                break;
            default:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
                // The default case draws a drawable background under transparent gradient colours.
                viewProgress.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_personal_wealth_bg));
                break;
        }
    }

    /**
     * 设置等级名称
     */
    public static void setLevelName(String uid, TextView viewName) {
        if (viewName == null) {
            return;
        }
        List<UserCustomLevel> userCustomLevels = NineShowApplication.getUserCustomLevels();
        if (userCustomLevels != null && userCustomLevels.size() > 0) {
            for (UserCustomLevel level : userCustomLevels) {
                if (level != null && level.getUid() != 0) {
                    if (TextUtils.equals(uid, level.getUid() + "")) {
                        String levelName = level.getLevelName();
                        if (!TextUtils.isEmpty(levelName)) {
                            viewName.setText(levelName);
                        } else {
                            // Fallback name when the matching entry has an empty level name.
                            viewName.setText("自封神");
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 等级进度颜色
     */
    public static void setGradeProgress(Context mContext, int level, ProgressView viewProgress) {
        if (mContext == null || viewProgress == null) {
            return;
        }
        // Bands of five from 6 upward (6-10 ... 31-35), with 0-5 as the first band; 36 and above,
        // and negatives, use the default.
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_6DF9E3), ContextCompat.getColor(mContext, R.color.color_27D1B7));
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_53E1FF), ContextCompat.getColor(mContext, R.color.color_3DB9F5));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_7FAFFD), ContextCompat.getColor(mContext, R.color.color_4387F5));
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_9F7DFD), ContextCompat.getColor(mContext, R.color.color_8347EF));
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_D169FD), ContextCompat.getColor(mContext, R.color.color_B31DF3));
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_F96F83), ContextCompat.getColor(mContext, R.color.color_E93957));
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_FBAF67), ContextCompat.getColor(mContext, R.color.color_FF8337));
                break;
            default:
                viewProgress.setGradientColors(ContextCompat.getColor(mContext, R.color.color_FDDF4F), ContextCompat.getColor(mContext, R.color.color_F3B519));
                break;
        }
    }

    /**
     * 等级背景颜色
     */
    public static void setGradeBackground(Context mContext, int level, RoundLinearLayout layoutBg) {
        if (layoutBg == null) {
            return;
        }
        // Same bands and colours as setGradeProgress. Unlike that method, mContext is not
        // null-checked here.
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_6DF9E3), ContextCompat.getColor(mContext, R.color.color_27D1B7));
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_53E1FF), ContextCompat.getColor(mContext, R.color.color_3DB9F5));
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_7FAFFD), ContextCompat.getColor(mContext, R.color.color_4387F5));
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_9F7DFD), ContextCompat.getColor(mContext, R.color.color_8347EF));
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_D169FD), ContextCompat.getColor(mContext, R.color.color_B31DF3));
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_F96F83), ContextCompat.getColor(mContext, R.color.color_E93957));
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_FBAF67), ContextCompat.getColor(mContext, R.color.color_FF8337));
                break;
            default:
                layoutBg.getDelegate().setGradientColors(ContextCompat.getColor(mContext, R.color.color_FDDF4F), ContextCompat.getColor(mContext, R.color.color_F3B519));
                break;
        }
    }

    public static void setGradeIcon(int level, ImageView viewIcon) {
        if (viewIcon == null) {
            return;
        }
        // Same level bands as setGradeProgress, mapped to icons grade01 to grade08.
        switch (level) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                viewIcon.setImageResource(R.drawable.icon_personal_grade01);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                viewIcon.setImageResource(R.drawable.icon_personal_grade02);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                viewIcon.setImageResource(R.drawable.icon_personal_grade03);
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                viewIcon.setImageResource(R.drawable.icon_personal_grade04);
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                viewIcon.setImageResource(R.drawable.icon_personal_grade05);
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                viewIcon.setImageResource(R.drawable.icon_personal_grade06);
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                viewIcon.setImageResource(R.drawable.icon_personal_grade07);
                break;
            default:
                viewIcon.setImageResource(R.drawable.icon_personal_grade08);
                break;
        }
    }
	
   
    //设置主播等级图片
 	public static void setHostLevelIcon(String userGrade, ImageView iv) {
 		// A null or empty grade leaves the icon untouched. A non-numeric grade throws from
 		// parseInt to the caller.
 		if(CommonUtils.isNotEmptyString(userGrade))
		{
			int grade = Integer.parseInt(userGrade);
			switch (grade) {
			// Grades 0 and 1 share the first icon.
			case 0:
			case 1:
				iv.setImageResource(R.drawable.host_level_1);
				break;
			case 2:
				iv.setImageResource(R.drawable.host_level_2);
				break;
			case 3:
				iv.setImageResource(R.drawable.host_level_3);
				break;
			case 4:
				iv.setImageResource(R.drawable.host_level_4);
				break;
			case 5:
				iv.setImageResource(R.drawable.host_level_5);
				break;
			case 6:
				iv.setImageResource(R.drawable.host_level_6);
				break;
			case 7:
				iv.setImageResource(R.drawable.host_level_7);
				break;
			case 8:
				iv.setImageResource(R.drawable.host_level_8);
				break;
			case 9:
				iv.setImageResource(R.drawable.host_level_9);
				break;
			case 10:
				iv.setImageResource(R.drawable.host_level_10);
				break;
			case 11:
				iv.setImageResource(R.drawable.host_level_11);
				break;
			case 12:
				iv.setImageResource(R.drawable.host_level_12);
				break;
			case 13:
				iv.setImageResource(R.drawable.host_level_13);
				break;
			case 14:
				iv.setImageResource(R.drawable.host_level_14);
				break;
			case 15:
				iv.setImageResource(R.drawable.host_level_15);
				break;
			case 16:
				iv.setImageResource(R.drawable.host_level_16);
				break;
			case 17:
				iv.setImageResource(R.drawable.host_level_17);
				break;
			case 18:
				iv.setImageResource(R.drawable.host_level_18);
				break;
			case 19:
				iv.setImageResource(R.drawable.host_level_19);
				break;
			case 20:
				iv.setImageResource(R.drawable.host_level_20);
				break;
			case 21:
				iv.setImageResource(R.drawable.host_level_21);
				break;
			case 22:
				iv.setImageResource(R.drawable.host_level_22);
				break;
			case 23:
				iv.setImageResource(R.drawable.host_level_23);
				break;
			case 24:
				iv.setImageResource(R.drawable.host_level_24);
				break;
			case 25:
				iv.setImageResource(R.drawable.host_level_25);
				break;
			case 26:
				iv.setImageResource(R.drawable.host_level_26);
				break;
			case 27:
				iv.setImageResource(R.drawable.host_level_27);
				break;
			case 28:
				iv.setImageResource(R.drawable.host_level_28);
				break;
			case 29:
				iv.setImageResource(R.drawable.host_level_29);
				break;
			case 30:
				iv.setImageResource(R.drawable.host_level_30);
				break;
			case 31:
				iv.setImageResource(R.drawable.host_level_31);
				break;
			case 32:
				iv.setImageResource(R.drawable.host_level_32);
				break;
			case 33:
				iv.setImageResource(R.drawable.host_level_33);
				break;
			case 34:
				iv.setImageResource(R.drawable.host_level_34);
				break;
			case 35:
				iv.setImageResource(R.drawable.host_level_35);
				break;
			case 36:
				iv.setImageResource(R.drawable.host_level_36);
				break;
			case 37:
				iv.setImageResource(R.drawable.host_level_37);
				break;
			case 38:
				iv.setImageResource(R.drawable.host_level_38);
				break;
			case 39:
				iv.setImageResource(R.drawable.host_level_39);
				break;
			// Every grade above 39, and every negative grade, shows the level 40 icon.
			default:
				iv.setImageResource(R.drawable.host_level_40);
				break;

			}
		}
	}
 	
 	//设置用户等级图片
 	public static void setUserLevelIcon(String userGrade, ImageView iv, String uId,  Context context) {
 		
 		// A null or empty grade leaves the icon untouched. A non-numeric grade makes parseInt
 		// throw NumberFormatException, which is not caught here.
 		if(CommonUtils.isNotEmptyString(userGrade))
		{
			int grade = Integer.parseInt(userGrade);
			switch (grade) {
			// User icons are offset by one: grade n shows user_level_(n+1), so grade 0 shows
			// user_level_1 and 31 shows user_level_32.
			case 0:
				iv.setImageResource(R.drawable.user_level_1);
				break;
			case 1:
				iv.setImageResource(R.drawable.user_level_2);
				break;
			case 2:
				iv.setImageResource(R.drawable.user_level_3);
				break;
			case 3:
				iv.setImageResource(R.drawable.user_level_4);
				break;
			case 4:
				iv.setImageResource(R.drawable.user_level_5);
				break;
			case 5:
				iv.setImageResource(R.drawable.user_level_6);
				break;
			case 6:
				iv.setImageResource(R.drawable.user_level_7);
				break;
			case 7:
				iv.setImageResource(R.drawable.user_level_8);
				break;
			case 8:
				iv.setImageResource(R.drawable.user_level_9);
				break;
			case 9:
				iv.setImageResource(R.drawable.user_level_10);
				break;
			case 10:
				iv.setImageResource(R.drawable.user_level_11);
				break;
			case 11:
				iv.setImageResource(R.drawable.user_level_12);
				break;
			case 12:
				iv.setImageResource(R.drawable.user_level_13);
				break;
			case 13:
				iv.setImageResource(R.drawable.user_level_14);
				break;
			case 14:
				iv.setImageResource(R.drawable.user_level_15);
				break;
			case 15:
				iv.setImageResource(R.drawable.user_level_16);
				break;
			case 16:
				iv.setImageResource(R.drawable.user_level_17);
				break;
			case 17:
				iv.setImageResource(R.drawable.user_level_18);
				break;
			case 18:
				iv.setImageResource(R.drawable.user_level_19);
				break;
			case 19:
				iv.setImageResource(R.drawable.user_level_20);
				break;
			case 20:
				iv.setImageResource(R.drawable.user_level_21);
				break;
			case 21:
				iv.setImageResource(R.drawable.user_level_22);
				break;
			case 22:
				iv.setImageResource(R.drawable.user_level_23);
				break;
			case 23:
				iv.setImageResource(R.drawable.user_level_24);
				break;
			case 24:
				iv.setImageResource(R.drawable.user_level_25);
				break;
			case 25:
				iv.setImageResource(R.drawable.user_level_26);
				break;
			case 26:
				iv.setImageResource(R.drawable.user_level_27);
				break;
			case 27:
				iv.setImageResource(R.drawable.user_level_28);
				break;
			case 28:
				iv.setImageResource(R.drawable.user_level_29);
				break;
			case 29:
				iv.setImageResource(R.drawable.user_level_30);
				break;
			case 30:
				iv.setImageResource(R.drawable.user_level_31);
				break;
			case 31:
				iv.setImageResource(R.drawable.user_level_32);
				break;
			// Grades of 32 or more, and negative grades, show user_level_33 and then look for a
			// per-user custom image that may replace it.
			default:
				iv.setImageResource(R.drawable.user_level_33);
				//查自定义等级，是否有自定义等级图片
				CommonUtils.setCustomLevelImage(uId + "", iv, context, userGrade);

				break;

			}
		}
	}



	/**
	 * 设置自定义等级图片
	 *
	 * @param uid 用户id
	 * @param iv 显示等级图片的控件
	 * @param context 为空时使用应用上下文
	 * @param userGrade 用户等级，会替换到等级图片链接中
	 */
	public static void setCustomLevelImage(String uid, ImageView iv, Context context, String userGrade) {
		// A null context is replaced by the application context, so later dp conversion and file
		// lookups always get a context.
		context = context != null ? context : NineShowApplication.appContext;
		List<UserCustomLevel> levelList = NineShowApplication.getUserCustomLevels();
		// A null or empty custom level list leaves the view as the caller set it.
		if (levelList != null && levelList.size() > 0)
            for (UserCustomLevel item:levelList){
                // Entries with uid 0 never match. The uid is compared as text, so the caller's
                // string must match the decimal form of item.getUid() exactly.
                if (item != null && item.getUid() != 0 && TextUtils.equals(uid, (item.getUid() + ""))) {
                    // The 35x14 dp size is set before any image loads, so the view keeps this size
                    // even when loading fails.
                    ViewGroup.LayoutParams params = iv.getLayoutParams();
                    params.height = DensityUtils.dip2px(context, 14.0F);
                    params.width = DensityUtils.dip2px(context, 35.0F);
                    iv.setLayoutParams(params);
                    try {
                        String url = item.getLevelUrl();
                        // The grade is read from the link's last path segment, between the last
                        // '/' and the first '_'. For ".../12_x.png" start points just after the
                        // slash and end at '_', so grade is "12". If the link has no '_', end is
                        // -1 and substring throws; the catch below then loads the unmodified link.
                        int start = url.lastIndexOf("/") + 1;
                        int end = url.indexOf("_");
                        String grade = url.substring(start, end);
                        //把链接中的等级数字替换为用户等级
                        String changeGradeUrl = url.replace(grade, String.valueOf(userGrade));
                        //如果更改了等级，会返回的链接不同，不需要看缓存中是否存在于
                        if (!TextUtils.isEmpty(changeGradeUrl)) {
                            NineShowApplication.loadImage(context, iv, changeGradeUrl);
                        } else {
                            //如果没有更改
                            File dic = new File(getZipDir(context), "/high_grade_" + uid);
                            //判断是否存在给用户定制的等级图
                            if (dic.exists()) {
                                Bitmap bt = ImageLoader.loadBitmap(context, "file://" + dic.getAbsolutePath());
                                iv.setImageBitmap(bt);
                            } else {
                                NineShowApplication.loadImage(context, iv, item.getLevelUrl());
                                //保存在本地
                                saveInBackground(context, changeGradeUrl, "high_grade_" + uid);
                            }
                        }
                        // The cached file is used only when the link did not change, meaning the
                        // grade in the link already equals userGrade. Otherwise the rebuilt link
                        // is loaded and saved under the same "high_grade_" + uid name, so the
                        // per-user file holds the most recently requested grade.
                        File dic = new File(getZipDir(context), "/high_grade_" + uid);
                        //判断是否存在给用户定制的等级图
                        if (dic.exists() && TextUtils.equals(changeGradeUrl, item.getLevelUrl())) {
                            Bitmap bt = ImageLoader.loadBitmap(context, "file://" + dic.getAbsolutePath());
                            iv.setImageBitmap(bt);
                        } else {
                            NineShowApplication.loadImage(context, iv, changeGradeUrl);
                            //保存在本地
                            saveInBackground(context, changeGradeUrl, "high_grade_" + uid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in this block, including a null level link or a bad
                        // substring range, falls back to loading the server-provided link as is.
                        NineShowApplication.loadImage(context, iv, item.getLevelUrl());
                    }

                    // Only the first matching entry is applied; later entries with the same uid
                    // are ignored.
                    break;
                }
            }
	}


	
	/** 
     * 裁剪图片为圆形并调整宽高 
     * @param context 
     * @return 圆形图片 
     */  
	public static Bitmap createRoundedBitmap(Bitmap source, int width, int height, Context context) {  
	    // The width and height arguments are in dp and become pixels here. At density 3.0, 40 dp
	    // gives 120 px. A null context makes both 0, and createBitmap rejects a zero size.
	    width = dpToPx(context, width);  
	    height = dpToPx(context, height);  
	  
	    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
	    Canvas canvas = new Canvas(output);  
	    Paint paint = new Paint();  
	    Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());  
	    Rect dstRect = new Rect(0, 0, width, height);  
	    RectF dstRectf = new RectF(dstRect);  
	    // The corner radius is half the width, so the result is a circle only when width equals
	    // height. Otherwise it is a rounded rectangle.
	    float roundPx = (width / 2);  
	    paint.setAntiAlias(true);  
	    canvas.drawARGB(0, 0, 0, 0);  
	    paint.setColor(0xff424242);  
	    canvas.drawRoundRect(dstRectf, roundPx, roundPx, paint);  
	  
	    // SRC_IN keeps source pixels only where the rounded shape was already drawn, which cuts
	    // the source to that shape. The shape must therefore be drawn first.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
	    // The whole source is scaled into the destination rectangle, so differing aspect ratios
	    // are stretched, not cropped.
	    canvas.drawBitmap(source, srcRect, dstRect, paint);  
  
	    return output;  
	  
	}
	
	public static int dpToPx(Context context, float dp) {
		if(context == null) {
			return 0;
		}
		if(context.getResources() == null) {
			return 0;
		}
		// Adding 0.5 before truncation rounds to the nearest pixel. 14 dp at density 1.5 is 21.0
		// and gives 21; 35 dp at 1.5 is 52.5 and gives 53.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	/*输入流转字符串*/
	public static String readStreamToString(InputStream is) {
		// Lines are joined with no separator, so line breaks are lost. On a read error the text
		// read so far is returned, and on earlier failures an empty string is returned.
		String result = "";

		try {
			// 通过将流转化为字符流
			StringBuffer sb = new StringBuffer();

			// 为字符流创建缓冲
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			try {
				String readLine = br.readLine();

				while (readLine != null) {
					sb.append(readLine);
					readLine = br.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
		} finally {
			// The stream is always closed here, so callers must not reuse it after this call.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/*设置用户爱心等级图标*/
	public static void setLoveLevelBackground(
			final String utoken,
			final int level, final TextView textView) {

		// Only levels 1 to 30 set a background. Any other level leaves the TextView's current
		// background in place.
		switch (level) {
		case 1:
			textView.setBackgroundResource(R.drawable.love_level_1);
			break;
		case 2:
			textView.setBackgroundResource(R.drawable.love_level_2);
			break;
		case 3:
			textView.setBackgroundResource(R.drawable.love_level_3);
			break;
		case 4:
			textView.setBackgroundResource(R.drawable.love_level_4);
			break;
		case 5:
			textView.setBackgroundResource(R.drawable.love_level_5);
			break;
		case 6:
			textView.setBackgroundResource(R.drawable.love_level_6);
			break;
		case 7:
			textView.setBackgroundResource(R.drawable.love_level_7);
			break;
		case 8:
			textView.setBackgroundResource(R.drawable.love_level_8);
			break;
		case 9:
			textView.setBackgroundResource(R.drawable.love_level_9);
			break;
		case 10:
			textView.setBackgroundResource(R.drawable.love_level_10);
			break;
		case 11:
			textView.setBackgroundResource(R.drawable.love_level_11);
			break;
		case 12:
			textView.setBackgroundResource(R.drawable.love_level_12);
			break;
		case 13:
			textView.setBackgroundResource(R.drawable.love_level_13);
			break;
		case 14:
			textView.setBackgroundResource(R.drawable.love_level_14);
			break;
		case 15:
			textView.setBackgroundResource(R.drawable.love_level_15);
			break;
		case 16:
			textView.setBackgroundResource(R.drawable.love_level_16);
			break;
		case 17:
			textView.setBackgroundResource(R.drawable.love_level_17);
			break;
		case 18:
			textView.setBackgroundResource(R.drawable.love_level_18);
			break;
		case 19:
			textView.setBackgroundResource(R.drawable.love_level_19);
			break;
		case 20:
			textView.setBackgroundResource(R.drawable.love_level_20);
			break;
		case 21:
			textView.setBackgroundResource(R.drawable.love_level_21);
			break;
		case 22:
			textView.setBackgroundResource(R.drawable.love_level_22);
			break;
		case 23:
			textView.setBackgroundResource(R.drawable.love_level_23);
			break;
		case 24:
			textView.setBackgroundResource(R.drawable.love_level_24);
			break;
		case 25:
			textView.setBackgroundResource(R.drawable.love_level_25);
			break;
		case 26:
			textView.setBackgroundResource(R.drawable.love_level_26);
			break;
		case 27:
			textView.setBackgroundResource(R.drawable.love_level_27);
			break;
		case 28:
			textView.setBackgroundResource(R.drawable.love_level_28);
			break;
		case 29:
			textView.setBackgroundResource(R.drawable.love_level_29);
			break;
		case 30:
			textView.setBackgroundResource(R.drawable.love_level_30);
			break;
		
		}

	}

	//主播守护弹窗
	public static AlertDialog showShopVipDialog(Context context, boolean isPortrait, String uid, String title, String money, final String memberType, String rid,final ConfirmCallback callback) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
		// The context must be an Activity, since it is cast for its inflater. Any other Context
		// throws ClassCastException.
		View shareView = ((Activity) context).getLayoutInflater().inflate(R.layout.shop_vip_dialog, null);
		dialog.setView(shareView);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown before its window content is set. setContentView below replaces the
		// view passed to setView.
		dialog.show();

		Window window = dialog.getWindow();
		View view;
		if (isPortrait) {
			view = LayoutInflater.from(context).inflate(R.layout.shop_vip_dialog, null);
			window.setGravity(Gravity.RIGHT);
		}
		else
		{
			view = LayoutInflater.from(context).inflate(R.layout.shop_vip_dialog, null);
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// In landscape the dialog is as wide as the screen's short side and sits at the
			// bottom. In portrait it is aligned to the right.
			lp.width = NineShowApplication.getScreenShortSide(context);
			dialog.getWindow().setAttributes(lp);
			window.setGravity(Gravity.BOTTOM);
		}
		window.setContentView(view);
		view.findViewById(R.id.re_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		window.setWindowAnimations(R.style.bottomAnimation);

		((TextView)view.findViewById(R.id.title_ueser_name)).setText(title);
		((TextView)view.findViewById(R.id.title)).setText("主播账号：");
		((TextView)view.findViewById(R.id.shop_vip_money_tv)).setText(money);
		// Any member type other than "normal", including null, is shown as the diamond tier and
		// also reveals the extra token label.
		if(TextUtils.equals("normal",memberType)){
			((TextView)view.findViewById(R.id.shop_vip_member_tv)).setText("普通守护");
		}else {
			((TextView)view.findViewById(R.id.shop_vip_member_tv)).setText("钻石守护");
			view.findViewById(R.id.shop_vip_money_tv_token).setVisibility(View.VISIBLE);
		}
		view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog!=null){
					dialog.dismiss();
				}
				// The callback is called without a null check, so callers must pass one. Only
				// confirm is called here, with an empty string.
				callback.confirm("");
			}
		});
		return dialog;
	}

	//拍摄mv 弹窗
	public static void showShootMvDialog(final Context context, final ConfirmCallback callback) {
		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
		// show() must run before getWindow().setContentView, so that the window exists with its
		// dialog decor when the layout is replaced.
		dialog.show();
		// Back cannot dismiss the dialog, but touching outside still can. In that case neither
		// callback method runs.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		View view = LayoutInflater.from(context)
				.inflate(R.layout.shootmv_remind_dialog, null);
		window.setContentView(view);
		// AlertDialog windows block the soft keyboard by default. Clearing this flag lets the name
		// field bring up the keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		ImageView mv_name_del =  view.findViewById(R.id.iv_shootmv_del);
		final EditText ed_mvname = view.findViewById(R.id.ed_shootmv_name);
		TextView tv_shootmv_ok = view.findViewById(R.id.tv_submit);
		mv_name_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				callback.cancle();
			}
		});

		tv_shootmv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty name keeps the dialog open and shows a toast. Only a non-empty name
				// reaches confirm.
				if(!TextUtils.isEmpty(ed_mvname.getText().toString())){
					dialog.cancel();
					callback.confirm(ed_mvname.getText().toString());
				}else
				{
					ToastUtils.showToast(context,"请输入MV的名称");
				}
			}
		});

	}
	public static void showRemindDialog(Activity activity,String title, String content,final ConfirmCallback callback) {
		// Showing a dialog for a null or finishing Activity is skipped, so no window is attached
		// to a closing Activity.
		if(activity==null||activity.isFinishing())
		{
			return;
		}
		final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		View view = LayoutInflater.from(activity)
				.inflate(R.layout.remind_dialog_style, null);
		window.setContentView(view);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		TextView tv_title =  view.findViewById(R.id.title);
		TextView tv_content =  view.findViewById(R.id.remind_content);
		View bt_cancel =  view.findViewById(R.id.bt_cancel);
		View bt_confirm =  view.findViewById(R.id.bt_confirm);

		tv_title.setText(title);
		tv_content.setText(content);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The callback is optional here. With null, the buttons only close the dialog.
				if(callback!=null)
				{
					callback.cancle();
				}
			}
		});

		bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if(callback!=null)
				{
					callback.confirm("");
				}
			}
		});


	}

	public static void showConfirmDialogWithFlag(Context context, String message, int leftColor, boolean closeButton, ConfirmCallback callback) {
		// Empty title and subtitle are passed, so only the message is meant to carry text.
		showRemindDialog(context, "", "", message, leftColor, closeButton, callback);
	}

	public static void showSimpleConfirmDialog(Context context, String message, int leftColor, ConfirmCallback callback) {
		showTitledConfirmDialog(context, "", "", message, leftColor, callback);
	}

	public static void showTitledConfirmDialog(Context context, String title, String subtitle, String message, int leftColor, ConfirmCallback callback) {
		// Passes 0 and true as the two extra arguments of the full confirm dialog.
		showTwoButtonRemindDialog(context, title, subtitle, message, leftColor, 0, true, callback);
	}

    /**
     * Shows a two-button dialog. It does nothing for a null context or an Activity that is
     * finishing, because showing a dialog on a dying window would throw. defIndex 0 highlights the
     * left (confirm) button; any other value highlights the right one.
     */
    public static void showTwoButtonRemindDialog(Context context, String leftText, String rightText, String message,
                                                 int iconType, int defIndex, boolean isShowCannel, final ConfirmCallback callback) {
        if (context == null)
            return;
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        // show() runs before window.setContentView. An AlertDialog installs its own layout when it
        // is first shown, which would replace content set earlier.
        dlg.show();
        // The back key cannot dismiss the dialog, but isShowCannel lets a tap outside it close the
        // dialog. Closing it that way calls neither callback method.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(isShowCannel);
        Window window = dlg.getWindow();
        View areaView = LayoutInflater.from(context).inflate(R.layout.remind_user_pop, null);
        window.setContentView(areaView);
        // Clearing this flag lets the soft keyboard attach to views inside the custom layout.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ImageView iconImg = areaView.findViewById(R.id.remind_user_type_icon);
        TextView containTV = areaView.findViewById(R.id.tv_remind_user_info);
        TextView confirmTV = areaView.findViewById(R.id.remind_user_bt_01);
        TextView cannelTv = areaView.findViewById(R.id.remind_user_bt_02);

        confirmTV.setText(TextUtils.isEmpty(leftText) ? "确定" : leftText);
        cannelTv.setText(TextUtils.isEmpty(rightText) ? "取消" : rightText);
        containTV.setText(message);
        // 默认当前选项
        if (defIndex == 0) {
            confirmTV.setBackgroundResource(R.drawable.red_bt_03);
            cannelTv.setBackgroundResource(R.drawable.white_bt_01);
            confirmTV.setTextColor(context.getResources().getColorStateList(R.color.public_selece_textcolor));
            cannelTv.setTextColor(context.getResources().getColorStateList(R.color.public_normal_textcolor));
        } else {
            confirmTV.setBackgroundResource(R.drawable.white_bt_01);
            cannelTv.setBackgroundResource(R.drawable.red_bt_03);
            confirmTV.setTextColor(context.getResources().getColorStateList(R.color.public_normal_textcolor));
            cannelTv.setTextColor(context.getResources().getColorStateList(R.color.public_selece_textcolor));
        }

        // Types 1 and 2 share one icon and type 3 uses another. Any other value keeps the layout's
        // default image.
        switch (iconType) {
            case 3:
                iconImg.setImageResource(R.drawable.remind_type_icon_01);
                break;
            case 2:
                iconImg.setImageResource(R.drawable.remind_type_icon_02);
                break;
            case 1:
                iconImg.setImageResource(R.drawable.remind_type_icon_02);
                break;

            default:
                break;
        }

        confirmTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlg != null)
                    dlg.dismiss();
                // confirm always receives an empty string from this dialog.
                callback.confirm("");
            }
        });

        cannelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
                callback.cancle();
            }
        });

    }

    /**
     * Single-button variant. The platform Dialog.setCanceledOnTouchOutside(true) also makes the
     * dialog cancelable, so back or an outside tap closes it without calling the callback. Unlike
     * the two-button version, it does not check whether the Activity is finishing.
     */
    public static void showOneButtonRemindDialog(Context context, String leftText, String message, int iconType, final ConfirmCallback callback) {
        if (context == null)
            return;

        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dlg.show();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        View areaView = LayoutInflater.from(context).inflate(R.layout.remind_user_pop_nocancle, null);
        window.setContentView(areaView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView iconImg = (ImageView) areaView.findViewById(R.id.remind_user_type_icon);
        TextView containTV = (TextView) areaView.findViewById(R.id.tv_remind_user_info);
        TextView confirmTV = (TextView) areaView.findViewById(R.id.remind_user_bt_01);
        confirmTV.setText(TextUtils.isEmpty(leftText) ? "确定" : leftText);
        containTV.setText(message);
        switch (iconType) {
            case 3:
                iconImg.setImageResource(R.drawable.remind_type_icon_01);
                break;
            case 2:
                iconImg.setImageResource(R.drawable.remind_type_icon_02);
                break;
            case 1:
                iconImg.setImageResource(R.drawable.remind_type_icon_02);
                break;

            default:
                break;
        }
        confirmTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlg != null)
                    dlg.dismiss();
                callback.confirm("");
            }
        });

    }
    /**
     * Same layout as the two-button dialog. isHideCancel removes the right button with GONE, so
     * the confirm button takes the row.
     */
    public static void showRemindDialogHideCancel(Context context, String leftText, String rightText, String message,
                                                  int iconType, boolean isHideCancel, final ConfirmCallback callback) {

        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dlg.show();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        View areaView = LayoutInflater.from(context).inflate(R.layout.remind_user_pop, null);
        window.setContentView(areaView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ImageView iconImg = (ImageView) areaView.findViewById(R.id.remind_user_type_icon);
        TextView containTV = (TextView) areaView.findViewById(R.id.tv_remind_user_info);
        TextView confirmTV = (TextView) areaView.findViewById(R.id.remind_user_bt_01);
        TextView cannelTv = (TextView) areaView.findViewById(R.id.remind_user_bt_02);

        confirmTV.setText(TextUtils.isEmpty(leftText) ? "确定" : leftText);
        cannelTv.setText(TextUtils.isEmpty(rightText) ? "取消" : rightText);
        containTV.setText(message);

        if (isHideCancel) {
            cannelTv.setVisibility(View.GONE);
        }

        switch (iconType) {
            case 3:
                iconImg.setImageResource(R.drawable.remind_type_icon_01);
                break;
            case 2:
                iconImg.setImageResource(R.drawable.remind_type_icon_02);
                break;
            case 1:
                iconImg.setImageResource(R.drawable.remind_type_icon_02);
                break;

            default:
                break;
        }

        confirmTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlg != null)
                    dlg.dismiss();
                callback.confirm("");
            }
        });

        cannelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.cancel();
                callback.cancle();
            }
        });

    }
    /**
     * Returns null for a null bitmap or when encoding fails. The image is re-encoded as JPEG at
     * quality 100, so any alpha channel is lost. Base64.DEFAULT inserts line breaks into long
     * output.
     */
    @SuppressLint("NewApi")
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                // toByteArray still works after close(), because closing a ByteArrayOutputStream
                // has no effect on its buffer.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 拨打任意电话
     *
     * @param phoneNum
     * @param context
     */
    public static void dialViaTelephony(String phoneNum, Context context) {
        try {
            TelephonyManager telMag = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Method mthd = telMag.getClass().getDeclaredMethod("getITelephony");
            mthd.setAccessible(true);
            Object obj = mthd.invoke(telMag);
            // 反射获取TelephonyManager中的getITelephony()
            // 通过反射获取call()
            mthd = obj.getClass().getDeclaredMethod("call", String.class);
            mthd.invoke(obj, phoneNum);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否合法充值卡
     */
    public static boolean isValidCard(String type, String cardNo, String cardPw) {
        Log.e("card", "cardType=" + type);
        if (TextUtils.equals(type, "1121")) {
            if (cardNo.length() != 17 && cardPw.length() != 18) {
                if (cardNo.length() == 10 || cardPw.length() == 8
                        || cardNo.length() == 16 || cardPw.length() == 17) {
                    return true;
                }
                return false;
            }
            if (isDigitsOnly(cardPw)) {
                return true;
            }
            return false;
        } else if (TextUtils.equals(type, "1122")) {
            if (cardNo.length() != 15 && cardPw.length() != 19) {
                return false;
            }
            return isDigitsOnly(cardNo) && isDigitsOnly(cardPw);
        } else if (TextUtils.equals(type, "TELECOM")) {
            if (cardNo.length() == 19 || cardPw.length() == 18) {
                return isDigitsOnly(cardPw);
            }
            return false;

        }
        return false;
    }

    /**
     * Returns "" if hashing fails. BigInteger.toString(16) drops leading zeros, so a digest that
     * starts with a zero byte gives fewer than 32 hex characters. s.getBytes() uses the platform
     * default charset.
     */
    public final static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            BigInteger bigInt = new BigInteger(1, messageDigest);
            return bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /***
     * @param textView
     * @param color    颜色
     * @param start    开始位置
     * @param end      结束位置
     */
    public static void setTextColorSpan(TextView textView, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * 计算textView的字符总宽度
     *
     * @param textView
     * @param text
     * @return
     */
    public static int measureTextWidth(TextView textView, String text) {
        TextPaint paint = textView.getPaint();
        int textWidth = (int) paint.measureText(text);
        return textWidth;
    }

    public static void setRippleEnabled(View view, boolean isEnabled) {
        if (isEnabled) {
            // Only adds a ripple. Passing false does not remove one that already exists.
            MaterialRippleLayout.on(view).rippleOverlay(true).rippleAlpha(0.2f).rippleColor(167772160).rippleHover(true).create();
        }
    }

    public static void setRippleEffectWithRadius(View view, int dp) {
        MaterialRippleLayout.on(view).rippleOverlay(true).rippleAlpha(0.2f).rippleColor(167772160).rippleHover(true).rippleRoundedCorners(dp).create();
    }

    /**
     * context must be an Activity because of the cast below. The dialog is 80% of the display
     * width, for example 864 px on a 1080 px screen.
     */
    public static void showInputDialog(Context context, String title, final InputCallback callback) {

        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.ns_input_dialog_layout, null);
        dlg.setView(view);
        dlg.show();
        Window window = dlg.getWindow();
        // This second inflation is the view that is shown and wired up. The first one, passed to
        // setView, is replaced by setContentView.
        View areaView = LayoutInflater.from(context).inflate(R.layout.ns_input_dialog_layout, null);
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        WindowManager wm = (WindowManager) areaView.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        lp.width = (int) (width / 10f * 8);
        dlg.getWindow().setAttributes(lp);
        window.setContentView(areaView);
        dlg.setCanceledOnTouchOutside(false);
        final EditText inputEditText = areaView.findViewById(R.id.eidt);
        inputEditText.setFocusableInTouchMode(true);
        TextView titleTV = areaView.findViewById(R.id.title);
        titleTV.setText(title);
        TextView cancleText = areaView.findViewById(R.id.cancel);
        final TextView confirmText = areaView.findViewById(R.id.confirm);
        titleTV.requestFocus();
        cancleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlg != null) {
                    callback.onCancel();
                    dlg.dismiss();
                }
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dlg != null) {
                    String text = inputEditText.getText().toString();
                    // Text that is empty after trimming calls onConfirm(null) and leaves the
                    // dialog open. Otherwise the untrimmed text is passed on and the dialog
                    // closes.
                    if (!TextUtils.isEmpty(text.trim())) {

                        callback.onConfirm(text);
                        dlg.dismiss();
                    } else {
                        callback.onConfirm(null);
                    }
                }
            }
        });
    }


    /**
     * 调整图片的宽高比例
     *
     * @param imgHeight
     * @param imgWidth
     * @param margin
     */
    public static void resizeImageView(ImageView imageView, int imgHeight, int imgWidth, int margin) {

        if (margin <= 0) {
            margin = 480;
        }

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (imgWidth == 0 || imgHeight == 0) {
            params.height = (margin * 3 / 4);
            imageView.setLayoutParams(params);
            return;
        }
        if (imageView != null) {
            params.height = imgHeight * margin / imgWidth;
            params.width = margin;
            imageView.setLayoutParams(params);
        }

    }

    /**
     * 加载播放器占位图
     *
     * @param isLoadImg
     * @return
     */
    @SuppressWarnings("resource")
    public static Bitmap loadPlaceholderBitmap(Context context, boolean isLoadImg) {
        if (context == null)
            return null;
        AssetManager asset = context.getAssets();
        InputStream is = null;
        try {
            is = isLoadImg ? asset.open("player_loading.png") : asset.open("player_no_loading.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
        return bitmap;
    }

    /**
     * The count is expected to be in units of ten thousand already. 12.345 gives "12.3w". The
     * decimal separator follows the default locale.
     */
    public static String formatWanCount(double count) {
        return String.format("%.1f", count) + "w";
    }

    /**
     * 计算ListView的总高度
     */
    public static int measureListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        return totalHeight;
    }

    /**
     * Throws SecurityException when the permission is not granted to this package; otherwise
     * returns normally.
     */
    public static void checkPermission2(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission " + permission + " is required");
        }
    }

    /**
     * 在"时:分:秒"格式的时间上加上秒数
     */
    public static String addTimeOffset(int seconds, String timeStr) {
        String[] strs = timeStr.split(":");
        int HH = Integer.valueOf(strs[0]);
        int mm = Integer.valueOf(strs[1]);
        int ss = Integer.valueOf(strs[2]);

        int hour = seconds / 3600;
        int min = (seconds % 3600) / 60;
        int sec = (seconds % 60) + ss;
        String secS = "";

        if (sec >= 60) {
            sec = sec % 60;
            min++;
            if (sec >= 10) {
                secS += sec;
            } else {
                secS = "0" + sec;
            }
        } else {
            if (sec >= 10) {
                secS += sec;
            } else {
                secS = "0" + sec;
            }
        }
        int minute = (min + mm);
        String minuteS = "";
        if (minute >= 60) {
            minute = minute % 60;
            hour++;
            if (minute >= 10) {
                minuteS += minute;
            } else {
                minuteS = "0" + minute;
            }
        } else {
            if (minute >= 10) {
                minuteS += minute;
            } else {
                minuteS = "0" + minute;
            }
        }

        int totalHour = HH + hour;
        return (totalHour < 10 ? "0" + totalHour : "" + totalHour) + ":" + minuteS + ":" + secS;
    }

    /**
     * For closeType 19, the user confirms first. Button type 2 ends an active mic connection,
     * broadcasts that the current room is closing, and then enters the new room. For other types,
     * context must be an Activity; it is finished before the new room starts, and a cast failure
     * is caught and printed.
     */
    public static void closeRoomAndEnter(final Context context, int closeType, int roomType, String rid,
                                         int status, String nickname) {
        if (context == null)
            return;
        try {
            if (closeType == 19) {
                CurrencyDialog.create(context).setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                    @Override
                    public void onClickType(int type) {
                        if (type == 2) {
                            if (MicConnectManager.getInstance() != null &&
                                    MicConnectManager.getInstance().getMicNum() != -1) {
                                //当前主播正在连接中关闭连接
                                ConnectVoiceHelper.connect(MicConnectManager.getInstance().getRoomId());
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("status", 1);//关闭
                            BroadcastManager.getInstance().sendBroadcast("action_gotoclose_liveroom",
                                    1048581, bundle);
                            enterRoomWithInfo(context, roomType, rid, status, nickname);
                        }
                    }
                }).show();
            } else {
                ((Activity) context).finish();
                enterRoomWithInfo(context, roomType, rid, status, nickname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * roomType 9 uses the WwjAnchor subclass; all other types use a plain AnchorInfo.
     */
    public static void enterRoomWithInfo(Context context, int roomType, String rid,
                                         int status, String nickname) {
        AnchorInfo anchorInfo = new AnchorInfo();
        if (roomType == 9) {
            anchorInfo = new WwjAnchor();
        }
        anchorInfo.setRoomType(roomType);
        anchorInfo.setRid(rid);
        anchorInfo.setStatus(status);
        anchorInfo.setNickname(nickname);
        enterRoom(context, anchorInfo);
    }

    /**
     * 进入直播间
     **/
    public static void enterRoom(Context context, AnchorInfo entity) {
        startAnchorRoom(context, entity);
    }

    /**
     * 进入直播间并上报统计事件
     **/
    public static void enterRoomWithEvent(Context context, AnchorInfo entity, String eventId) {
        enterRoom(context, entity);
        UmengStatistics.onEvent(eventId);
    }


    public void setAnchorList(ArrayList<AnchorInfo> anchorList) {
        this.anchorList = anchorList;
    }

    /****
     *
     * 从列表条目进入直播间
     *
     */
    public static void enterRoomFromList(Context context, ArrayList<AnchorInfo> anchorList, int
            position) {
        if (anchorList == null || anchorList.size() <= 0) {
            return;
        }
        try {

            currentAnchor = anchorList.get(position);
            if (currentAnchor.getRoomType() != 2) {
                Bundle dataBundle = new Bundle();
                dataBundle.putInt("index", position);
                startLiveRoomActivity(context, dataBundle);
            } else {// 游戏直播间
                if (NineShowApplication.currentUser == null) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);
                } else if (TextUtils.equals(currentAnchor.getRid(), "99001")) {// 生肖竞猜
                    openZodiacOrLogin(context);

                } else if (TextUtils.equals(currentAnchor.getRid(), "99002")) {// 丘比特游戏中心
                    enterCupidGame(context);
                }
            }
            // Label 4 reports click event "91138" after the room or game has been launched.
            if (currentAnchor.getLabel() == 4) {
                UmengStatistics.submitClickEvent(3,
                        "91138", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("Exception : ");
        }

    }


    /**
     * 检查后跳转到房间
     *
     */
    public static void enterRoomChecked(Context context, AnchorInfo item, Boolean isreturn) {
        if (context == null) return;
        if (item == null) return;
        if (VoiceCallWindowManager.mIsShowFloatView) {
            ToastUtils.showToast(context.getString(R.string.trtcaudiocall_toast_voice_call));
            return;
        }
        if (item.getRoomType() == 19 &&
                NineShowApplication.currentUser == null) {
            CurrencyDialog.create(context).setTitleText("进入交友房需要先登录")
                    .setText("取消", "去登录")
                    .setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                        @Override
                        public void onClickType(int type) {
                            if (type == 2) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    }).show();
            return;
        }
        currentAnchor = item;
        try {

            if (currentAnchor.getRoomType() != 2) {
                Bundle dataBundle = new Bundle();
                dataBundle.putSerializable("mb_anchor", item);
                if (isreturn) {
                    dataBundle.putBoolean("isUserReturn",true);
                }
                startLiveRoomActivity(context, dataBundle);
            } else {// 游戏直播间
                if (NineShowApplication.currentUser == null) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);
                } else if (TextUtils.equals(currentAnchor.getRid(), "99001")) {// 生肖竞猜
                    openZodiacOrLogin(context);

                } else if (TextUtils.equals(currentAnchor.getRid(), "99002")) {// 丘比特游戏中心
                    enterCupidGame(context);
                }
            }
            if (currentAnchor.getLabel() == 4) {
                UmengStatistics.submitClickEvent(3,
                        "91138", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("Exception : ");
        }

    }


    /**
     * 启动直播间
     *
     * @param data
     */
    public static void startLiveRoomActivity(Context context, Bundle data) {
        Intent liveRoomIntent = new Intent(context, MBLiveRoomActivity.class);
        liveRoomIntent.putExtra("CLASSFRAMENT", MBLiveRoomFragment.class);
        liveRoomIntent.putExtra("bundle", data);
        // NEW_TASK lets non-Activity contexts, such as the application, start the room.
        liveRoomIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(liveRoomIntent);
    }


    /**
     * 按索引检测游戏是否可进入
     *
     */
    public static boolean checkRoomEntry(Context context, int index) {
        if (0 == index) {// 生肖竞猜
            return openZodiacOrLogin(context);
        } else if (1 == index) {// 丘比特游戏中心
            return enterCupidGame(context);
        }
        return openZodiacOrLogin(context);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing until loginHelper is set. getActivity() may still be null at this point.
     */
    public void notifyLoginPresenter(int loginPlatform) {
        if (loginHelper != null) {
            loginHelper.loginByPlatform(getActivity(), loginPlatform);
        }
    }

	public interface ResultCallback {
		void onResult(BaseResultInfo result);

	}

	public static void subscribeFollow(final Context context, String followuid,String token,
			final boolean showDialog, final ResultCallback callback,int identify) {
		HttpClient httpClient = HttpClient.getInstance();
		httpClient.setURLEncodingEnabled(false);
		NSRequestParams params = new NSRequestParams();
		params.put("followuid", followuid);
		params.put("identify", identify);
		params.put("token", token);
		String url = "https://api.liveshow.example/user/subscribeFollow";
		httpClient.request(url, params,
				new BaseJsonHttpResponseHandler<BaseResultInfo>() {

					@Override
					public void onStart() {
						super.onStart();
						// The cast assumes any non-null context here is an Activity; other context
						// types throw ClassCastException. The dialog goes into the shared static
						// field, so overlapping requests overwrite each other's reference.
						if (showDialog && context != null && !((Activity) context).isFinishing()) {
							loadingDialog = createLoadingDialog2(context,
									"加载中……", false);
							loadingDialog.show();
						}
					}

					@Override
					public void onFailure(int code, Header[] arg1, Throwable arg2,
										  String arg3, BaseResultInfo arg4) {
						// Only the dialog currently held in the shared field is dismissed, and the
						// callback is not called on failure.
						if (showDialog && loadingDialog != null
								&& loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int code, Header[] arg1, String arg2,
										  BaseResultInfo arg3) {
						if (showDialog && loadingDialog != null
								&& loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						if (callback != null) {
							callback.onResult(arg3);
						}
					}

					// Malformed JSON is logged and returns null, so onSuccess can pass a null
					// result to the callback.
					@Override
					protected BaseResultInfo parseResponse(String paramString,
														   boolean paramBoolean) throws Throwable {
						BaseResultInfo result = null;
						Gson gson = new GsonBuilder().create();
						try {
							result = gson.fromJson(paramString,
									BaseResultInfo.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						return result;
					}
				});
	}

	public static void showUnsubscribeDialog(final Context context,
											 int anchorLevel, final String followUid, final String token,
											 final boolean showDialog, final ResultCallback callback) {
		String confirm_btn_text = "我再想想";
		String cancel_btn_text = "立即取消";
		String msg = anchorLevel == 1 ? context.getResources().getString(
				R.string.unsubscribe_tips_1) : context.getResources()
				.getString(R.string.unsubscribe_tips_0);
		// The button roles are swapped: the confirm slot reads "think again" and does nothing,
		// while the cancel slot unfollows by sending identify 2.
		showRemindDialog(context, confirm_btn_text, cancel_btn_text,
				msg, 1, false, new ConfirmCallback() {

					@Override
					public void confirm(String text) {

					}

					@Override
					public void cancle() {
						subscribeFollow(context, followUid, token, showDialog,
								callback,2);
					}
				});
	}

	public static boolean isAlipayInstalled(Context context) {

		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context
				.getPackageManager());
		return componentName != null;

	}

	public static void startVideoEdit(Activity activity, String videoIndex) {
		if (NineShowApplication.currentUser == null) {
			ToastUtils.showToast("请先登录");
			return;
		}
		PluginInfo plugin = RePlugin.getPluginInfo("videoupload");
		// When the preference is off, the installed plugin is ignored and the download path below
		// is taken.
		if (!AppPrefs.getInstance().isVideoPluginEnabled()){
			plugin = null;
		}
		if (plugin == null) {
			// A switch value of 0 means the feature is under maintenance and nothing starts; any
			// other value opens the download activity.
			int deleayscrappy = AppPrefs.getInstance().getVideoPluginSwitch();
			if (deleayscrappy == 0){
				ToastUtils.showToast("维护中");
				return;
			}
			Intent video = new Intent(activity, VideoDialogDownloadActivity.class);
			video.putExtra("type",1);
			video.putExtra("videoIndex",videoIndex);
			activity.startActivity(video);
		} else {
			AppPrefs.getInstance().setVideoPluginStarted(true);
			Intent intent = new Intent();
			intent.putExtra("videoIndex",videoIndex);
			intent.setComponent(new ComponentName(plugin.getName(), "com.ixvavel.video.activity.TXUGCVideoEditActivity"));
			RePlugin.startActivity(activity, intent);
		}
	}

	public static void startVideoRecord(Activity activity, int requestCode) {
		if (NineShowApplication.currentUser == null) {
			ToastUtils.showToast("请先登录");
			return;
		}
		PluginInfo plugin = RePlugin.getPluginInfo("videoupload");
		if (!AppPrefs.getInstance().isVideoPluginEnabled()){
			plugin = null;
		}

		if (plugin == null) {
			int deleayscrappy = AppPrefs.getInstance().getVideoPluginSwitch();
			if (deleayscrappy == 0){
				ToastUtils.showToast("维护中");
				return;
			}
			activity.startActivity(new Intent(activity, VideoDialogDownloadActivity.class));
		} else {
			AppPrefs.getInstance().setVideoPluginStarted(true);
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(plugin.getName(), "com.ixvavel.video.activity.TXUGCVideoRecordActivity"));
			intent.putExtra("token", NineShowApplication.currentUser.getToken());
			intent.putExtra("imei", NineShowApplication.deviceId);
			intent.putExtra("verifyId", NineShowApplication.verifyId);
			// The key input is deviceId, then the literal "1", then the current time string, so
			// the value changes on every launch.
			String ncode = generateEncryptKey(NineShowApplication.deviceId + "1" + currentTimeMillisString());
			intent.putExtra("ncode", ncode);
			RePlugin.startActivityForResult(activity, intent, requestCode, null);
		}
	}

	public static void startVideoRecordWithPermission(Activity activity, int actid, int requestCode, Context context) {
		// When activity is null the login check is skipped, and currentUser is used further down,
		// which can throw if there is no user.
		if (NineShowApplication.currentUser == null && activity != null) {
			initLoginHelper(activity, NineShowApplication.appContext.getResources().getString(R.string.live_login_more));
			return;
		}

		// If the phone-state permission check fails, the user is sent to the login entry screen
		// rather than being asked for the permission here.
		if (!PermissionManager.create().isPhoneStateOrRead(context)) {
			context.startActivity(new Intent(context, LoginEntryActivity.class));
			return;
		}
		PluginInfo plugin = RePlugin.getPluginInfo("videoupload");
		if (!AppPrefs.getInstance().isVideoPluginEnabled()){
			plugin = null;
		}
		if (plugin == null) {
			int deleayscrappy = AppPrefs.getInstance().getVideoPluginSwitch();
			if (deleayscrappy == 0){
				ToastUtils.showToast("维护中");
				return;
			}
			activity.startActivity(new Intent(activity, VideoDialogDownloadActivity.class));
		} else {
			AppPrefs.getInstance().setVideoPluginStarted(true);
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(plugin.getName(), "com.ixvavel.video.activity.TXUGCVideoRecordActivity"));
			intent.putExtra("actid", actid);
			intent.putExtra("token", NineShowApplication.currentUser.getToken());
			intent.putExtra("imei", NineShowApplication.deviceId);
			intent.putExtra("verifyId", NineShowApplication.verifyId);
			String ncode = generateEncryptKey(NineShowApplication.deviceId + "1" + currentTimeMillisString());
			intent.putExtra("ncode", ncode);
			RePlugin.startActivityForResult(activity, intent, requestCode, null);
		}
	}


	public static void removeStealthUsers(List<UserBase> records) {
		// After a removal, i is stepped back so the element that moved into slot i is still
		// checked; two stealth users in a row are both removed. A null list throws.
		if (records.size() > 0) {
			for (int i = 0; i < records.size(); i++) {

				UserBase base = records.get(i);
				if (base.getStealthCard() == 1||base.getStealthState()==1) {
					records.remove(i);
					--i;
				}
			}
		}
	}

	public static int calcRemainingDays(long expireTime) {
		long now = System.currentTimeMillis();
		// Time is handled in whole seconds. Because of the cast precedence, the int cast is
		// applied to the seconds difference before dividing, so a difference beyond the int range
		// wraps. Any partial day counts as a full day: 90000 s remaining gives 1 + 1 = 2, and an
		// expiry 1 s ago gives 0 + 1 = 1.
		return (int) (expireTime - (now / 1000)) / 24 / 60 / 60 + 1;
	}

	/**
	 * 兼容android7.0获取uri
	 *
	 * @param context
	 * @param file
	 * @return
	 */
	public static Uri getFileUri(Context context, File file) {
		if (file == null || !file.exists()) {
			return null;
		} else {
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(
						context.getApplicationContext(),
						"com.ixvavel.sixninexiu.appunion.FileProvider", file);
			} else {
				uri = Uri.fromFile(file);
			}
			return uri;
		}
	}

	public static AlertDialog createWaterDialog(Context context,
												View.OnClickListener onClickListener) {
		AlertDialog myDialog = new AlertDialog.Builder(context,R.style.CustomBgTransparentDialog).create();
		// The dialog is shown before the window is configured, since its window attributes and
		// content view are set after show().
		myDialog.show();
		myDialog.setCancelable(false);
		myDialog.setCanceledOnTouchOutside(true);
		Window window = myDialog.getWindow();
		final View view = LayoutInflater.from(context).inflate(R.layout.pk_immortal_water, null);
		WindowManager.LayoutParams p = myDialog.getWindow().getAttributes();
		p.width = NineShowApplication.getScreenShortSide(context);
		myDialog.getWindow().setAttributes(p);
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		View giveView  = view.findViewById(R.id.immortal_water_give);
		giveView.setOnClickListener(onClickListener);
		return myDialog;
	}

	/**
	 * YUV420sp转化RGB字节
	 * @param rgbBuf
	 * @param yuv420sp
	 * @param width
	 * @param height
	 */
	public static void yuv420spToRgb(byte[] rgbBuf, byte[] yuv420sp,
									 int width, int height) {
		final int frameSize = width * height;

		if (rgbBuf == null)
			throw new NullPointerException("buffer 'rgbBuf' is null");
		if (rgbBuf.length < frameSize * 3)
			throw new IllegalArgumentException("buffer 'rgbBuf' size "
					+ rgbBuf.length + " < minimum " + frameSize * 3);

		if (yuv420sp == null)
			throw new NullPointerException("buffer 'yuv420sp' is null");

		if (yuv420sp.length < frameSize * 3 / 2)
			throw new IllegalArgumentException("buffer 'yuv420sp' size "
					+ yuv420sp.length + " < minimum " + frameSize * 3 / 2);

		int yptr = 0;

		// Pixels are written in row-major order and yptr walks the Y plane and rgbBuf together;
		// the interleaved chroma plane starts at frameSize and each chroma row is shared by two
		// pixel rows, so row j reads chroma row j/2 (rows 2 and 3 both read from frameSize +
		// width).
		for (int j = 0; j < height; j++) {
			int vuptr = frameSize + (j >> 1) * width;
			int v = 0;
			int u = 0;
			for (int i = 0; i < width; i++) {
				// Luma values below 16 are raised to 0 after the offset, so studio-range black and
				// anything darker give the same output.
				int y = (0xff & ((int) yuv420sp[yptr])) - 16;
				if (y < 0)
					y = 0;
				// YUV中每次循环实际上采集了两个像素点的颜色（2个Y，一对UV）
				if ((i & 1) == 0) {
					// byte uint
					u = (0xff & ((int) yuv420sp[vuptr++])) - 128;
					v = (0xff & ((int) yuv420sp[vuptr++])) - 128;
				}

				// 通过标准转换公式来计算三色的实际值
				int y1192 = 1192 * y;
				int r = (y1192 + 1634 * u);
				int g = (y1192 - 833 * u - 400 * v);
				int b = (y1192 + 2066 * v);

				// 262143 is 2^18 - 1; after the shift by 10 this is at most 255, so each clamped
				// channel fits one unsigned byte.
				r = r < 0 ? 0 : (r > 262143 ? 262143 : r);
				g = g < 0 ? 0 : (g > 262143 ? 262143 : g);
				b = b < 0 ? 0 : (b > 262143 ? 262143 : b);

				rgbBuf[yptr * 3] = (byte) (r >> 10);
				rgbBuf[yptr * 3 + 1] = (byte) (g >> 10);
				rgbBuf[yptr * 3 + 2] = (byte) (b >> 10);
				yptr++;
			}
		}
	}

	/**
	 * argbToYuv420sp  RGB转化YUV420sp字节
	 * @param srcArgb
	 * @param width
	 * @param height
	 * @return
	 */
	public static byte[] argbToYuv420sp(int[] srcArgb, int width, int height) {

		// The output holds a full-size Y plane followed by one interleaved chroma plane at quarter
		// resolution, so a 4x2 frame needs 8 + 4 = 12 bytes. With odd width or height, width *
		// height * 3 / 2 is rounded down, and the last chroma row can land at the end of the
		// array.
		byte[] yuv = new byte[width * height * 3 / 2];
		int y, u, v, r, g, b, i, j;
		int index;
		int frameSize = width * height;

		for (j = 0; j < height; j++) {
			for (i = 0; i < width; i++) {
				index = j * width + i;
				int clr = srcArgb[index];
				// Alpha is masked off, and the lowest byte is treated as red and the highest as
				// blue, so the input is read in ABGR order and not as Android's usual ARGB.
				clr &= 0x00FFFFFF;
				b = ((clr >> 16) & (0x000000FF));
				g = ((clr >> 8) & (0x000000FF));
				r = clr & 0x000000FF;
				y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16; // 计算Y
				u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128; // 计算U
				v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128; // 2.按照YUV420sp填充数据时it seems that we need UV instead of VU.
				// 防止out of range
				y = y < 16 ? 16 : (y > 255 ? 255 : y);
				u = u < 0 ? 0 : (u > 255 ? 255 : u);
				v = v < 0 ? 0 : (v > 255 ? 255 : v);

				yuv[index] = (byte) y;
				// Every pixel in a 2x2 block writes to the same chroma pair, so the last pixel
				// written wins and the chroma is sampled, not averaged. The u byte is stored
				// first.
				yuv[(j >> 1) * width + frameSize + (i & ~1) + 0] = (byte) u;
				yuv[(j >> 1) * width + frameSize + (i & ~1) + 1] = (byte) v;
			}
		}
		return yuv;
	}

	/**
	 * argb转rgb
	 * @param argb
	 * @return
	 */
	public static byte[] argbToRgb(int[] argb) {
		if (argb == null)
			return null;
		byte[] data = new byte[argb.length * 3];
		for (int i = 0; i < argb.length; i++) {
			data[i * 3] = (byte) ((argb[i] >> 16) & 0xFF);//R值
			data[i * 3 + 1] = (byte) ((argb[i] >> 8) & 0xFF);//G值
			data[i * 3 + 2] = (byte) (argb[i] & 0xFF);//B值
		}
		return data;
	}

	// yuv420sp 字节转 Bitmap
	public static Bitmap yuv420spToBitmap(byte[] data, int width, int height) {
		int size = width * height;
		int y, u, v, r, g, b, i;
		float yy;
		int rgb[] = new int[size];
		int uvIndex;
		for (int h = 0; h < height; h++) {
			for (int w = 0; w < width; w++) {
				i = h * width + w;
				y = (0xff & ((int) data[i]));
				// Chroma is indexed the same way as in argbToYuv420sp, but here the first byte is
				// taken as v and the second as u, the reverse of that method's write order.
				uvIndex = size + (h >> 1) * width + (w & ~1);
				v = (0xff & ((int) data[uvIndex + 0]));
				u = (0xff & ((int) data[uvIndex + 1]));

				y = y < 16 ? 16 : y;
				yy = (y - 16) * 1.164f;
				u = u - 128;
				v = v - 128;
				r = Math.round(1.596f * u + yy);
				g = Math.round(yy - u * 0.813f - 0.391f * v);
				b = Math.round(yy + v * 2.018f);
				r = r < 0 ? 0 : r;
				r = r > 255 ? 255 : r;
				g = g < 0 ? 0 : g;
				g = g > 255 ? 255 : g;
				b = b < 0 ? 0 : b;
				b = b > 255 ? 255 : b;
				// Red goes in the low byte and blue in bits 16-23, so on an ARGB_8888 bitmap the
				// red and blue channels end up swapped.
				rgb[i] = (b << 16) | (g << 8) | r | 0xff000000;
			}
		}
		Bitmap bmp = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		bmp.setPixels(rgb, 0, width, 0, 0, width, height);
		return bmp;
	}

	//旋转Bitmap图片
	public static Bitmap rotateBitmap(Bitmap origin, int angle) {
		if (origin == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// 围绕原地进行旋转
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
		return newBM;
	}
	public static void setPkSecondIcon(Context context,int toIntegerValue,ImageView textView) {
		// Only the values 0 to 10 set an image; any other value leaves the current drawable in
		// place.
		switch (toIntegerValue) {
			case 0:
				textView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pic_pk_second_0));
				break;
			case 1:
				textView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pic_pk_second_1));
				break;
			case 2:
				textView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pic_pk_second_2));
				break;
			case 3:
				textView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pic_pk_second_3));
				break;
			case 4:
				textView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pic_pk_second_4));
				break;
			case 5:
				textView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pic_pk_second_5));
				break;
			case 6:
				textView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pic_pk_second_6));
				break;
			case 7:
				textView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pic_pk_second_7));
				break;
			case 8:
				textView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pic_pk_second_8));
				break;
			case 9:
				textView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pic_pk_second_9));
				break;
			case 10:
				textView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pic_pk_second_10));
				break;
		}
	}

	// 启用滚动字幕
	public static void enableMarquee(TextView tv) {
		if (tv == null) {
			return;
		}
		tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv.setSingleLine(true);
		tv.setSelected(true);
		tv.setFocusable(true);
		// A limit of -1 repeats the marquee forever. Selection is required for the marquee to
		// animate.
		tv.setMarqueeRepeatLimit(-1);
	}

	public static void setLayoutInScreen(final boolean flag, PopupWindow pp) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			try {
				// This reaches a private framework field by reflection. If the field is missing or
				// access is refused, the stack trace is printed and the popup is left unchanged.
				// On API levels below 21 this does nothing.
				Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
				mLayoutInScreen.setAccessible(true);
				mLayoutInScreen.set(pp, flag);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 记录操作结果的提示信息
	 * @param result
	 */
	public static void showResultMessage(BaseResultInfo result) {
		if (result == null) {
			return;
		}
		LogUtil.info(result.getMessage());
		if (result.getCode() != 404) {
		}
	}

	/**
	 * 存取数据偏好(利用系统自带的存取功能，所以不需要在退出时写成文件，自动写入)
	 * @param context
	 *            : 存取者
	 * @param preferenceName
	 *            : 存取偏好文件名
	 * @param key
	 *            : 数据对应的关键字
	 * @param value
	 *            : 存放的数据
	 */
	public static void putStringPref(Context context, String preferenceName,
									 String key, String value) {
		SharedPreferences.Editor prefsEditor = context.getSharedPreferences(
				preferenceName, Context.MODE_PRIVATE).edit();
		prefsEditor.putString(key, value);
		// commit() writes synchronously on the calling thread.
		prefsEditor.commit();
	}

	public static void bindAnchorClick(View view, final Activity activity) {
		if (view == null || activity == null)
			return;
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NineShowApplication.sharedHelper.isLoggedIn()) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				} else {
					if (NineShowApplication.currentUser.getIs_anchor() == 1) {
						showNoticeDialog(activity);
						activity.overridePendingTransition(R.anim.mb_phonelive_activity_open, 0);
					} else if (NineShowApplication.currentUser.getIsCert() == 1){
						ToastUtils.show(activity, "您还不是主播,暂时无法使用该功能~");
					} else{
						ToastUtils.show(activity, "您还不是主播,暂时无法使用该功能~");
					}
				}

			}
		});
	}


	/**
	 * 存储当前日期
	 * @param editor
	 */
	private static void saveCurrentDate(SharedPreferences.Editor editor) {
		// The date fields are taken in GMT+8 regardless of the device zone, and month is
		// zero-based as in Time, so January is stored as 0.
		Time dataTime = new Time("GMT+8");
		dataTime.setToNow();
		int year = dataTime.year;
		int mouth = dataTime.month;
		int day = dataTime.monthDay;
		editor.putInt("year", year);
		editor.putInt("month", mouth);
		editor.putInt("date", day);
		editor.commit();
	}

	public static void smoothScrollListView(final String tag,final ListView listView, final int position) {
		if (listView == null) {
			return;
		}
		try {
			// The catch only covers scheduling; a scroll that fails inside the delayed run is not
			// caught here.
			listView.postDelayed(new Runnable() {

				@Override
				public void run() {
					listView.smoothScrollToPosition(position);

				}
			}, 10);
		} catch (IndexOutOfBoundsException e) {
			LogUtil.errorWithTag(tag,
					"smoothScrollToPosition,错误信息：" + e.getMessage());
		}

	}
	public static int computeOffset(int index,int width,int meshWidth) {
		// 计算第index个格子中元素的左边距

		return meshWidth/4*index+meshWidth/8-width/2-4;
	}

	public static <T> T parseJson(String json, Class<T> clazz) {

		// The raw JSON is logged before it is checked, so null or empty input is logged as well.
		// Parse failures return null.
		LogUtil.error("----"+  json);
		if (!TextUtils.isEmpty(json)) {
			try {
				Gson gson = new Gson();
				return gson.fromJson(json, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

    public static void requestInputFocus(final EditText editText){
        if(editText!=null){
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // Focus must be granted before showSoftInput. The input method only attaches to a view
            // that currently has focus, and calls made before focus are ignored.
            InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(editText, 0);
            }
        }
    }

    /**
     * 设置文字渐变色
     */
    public static void setGradientText(TextView textView,String startColor,String endColor) {
        //以文字大小作为渐变宽度
        float textWidth = textView.getPaint().getTextSize();
        //设置渐变方式，内置渐变方式TileMode.CLAMP
        LinearGradient linearGradient = new LinearGradient(0, 0, textWidth, 0,
                Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP);
        //传入LinearGradient参数并填充。
        textView.getPaint().setShader(linearGradient);
        // invalidate forces a redraw so the new shader is seen. Changing the Paint alone does not
        // trigger one.
        textView.invalidate();
    }

    /**
     * 为字符串文字设置颜色
     */
    public static SpannableString colorText(String str, String colorStr) {
        SpannableString textSpan = new SpannableString(str);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse. The
        // same applies to setGradientText.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(colorStr));
        // The span covers the whole string. An empty str gives a zero-length span, which still
        // gets set.
        textSpan.setSpan(colorSpan, 0, textSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textSpan;
    }

    /**
     * 对图片进行缩放
     */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        if (src == null) {
            // A null src is returned as null rather than throwing, so callers must still check the
            // result.
            return src;
        }
        // The last argument turns on bilinear filtering. The source bitmap is not recycled here;
        // that is left to the caller.
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    public static void setViewSize(View view, int w, int h) {
        // The view must already have layout params, usually from being added to a parent.
        // Otherwise this throws a NullPointerException.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        view.setLayoutParams(layoutParams);
    }

    public static void setRelativeLayout(View view, int w, int h, int left, int top, int right, int bottom) {
        // This replaces any existing params with new RelativeLayout params, so the view's parent
        // must be a RelativeLayout. Existing layout rules such as alignment are lost.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Opens a ranking entry. For sourceType 1 or 2 it always tries to enter the room. For other
     * source types, identity "2" with status "1" enters the room, identity "2" with any other
     * status opens the profile in anchor mode, and any other identity opens the profile in user
     * mode. Any exception becomes a toast, and a null rankInfo throws again inside the catch.
     */
    public static void openRankTarget(Context context, RankInfo rankInfo, int sourceType) {
        try {
            if (sourceType == 1 || sourceType == 2) {
                AnchorInfo anchorInfo = new AnchorInfo();
                anchorInfo.setRid(rankInfo.getRid());
                anchorInfo.setRoomType(rankInfo.getRoomType());
                // getStatus() is called directly on the result, so a null status throws here. The
                // catch below then shows the "anchor not found" toast instead of entering the
                // room.
                anchorInfo.setStatus(rankInfo.getStatus().equals("1") ? 1 : 0);
                CommonUtils.enterRoom(context, anchorInfo);
            } else {
                if (TextUtils.equals("2", rankInfo.getIdentity())) {
                    // TextUtils.equals tolerates a null status. Null sends the user to the
                    // personal page rather than entering a room.
                    if (!TextUtils.equals("1", rankInfo.getStatus())) {
                        PersonalInforActivity.start(context, true, rankInfo.getUid());
                    } else {
                        AnchorInfo anchorInfo = new AnchorInfo();
                        anchorInfo.setRid(rankInfo.getRid());
                        anchorInfo.setStatus(rankInfo.getStatus().equals("1") ? 1 : 0);
                        // A room type of -1 is sent as 19 here, but only on the identity "2" path.
                        // The sourceType 1 or 2 branch passes -1 through unchanged.
                        anchorInfo.setRoomType(rankInfo.getRoomType()==-1?19:rankInfo.getRoomType());
                        CommonUtils.enterRoom(context, anchorInfo);
                    }
                } else {
                    PersonalInforActivity.start(context, false, rankInfo.getUid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The toast text repeats the branching above. The same sourceType and identity checks
            // pick "anchor" or "user", so any change to the routing above must be mirrored here.
            if (sourceType == 1 || sourceType == 2) {
                ToastUtils.showToast(context, "没有找到主播！");
            } else {
                if (TextUtils.equals("2", rankInfo.getIdentity())) {
                    ToastUtils.showToast(context, "没有找到主播！");
                } else {
                    ToastUtils.showToast(context, "没有找到用户！");
                }
            }
        }
    }

    public static int getLoveLevelIcon(int loveLevel, int flag, boolean isTop) {
        // When isTop is true, the leader icon is returned whatever the level and flag. When flag
        // is not 1, or the level is outside 0–30, the level-0 icon is returned.
        int res = R.drawable.love_level_0;
        if (isTop) {
            res = R.drawable.love_level_leader;
        } else if (flag == 1) {
            switch (loveLevel) {
                case 0:
                    res = R.drawable.love_level_0;
                    break;
                case 1:
                    res = R.drawable.love_level_1;
                    break;
                case 2:
                    res = R.drawable.love_level_2;
                    break;
                case 3:
                    res = R.drawable.love_level_3;
                    break;
                case 4:
                    res = R.drawable.love_level_4;
                    break;
                case 5:
                    res = R.drawable.love_level_5;
                    break;
                case 6:
                    res = R.drawable.love_level_6;
                    break;
                case 7:
                    res = R.drawable.love_level_7;
                    break;
                case 8:
                    res = R.drawable.love_level_8;
                    break;
                case 9:
                    res = R.drawable.love_level_9;
                    break;
                case 10:
                    res = R.drawable.love_level_10;
                    break;
                case 11:
                    res = R.drawable.love_level_11;
                    break;
                case 12:
                    res = R.drawable.love_level_12;
                    break;
                case 13:
                    res = R.drawable.love_level_13;
                    break;
                case 14:
                    res = R.drawable.love_level_14;
                    break;
                case 15:
                    res = R.drawable.love_level_15;
                    break;
                case 16:
                    res = R.drawable.love_level_16;
                    break;
                case 17:
                    res = R.drawable.love_level_17;
                    break;
                case 18:
                    res = R.drawable.love_level_18;
                    break;
                case 19:
                    res = R.drawable.love_level_19;
                    break;
                case 20:
                    res = R.drawable.love_level_20;
                    break;
                case 21:
                    res = R.drawable.love_level_21;
                    break;
                case 22:
                    res = R.drawable.love_level_22;
                    break;
                case 23:
                    res = R.drawable.love_level_23;
                    break;
                case 24:
                    res = R.drawable.love_level_24;
                    break;
                case 25:
                    res = R.drawable.love_level_25;
                    break;
                case 26:
                    res = R.drawable.love_level_26;
                    break;
                case 27:
                    res = R.drawable.love_level_27;
                    break;
                case 28:
                    res = R.drawable.love_level_28;
                    break;
                case 29:
                    res = R.drawable.love_level_29;
                    break;
                case 30:
                    res = R.drawable.love_level_30;
                    break;
            }
        }

        return res;
    }

    public static int getGuardLevelIcon(long guardId, int guardGrade) {
        // Returns 0 unless the grade is 1–7 and the id is 90001–90004. Callers must treat 0 as "no
        // icon", since 0 is not a valid resource id.
        int res = 0;
        switch (guardGrade) {
            case 1:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm1_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm1_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm1_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm1_4;
                }
                break;
            case 2:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm2_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm2_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm2_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm2_4;
                }
                break;
            case 3:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm3_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm3_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm3_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm3_4;
                }
                break;
            case 4:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm4_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm4_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm4_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm4_4;
                }
                break;
            case 5:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm5_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm5_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm5_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm5_4;
                }
                break;
            case 6:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm6_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm6_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm6_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm6_4;
                }
                break;
            case 7:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm7_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm7_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm7_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm7_4;
                }
                break;
        }

        return res;
    }

    public static void doNothing(View v) {

    }

    public static String getTierName(int tier) {
        // Tier 2 and any unlisted value give an empty string, so callers should handle "" as "no
        // tier name".
        String tName = "";
        switch (tier) {
            case 1:
                tName = "青铜";
                break;
            case 3:
                tName = "黄金";
                break;
            case 4:
                tName = "铂金";
                break;
            case 5:
                tName = "钻石";
                break;
            case 6:
                tName = "星耀";
                break;
            case 7:
                tName = "王者";
                break;
            case 8:
                tName = "传奇";
                break;
        }
        return tName;
    }

    public static int getManagerLevelIcon(int flag) {
        // Flag 0 and any unknown flag both return 0, meaning no icon.
        int res = 0;
        switch (flag) {
            case 0:
                res = 0;
                break;
            case 1:
                res = R.drawable.dynamic_managelevel_grude;
                break;
            case 2:
                res = R.drawable.dynamic_managelevel_anthor;
                break;
        }
        return res;
    }

    public static int getCountdownIcon(int index) {
        // Indices 0–9 map to digit images. Any other value gets game_countdown_s.
        int res = R.drawable.game_countdown_s;
        switch (index) {
            case 0:
                res = R.drawable.game_countdown_0;
                break;
            case 1:
                res = R.drawable.game_countdown_1;
                break;
            case 2:
                res = R.drawable.game_countdown_2;
                break;
            case 3:
                res = R.drawable.game_countdown_3;
                break;
            case 4:
                res = R.drawable.game_countdown_4;
                break;
            case 5:
                res = R.drawable.game_countdown_5;
                break;
            case 6:
                res = R.drawable.game_countdown_6;
                break;
            case 7:
                res = R.drawable.game_countdown_7;
                break;
            case 8:
                res = R.drawable.game_countdown_8;
                break;
            case 9:
                res = R.drawable.game_countdown_9;
                break;
        }
        return res;
    }

    public static int getHostLevelIcon(int hostLevel) {
        // Levels above 38, or below -1, fall back to the host_level_39 image. Levels -1, 0 and 1
        // all share host_level_1.
        int res = R.drawable.host_level_39;
        switch (hostLevel) {
            case -1:
            case 0:
            case 1:
                res = R.drawable.host_level_1;
                break;
            case 2:
                res = R.drawable.host_level_2;
                break;
            case 3:
                res = R.drawable.host_level_3;
                break;
            case 4:
                res = R.drawable.host_level_4;
                break;
            case 5:
                res = R.drawable.host_level_5;
                break;
            case 6:
                res = R.drawable.host_level_6;
                break;
            case 7:
                res = R.drawable.host_level_7;
                break;
            case 8:
                res = R.drawable.host_level_8;
                break;
            case 9:
                res = R.drawable.host_level_9;
                break;
            case 10:
                res = R.drawable.host_level_10;
                break;
            case 11:
                res = R.drawable.host_level_11;
                break;
            case 12:
                res = R.drawable.host_level_12;
                break;
            case 13:
                res = R.drawable.host_level_13;
                break;
            case 14:
                res = R.drawable.host_level_14;
                break;
            case 15:
                res = R.drawable.host_level_15;
                break;
            case 16:
                res = R.drawable.host_level_16;
                break;
            case 17:
                res = R.drawable.host_level_17;
                break;
            case 18:
                res = R.drawable.host_level_18;
                break;
            case 19:
                res = R.drawable.host_level_19;
                break;
            case 20:
                res = R.drawable.host_level_20;
                break;
            case 21:
                res = R.drawable.host_level_21;
                break;
            case 22:
                res = R.drawable.host_level_22;
                break;
            case 23:
                res = R.drawable.host_level_23;
                break;
            case 24:
                res = R.drawable.host_level_24;
                break;
            case 25:
                res = R.drawable.host_level_25;
                break;
            case 26:
                res = R.drawable.host_level_26;
                break;
            case 27:
                res = R.drawable.host_level_27;
                break;
            case 28:
                res = R.drawable.host_level_28;
                break;
            case 29:
                res = R.drawable.host_level_29;
                break;
            case 30:
                res = R.drawable.host_level_30;
                break;
            case 31:
                res = R.drawable.host_level_31;
                break;
            case 32:
                res = R.drawable.host_level_32;
                break;
            case 33:
                res = R.drawable.host_level_33;
                break;
            case 34:
                res = R.drawable.host_level_34;
                break;
            case 35:
                res = R.drawable.host_level_35;
                break;
            case 36:
                res = R.drawable.host_level_36;
                break;
            case 37:
                res = R.drawable.host_level_37;
                break;
            case 38:
                res = R.drawable.host_level_38;
                break;
        }
        return res;
    }

    public static int getUserLoveLevelIcon(int loveLevel) {
        // Levels 0 and 1 share the first icon, and out-of-range values also fall back to it.
        int res = R.drawable.user_lovelevel_1;
        switch (loveLevel) {
            case 0:
            case 1:
                res = R.drawable.user_lovelevel_1;
                break;
            case 2:
                res = R.drawable.user_lovelevel_2;
                break;
            case 3:
                res = R.drawable.user_lovelevel_3;
                break;
            case 4:
                res = R.drawable.user_lovelevel_4;
                break;
            case 5:
                res = R.drawable.user_lovelevel_5;
                break;
            case 6:
                res = R.drawable.user_lovelevel_6;
                break;
            case 7:
                res = R.drawable.user_lovelevel_7;
                break;
            case 8:
                res = R.drawable.user_lovelevel_8;
                break;
            case 9:
                res = R.drawable.user_lovelevel_9;
                break;
            case 10:
                res = R.drawable.user_lovelevel_10;
                break;
            case 11:
                res = R.drawable.user_lovelevel_11;
                break;
            case 12:
                res = R.drawable.user_lovelevel_12;
                break;
            case 13:
                res = R.drawable.user_lovelevel_13;
                break;
            case 14:
                res = R.drawable.user_lovelevel_14;
                break;
            case 15:
                res = R.drawable.user_lovelevel_15;
                break;
            case 16:
                res = R.drawable.user_lovelevel_16;
                break;
            case 17:
                res = R.drawable.user_lovelevel_17;
                break;
            case 18:
                res = R.drawable.user_lovelevel_18;
                break;
            case 19:
                res = R.drawable.user_lovelevel_19;
                break;
            case 20:
                res = R.drawable.user_lovelevel_20;
                break;
            case 21:
                res = R.drawable.user_lovelevel_21;
                break;
            case 22:
                res = R.drawable.user_lovelevel_22;
                break;
            case 23:
                res = R.drawable.user_lovelevel_23;
                break;
            case 24:
                res = R.drawable.user_lovelevel_24;
                break;
            case 25:
                res = R.drawable.user_lovelevel_25;
                break;
            case 26:
                res = R.drawable.user_lovelevel_26;
                break;
            case 27:
                res = R.drawable.user_lovelevel_27;
                break;
            case 28:
                res = R.drawable.user_lovelevel_28;
                break;
            case 29:
                res = R.drawable.user_lovelevel_29;
                break;
            case 30:
                res = R.drawable.user_lovelevel_30;
                break;
        }
        return res;
    }

    public static int getVipAudienceIcon(long vipId) {
        // Only the ids 800001 to 800004 map to an icon; any other id returns 0, meaning no icon.
        int res = 0;
        if(vipId == 800001){
            res = R.drawable.ns_live_audience_vip_one;
        }else if(vipId == 800002){
            res = R.drawable.ns_live_audience_vip_two;
        }else if(vipId == 800003){
            res = R.drawable.ns_live_audience_vip_three;
        }else if(vipId == 800004){
            res = R.drawable.ns_live_audience_vip_four;
        }
        return res;
    }

    public static int getCareerIcon(int career){
        // Careers 4–8 have icons. Everything else shows the empty placeholder.
        int res = R.drawable.icon_s9_sy_empty;
        switch(career){
            case 4:
                res = R.drawable.icon_career_s4;
                break;
            case 5:
                res = R.drawable.icon_career_s5;
                break;
            case 6:
                res = R.drawable.icon_career_s6;
                break;
            case 7:
                res = R.drawable.icon_career_s7;
                break;
            case 8:
                res = R.drawable.icon_career_s8;
                break;
        }
        return res;
    }

    /**
     * Only levels 6, 8, 9 and 10 are special. Level 7 is not.
     */
    public static boolean isSpecialLevel(int level){
        switch(level){
            case 6:
            case 8:
            case 9:
            case 10:
                return true;
        }
        return false;
    }

    public static boolean isAboveThreshold(long val){
        // The bound is inclusive, so a value of exactly 5742000 counts as above the threshold.
        return (val>=5742000);
    }

    /**
     * Values 0–9 pick a digit image, and anything else reuses the 0 image.
     */
    public static int getRankTimeIcon(int qps) {
        switch (qps) {
            case 0:
                return R.drawable.rank_time_0;
            case 1:
                return R.drawable.rank_time_1;
            case 2:
                return R.drawable.rank_time_2;
            case 3:
                return R.drawable.rank_time_3;
            case 4:
                return R.drawable.rank_time_4;
            case 5:
                return R.drawable.rank_time_5;
            case 6:
                return R.drawable.rank_time_6;
            case 7:
                return R.drawable.rank_time_7;
            case 8:
                return R.drawable.rank_time_8;
            case 9:
                return R.drawable.rank_time_9;
            default:
                return R.drawable.rank_time_0;
        }
    }

    public static int getUserLevelIcon(int sortLevel){
        switch (sortLevel) {
            // The icon number is one higher than sortLevel, so 0 maps to user_level_1 and 31 to
            // user_level_32. Any other value, including negatives, falls to user_level_33.
            case 0:
                return R.drawable.user_level_1;
            case 1:
                return R.drawable.user_level_2;
            case 2:
                return R.drawable.user_level_3;
            case 3:
                return R.drawable.user_level_4;
            case 4:
                return R.drawable.user_level_5;
            case 5:
                return R.drawable.user_level_6;
            case 6:
                return R.drawable.user_level_7;
            case 7:
                return R.drawable.user_level_8;
            case 8:
                return R.drawable.user_level_9;
            case 9:
                return R.drawable.user_level_10;
            case 10:
                return R.drawable.user_level_11;
            case 11:
                return R.drawable.user_level_12;
            case 12:
                return R.drawable.user_level_13;
            case 13:
                return R.drawable.user_level_14;
            case 14:
                return R.drawable.user_level_15;
            case 15:
                return R.drawable.user_level_16;
            case 16:
                return R.drawable.user_level_17;
            case 17:
                return R.drawable.user_level_18;
            case 18:
                return R.drawable.user_level_19;
            case 19:
                return R.drawable.user_level_20;
            case 20:
                return R.drawable.user_level_21;
            case 21:
                return R.drawable.user_level_22;
            case 22:
                return R.drawable.user_level_23;
            case 23:
                return R.drawable.user_level_24;
            case 24:
                return R.drawable.user_level_25;
            case 25:
                return R.drawable.user_level_26;
            case 26:
                return R.drawable.user_level_27;
            case 27:
                return R.drawable.user_level_28;
            case 28:
                return R.drawable.user_level_29;
            case 29:
                return R.drawable.user_level_30;
            case 30:
                return R.drawable.user_level_31;
            case 31:
                return R.drawable.user_level_32;
            default:
                return R.drawable.user_level_33;
        }
    }


    /**
     * 屏蔽emoji表情
     */
    public static class EmojiInputFilter implements InputFilter {


        /**
         * Matches any character in the surrogate ranges D83C DC00–DFFF and D83D DC00–DFFF, plus
         * the BMP block U+2600–U+27FF. The case flags have no effect on these ranges, since none
         * of the characters have case variants.
         */
        private Pattern EMOJI_PATTERN = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE
                | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans all of source and ignores start and end. Text outside that range
            // can still cause the insertion to be rejected.
            Matcher emojiMatcher = EMOJI_PATTERN.matcher(source);
            // If even one character in the inserted text matches, the whole insertion is rejected,
            // not just that character. A paste mixing plain text with one matching symbol
            // therefore inserts nothing. Only the incoming source is checked; text already in the
            // field is left alone.
            if (emojiMatcher.find()) {
                // Returning "" replaces the inserted text with nothing. Returning source keeps the
                // insertion, but InputFilter treats null as the signal to accept unchanged input.
                return "";
            }
            return source;
        }

    }
}

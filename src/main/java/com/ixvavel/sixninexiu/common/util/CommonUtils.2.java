package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.ShopMonthAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.tencent.bugly.crashreport.CrashReport;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	
	public static final int LEVEL_0 = 0;
	public static final int LEVEL_5 = 5;
	public static final int LEVEL_6 = 6;
	public static final int LEVEL_7 = 7;
	public static final int LEVEL_8 = 8;
	public static final int LEVEL_9 = 9;
	public static final int LEVEL_10 = 10;
	
	public static int cachedUnreadCount;
	public static int cachedNoticeCount;
	private Activity activity;
	private static CommonUtils instance;
	private static long lastClickTime = 0;
	private static long lastSendMsgTime = 0;
	private static long lastRefreshTime2 = 0;
	public static int TEN_THOUSAND = 10000;
	public static final int TYPE_QUIT = 0;
	public static final int TYPE_COMMIT = 1;
	public static long lastActionTime = 0;
	private static AnchorInfo currentAnchor = null;
	private static int cachedItemWidth=-1;
	static  Dialog loadingDialog;
	private static boolean guarded;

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
		mMainVersionTitleTV.setText("[channel]:  " + NineShowApplication.channel);

		TextView mImeiTitleTV = (TextView) debugView.findViewById(R.id.tv_imei);
			// A missing imei is fetched once here and stored back into the shared field. If it is
			// still empty, it is reported to the crash service and displayed as empty.
			if (TextUtils.isEmpty(NineShowApplication.imei)) {
				//如果为空 主动获取一次
				NineShowApplication.imei = new DeviceIdentityProvider().getImei(NineShowApplication.appContext);
				if (TextUtils.isEmpty(NineShowApplication.imei)) {
					CrashReport.postCatchedException(new Throwable("make parame imei null"));
				}
			}
		mImeiTitleTV.setText("[imei]:  " + NineShowApplication.imei);


		TextView mImeiSrTitleTv = ((TextView) debugView.findViewById(R.id.tv_imeisr));
		mImeiSrTitleTv.setText("[sr]:  " + AppContext.getInstance().config.getResolution());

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
		UserBase user = NineShowApplication.userBase;
		if (user != null) {
			mHtmlUserInfo.setToken(user.getToken());
			mHtmlUserInfo.setNickName(NineShowApplication.userBase.getUsername());
			mHtmlUserInfo.setUid(NineShowApplication.userBase.getUid());
			if (NineShowApplication.userBase.getIs_anchor() == 1) {//判断是否是主播
				if(!TextUtils.isEmpty(NineShowApplication.userBase.getRid()))
					mHtmlUserInfo.setRid(Long.parseLong(NineShowApplication.userBase.getRid()));
				mHtmlUserInfo.setCredit(NineShowApplication.userBase.getCredit());
			}else{
				mHtmlUserInfo.setRid(-1L);
			}
			if(!TextUtils.isEmpty(rid))
			mHtmlUserInfo.setRoomID(rid);
			if (!TextUtils.isEmpty(NineShowApplication.shuMeiDeviceId))
				mHtmlUserInfo.setShuMeiDeviceId(NineShowApplication.shuMeiDeviceId);
			mHtmlUserInfo.setWealth(NineShowApplication.userBase.getWealth());
			mHtmlUserInfo.setStatus(200);//设置状态
		} else {
			mHtmlUserInfo.setStatus(4001);
		}
		mHtmlUserInfo.setImei(NineShowApplication.imei);
		mHtmlUserInfo.setOs(1);
		//版本信息
		mHtmlUserInfo.setVersionName(AppContext.getInstance().config.getVersionName());
		mHtmlUserInfo.setVersionCode(AppContext.getInstance().config.getVersionCode());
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
					ToastUtil2.showToast(NineShowApplication.appContext, "加载中...");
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
		FeedbackAPI.init(NineShowApplication.appKey, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
		FeedbackAPI.setBackIcon(R.drawable.tab_back_second);
		FeedbackAPI.addErrorCallback(new FeedbackErrorCallback(){

			@Override
			public void onError(Context context, String errMsg, ErrorCode errorCode) {
				LogUtil.errorWithTag("onError", "ErrMsg is: "+errMsg);
			}
		});
		//设置反馈界面显示的昵称
		UserBase u = NineShowApplication.userBase;
		if (u != null) {
			FeedbackAPI.setUserNick(u.getNickname());
		}
	
	}
}

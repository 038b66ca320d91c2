package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.AppOpsManagerCompat;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.ZodiacActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.login.LoginDialogPresenter;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tools
 */
public class CommonUtils {

	private Activity activity;

	private static CommonUtils instance;

	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_5 = 5;
	public static final int LEVEL_6 = 6;
	public static final int DAYS_PER_WEEK = 7;
	public static final int LEVEL_9 = 9;
	private ArrayList<AnchorInfo> anchorList;

	public static LoginDialogPresenter loginHelper;

	public static int cachedUnreadCount;

	public static int cachedNoticeCount;

	// 外部存储根目录，未挂载时使用默认路径
	public static final String SD_CARD_PATH = Environment.getExternalStorageState().equalsIgnoreCase("mounted")
			? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";

	public static final String PHOTO_PATH = CommonUtils.SD_CARD_PATH + "/nineShow/photo";
	
	public List<AdvertiseInfo> advertiseList;
	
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
		return NineShowApplication.getVideoCache().a(text);
	}

	public static String formatWanCount(String paramString) {
		int count = 0;
		try {
			count = Integer.parseInt(paramString);
		} catch (Exception e) {
			return paramString;
		}
		if (count < 10000) {
			return paramString;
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

	private static long lastClickTime = 0;

	public static void showAnchorInfo(Context mContext) {

		if(currentAnchor!=null) {
			enterRoom(mContext, currentAnchor);
		}
	}

	private static AnchorInfo currentAnchor = null;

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
				formatTime = "00:" + toTwoDigits(minute) + ":"
						+ toTwoDigits(secondCarry);
			} else {
				int hour = minute / 60;
				if (hour > 99) {
					formatTime = "99:59:59";
				} else {
					minute = minute % 60;
					second = second - hour * 3600 - minute * 60;
					formatTime = toTwoDigits(hour) + ":"
							+ toTwoDigits(minute) + ":" + toTwoDigits(second);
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
		if(Build.VERSION.SDK_INT >= 19) {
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
				if (Build.VERSION.SDK_INT >= 23) {
					mod = AppOpsManagerCompat.a(context, "android:fine_location", context.getApplicationInfo().uid, context.getPackageName());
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
}

package com.ixvavel.sixninexiu.common.util;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.VideoDialogDownloadActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import cz.msebera.android.httpclient.Header;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

	public static final String EXTERNAL_ROOT = Environment
			.getExternalStorageState().equalsIgnoreCase(
					Environment.MEDIA_MOUNTED) ? Environment
			.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
	public static final String PHOTO_DIR = EXTERNAL_ROOT + "/nineShow/photo";

	private static long lastTime = 0L;
	private ArrayList<AnchorInfo> anchorList;
	public List<AdvertiseInfo> advertiseList;
	private Activity activity;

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
		showConfirmDialog(context, confirm_btn_text, cancel_btn_text,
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


	public static final int DEFAULT_ONE = 1;
	public static int TEN_THOUSAND = 10000;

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

	/**
	 * 确认弹出框的onclick事件回调接口
	 */
	public interface ConfirmCallback {
		/**
		 * 确定按钮的点击事件
		 */
		void confirm(String id);

		/**
		 * 取消按钮的点击事件
		 */
		void cancle();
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
		if (android.os.Build.VERSION.SDK_INT >= 21) {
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
		AppLog.info(result.getMessage());
		if (result.getCode() != 404) {
		}
	}
	static Dialog loadingDialog;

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
				if (!NineShowApplication.sharedHelper.isLogin()) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				} else {
					if (NineShowApplication.currentUser.getIs_anchor() == 1) {
						showNoticeDialog(activity);
						activity.overridePendingTransition(R.anim.mb_phonelive_activity_open, 0);
					} else if (NineShowApplication.currentUser.getIsCert() == 1){
						ToastUtils.showContextToast(activity, "您还不是主播,暂时无法使用该功能~");
					} else{
						ToastUtils.showContextToast(activity, "您还不是主播,暂时无法使用该功能~");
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
			AppLog.errorWithTag(tag,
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
		AppLog.error("----"+  json);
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
}

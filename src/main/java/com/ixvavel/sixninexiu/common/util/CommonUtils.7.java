package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	private Activity activity;
	// 主播信息
	private ArrayList<AnchorInfo> anchorList;
	public List<AdvertiseInfo> advertiseList;
	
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
                if (isSameTextIgnoreCase("primary", type)) {    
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
        }else if (isSameTextIgnoreCase("content", contentUri.getScheme())) {    
        	return queryFilePath(context, contentUri, null, null);
        }else if (isSameTextIgnoreCase("file", contentUri.getScheme())) {    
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
		int inSampleSize = computeInSampleSize(options, reqWidth, reqHeight);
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
			LayoutInflater inflater= (LayoutInflater) NineShowApplication.H.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View toastView=inflater.inflate(R.layout.custom_toast,null);
			Toast toast=new Toast(NineShowApplication.H);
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
			AppLog.e("hiddenKeyBoard", "错误信息" + e.getMessage() + "::"+ e.getCause() + "::::" + e.getStackTrace());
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

		AppLog.d("开始下载了" + path);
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
}

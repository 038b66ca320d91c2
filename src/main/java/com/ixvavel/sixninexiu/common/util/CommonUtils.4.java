package com.ixvavel.sixninexiu.common.util;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.service.DownLoadSpecialService;
import com.zhongrun.nineshow_base.utils.NineShowFilePathManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonUtils {

    private static CommonUtils instance;

    public static final String PHOTO_DIR = EXTERNAL_ROOT + "/nineShow/photo";
    
 	public static final int LEVEL_3=3;
 	//设置默认的值
 	public static final int DEFAULT_LIMIT = 10;
 	    private static long lastClickTime=0;
 	    
 	    private static long lastRefreshTime2 = 0;
 	    
 	    /**
 	     * 7 days in ms is 604,800,000, which still fits in int before it is widened to long.
 	     */
 	    public static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;
 	 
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
    public static int TEN_THOUSAND = 10000;
    public static int maxValue = 100000000;
    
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
    public static int setHostLevelIcon(String credit, ImageView view) {
        // A non-numeric credit leaves the view's image unchanged and returns 0.
        if (!isNumeric(credit)) {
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
    
    /**
     * 条目宽度：屏幕宽度减去21dp后的一半，首次计算后缓存
     */
    private static int cachedItemWidth = -1;
	public static int getItemWidth(Context ctx) {

		// -1 marks the width as not yet computed. It is computed once from the first context and
		// kept after that. For example, a 1080 px screen with 21dp = 63 px gives (1080 - 63) / 2 =
		// 508.
		if (cachedItemWidth == -1) {
			final int screenWidth = NineShowApplication.getScreenWidth(ctx);
			cachedItemWidth = (screenWidth - dpToPx(ctx, 21)) / 2;
		}
		return cachedItemWidth;
	}


	private static AnchorInfo currentAnchor = null;

    private ArrayList<AnchorInfo> anchorList;

	private Activity activity;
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



}

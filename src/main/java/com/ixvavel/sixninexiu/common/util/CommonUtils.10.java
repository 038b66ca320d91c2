package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {
	/**
	 * One week in milliseconds, 604,800,000. The L suffixes keep the multiplication in long
	 * arithmetic.
	 */
	public static final long WEEK_MILLIS=7L * 1000L * 60L * 60L * 24L; 
	private static AnchorInfo currentAnchor=null;
	private ArrayList<AnchorInfo> anchorList;
	
   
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
		context = context != null ? context : NineShowApplication.applicationContext;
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
                                Bitmap bt = ImageLoadUtils.loadBitmap(context, "file://" + dic.getAbsolutePath());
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
                            Bitmap bt = ImageLoadUtils.loadBitmap(context, "file://" + dic.getAbsolutePath());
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

	public interface ConfirmCallback {
		void cancle();

		void confirm(String content);
	}

	public static void showConfirmDialogWithFlag(Context context, String message, int leftColor, boolean closeButton, ConfirmCallback callback) {
		// Empty title and subtitle are passed, so only the message is meant to carry text.
		showTitledConfirmDialogWithFlag(context, "", "", message, leftColor, closeButton, callback);
	}

	public static void showSimpleConfirmDialog(Context context, String message, int leftColor, ConfirmCallback callback) {
		showTitledConfirmDialog(context, "", "", message, leftColor, callback);
	}

	public static void showTitledConfirmDialog(Context context, String title, String subtitle, String message, int leftColor, ConfirmCallback callback) {
		// Passes 0 and true as the two extra arguments of the full confirm dialog.
		showConfirmDialog(context, title, subtitle, message, leftColor, 0, true, callback);
	}
}

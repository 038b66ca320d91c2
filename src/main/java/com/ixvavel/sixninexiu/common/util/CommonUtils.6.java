package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.FunCatchH5Activity;
import com.ixvavel.sixninexiu.activity.OldUserReturnReward1Activity;
import com.ixvavel.sixninexiu.activity.ZodiacActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.OldUserBean;
import com.ixvavel.sixninexiu.common.util.HttpCallbacks.RemoteApi;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.login.LoginDialogPresenter;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonUtils {

    public static final long WEEK_MILLIS = 7 * 24 * 3600 * 1000L;


    public static final int DAYS_PER_WEEK = 7;
    public static final int DEFAULT_ONE = 1;


    public static final String EXTERNAL_ROOT = Environment.getExternalStorageState().equalsIgnoreCase(
            Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath()
            : "/mnt/sdcard";

    public static final String PHOTO_DIR = CommonUtils.EXTERNAL_ROOT + "/nineShow/photo";
    public static final int LEVEL_8 = 8;
    private static CommonUtils instance;



    public static LoginDialogPresenter loginHelper;

    private static int cachedState = -1;

    private static boolean guarded;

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
        RemoteApi.getInstance().getOldUserFreeGift(new HttpCallbacks.ResultCallbacks.OldUserCallback() {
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

    private static long lastClickTime = 0;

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
                ToastUtils.showText("等级不足，"+version.getLimitlevel()+"富以下不允许进行该游戏！");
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
     * Delegates the wan formatting to formatWanValue with the count already divided. Example:
     * 25000 is passed as 2.5.
     */
    public static String formatWan(long count) {
        if (count >= 10000) {
            return formatWanValue(count/10000.00);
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
        return argbPixelsToBytes(pix);
    }

    public static byte[] bitmapToBytes(Bitmap bmp) {
        if (bmp == null)
            return null;
        int w = bmp.getWidth(), h = bmp.getHeight();

        int[] pix = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        return pixelsToBytes(pix, w, h);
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
            textView.setBackgroundDrawable(NineShowApplication.applicationContext.getResources().getDrawable(R.drawable.mbop_family_title1));
            textView.setText(familyTitleName);
        } else if (familyLevel == 2) {
            textView.setBackgroundDrawable(NineShowApplication.applicationContext.getResources().getDrawable(R.drawable.mbop_family_title2));
            textView.setText(familyTitleName);
        } else if (familyLevel == 3) {
            textView.setBackgroundDrawable(NineShowApplication.applicationContext.getResources().getDrawable(R.drawable.mbop_family_title3));
            textView.setText(familyTitleName);
        } else if (familyLevel == 4) {
            textView.setBackgroundDrawable(NineShowApplication.applicationContext.getResources().getDrawable(R.drawable.mbop_family_title4));
            textView.setText(familyTitleName);
        } else if (familyLevel == 5) {
            textView.setBackgroundDrawable(NineShowApplication.applicationContext.getResources().getDrawable(R.drawable.mbop_family_title5));
            textView.setText(familyTitleName);
        } else if (familyLevel == 6) {
            textView.setBackgroundDrawable(NineShowApplication.applicationContext.getResources().getDrawable(R.drawable.mbop_family_title6));
            textView.setText(familyTitleName);
        } else {
            textView.setBackgroundDrawable(NineShowApplication.applicationContext.getResources().getDrawable(R.drawable.transparent));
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
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.applicationContext, R.drawable.mb_audience_family_1));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (familyLevel == 2) {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.applicationContext, R.drawable.mb_audience_family_2));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (familyLevel == 3) {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.applicationContext, R.drawable.mb_audience_family_3));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (familyLevel == 4) {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.applicationContext, R.drawable.mb_audience_family_4));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (familyLevel == 5) {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.applicationContext, R.drawable.mb_audience_family_5));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else if (familyLevel == 6) {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.applicationContext, R.drawable.mb_audience_family_6));
            textView.setText(familyName);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setBackground(ContextCompat.getDrawable(NineShowApplication.applicationContext, R.drawable.transparent));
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
        Uri uri = Uri.parse("market://details?id=" + NineShowApplication.applicationContext.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(NineShowApplication.applicationContext, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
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

    private Activity activity;
    private ArrayList<AnchorInfo> anchorList;

    public List<AdvertiseInfo> advertiseList;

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
                ToastUtils.showTip(activity, "请先打开控制音量权限；");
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

}

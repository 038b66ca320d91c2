package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.WwjAnchor;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.callback.InputCallback;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.fragment.MBLiveRoomFragment;
import com.ixvavel.sixninexiu.lib.view.MaterialRippleLayout;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginDialogPresenter;
import com.ixvavel.sixninexiu.thirdfunc.micconnect.MicConnectManager;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow.VoiceCallWindowManager;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the app's dialogs, text, images, time strings and live-room entry. The static
 * fields are shared by every caller. The instance fields only back the getters and setters below.
 */
public class CommonUtils {

    public static LoginDialogPresenter loginHelper;
    public static int maxValue = 100000000;
    public List<AdvertiseInfo> advertiseList;
    /**
     * Holds the anchor chosen by the latest enterRoomFromList or enterRoomChecked call. It stays
     * set after the room opens.
     */
    private static AnchorInfo currentAnchor = null;

    private Activity activity;
    private ArrayList<AnchorInfo> anchorList;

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
        TextView titleTV = areaView.findViewById(androidx.media.R.id.title);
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
            AppLog.error("Exception : ");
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
            AppLog.error("Exception : ");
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

    public interface ConfirmCallback {
        void cancle();

        void confirm(String message);
    }
}

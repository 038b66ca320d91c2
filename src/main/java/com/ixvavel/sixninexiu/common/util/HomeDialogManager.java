/*
 * Builds the home-page guide dialogs and chains them by button. The bag dialog leads either into
 * an anchor's room or, through its gift button, to the play-game dialog; the draw-bag dialog asks
 * the server for an operation gift and then opens the collect-gift dialog. Progress is kept in the
 * "nslive" preferences under homePageKey and giftDrawKey, and draw state goes out on the
 * action_home_page_draw_option broadcast. Each show method overwrites the context, dialog and
 * dialogView fields, and click handlers read dialog at click time. showCollectGiftDialog needs
 * context set by an earlier show call.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nextjoy.h5sdk.NJH5GameCenterSDK;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GetAnchorGameInfo;
import com.ixvavel.sixninexiu.bean.OperationGiftResultInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.login.LoginActivity;

public class HomeDialogManager extends BaseReceiver {

    /**
     * Opened on the same "nslive" file that resetDialogs writes, so both see the same flags.
     */
    private final PrefsStore preferences = new PrefsStore(NineShowApplication.appContext, "nslive");

    private Context context;
    private AlertDialog dialog;
    private View dialogView;

    /**
     * Set to true only by the draw button of the bag dialog; every other write of this key in this
     * class stores false.
     */
    public static final String giftDrawKey = "SP_GIFT_DRAW_KEY";
    /**
     * Once true, showHomeBagDialog returns early, and resetDialogs leaves this key alone, so the
     * bag dialog appears at most once for as long as these preferences are kept.
     */
    private static final String homePageKey = "-HOME_PAGE";

    /**
     * Called when the app starts: the gift-draw offer of the last run (giftDrawKey) is dropped, so
     * that the home dialogs of this run start from their first step. The once-per-install guide
     * flag stays.
     */
    public static void resetDialogs() {
        // A new store is built here because the method is static and cannot reach the instance
        // field.
        new PrefsStore(NineShowApplication.appContext, "nslive").putBoolean(giftDrawKey, false);
    }

    /**
     * Carries no bundle; requestOperationGift sends the same action with a bundle holding draw =
     * 1, which is the only difference between the two.
     */
    public static void broadcastDrawOption() {
        BroadcastManager.getInstance().sendBroadcast("action_home_page_draw_option", 0, null);
    }

    public void showHomeBagDialog(final MainTabActivity activity, final GetAnchorGameInfo.DataBean dataBean) {
        context = activity;
        // Stored before the checks below, so a null or image-less bean still replaces the
        // application-wide value.
        NineShowApplication.anchorGameInfo = dataBean;

        LogUtils.logObjects(new Object[]{homePageKey});
        // dataBean is logged here, before the null test on the next line.
        LogUtils.logObjects(new Object[]{"----====" + dataBean});
        if (dataBean == null || TextUtils.isEmpty(dataBean.getBackgroundmaps())) { // 没有引导图
            return;
        }

        boolean isShow = preferences.getBoolean(homePageKey, false);
        if (isShow) { // 已经弹出过则不再弹出
            return;
        }
        // Set before the dialog is built or its image is loaded, so a dialog whose image never
        // arrives still counts as shown and is not offered again.
        preferences.putBoolean(homePageKey, true);
        preferences.putBoolean(giftDrawKey, false);

        // Created but not shown here; it is shown only in onResourceReady below.
        dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();

        Window window = dialog.getWindow();
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_main_home_bag, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = NineShowApplication.getScreenShortSide(activity);
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window take input-method focus; the other
        // dialogs below do the same.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        View drawView = dialogView.findViewById(R.id.iv_draw); // 领取按钮
        ImageView iv_bg = (ImageView) dialogView.findViewById(R.id.iv_bg);

        View closeView = dialogView.findViewById(R.id.iv_close_bt); // 关闭按钮
        ImageView giftView = (ImageView) dialogView.findViewById(R.id.iv_gift);

        //领取-进入直播间
        drawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the interval check, so a tap that comes too soon still closes
                // the dialog but does nothing else.
                dialog.dismiss();
                if (CommonUtils.isShortInterval()) {
                    return;
                }
                // Written before the room-type check, so the flag stays true even when the check
                // fails and no room is entered.
                preferences.putBoolean(giftDrawKey, true);
                HomeTagManager.reportGuideTotal(4);
                if (!RoomTypeChecker.check(activity)) {
                    return;
                }
                CommonUtils.enterRoom(activity, dataBean.getAnchor());

                UmengStatistics.onEvent("86001");
            }
        });

        //领取礼包-领取完继续弹窗
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Gift path: the flag goes back to false, and the draw broadcast goes out only for
                // a logged-in user. The chain then moves to showPlayGameDialog, which shows
                // nothing when the bean lacks complete game data.
                preferences.putBoolean(giftDrawKey, false);
                HomeTagManager.reportGuideTotal(5);
                if (NineShowApplication.currentUser != null) {
                    broadcastDrawOption();
                }
                showPlayGameDialog(activity, dataBean);

                UmengStatistics.onEvent("86002");
            }
        });

        /*------------ 关闭按钮 ------------*/
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the draw broadcast only when a user is logged in, unlike the draw-bag
                // dialog's close button, which always sends it.
                if (NineShowApplication.currentUser != null) {
                    broadcastDrawOption();
                }
                preferences.putBoolean(giftDrawKey, false);

                UmengStatistics.onEvent("86003");
                dialog.dismiss();
            }
        });

        // setLayerType exists from API 11, hence the version check; the gift image is drawn in a
        // software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            giftView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // If the background fails to load, onLoadFailed returns false and the dialog is never
        // shown, though homePageKey is already true.
        ImageLoader.loadImageWithListenerPlaceholder(activity, dataBean.getBackgroundmaps(), iv_bg,
                R.drawable.anthor_moren_item, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target,
                                                   DataSource dataSource, boolean b) {
                        // setContentView comes after show because the first show installs
                        // AlertDialog's own layout, which would replace a view set earlier.
                        // Returning false lets Glide still put the drawable into iv_bg.
                        dialog.show();
                        window.setContentView(dialogView);
                        return false;
                    }
                });
    }

    /**
     * Shown at once, with no image to wait for. The login button opens LoginActivity only while no
     * user is logged in, and neither button touches the preference flags.
     */
    public void showNotLoggedInDrawDialog(Activity activity) {
        context = activity;

        dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        dialog.show();

        Window window = dialog.getWindow();
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_home_not_log_in_draw_bag, null);

        //美化对话框的界面
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = NineShowApplication.getScreenShortSide(activity);
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        window.setContentView(dialogView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        //获取视图里面的组件
        View drawView = dialogView.findViewById(R.id.iv_login); // 登录按钮
        View closeView = dialogView.findViewById(R.id.iv_close_bt); // 关闭按钮

        /*------------ 登录按钮 ------------*/
        drawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.onEvent("86006");

                dialog.dismiss();
                if (NineShowApplication.currentUser == null) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }
        });

        /*------------ 关闭按钮 ------------*/
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.onEvent("86007");

                dialog.dismiss();
            }
        });
    }

    /**
     * 弹出领取礼包对话框
     */
    public void showDrawBagDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();

        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_home_draw_bag, null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = NineShowApplication.getScreenShortSide(context);
        dialog.getWindow().setAttributes(params);
        window.setContentView(dialogView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        View drawView = dialogView.findViewById(R.id.iv_draw); // 领取按钮

        View closeView = dialogView.findViewById(R.id.iv_close_bt); // 关闭按钮

        /*------------ 领取按钮 ------------*/
        drawView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here. requestOperationGift closes it on a non-null
                // result or on failure, and leaves it open with a toast when the result is null.
                requestOperationGift(dialog);

                UmengStatistics.onEvent("86004");
            }
        });

        /*------------ 关闭按钮 ------------*/
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent whether or not a user is logged in.
                broadcastDrawOption();

                UmengStatistics.onEvent("86005");

                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the context field, so an earlier show method must have set it. A local dialog is used,
     * so the dialog field still refers to the one shown before; both buttons only dismiss, and
     * confirm also reports 86010.
     */
    public void showCollectGiftDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_collect_the_gift_wrap, null);
        //美化对话框的界面
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = NineShowApplication.getScreenShortSide(context);
        alertDialog.getWindow().setAttributes(params);
        if (window != null) {
            window.setContentView(view);
        }
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UmengStatistics.onEvent("86010");

                alertDialog.dismiss();


            }
        });
    }

    public void showPlayGameDialog(final MainTabActivity activity, final GetAnchorGameInfo.DataBean dataBean) {
        context = activity;
        // The game image is logged before the check, as null when the bean or game is missing.
        LogUtils.logObjects(new Object[]{"----dataBean.getGame().getGame_image()" + (dataBean == null || dataBean.getGame() == null ? null : dataBean.getGame().getGame_image())});
        // Both the game image and the game URL must be non-empty; if either is missing, nothing is
        // shown.
        if (dataBean == null || dataBean.getGame() == null || TextUtils.isEmpty(dataBean.getGame().getGame_image()) || TextUtils.isEmpty(dataBean.getGame().getGame_url())) {
            return;
        }
        dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        // Shown here before its layout is set. onResourceReady below shows it again and sets
        // dialogView as content once the game image is ready.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_home_play_game, null);
        //美化对话框的界面
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = NineShowApplication.getScreenShortSide(activity);
        dialog.getWindow().setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Every dismissal reports 86009. The close button reports it too before dismissing, so
        // closing yields two 86009 events, and a tap on the image yields 86008 then 86009.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                UmengStatistics.onEvent("86009");

            }
        });

        //获取视图里面的组件
        ImageView iv_bg = (ImageView) dialogView.findViewById(R.id.iv_bg);
        View iv_close_bt = dialogView.findViewById(R.id.iv_close_bt); // 关闭按钮
        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.onEvent("86008");

                dialog.dismiss();
                // With no user, the game URL is handed to the activity through setGame_url before
                // the login screen opens, and the game is not entered now.
                if (NineShowApplication.currentUser == null) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.setGame_url(dataBean.getGame().getGame_url());
                    activity.startActivity(intent);
                    return;
                }
                if (activity != null) {
                    NJH5GameCenterSDK.getInstance().enterGameApi(activity, dataBean.getGame().getGame_url());
                }

            }
        });

        iv_close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.onEvent("86009");
                dialog.dismiss();
            }
        });
        ImageLoader.loadImageWithListenerPlaceholder(activity, dataBean.getGame().getGame_image(), iv_bg,
                R.drawable.anthor_moren_item, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target,
                                                   DataSource dataSource, boolean b) {
                        dialog.show();
                        window.setContentView(dialogView);
                        return false;
                    }
                });
    }


    private void requestOperationGift(final android.app.AlertDialog alertDialog) {
        // Posts the app channel to the operation-gift endpoint; the reply is handled on the
        // callbacks below.
        NSRequestParams params = new NSRequestParams();
        params.put("channel", NineShowApplication.appChannel);
        LogUtils.logObjects(new Object[]{"----channel----" + NineShowApplication.appChannel});
        HttpClient.getInstance().request("https://api.liveshow.example/guide/guide/operationGift", params, new JsonHttpResponseHandler<OperationGiftResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String mess, OperationGiftResultInfo result) {
                // Any non-null result, whatever its code, resets SP_SHOW_GUIDE_OVER_TAG,
                // broadcasts draw = 1, closes the draw-bag dialog and opens the collect-gift
                // dialog. The code only decides between a toast (200) and a log line.
                if (result != null) {
                    preferences.putBoolean("SP_SHOW_GUIDE_OVER_TAG", false);

                    Bundle bd = new Bundle();
                    bd.putInt("draw", 1);
                    BroadcastManager.getInstance().sendBroadcast("action_home_page_draw_option", 0, bd);

                    alertDialog.dismiss();
                    showCollectGiftDialog();
                    if (result.getCode() == 200) {
                        ToastUtils.show(context, result.getMessage());
                    } else {
                        LogUtils.logFormatted(result.getMessage(), new Object[0]);
                    }
                } else {
                    ToastUtils.show(context, "服务器异常");
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On failure the dialog is closed, but no broadcast or collect-gift dialog
                // follows.
                LogUtils.logFormatted(error_msg, new Object[0]);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing; any open dialog is left as it is.
     */
    @Override
    public void release() {

    }
}

/*
 * Builds the recharge dialogs of a live room and reacts to payment broadcasts. showNoviceDialog
 * shows a first-recharge offer whose button starts a payment through DialogCallback; a
 * navice_pay_succeed broadcast then makes showRewardResult switch that dialog to a reward view.
 * showOneRmbArDialog offers an AR item unless the user has asked not to see it under the current
 * key, and leads either to showPayDialog, which starts TranslucentPayActivity with the chosen
 * payment type, or to a confirmation through confirmBuyAr. An action_on_ar_pay_succes broadcast
 * closes the AR dialog. The novice and AR flows share the context field, so it holds whichever
 * dialog's context was set last.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.TranslucentPayActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.view.NSGifView;
import com.ixvavel.sixninexiu.view.dialog.DialogCallback;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;

public class RechargeDialogController extends BaseReceiver {

    private Context context;
    /**
     * Set by showRewardResult; while false, dismissing the novice dialog broadcasts
     * navice_layout_dismiss.
     */
    private boolean paid = false;
    private AlertDialog noviceDialog;
    private View dialogView;
    private AlertDialog arDialog;

    /**
     * Holds the flag written when the user picks "don't show again today" in the AR dialog.
     */
    private final PrefsStore prefs = new PrefsStore(NineShowApplication.appContext, "nslive");

    /**
     * Payment type passed to TranslucentPayActivity; set by selectRechargeType just before each
     * payment start.
     */
    int rechargeType = -1;
    /**
     * Computed once, when the class is initialised, from the current user's uid and the current
     * date; with no user logged in then, it holds only the separator and the date.
     */
    private static final String shownKey =
            (NineShowApplication.currentUser == null ? "" :
                    NineShowApplication.currentUser.getUid()) + "-" + CommonUtils.getCurrentDate();

    @Override
    public boolean shouldRegister() {
        return true;
    }

    @Override
    public void release() {
        // Unregisters the receiver that the constructor registered.
        BroadcastManager.getInstance().getHelper().unregister(receiver);
    }

    @Override
    public void onReceive(String action, int linkType, Bundle bundle) {
        // Only the two actions added in configureFilter are handled here; showRewardResult reads
        // the reward amount from the "number" extra.
        super.onReceive(action, linkType, bundle);
        if ("navice_pay_succeed".equals(action)) {
            int number = bundle.getInt("number");
            showRewardResult(number);
        } else if ("action_on_ar_pay_succes".equals(action)) {
            // Closing the AR offer after its payment succeeds; nothing happens if it was never
            // shown or is already closed.
            if (arDialog != null && arDialog.isShowing()) {
                arDialog.dismiss();
            }
        }
    }

    // 是否是支付宝充值
    private void selectRechargeType(boolean isZfb){
        if(isZfb){
            // Alipay maps to getPaidTypeId and any other choice to getDefaultTypeId.
            rechargeType = getPaidTypeId();
        }else{
            rechargeType = getDefaultTypeId();
        }
    }


    /**
     * 新手引导充值对话框
     */
    public void showNoviceDialog(Context context) {
        this.context = context;
        // The dialog is shown before its window is configured, since width and content are set on
        // the window of the showing dialog.
        noviceDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        noviceDialog.show();
        // Back does not close it, but a tap outside does; either close path runs the dismiss
        // listener below.
        noviceDialog.setCancelable(false);
        noviceDialog.setCanceledOnTouchOutside(true);
        Window window = noviceDialog.getWindow();
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_novice_rechrge, null);
        WindowManager.LayoutParams params = noviceDialog.getWindow().getAttributes();
        // Width is the screen's short side, so it fits in both orientations.
        params.width = NineShowApplication.getScreenShortSide(context);
        noviceDialog.getWindow().setAttributes(params);
        window.setContentView(dialogView);
        // Clears the flag AlertDialog may set when it has no text field, so the input method can
        // interact with the content.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        noviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!paid){
                    BroadcastManager.getInstance().sendBroadcast("navice_layout_dismiss",
                            0, null);

                }
            }
        });

        final View tokenLayout = dialogView.findViewById(R.id.rl_novice_token);
        final View rechargeText = dialogView.findViewById(R.id.iv_dialog_novice_title);

        final View rechargeText2 = dialogView.findViewById(R.id.iv_dialog_novice_title2);
        final View tokenLogo = dialogView.findViewById(R.id.iv_token);
        final View tokenCenter = dialogView.findViewById(R.id.ll_token);
        final View rechargeButton = dialogView.findViewById(R.id.dialog_novice_rechrge_btn);
        View dismiss = dialogView.findViewById(R.id.iv_dismiss);


        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noviceDialog.dismiss();
            }
        });

        tokenLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token logo toggles the token details, and tapping the details hides them
                // again.
                if (tokenCenter.getVisibility() == View.VISIBLE) {
                    tokenCenter.setVisibility(View.INVISIBLE);
                } else {
                    tokenCenter.setVisibility(View.VISIBLE);
                }
            }
        });

        tokenCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tokenCenter.setVisibility(View.INVISIBLE);
            }
        });

        rechargeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button itself only starts the payment; the result comes back as the
                // navice_pay_succeed broadcast.
                DialogCallback dialogCallback = new DialogCallback(context, "onePackage", 0);
                dialogCallback.startPay();
            }
        });
    }

    public void showRewardResult(int number) {
        // Marks the payment as done before the view check, so the user flag is updated even when
        // the novice dialog was never built.
        paid = true;
        NineShowApplication.currentUser.setIsOneBag(0);
        if (dialogView == null) {
            return;
        }
        // Hides the offer views and shows their "_2" counterparts, turning the same dialog into
        // the reward screen.
        View tokenLayout = dialogView.findViewById(R.id.rl_novice_token);
        tokenLayout.setVisibility(View.GONE);
        dialogView.findViewById(R.id.iv_dialog_novice_title).setVisibility(View.INVISIBLE);
        dialogView.findViewById(R.id.dialog_novice_rechrge_btn).setVisibility(View.INVISIBLE);
        dialogView.findViewById(R.id.ll_icos).setVisibility(View.INVISIBLE);

        dialogView.findViewById(R.id.iv_dialog_novice_title2).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.dialog_novice_rechrge_btn_2).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.ll_icos_2).setVisibility(View.VISIBLE);

        TextView rewardNumber = (TextView) dialogView.findViewById(R.id.tv_text_number_token);
        rewardNumber.setText("恭喜您随机获得" + number + "九币");

        View btnReceive = dialogView.findViewById(R.id.dialog_novice_rechrge_btn_2);
        btnReceive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the context field, which is the one last given to showNoviceDialog or
                // showOneRmbArDialog.
                ToastUtils.show(context,"领取成功！九币已经添加至您的账户！");
                noviceDialog.dismiss();
            }
        });
    }

    /**
     * 选择支付方式弹窗
     */
    public void showPayDialog(final Context context, final int rid, final String sourceType) {
        final AlertDialog payDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.active_fans_pay_layout, null);
        payDialog.show();
        Window window = payDialog.getWindow();
        // Slides up from the bottom at full width, without the decor view's default padding.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        payDialog.setContentView(view);

        final ImageView ali_checked = (ImageView) view.findViewById(R.id.pay_ali_checked);
        final ImageView wechat_checked = (ImageView) view.findViewById(R.id.pay_wechat_checked);
        RelativeLayout rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        RelativeLayout rl_wechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
        Button bt_recharge = (Button) view.findViewById(R.id.bt_recharge);

        // Alipay and WeChat checks are exclusive; the visibility of the Alipay check decides the
        // payment type when recharge is pressed.
        rl_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ali_checked.setVisibility(View.VISIBLE);
                wechat_checked.setVisibility(View.GONE);
            }
        });
        rl_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ali_checked.setVisibility(View.GONE);
                wechat_checked.setVisibility(View.VISIBLE);
            }
        });
        bt_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRechargeType(ViewUtils2.isVisible(ali_checked));
                if(rechargeType == -1){
                    return;
                }
                // Users with the family module on get a hint dialog instead of a payment, and the
                // picker stays open.
                if(null != NineShowApplication.currentUser
                		&& NineShowApplication.currentUser.getFamily_module()==1){
                	new ParentsModleHintDialog(context).show();
                	return;
                }
                Intent intent = new Intent(context, TranslucentPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("count", "1");
                bundle.putInt("type", rechargeType);
                String subType = "onePackage";
                // With no source type the extras are formType 10002 and subtype "onePackage"; with
                // "oneAr" they are 10003 and "oneAr"; any other source type sends no formType and
                // subtype "onePackage".
                if (TextUtils.isEmpty(sourceType)) {
                    bundle.putInt("formType", 10002);
                } else if (TextUtils.equals(sourceType, "oneAr")) {
                    bundle.putInt("formType", 10003);
                    subType = "oneAr";
                }

                bundle.putInt("rid", rid);
                bundle.putString("subtype", subType);
                intent.putExtras(bundle);
                context.startActivity(intent);
                ToastUtils.show(NineShowApplication.appContext, "正在启动支付,请稍等...");
                // Cancels the picker once the payment activity has been started.
                payDialog.cancel();
            }
        });

        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void configureFilter(IntentFilter filter) {
        super.configureFilter(filter);
        // These two actions are the only ones onReceive reacts to.
        filter.addAction("navice_pay_succeed");
        filter.addAction("action_on_ar_pay_succes");
    }

    /**
     * 购买AR商品弹窗
     */
    public void showOneRmbArDialog(Context context, final int rid) {
        LogUtils.logObjects(new Object[]{shownKey});
        // Stays silent for the rest of the key's lifetime once the user has picked "don't show
        // again today".
        if (prefs.getBoolean(shownKey, false)) {
            return;
        }
        this.context = context;
        // The context must be an Activity; a finishing one gets no dialog, to avoid showing a
        // window over it.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        arDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        arDialog.show();
        // Neither back nor outside taps close it; it goes away only through the close flow, the
        // "today" link or the AR payment broadcast.
        arDialog.setCancelable(false);
        arDialog.setCanceledOnTouchOutside(false);
        Window window = arDialog.getWindow();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_one_rmb_ar, null);
        WindowManager.LayoutParams params = arDialog.getWindow().getAttributes();
        params.width = NineShowApplication.getScreenShortSide(context);
        arDialog.getWindow().setAttributes(params);
        window.setContentView(view);
        NSGifView gifView = (NSGifView) view.findViewById(R.id.iv_agency_anchor);
        // The animation is loaded only when the application holds a non-empty URL for it.
        if (!TextUtils.isEmpty(NineShowApplication.agencyAnchorGif)) {
            ViewUtils2.loadGif(gifView, Uri.parse(NineShowApplication.agencyAnchorGif));
        }

        //去购买
        view.findViewById(R.id.iv_buy_ar_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog(context, rid, "oneAr");
            }
        });
        //取消购买
        view.findViewById(R.id.iv_buy_ar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close first asks for confirmation; only the confirming choice cancels the AR
                // dialog through onCancel.
                confirmBuyAr(context, rid, new PayCallback() {
                    @Override
                    public void onResult(Object bean) {
                    }

                    @Override
                    public void onCancel() {
                        if (null != arDialog) {
                            arDialog.cancel();
                        }
                    }
                });
            }
        });

        //当天不再弹出
        TextView tv = (TextView) view.findViewById(R.id.tv_day);
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        view.findViewById(R.id.tv_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != arDialog) {
                    // Storing the flag under shownKey is what makes later calls return early.
                    prefs.putBoolean(shownKey, true);
                    arDialog.cancel();
                }
            }
        });
    }

    /**
     * Result handler for confirmBuyAr; confirmBuyAr only ever calls onCancel.
     */
    public interface PayCallback {
        public void onResult(Object bean);

        void onCancel();
    }

    /**
     * The choice routed to cancle() opens the payment picker, while confirm() calls
     * callback.onCancel when a callback is given.
     */
    public void confirmBuyAr(final Context context, final int rid, final PayCallback callback) {
        String canelTxt = context.getResources().getString(R.string.dialog_buy_one_rmb_ar_cancle);
        String confirmTxt = context.getResources().getString(R.string.dialog_buy_one_rmb_ar_sure_gold);
        String msgTxt = context.getResources().getString(R.string.dialog_buy_one_rmb_ar_live);
        CommonUtils.showTwoButtonRemindDialog(context, canelTxt, confirmTxt, msgTxt, 1, 1, false, new CommonUtils.ConfirmCallback() {

            @Override
            public void cancle() {
                showPayDialog(context, rid, "oneAr");
            }

            @Override
            public void confirm(String obj) {
                if (null != callback) {
                    callback.onCancel();
                }
            }
        });
    }

    private int getDefaultTypeId() {
        return 153;
    }

    private int getPaidTypeId() {
        return 155;
    }
}

/*
 * Shows a bottom-anchored detail sheet for one dress-up item: a badge when type is 1, a head frame
 * when type is 2. initDatas fills the name, image and description, then asks the server for the
 * item's state. The response is stored in badgeStateBean and drives the action button's text and
 * whether it can be tapped. Tapping the button reads that stored state and either sends the user
 * somewhere to earn the item (recharge guide, novice recharge, sign-in or a web page) or buys or
 * renews it. A purchase that comes back short of balance opens a payment dialog, and this sheet is
 * shown again when that dialog calls back.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.SignActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BadgeBean;
import com.ixvavel.sixninexiu.bean.BadgeStateBean;
import com.ixvavel.sixninexiu.bean.BaseData;
import com.ixvavel.sixninexiu.bean.SignDataNew;
import com.ixvavel.sixninexiu.bean.SignInfoNew;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.RechargeDialogController;
import com.ixvavel.sixninexiu.common.util.SignManager;
import com.ixvavel.sixninexiu.common.util.ChargeGuideHelper;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.game.MySharedPrefs;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.contenttalent.DressHelpPopup;

import org.json.JSONException;
import org.json.JSONObject;

public class DressUpDialog extends BaseDialog implements View.OnClickListener {
    private Dialog dialog;
    private Context mContext;
    private ImageView mIvHead;
    private ImageView mIvHelp;
    private View mLine;
    /**
     * Thresholds for setupBalance: amounts from 10000 up to 100000000 are shown in units of ten
     * thousand, and larger amounts are shown in units of one hundred million.
     */
    public static final long TENTHOUSAND = 10000;
    public final static long A_HUNDRED_MILLION = 100000000;
    private View rl_top;
    private TextView mTvName;
    private TextView mTvDesc;
    private TextView mTVBuy;
    private LinearLayout mRlTop;
    /**
     * Item passed to the factory; initDatas does nothing when it is null.
     */
    private BadgeBean.DataBean dataBean;
    /**
     * Null until a state request succeeds, so the action button does nothing before the response
     * arrives.
     */
    private BadgeStateBean badgeStateBean;
    /**
     * 1 selects the badge requests and 2 selects the head-frame requests; any other value shows no
     * item data.
     */
    private int type;
    private LinearLayout mBalanceContainer;
    private TextView tv_coin;
    private TextView tv_point;
    private boolean mIsLoadOut;
    /**
     * Private, so instances come only from create.
     */
    private DressUpDialog(@NonNull Context context, BadgeBean.DataBean dataBean, int type) {
        super(context);
        mContext = context;
        this.dataBean = dataBean;
        this.type = type;
    }

    public static DressUpDialog create(Context context, BadgeBean.DataBean dataBean, int type) {
        return new DressUpDialog(context, dataBean, type);
    }

    /**
     * Relies on initView having bound the views, because it writes to mTvName, mIvHead and
     * mTvDesc.
     */
    @Override
    protected void initDatas() {
        super.initDatas();
        if (type == 1) {
            if (dataBean != null) {
                mTvName.setText(!TextUtils.isEmpty(dataBean.getName()) ? dataBean.getName() : "");
                // The badge image address is built from the badge id. The frame branch below
                // builds its address from the frame id instead.
                String url = "https://img.img.showhost.example/public/img/badge/" + dataBean.getBadge_id() + "_B.png";
                ImageLoader.loadImage(mContext, url, mIvHead);
                mTvDesc.setText(!TextUtils.isEmpty(dataBean.getDesc()) ? dataBean.getDesc() : "");
                // Asynchronous; the button keeps its layout default until setupBadgeState runs in
                // the callback.
                getBadgeState(dataBean);
            }
        } else if (type == 2) {
            if (dataBean != null) {
                String url = "http://img1.img.showhost.example/public/img/headframe/" + dataBean.getFrame_id() + ".gif";
                ImageLoader.loadImage(mContext, url, mIvHead);
                mTvName.setText(!TextUtils.isEmpty(dataBean.getName()) ? dataBean.getName() : "");
                mTvDesc.setText(!TextUtils.isEmpty(dataBean.getDesc()) ? dataBean.getDesc() : "");
                getFrameState(dataBean);
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mIvHelp.setOnClickListener(this);
        mRlTop.setOnClickListener(this);
        mTVBuy.setOnClickListener(this);
        rl_top.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvHead = this.findViewById(R.id.dressdialpg_iv_head);
        rl_top = this.findViewById(R.id.dressdialpg_rl_top);
        mTvName = this.findViewById(R.id.dressdialpg_tv_name);
        mTvDesc = this.findViewById(R.id.dressdialpg_tv_desc);
        mTVBuy = this.findViewById(R.id.dressdialpg_tv_buy);
        mIvHelp = this.findViewById(R.id.dressdialpg_iv_help);
        mRlTop = this.findViewById(R.id.dressdialpg_ll_top);
        mLine = this.findViewById(R.id.dressdialpg_line);
        mBalanceContainer = this.findViewById(R.id.dressdialpg_balance_container);
        tv_coin = this.findViewById(R.id.dressdialpg_tv_coin);
        tv_point = this.findViewById(R.id.dressdialpg_tv_point);
    }

    @Override
    protected float setDialogWith() {
        return 1.0f;
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.pop_dressup;
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too soon after a previous one, so the purchase or navigation
        // cannot fire twice.
        if (CommonUtils.isShortInterval()) {
            return;
        }
        // Only the help icon, the buy button and the dressdialpg_rl_top area have cases; any other
        // view falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.dressdialpg_iv_help:
                showPopWindow();
                break;
            case R.id.dressdialpg_tv_buy:
                sendGreetChat();
                break;
            case R.id.dressdialpg_rl_top:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Acts on the state last returned by the server, not on the button's text.
     */
    private void sendGreetChat() {
        if (badgeStateBean != null && badgeStateBean.getData() != null) {
            // State 3 (button text "go obtain") routes by badge id. Three ids open the
            // first-charge guide, one opens the novice recharge dialog, three open sign-in, and
            // every other id opens the state's link page.
            if (badgeStateBean.getData().getState() == 3) {
                if (TextUtils.equals(badgeStateBean.getData().getBadge_id(), "20181022001")) {
                    firstCharge();
                } else if (TextUtils.equals(badgeStateBean.getData().getBadge_id(), "20181022003")) {
                    firstCharge();
                } else if (TextUtils.equals(badgeStateBean.getData().getBadge_id(), "20181022002")) {
                    firstCharge();
                } else if (TextUtils.equals(badgeStateBean.getData().getBadge_id(), "20181101001")) {
                    RechargeDialogController controller = new RechargeDialogController();
                    controller.showNoviceDialog(mContext);
                } else if (TextUtils.equals(badgeStateBean.getData().getBadge_id(), "201611152")) {
                    startSignNew();
                } else if (TextUtils.equals(badgeStateBean.getData().getBadge_id(), "201611153")) {
                    startSignNew();
                } else if (TextUtils.equals(badgeStateBean.getData().getBadge_id(), "201611154")) {
                    startSignNew();
                } else {
                    // Appends the current user's token as a query parameter to the link supplied
                    // by the state response.
                    AdvertiseActivity.start(getContext(), false, badgeStateBean.getData().getLink() + "?token=" + NineShowApplication.currentUser.getToken());
                }
            } else if (badgeStateBean.getData().getState() == 4 || badgeStateBean.getData().getState() == 5) {
                if (type == 1) {
                    buyBadge();
                } else if (type == 2) {
                    buyFrame();
                }
            }
            // Dismisses for every state once data is present, including states 1 and 2 where
            // nothing else happens. Purchase callbacks still run afterwards and can re-show the
            // sheet through showBuyDialog.
            dismiss();
        }
    }

    /**
     * 购买徽章
     */
    private void buyBadge() {
        // Posts the badge id to the purchase endpoint. The result is shown only as toasts or
        // follow-up dialogs, and the button state is not refreshed here.
        NSRequestParams params = new NSRequestParams();
        params.put("badge_id", dataBean.getBadge_id());
        HttpClient2.getInstance().request("https://www.showhost.example/usercenter/dressUp/buyBadge", params, new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(int statusCode, String content, BaseData baseData) {
                if (baseData != null) {
                    String code = baseData.getCode();
                    if (baseData.getCode().equals("200")) {
                        ToastUtils.show("购买成功");
                    } else if (baseData.getCode().equals("4301")) {
                        try {
                            JSONObject object = new JSONObject(content);
                            showBuyDialog(getContext(), object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Codes 9002 and 9003 go to the account identity dialog with the server
                        // message; any other code only shows that message as a toast.
                        if ("9002".equals(code) || "9003".equals(code)) {
                            AccountIdentityDialog.Companion.showDialog(mContext, code, baseData.getMessage());
                        } else {
                            ToastUtils.show(baseData.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.show(error_msg);
            }
        });
    }

    /**
     * 购买头像框
     */
    private void buyFrame() {
        // Same flow as buyBadge but keyed by frame id and posted to the head-frame endpoint; the
        // response handling is identical.
        NSRequestParams params = new NSRequestParams();
        params.put("frame_id", dataBean.getFrame_id());
        HttpClient2.getInstance().request("https://www.showhost.example/usercenter/dressUp/buyHeadframe", params, new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(int statusCode, String content, BaseData baseData) {
                if (baseData != null) {
                    String code = baseData.getCode();
                    if (baseData.getCode().equals("200")) {
                        ToastUtils.show("购买成功");
                    } else if (baseData.getCode().equals("4301")) {
                        try {
                            JSONObject object = new JSONObject(content);
                            showBuyDialog(getContext(), object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if ("9002".equals(code) || "9003".equals(code)) {
                            AccountIdentityDialog.Companion.showDialog(mContext, code, baseData.getMessage());
                        } else {
                            ToastUtils.show(baseData.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.show(error_msg);
            }
        });
    }

    private void showPopWindow() {
        // Any exception while creating or anchoring the help popup is printed and swallowed, so
        // the sheet stays usable.
        try {
            DressHelpPopup dressHelpPopup = DressHelpPopup.create(mContext);
            dressHelpPopup.setAnchorView(mIvHelp).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only called for type 1; the request sends the badge id without a token.
     */
    private void getBadgeState(BadgeBean.DataBean dataBean) {
        NSRequestParams params = new NSRequestParams();
        params.put("badge_id", dataBean.getBadge_id());
        HttpClient2.getInstance().request("https://www.showhost.example/usercenter/dressUp/getBadgeState", params, new ResponseCallback<BadgeStateBean>() {
            @Override
            public void onSuccess(int statusCode, String content, BadgeStateBean baseData) {
                if (baseData != null) {
                    // The view is updated before the field is stored, so a tap can act only on a
                    // state that is already displayed.
                    setupBadgeState(baseData);
                    badgeStateBean = baseData;
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.show(error_msg);
            }
        });
    }

    /**
     * Maps the state code to the button. 1: "obtained" on a gray background. 2: "cannot obtain",
     * disabled, with the help icon shown. 3: "go obtain". 4 and 5: "buy" and "renew", with the
     * server's description and the balance row shown. Any other code: "not obtained" and disabled.
     * States 1, 3, 4 and 5 leave the button clickable.
     */
    private void setupBadgeState(BadgeStateBean badgeStateBean) {
        if (badgeStateBean != null && badgeStateBean.getData() != null) {
            if (badgeStateBean.getData().getState() == 1) {
                mTVBuy.setText("已获得");
                mTVBuy.setBackgroundResource(R.drawable.shape_graydark_corner18);
            } else if (badgeStateBean.getData().getState() == 2) {
                mTVBuy.setText("无法获得");
                mTVBuy.setBackgroundResource(R.drawable.shape_graydark_corner18);
                ViewUtils2.setVisible(mIvHelp);
                mTVBuy.setClickable(false);
                mTVBuy.setEnabled(false);
            } else if (badgeStateBean.getData().getState() == 3) {
                mTVBuy.setText("去获得");
            } else if (badgeStateBean.getData().getState() == 4) {
                mTVBuy.setText("购买");
                // The server description replaces the one set in initDatas, for both buy and
                // renew.
                mTvDesc.setText(badgeStateBean.getData().getDesc());
                ViewUtils2.setVisible(mLine);
                ViewUtils2.setVisible(mBalanceContainer);
                setupBalance();
            } else if (badgeStateBean.getData().getState() == 5) {
                mTVBuy.setText("续费");
                mTvDesc.setText(badgeStateBean.getData().getDesc());
                ViewUtils2.setVisible(mLine);
                ViewUtils2.setVisible(mBalanceContainer);
                setupBalance();
            } else {
                mTVBuy.setText("未获得");
                mTVBuy.setBackgroundResource(R.drawable.shape_gray_corner18);
                mTVBuy.setClickable(false);
                mTVBuy.setEnabled(false);
            }
        }
    }

    /**
     * Frame counterpart of getBadgeState; unlike the badge query, it also sends the current user's
     * token.
     */
    private void getFrameState(BadgeBean.DataBean dataBean) {
        NSRequestParams params = new NSRequestParams();
        params.put("frame_id", dataBean.getFrame_id());
        params.put("token", NineShowApplication.currentUser.getToken());
        HttpClient2.getInstance().request("https://www.showhost.example/usercenter/dressUp/getFrameState", params, new ResponseCallback<BadgeStateBean>() {
            @Override
            public void onSuccess(int statusCode, String content, BadgeStateBean baseData) {
                if (baseData != null) {
                    setupBadgeState(baseData);
                    badgeStateBean = baseData;
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.show(error_msg);
            }
        });
    }

    /**
     * Formats coin and point balances for the purchase row. For example, money 25000 falls in the
     * ten-thousand range and is passed as 2.5 to formatTenThousand. Money 300000000 is passed as
     * 3.0 to formatYi. Money 500 is shown as "500".
     */
    private void setupBalance() {
        String sMoney = "";
        String sPoint = "";
        // The texts are computed only unless both balances are negative; when both are below zero,
        // both views are set to empty strings.
        if (!(NineShowApplication.currentUser.getMoney() < 0 && NineShowApplication.currentUser.getTokencoin() < 0)) {
            if (NineShowApplication.currentUser.getMoney() >= TENTHOUSAND && NineShowApplication.currentUser.getMoney() <= A_HUNDRED_MILLION) {
                sMoney = CommonUtils.formatTenThousand(NineShowApplication.currentUser.getMoney() / 10000d);
            } else if (NineShowApplication.currentUser.getMoney() > A_HUNDRED_MILLION) {
                sMoney = CommonUtils.formatYi(NineShowApplication.currentUser.getMoney() / 100000000d);
            } else {
                sMoney = NineShowApplication.currentUser.getMoney() + "";
            }

            if (NineShowApplication.currentUser.getTokencoin() >= TENTHOUSAND && NineShowApplication.currentUser.getTokencoin() <= A_HUNDRED_MILLION) {
                sPoint = CommonUtils.formatTenThousand(NineShowApplication.currentUser.getTokencoin() / 10000d);
            } else if (NineShowApplication.currentUser.getTokencoin() > A_HUNDRED_MILLION) {
                sPoint = CommonUtils.formatYi(NineShowApplication.currentUser.getTokencoin() / 100000000d);
            } else {
                sPoint = NineShowApplication.currentUser.getTokencoin() + "";
            }
        }

        // Written unconditionally, so an earlier balance text is replaced even when it is empty.
        tv_coin.setText(sMoney);
        tv_point.setText(sPoint);
    }

    /**
     * 余额不足 处理
     */
    private void showBuyDialog(Context context, JSONObject object) {
        // Called for the shortfall response code. It always toasts first, then stops if the
        // response has no data object.
        ToastUtils.showToast(context.getString(R.string.yue_not_enough));
        JSONObject jsonData = object.optJSONObject("data");
        if (jsonData == null) {
            return;
        }
        // optLong yields 0 when diffMoney is absent, so the payment dialog then opens with a zero
        // difference.
        long diffMoney = jsonData.optLong("diffMoney");
        // When the payment dialog calls back, the coin view gets the raw, unformatted money value,
        // and this sheet, which was dismissed in sendGreetChat, is shown again.
        ZhiFuFastCDialog.Companion.show(context, 0, diffMoney, () -> {
            if (tv_coin != null) {
                tv_coin.setText(NineShowApplication.currentUser.getMoney() + "");
            }
            show();
        });
    }

    /**
     * Casts the context to Activity, so the dialog must be built with an Activity for these badge
     * ids. A statistics event is logged before the guide is shown and another after.
     */
    private void firstCharge() {
        if (mContext != null) {
            ChargeGuideHelper mChargeGuideHelper = new ChargeGuideHelper((Activity) mContext);
            UmengStatistics.onEvent("95111");
            mChargeGuideHelper.showGuide(new ChargeGuideHelper.DismissCallback() {
                @Override
                public void dialogDismiss() {
                    if (NineShowApplication.currentUser != null) {
                        MySharedPrefs.write(
                                NineShowApplication.appContext,
                                NineShowApplication.currentUser.getUid() + "",
                                "ChargeGuideHitData",
                                CommonUtils.getTodayDate());
                        NineShowApplication.chargeGuidePending = false;
                    }
                }
            });
            UmengStatistics.onEvent("90026");
        }
    }

    /**
     * Opens sign-in straight away from cached sign data when that data has a date and the global
     * stale flag is clear. Otherwise it fetches sign info behind a loading dialog.
     */
    public void startSignNew() {
        if (mContext == null) {
            return;
        }
        if (NineShowApplication.currentUser != null) {
            if (NineShowApplication.currentUser.mSignDataNew != null) {
                if (NineShowApplication.currentUser.mSignDataNew.date != null && !NineShowApplication.signDataStale) {
                    startSignNewActivity(NineShowApplication.currentUser.mSignDataNew);
                    return;
                }
            }
        }
        // Cancelable loading dialog ("fetching sign-in info"); both callbacks close it only if it
        // is still showing.
        dialog = CommonUtils.createLoadingDialog2(mContext, "获取签到信息中..", true);
        dialog.show();
        SignManager.getInstance().getSignInfo(new SignManager.SignInfoCallback() {
            @Override
            public void onSuccess(SignInfoNew signInfo) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (signInfo != null) {
                    if (signInfo.data != null) {
                        // Only code 200 with data caches the result on the current user, opens
                        // sign-in and clears the stale flag; any other success response just
                        // closes the loader.
                        if (mContext != null && signInfo.getCode() == 200) {
                            if (NineShowApplication.currentUser != null)
                                NineShowApplication.currentUser.mSignDataNew = signInfo.data;
                            startSignNewActivity(signInfo.data);
                            NineShowApplication.signDataStale = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Marks the cache stale so the next call fetches again instead of reusing old sign
                // data.
                NineShowApplication.signDataStale = true;
            }
        });
    }

    /**
     * 执行启动签到新UI
     *
     * @param signData
     */
    public void startSignNewActivity(SignDataNew signData) {
        // Records today's date as the sign load time, then passes the sign data as a Serializable
        // extra under key SignCellInfo.
        if (mContext != null) {
            AppPrefs.getInstance().setMineSignLoadTime(CommonUtils.getTodayDate());
            Intent intent = new Intent(mContext, SignActivity.class);
            Bundle bundel = new Bundle();
            bundel.putSerializable("SignCellInfo", signData);
            intent.putExtras(bundel);
            mContext.startActivity(intent);
        }
    }
}

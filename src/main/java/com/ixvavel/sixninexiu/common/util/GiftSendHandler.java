package com.ixvavel.sixninexiu.common.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.TokenCheckResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Handles a gift-send response. A code of 200 updates stock or balance, and any other code shows a
 * message. The whole body sits in one catch, so a parse failure or a bad count string leaves the
 * UI as it was.
 */
class GiftSendHandler extends TokenCheckResponseHandler {

    final LiveGiftManager liveGiftManager;
    final TextView countView;
    final boolean decrementCount;
    final String countText;
    final GiftInfo gift;
    final View view;

    GiftSendHandler(LiveGiftManager liveGiftManager, TextView textView, boolean z, String str, GiftInfo giftInfo, View view) {
        this.liveGiftManager = liveGiftManager;
        this.countView = textView;
        this.decrementCount = z;
        this.countText = str;
        this.gift = giftInfo;
        this.view = view;
    }

    @Override
    public void onSuccess(int i, Header[] headers, String str) {
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // optInt returns 0 when "code" is absent, so a body with no code falls through to
                // the failure branch.
                int optInt = jSONObject.optInt("code");
                String optString = jSONObject.optString("message");
                if (optInt == 200) {
                    // optJSONObject returns null when "data" is missing, and the next call would
                    // then throw into the catch below.
                    JSONObject optJSONObject = jSONObject.optJSONObject("data");
                    // gift 2000424 reports its remaining stock and refill time
                    if (optJSONObject.optInt("gid") == 2000424) {
                        int optInt2 = optJSONObject.optInt("have");
                        int optInt3 = optJSONObject.optInt("remaintime");
                        int optInt4 = optJSONObject.optInt("remain");
                        if (!(this.liveGiftManager.giftGridAdapter == null)) {
                            this.liveGiftManager.giftGridAdapter.updateFlower(optInt2, optInt3, optInt4);
                        }
                        if (!(this.liveGiftManager.giftPagedAdapter == null)) {
                            this.liveGiftManager.giftPagedAdapter.updateFirstGift(optInt2, optInt3, optInt4);
                        }
                        // The one-second refresh is scheduled only while none are on hand and a
                        // refill time remains. For example, have=0 and remaintime=30 schedules it,
                        // but have=2 does not.
                        if (!(optInt3 == 0 || optInt2 != 0)) {
                            this.liveGiftManager.refreshHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                        ViewUtils2.refreshView(this.liveGiftManager.hotNewBadge);
                        this.liveGiftManager.hotTab.performClick();
                        // The last count is kept in memory and also saved to preferences, so it
                        // outlives this screen.
                        this.liveGiftManager.lastHaveCount = optInt2;
                        AppPrefs.getInstance().setFlowerCount(this.liveGiftManager.lastHaveCount);
                    } else {
                        long optLong = optJSONObject.optLong("srcmoney");
                        long optLong2 = optJSONObject.optLong("srctokencoin");
                        int optInt5 = optJSONObject.optInt("srcwealthlevel");
                        NineShowApplication.currentUser.setMoney(optLong);
                        NineShowApplication.currentUser.setTokencoin(optLong2);
                        NineShowApplication.currentUser.setWealthlevel(optInt5);
                        this.liveGiftManager.refreshBalance();
                        // This throws if the count view shows anything but a whole number, and the
                        // catch then drops the rest of this success path.
                        long longValue = Long.valueOf(this.countView.getText().toString()).longValue();
                        if (this.decrementCount) {
                            this.liveGiftManager.clearTabBadge();
                            // For example, a shown count of 5 after sending "3" leaves 2. Sending
                            // "5" gives 0, which goes to the branches below.
                            long j = longValue - Integer.valueOf(this.countText).intValue();
                            if (j > 0) {
                                this.countView.setText(String.valueOf(j));
                            } else if (this.gift.getIs_diamond() != 1) {
                                this.liveGiftManager.clearSelectedGift();
                            } else {
                                this.countView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // Only gifts with restype 1 are remembered as pending. This handler sets flag
                    // B to false, where GiftSendCallback sets it to true.
                    if (this.gift.getRestype() == 1) {
                        this.liveGiftManager.pendingFlagB = false;
                        this.liveGiftManager.pendingGift = this.gift;
                        this.liveGiftManager.pendingFlagA = this.decrementCount;
                        this.liveGiftManager.pendingView = this.view;
                    }
                    // This runs for every successful send, stock gift or not.
                    this.liveGiftManager.notifyGiftCountReset(this.gift.getRestype());
                } else {
                    // The fallback text is used only when "message" is absent or empty.
                    String fallbackMessage = jSONObject.optString("message", "送礼失败");
                    switch (optInt) {
                        case 4001:
                            // For code 4001, the toast wording depends on whether the gift is
                            // 2000620.
                            if (this.gift.getGid() == 2000620) {
                                ToastUtils.show("您当前未有真爱礼物");
                                return;
                            } else {
                                ToastUtils.show("您当前未有鲜花");
                                return;
                            }
                        case 4202:
                            // Posted to the view rather than shown directly, so the dialog opens
                            // on the view's thread.
                            this.view.post(new HandlerResultRunnable(this, jSONObject));
                            return;
                        case 4203:
                            ToastUtils.show("库存道具不足");
                            return;
                        case 4204:
                            ToastUtils.show("爱心不足");
                            return;
                        case 9002:
                        case 9003:
                            // Codes 9002 and 9003 are passed on as strings together with the
                            // server message.
                            this.liveGiftManager.showAccountIdentity(this.liveGiftManager.context, String.valueOf(optInt), jSONObject.optString("message"));
                            return;
                        default:
                            if (!TextUtils.isEmpty(optString)) {
                                ToastUtils.show(optString);
                                return;
                            } else {
                                ToastUtils.show(fallbackMessage);
                                return;
                            }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, String str, Throwable th) {
    }
}

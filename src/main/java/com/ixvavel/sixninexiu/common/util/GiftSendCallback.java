/*
 * Handles the server reply to a gift send made through MoreVoiceSendGiftManager, and updates the
 * shared LiveGiftManager and the current user from the parsed JSON. On code 200 it does one of two
 * things: for gift 2000424 it refreshes the stock counters, and for any other gift it stores the
 * returned balances and lowers the number shown in countView by the amount sent. After that, gifts
 * with restype 1 are recorded as pending on the manager, and then notifyGiftCountReset runs. Other
 * codes lead to toasts, an account identity prompt, or a balance dialog posted through
 * CallbackResultRunnable, and any parse or runtime error is caught and only printed.
 */
package com.ixvavel.sixninexiu.common.util;

import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.util.api.MoreVoiceSendGiftManager;

import org.json.JSONObject;

class GiftSendCallback implements MoreVoiceSendGiftManager.ResponseListener {

    final LiveGiftManager liveGiftManager;
    final TextView countView;
    /**
     * When true, a successful send of a gift other than 2000424 clears the tab badge and subtracts
     * countText from the number in countView.
     */
    final boolean decrementCount;
    /**
     * Amount sent, as decimal text, parsed with Integer.valueOf on success.
     */
    final String countText;
    final GiftInfo gift;
    final View view;

    GiftSendCallback(LiveGiftManager liveGiftManager, TextView countView, boolean decrementCount, String countText, GiftInfo giftInfo, View view) {
        this.liveGiftManager = liveGiftManager;
        this.countView = countView;
        this.decrementCount = decrementCount;
        this.countText = countText;
        this.gift = giftInfo;
        this.view = view;
    }

    @Override
    public void onSuccess(@org.jetbrains.annotations.NotNull String response) {
        // A null response is ignored despite the annotation, so nothing in the UI changes.
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.optInt("code");

                if (code == 200) {
                    // If data is absent, optJSONObject yields null and the next call throws a
                    // NullPointerException. The catch below swallows it, so every later step is
                    // skipped.
                    JSONObject data = json.optJSONObject("data");
                    // gift 2000424 reports its remaining stock and refill time
                    if (data.optInt("gid") == 2000424) {
                        int have = data.optInt("have");
                        int remainTime = data.optInt("remaintime");
                        int remain = data.optInt("remain");
                        if (!(this.liveGiftManager.giftGridAdapter == null)) {
                            this.liveGiftManager.giftGridAdapter.updateFlower(have, remainTime, remain);
                        }
                        if (!(this.liveGiftManager.giftPagedAdapter == null)) {
                            this.liveGiftManager.giftPagedAdapter.updateFirstGift(have, remainTime, remain);
                        }
                        // Message 1 is posted to refreshHandler one second later only when stock
                        // is zero and a refill time is pending, e.g. have 0 with remaintime 30.
                        // With have 2, or with remaintime 0, nothing is scheduled.
                        if (!(remainTime == 0 || have != 0)) {
                            this.liveGiftManager.refreshHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                        ViewUtils2.refreshView(this.liveGiftManager.hotNewBadge);
                        this.liveGiftManager.hotTab.performClick();
                        this.liveGiftManager.lastHaveCount = have;
                        AppPrefs.getInstance().setFlowerCount(this.liveGiftManager.lastHaveCount);
                    } else {
                        long money = data.optLong("srcmoney");
                        long tokenCoin = data.optLong("srctokencoin");
                        int wealthLevel = data.optInt("srcwealthlevel");
                        // Balances come from the src-prefixed fields and overwrite the global
                        // current user before refreshBalance runs. Missing fields become 0 through
                        // optLong and optInt.
                        NineShowApplication.currentUser.setMoney(money);
                        NineShowApplication.currentUser.setTokencoin(tokenCoin);
                        NineShowApplication.currentUser.setWealthlevel(wealthLevel);
                        this.liveGiftManager.refreshBalance();
                        // Parsed even when decrementCount is false, so non-numeric text in
                        // countView throws here and the catch skips the pending-gift and reset
                        // steps below.
                        long shownCount = Long.valueOf(this.countView.getText().toString()).longValue();
                        if (this.decrementCount) {
                            this.liveGiftManager.clearTabBadge();
                            // Example: countView shows 10 and countText is 3, so left is 7 and the
                            // view shows 7. With countText 10, left is 0 and the selection is
                            // cleared, unless is_diamond is 1, in which case only countView is
                            // hidden.
                            long left = shownCount - Integer.valueOf(this.countText).intValue();
                            if (left > 0) {
                                this.countView.setText(String.valueOf(left));
                            } else if (this.gift.getIs_diamond() != 1) {
                                this.liveGiftManager.clearSelectedGift();
                            } else {
                                this.countView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // For restype 1, the gift, the decrement flag, the view and a true
                    // pendingFlagB are parked on the manager. These fields are also written by
                    // GiftSendHandler, which sets pendingFlagB to false instead.
                    if (this.gift.getRestype() == 1) {
                        this.liveGiftManager.pendingFlagB = true;
                        this.liveGiftManager.pendingGift = this.gift;
                        this.liveGiftManager.pendingFlagA = this.decrementCount;
                        this.liveGiftManager.pendingView = this.view;
                    }
                    // Runs for every 200 reply, with the gift's restype passed through.
                    this.liveGiftManager.notifyGiftCountReset(this.gift.getRestype());
                } else {
                    // Default text used only when the reply has no message key.
                    String message = json.optString("message", "送礼失败");
                    // Code 4001 bypasses the switch and shows one of two fixed toasts, chosen by
                    // whether the gift id is 2000620.
                    if (code != 4001) {
                        switch (code) {
                            case 4202:
                                // view.post runs the balance dialog on the view's UI thread and
                                // hands it the whole reply.
                                this.view.post(new CallbackResultRunnable(this, json));
                                return;
                            case 4203:
                                ToastUtils.show(this.liveGiftManager.context, "库存道具不足");
                                return;
                        }
                        // Codes 9002 and 9003 open the account identity prompt with the code as a
                        // string. Any other code, including ones the switch missed, shows the
                        // server message.
                        if (code != 9002 && code != 9003) {
                            ToastUtils.show(this.liveGiftManager.context, message);
                        } else {
                            this.liveGiftManager.showAccountIdentity(this.liveGiftManager.context, String.valueOf(code), json.optString("message"));
                        }
                    } else if (this.gift.getGid() == 2000620) {
                        ToastUtils.show("您当前未有真爱礼物");
                    } else {
                        ToastUtils.show("您当前未有鲜花");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

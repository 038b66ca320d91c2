/*
 * Handles the HTTP reply to a gift send through the token-checking response handler, using the
 * same fields and the same code-200 handling as GiftSendCallback. That means a stock refresh for
 * gift 2000424, otherwise a balance update and count decrement, followed by pending-gift
 * bookkeeping on LiveGiftManager and notifyGiftCountReset. Failure codes go through one switch to
 * fixed toasts, the account identity prompt, or a balance dialog posted via HandlerResultRunnable.
 * Parse and runtime errors are caught and printed, and onFailure does nothing.
 */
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

class GiftSendHandler extends TokenCheckResponseHandler {

    final LiveGiftManager liveGiftManager;
    final TextView countView;
    final boolean decrementCount;
    final String countText;
    final GiftInfo gift;
    final View view;

    GiftSendHandler(LiveGiftManager liveGiftManager, TextView countView, boolean decrementCount, String countText, GiftInfo giftInfo, View view) {
        this.liveGiftManager = liveGiftManager;
        this.countView = countView;
        this.decrementCount = decrementCount;
        this.countText = countText;
        this.gift = giftInfo;
        this.view = view;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.optInt("code");
                // message is empty when the key is missing. fallbackMessage carries the default
                // text for that case and is read only by the default branch.
                String message = json.optString("message");
                if (code == 200) {
                    // A missing data object makes the next call throw. The catch below then
                    // swallows it and skips all remaining updates.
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
                        // Schedules message 1 on refreshHandler after 1000 ms only when have is 0
                        // and remaintime is nonzero.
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
                        // Missing balance fields become 0 and still overwrite the global current
                        // user before refreshBalance.
                        NineShowApplication.currentUser.setMoney(money);
                        NineShowApplication.currentUser.setTokencoin(tokenCoin);
                        NineShowApplication.currentUser.setWealthlevel(wealthLevel);
                        this.liveGiftManager.refreshBalance();
                        // Parsed whether or not decrementCount is set, so non-numeric countView
                        // text aborts the rest of this branch through the catch.
                        long shownCount = Long.valueOf(this.countView.getText().toString()).longValue();
                        if (this.decrementCount) {
                            this.liveGiftManager.clearTabBadge();
                            // Example: a shown count of 5 with countText 2 leaves 3 on screen.
                            // With countText 5 the result is 0, which clears the selected gift
                            // unless is_diamond is 1, in which case only countView is hidden. A
                            // non-integer countText throws and is caught below.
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
                    // Parks the gift, the decrement flag and the view on the manager as
                    // GiftSendCallback does, but with pendingFlagB false.
                    if (this.gift.getRestype() == 1) {
                        this.liveGiftManager.pendingFlagB = false;
                        this.liveGiftManager.pendingGift = this.gift;
                        this.liveGiftManager.pendingFlagA = this.decrementCount;
                        this.liveGiftManager.pendingView = this.view;
                    }
                    // Called for every 200 reply with the gift's restype.
                    this.liveGiftManager.notifyGiftCountReset(this.gift.getRestype());
                } else {
                    String fallbackMessage = json.optString("message", "送礼失败");
                    switch (code) {
                        // Picks one of two fixed toasts by gift id 2000620. Every case returns, so
                        // nothing after the switch runs.
                        case 4001:
                            if (this.gift.getGid() == 2000620) {
                                ToastUtils.show("您当前未有真爱礼物");
                                return;
                            } else {
                                ToastUtils.show("您当前未有鲜花");
                                return;
                            }
                        case 4202:
                            // Queues on the view's UI thread a task that opens the balance dialog
                            // with the full reply.
                            this.view.post(new HandlerResultRunnable(this, json));
                            return;
                        case 4203:
                            ToastUtils.show("库存道具不足");
                            return;
                        // 4204 gets a fixed toast here, while GiftSendCallback shows the server
                        // message for that code.
                        case 4204:
                            ToastUtils.show("爱心不足");
                            return;
                        case 9002:
                        case 9003:
                            // Both identity codes share one prompt, which receives the code as
                            // text and the raw message.
                            this.liveGiftManager.showAccountIdentity(this.liveGiftManager.context, String.valueOf(code), json.optString("message"));
                            return;
                        default:
                            // Example: code 5000 with message "x" toasts "x", and with no message
                            // key the default text is shown.
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.show(message);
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
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
    }
}

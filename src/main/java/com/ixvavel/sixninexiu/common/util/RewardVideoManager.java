/*
 * Loads a rewarded video ad through the ad SDK, shows it on request and records each ad, playback
 * and download event as a statistics event. Calls must come in order: init stores the context and
 * builds the native ad loader, setup supplies the handler and gift image view, and loadRewardVideo
 * then fetches an ad, stores it and posts MSG_REWARD_LOADED so the caller can call
 * showRewardVideo. The stored context is shared by the loading dialog and the ad display, where it
 * is cast to Activity. Closing the ad calls a JavaScript function in the given WebView and
 * broadcasts the playback state.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AdManagerHolder;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

public class RewardVideoManager {

    /**
     * Message code posted to the setup handler once an ad has loaded and been stored.
     */
    public static final int MSG_REWARD_LOADED = 10011;
    public static final int MSG_REWARD_PLAY = 10012;

    private TTAdNative adNative;
    private Context context;
    private Dialog dialog;
    /**
     * Ad from the last successful load, cleared after one show so each loaded ad is shown at most
     * once.
     */
    private TTRewardVideoAd rewardVideoAd;

    private Handler handler;
    private LiveGiftManager listener;
    private ImageView imageView;

    private static RewardVideoManager instance;
    /**
     * Lazily creates the shared instance; the second null check inside the lock keeps two threads
     * that both saw null from each creating one.
     */
    public static RewardVideoManager getInstance() {
        if(instance == null) {
            synchronized (RewardVideoManager.class) {
                if(instance == null) {
                    instance = new RewardVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing unless a context and a loaded ad both exist, and the context must be an
     * Activity or the cast throws. Clearing the field afterwards makes a second call without a new
     * load do nothing.
     */
    public void showRewardVideo() {
        if(context != null && rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd((Activity)context);
            rewardVideoAd = null;
        }
    }

    /**
     * Returns true only when the ad manager exists and a native loader was created. The context is
     * stored even when this returns false, so dialogs can still show, but after a first failed
     * call adNative stays null and loadRewardVideo returns early.
     */
    public boolean init(Context context) {
        this.context = context;
        try {
            TTAdManager ttAdManager = AdManagerHolder.getAdManager();
            if (ttAdManager != null) {
                adNative = ttAdManager.createAdNative(context);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns silently unless init and setup have run, a WebView is given and a user is logged in,
     * since the user id goes into the ad slot.
     */
    public void loadRewardVideo(final WebView webView) {
        if(context == null) {
            return;
        }
        if(handler == null) {
            return;
        }
        if(adNative == null) {
            return;
        }
        if(webView == null) {
            return;
        }
        if(NineShowApplication.currentUser == null) {
            return;
        }
        // The dialog is dismissed when the load succeeds or fails.
        showDialog("加载中...请稍候");
        // The accepted image size is the screen's short side by its long side, and the slot asks
        // for a reward of one unit.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_VIDEO_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(NineShowApplication.getScreenShortSide(context), NineShowApplication.getScreenLongSide(context))
                .setRewardName("棒棒糖")
                .setRewardAmount(1)
                .setUserID(String.valueOf(NineShowApplication.currentUser.getUid()))
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();

        // Callbacks arrive later, and the listener keeps the webView so the close callback can
        // still reach the page after the ad has played.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                UmengStatistics.onEvent("98001");
                dismissDialog();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                UmengStatistics.onEvent("98002");
                dismissDialog();
                // The ad is stored and given its listeners before the handler is notified, so a
                // showRewardVideo call made in response to MSG_REWARD_LOADED finds it.
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        UmengStatistics.onEvent("98004");
                        // The ad's show sends is_play false and its close sends is_play true, so
                        // act_mb_play_state receivers see a matching false then true pair around
                        // each ad.
                        Bundle b = new Bundle();
                        b.putBoolean("is_play", false);
                        BroadcastManager.getInstance().sendBroadcast("act_mb_play_state", b);
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        UmengStatistics.onEvent("98005");
                        // The page is notified on every close, whether or not the reward was
                        // verified.
                        webView.loadUrl("javascript:app_playAdVideo()");
                        Bundle b = new Bundle();
                        b.putBoolean("is_play", true);
                        BroadcastManager.getInstance().sendBroadcast("act_mb_play_state", b);
                    }

                    @Override
                    public void onVideoComplete() {
                        UmengStatistics.onEvent("98006");
                    }

                    @Override
                    public void onVideoError() {
                        UmengStatistics.onEvent("98007");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Verification only chooses which statistics event is recorded; no reward
                        // is granted in this code.
                        if(rewardVerify){
                            UmengStatistics.onEvent("98008");
                        } else {
                            UmengStatistics.onEvent("98009");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        UmengStatistics.onEvent("98010");
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        UmengStatistics.onEvent("98013");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        UmengStatistics.onEvent("98012");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        UmengStatistics.onEvent("98014");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        UmengStatistics.onEvent("98015");
                    }

                });
                // The handler is checked again because setup may have replaced it while the load
                // was running.
                if(handler != null) {
                    handler.sendEmptyMessage(MSG_REWARD_LOADED);
                }
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    public void setup(Handler handler, LiveGiftManager listener, ImageView imageView) {
        this.handler = handler;
        this.listener = listener;
        this.imageView = imageView;
    }

    /**
     * Asks the remote API for the gift tab state of url and resets the gift button image when the
     * reply arrives.
     */
    public void loadGiftImage(final int index, String url) {
        RemoteApi.getInstance().getGiftTabState(url, new ResultCallbacks.IntCallback() {
            @Override
            public void getData(int num) {
                resetImage(index, num);
            }
        });
    }

    /**
     * Sets the normal gift button drawable, and does nothing when setup supplied no image view.
     */
    private void resetImage(int index, int num) {
        if(imageView != null) {
            imageView.setImageResource(R.drawable.mb_live_btn_gift_nomal_new);
        }
    }

    /**
     * Each call creates a new dialog and overwrites the field, so dismissDialog can only close the
     * most recent one.
     */
    public void showDialog(String msg) {
        if(context == null) {
            return;
        }
        dialog = CommonUtils.createLoadingDialog3(context, msg, true);
        dialog.show();
    }

    /**
     * Does nothing when no dialog was ever created or it is already closed.
     */
    public void dismissDialog() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which this build cannot have: a
// plain stand-in with the members the app calls. There is no ad service here: every ad request
// answers with an error (no ad).
package com.bytedance.sdk.openadsdk;

public class TTAdNative {

    /** The error code of a request that finds no ad. */
    public static final int NO_AD = -1;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /**
     * Fails before returning; Pangle answers later.
     */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }
}

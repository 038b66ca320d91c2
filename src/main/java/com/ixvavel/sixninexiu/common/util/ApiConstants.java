package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.R;

/**
 * Server addresses of the live-room requests, local paths, and the tables of face and colour-bar
 * icons.
 */
public class ApiConstants {

    /**
     * This is the same base as in ApiConfig and must be kept equal to it.
     */
    private static final String API = "https://api.liveshow.example";

    public static final String sendGiftUrl = API + "/live/gift/sendGift";
    /**
     * Both names hold the same address.
     */
    public static final String SEND_GIFT_URL = sendGiftUrl;
    public static final String userGiftUrl = API + "/live/gift/getUserGift";
    public static final String sendFlywordUrl = API + "/live/chat/sendFlyword";
    public static final String sendLoudspeakerUrl = API + "/live/chat/sendLoudspeaker";
    public static final String GUARD_ME_URL = API + "/user/guard/guardMe";
    public static final String headFrameInfoUrl = API + "/user/headframe/getHeadFrameInfo";
    public static final String accountClearCheckUrl = API + "/user/account/clearCheck";

    /** Where the splash advertisement's cover images are cached. */
    public static final String splashCoverPath = CommonUtils.EXTERNAL_ROOT + "/nineShow/splash";

    /** The common faces, in the order of SmileyParser's common face names. */
    public static final int[] liveFaceIconsSecond = {
            R.drawable.smiley_1, R.drawable.smiley_2, R.drawable.smiley_3, R.drawable.smiley_4,
            R.drawable.smiley_5, R.drawable.smiley_6, R.drawable.smiley_7, R.drawable.smiley_8,
            R.drawable.smiley_9, R.drawable.smiley_10, R.drawable.smiley_11, R.drawable.smiley_12,
    };

    /** The VIP faces, in the order of SmileyParser's VIP face names. */
    public static final int[] liveFaceIconsThird = {
            R.drawable.smiley_vip_1, R.drawable.smiley_vip_2, R.drawable.smiley_vip_3,
            R.drawable.smiley_vip_4, R.drawable.smiley_vip_5, R.drawable.smiley_vip_6,
    };

    /** Colour bars: "[#colorbarN#]" shows entry N-1. */
    public static final int[] durationMsC = {
            R.drawable.colorbar_1, R.drawable.colorbar_2, R.drawable.colorbar_3, R.drawable.colorbar_4,
            R.drawable.colorbar_5, R.drawable.colorbar_6, R.drawable.colorbar_7, R.drawable.colorbar_8,
            R.drawable.colorbar_9, R.drawable.colorbar_10, R.drawable.colorbar_11, R.drawable.colorbar_12,
            R.drawable.colorbar_13, R.drawable.colorbar_14, R.drawable.colorbar_15, R.drawable.colorbar_16,
    };

    /**
     * The class only holds constants and is never instantiated.
     */
    private ApiConstants() {
    }
}

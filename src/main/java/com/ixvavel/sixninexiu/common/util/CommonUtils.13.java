package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.RankInfo;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	private static long lastRefreshTime2 = 0;
	private static long lastClickTime = 0;
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_4 = 4;
    public static final int DEFAULT_ONE = 1;
    public static int TEN_THOUSAND = 10000;
    public static int maxValue = 100000000;
    // 照片默认保存目录
    public static final String PHOTO_DIR = CommonUtils.EXTERNAL_ROOT+"/nineShow/photo";
    // 星期毫秒值
    public static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;

    public static void requestInputFocus(final EditText editText){
        if(editText!=null){
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // Focus must be granted before showSoftInput. The input method only attaches to a view
            // that currently has focus, and calls made before focus are ignored.
            InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(editText, 0);
            }
        }
    }

    /**
     * 设置文字渐变色
     */
    public static void setGradientText(TextView textView,String startColor,String endColor) {
        //以文字大小作为渐变宽度
        float textWidth = textView.getPaint().getTextSize();
        //设置渐变方式，内置渐变方式TileMode.CLAMP
        LinearGradient linearGradient = new LinearGradient(0, 0, textWidth, 0,
                Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP);
        //传入LinearGradient参数并填充。
        textView.getPaint().setShader(linearGradient);
        // invalidate forces a redraw so the new shader is seen. Changing the Paint alone does not
        // trigger one.
        textView.invalidate();
    }

    /**
     * 为字符串文字设置颜色
     */
    public static SpannableString colorText(String str, String colorStr) {
        SpannableString textSpan = new SpannableString(str);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse. The
        // same applies to setGradientText.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(colorStr));
        // The span covers the whole string. An empty str gives a zero-length span, which still
        // gets set.
        textSpan.setSpan(colorSpan, 0, textSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textSpan;
    }

    /**
     * 对图片进行缩放
     */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        if (src == null) {
            // A null src is returned as null rather than throwing, so callers must still check the
            // result.
            return src;
        }
        // The last argument turns on bilinear filtering. The source bitmap is not recycled here;
        // that is left to the caller.
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    public static void setViewSize(View view, int w, int h) {
        // The view must already have layout params, usually from being added to a parent.
        // Otherwise this throws a NullPointerException.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        view.setLayoutParams(layoutParams);
    }

    public static void setRelativeLayout(View view, int w, int h, int left, int top, int right, int bottom) {
        // This replaces any existing params with new RelativeLayout params, so the view's parent
        // must be a RelativeLayout. Existing layout rules such as alignment are lost.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.setMargins(left, top, right, bottom);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Opens a ranking entry. For sourceType 1 or 2 it always tries to enter the room. For other
     * source types, identity "2" with status "1" enters the room, identity "2" with any other
     * status opens the profile in anchor mode, and any other identity opens the profile in user
     * mode. Any exception becomes a toast, and a null rankInfo throws again inside the catch.
     */
    public static void openRankTarget(Context context, RankInfo rankInfo, int sourceType) {
        try {
            if (sourceType == 1 || sourceType == 2) {
                AnchorInfo anchorInfo = new AnchorInfo();
                anchorInfo.setRid(rankInfo.getRid());
                anchorInfo.setRoomType(rankInfo.getRoomType());
                // getStatus() is called directly on the result, so a null status throws here. The
                // catch below then shows the "anchor not found" toast instead of entering the
                // room.
                anchorInfo.setStatus(rankInfo.getStatus().equals("1") ? 1 : 0);
                CommonUtils.enterRoom(context, anchorInfo);
            } else {
                if (TextUtils.equals("2", rankInfo.getIdentity())) {
                    // TextUtils.equals tolerates a null status. Null sends the user to the
                    // personal page rather than entering a room.
                    if (!TextUtils.equals("1", rankInfo.getStatus())) {
                        PersonalInforActivity.start(context, true, rankInfo.getUid());
                    } else {
                        AnchorInfo anchorInfo = new AnchorInfo();
                        anchorInfo.setRid(rankInfo.getRid());
                        anchorInfo.setStatus(rankInfo.getStatus().equals("1") ? 1 : 0);
                        // A room type of -1 is sent as 19 here, but only on the identity "2" path.
                        // The sourceType 1 or 2 branch passes -1 through unchanged.
                        anchorInfo.setRoomType(rankInfo.getRoomType()==-1?19:rankInfo.getRoomType());
                        CommonUtils.enterRoom(context, anchorInfo);
                    }
                } else {
                    PersonalInforActivity.start(context, false, rankInfo.getUid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The toast text repeats the branching above. The same sourceType and identity checks
            // pick "anchor" or "user", so any change to the routing above must be mirrored here.
            if (sourceType == 1 || sourceType == 2) {
                ToastUtil2.showToast(context, "没有找到主播！");
            } else {
                if (TextUtils.equals("2", rankInfo.getIdentity())) {
                    ToastUtil2.showToast(context, "没有找到主播！");
                } else {
                    ToastUtil2.showToast(context, "没有找到用户！");
                }
            }
        }
    }

    public static int getLoveLevelIcon(int loveLevel, int flag, boolean isTop) {
        // When isTop is true, the leader icon is returned whatever the level and flag. When flag
        // is not 1, or the level is outside 0–30, the level-0 icon is returned.
        int res = R.drawable.love_level_0;
        if (isTop) {
            res = R.drawable.love_level_leader;
        } else if (flag == 1) {
            switch (loveLevel) {
                case 0:
                    res = R.drawable.love_level_0;
                    break;
                case 1:
                    res = R.drawable.love_level_1;
                    break;
                case 2:
                    res = R.drawable.love_level_2;
                    break;
                case 3:
                    res = R.drawable.love_level_3;
                    break;
                case 4:
                    res = R.drawable.love_level_4;
                    break;
                case 5:
                    res = R.drawable.love_level_5;
                    break;
                case 6:
                    res = R.drawable.love_level_6;
                    break;
                case 7:
                    res = R.drawable.love_level_7;
                    break;
                case 8:
                    res = R.drawable.love_level_8;
                    break;
                case 9:
                    res = R.drawable.love_level_9;
                    break;
                case 10:
                    res = R.drawable.love_level_10;
                    break;
                case 11:
                    res = R.drawable.love_level_11;
                    break;
                case 12:
                    res = R.drawable.love_level_12;
                    break;
                case 13:
                    res = R.drawable.love_level_13;
                    break;
                case 14:
                    res = R.drawable.love_level_14;
                    break;
                case 15:
                    res = R.drawable.love_level_15;
                    break;
                case 16:
                    res = R.drawable.love_level_16;
                    break;
                case 17:
                    res = R.drawable.love_level_17;
                    break;
                case 18:
                    res = R.drawable.love_level_18;
                    break;
                case 19:
                    res = R.drawable.love_level_19;
                    break;
                case 20:
                    res = R.drawable.love_level_20;
                    break;
                case 21:
                    res = R.drawable.love_level_21;
                    break;
                case 22:
                    res = R.drawable.love_level_22;
                    break;
                case 23:
                    res = R.drawable.love_level_23;
                    break;
                case 24:
                    res = R.drawable.love_level_24;
                    break;
                case 25:
                    res = R.drawable.love_level_25;
                    break;
                case 26:
                    res = R.drawable.love_level_26;
                    break;
                case 27:
                    res = R.drawable.love_level_27;
                    break;
                case 28:
                    res = R.drawable.love_level_28;
                    break;
                case 29:
                    res = R.drawable.love_level_29;
                    break;
                case 30:
                    res = R.drawable.love_level_30;
                    break;
            }
        }

        return res;
    }

    public static int getGuardLevelIcon(long guardId, int guardGrade) {
        // Returns 0 unless the grade is 1–7 and the id is 90001–90004. Callers must treat 0 as "no
        // icon", since 0 is not a valid resource id.
        int res = 0;
        switch (guardGrade) {
            case 1:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm1_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm1_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm1_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm1_4;
                }
                break;
            case 2:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm2_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm2_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm2_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm2_4;
                }
                break;
            case 3:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm3_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm3_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm3_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm3_4;
                }
                break;
            case 4:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm4_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm4_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm4_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm4_4;
                }
                break;
            case 5:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm5_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm5_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm5_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm5_4;
                }
                break;
            case 6:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm6_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm6_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm6_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm6_4;
                }
                break;
            case 7:
                if (guardId == 90001) {
                    res = R.drawable.guard_level_sm7_1;
                }
                if (guardId == 90002) {
                    res = R.drawable.guard_level_sm7_2;
                }
                if (guardId == 90003) {
                    res = R.drawable.guard_level_sm7_3;
                }
                if (guardId == 90004) {
                    res = R.drawable.guard_level_sm7_4;
                }
                break;
        }

        return res;
    }

    public static void doNothing(View v) {

    }

    public static String getTierName(int tier) {
        // Tier 2 and any unlisted value give an empty string, so callers should handle "" as "no
        // tier name".
        String tName = "";
        switch (tier) {
            case 1:
                tName = "青铜";
                break;
            case 3:
                tName = "黄金";
                break;
            case 4:
                tName = "铂金";
                break;
            case 5:
                tName = "钻石";
                break;
            case 6:
                tName = "星耀";
                break;
            case 7:
                tName = "王者";
                break;
            case 8:
                tName = "传奇";
                break;
        }
        return tName;
    }

    public static int getManagerLevelIcon(int flag) {
        // Flag 0 and any unknown flag both return 0, meaning no icon.
        int res = 0;
        switch (flag) {
            case 0:
                res = 0;
                break;
            case 1:
                res = R.drawable.dynamic_managelevel_grude;
                break;
            case 2:
                res = R.drawable.dynamic_managelevel_anthor;
                break;
        }
        return res;
    }

    public static int getCountdownIcon(int index) {
        // Indices 0–9 map to digit images. Any other value gets game_countdown_s.
        int res = R.drawable.game_countdown_s;
        switch (index) {
            case 0:
                res = R.drawable.game_countdown_0;
                break;
            case 1:
                res = R.drawable.game_countdown_1;
                break;
            case 2:
                res = R.drawable.game_countdown_2;
                break;
            case 3:
                res = R.drawable.game_countdown_3;
                break;
            case 4:
                res = R.drawable.game_countdown_4;
                break;
            case 5:
                res = R.drawable.game_countdown_5;
                break;
            case 6:
                res = R.drawable.game_countdown_6;
                break;
            case 7:
                res = R.drawable.game_countdown_7;
                break;
            case 8:
                res = R.drawable.game_countdown_8;
                break;
            case 9:
                res = R.drawable.game_countdown_9;
                break;
        }
        return res;
    }

    public static int getHostLevelIcon(int hostLevel) {
        // Levels above 38, or below -1, fall back to the host_level_39 image. Levels -1, 0 and 1
        // all share host_level_1.
        int res = R.drawable.host_level_39;
        switch (hostLevel) {
            case -1:
            case 0:
            case 1:
                res = R.drawable.host_level_1;
                break;
            case 2:
                res = R.drawable.host_level_2;
                break;
            case 3:
                res = R.drawable.host_level_3;
                break;
            case 4:
                res = R.drawable.host_level_4;
                break;
            case 5:
                res = R.drawable.host_level_5;
                break;
            case 6:
                res = R.drawable.host_level_6;
                break;
            case 7:
                res = R.drawable.host_level_7;
                break;
            case 8:
                res = R.drawable.host_level_8;
                break;
            case 9:
                res = R.drawable.host_level_9;
                break;
            case 10:
                res = R.drawable.host_level_10;
                break;
            case 11:
                res = R.drawable.host_level_11;
                break;
            case 12:
                res = R.drawable.host_level_12;
                break;
            case 13:
                res = R.drawable.host_level_13;
                break;
            case 14:
                res = R.drawable.host_level_14;
                break;
            case 15:
                res = R.drawable.host_level_15;
                break;
            case 16:
                res = R.drawable.host_level_16;
                break;
            case 17:
                res = R.drawable.host_level_17;
                break;
            case 18:
                res = R.drawable.host_level_18;
                break;
            case 19:
                res = R.drawable.host_level_19;
                break;
            case 20:
                res = R.drawable.host_level_20;
                break;
            case 21:
                res = R.drawable.host_level_21;
                break;
            case 22:
                res = R.drawable.host_level_22;
                break;
            case 23:
                res = R.drawable.host_level_23;
                break;
            case 24:
                res = R.drawable.host_level_24;
                break;
            case 25:
                res = R.drawable.host_level_25;
                break;
            case 26:
                res = R.drawable.host_level_26;
                break;
            case 27:
                res = R.drawable.host_level_27;
                break;
            case 28:
                res = R.drawable.host_level_28;
                break;
            case 29:
                res = R.drawable.host_level_29;
                break;
            case 30:
                res = R.drawable.host_level_30;
                break;
            case 31:
                res = R.drawable.host_level_31;
                break;
            case 32:
                res = R.drawable.host_level_32;
                break;
            case 33:
                res = R.drawable.host_level_33;
                break;
            case 34:
                res = R.drawable.host_level_34;
                break;
            case 35:
                res = R.drawable.host_level_35;
                break;
            case 36:
                res = R.drawable.host_level_36;
                break;
            case 37:
                res = R.drawable.host_level_37;
                break;
            case 38:
                res = R.drawable.host_level_38;
                break;
        }
        return res;
    }

    public static int getUserLoveLevelIcon(int loveLevel) {
        // Levels 0 and 1 share the first icon, and out-of-range values also fall back to it.
        int res = R.drawable.user_lovelevel_1;
        switch (loveLevel) {
            case 0:
            case 1:
                res = R.drawable.user_lovelevel_1;
                break;
            case 2:
                res = R.drawable.user_lovelevel_2;
                break;
            case 3:
                res = R.drawable.user_lovelevel_3;
                break;
            case 4:
                res = R.drawable.user_lovelevel_4;
                break;
            case 5:
                res = R.drawable.user_lovelevel_5;
                break;
            case 6:
                res = R.drawable.user_lovelevel_6;
                break;
            case 7:
                res = R.drawable.user_lovelevel_7;
                break;
            case 8:
                res = R.drawable.user_lovelevel_8;
                break;
            case 9:
                res = R.drawable.user_lovelevel_9;
                break;
            case 10:
                res = R.drawable.user_lovelevel_10;
                break;
            case 11:
                res = R.drawable.user_lovelevel_11;
                break;
            case 12:
                res = R.drawable.user_lovelevel_12;
                break;
            case 13:
                res = R.drawable.user_lovelevel_13;
                break;
            case 14:
                res = R.drawable.user_lovelevel_14;
                break;
            case 15:
                res = R.drawable.user_lovelevel_15;
                break;
            case 16:
                res = R.drawable.user_lovelevel_16;
                break;
            case 17:
                res = R.drawable.user_lovelevel_17;
                break;
            case 18:
                res = R.drawable.user_lovelevel_18;
                break;
            case 19:
                res = R.drawable.user_lovelevel_19;
                break;
            case 20:
                res = R.drawable.user_lovelevel_20;
                break;
            case 21:
                res = R.drawable.user_lovelevel_21;
                break;
            case 22:
                res = R.drawable.user_lovelevel_22;
                break;
            case 23:
                res = R.drawable.user_lovelevel_23;
                break;
            case 24:
                res = R.drawable.user_lovelevel_24;
                break;
            case 25:
                res = R.drawable.user_lovelevel_25;
                break;
            case 26:
                res = R.drawable.user_lovelevel_26;
                break;
            case 27:
                res = R.drawable.user_lovelevel_27;
                break;
            case 28:
                res = R.drawable.user_lovelevel_28;
                break;
            case 29:
                res = R.drawable.user_lovelevel_29;
                break;
            case 30:
                res = R.drawable.user_lovelevel_30;
                break;
        }
        return res;
    }

    public static int getVipAudienceIcon(long vipId) {
        // Only the ids 800001 to 800004 map to an icon; any other id returns 0, meaning no icon.
        int res = 0;
        if(vipId == 800001){
            res = R.drawable.ns_live_audience_vip_one;
        }else if(vipId == 800002){
            res = R.drawable.ns_live_audience_vip_two;
        }else if(vipId == 800003){
            res = R.drawable.ns_live_audience_vip_three;
        }else if(vipId == 800004){
            res = R.drawable.ns_live_audience_vip_four;
        }
        return res;
    }

    public static int getCareerIcon(int career){
        // Careers 4–8 have icons. Everything else shows the empty placeholder.
        int res = R.drawable.icon_s9_sy_empty;
        switch(career){
            case 4:
                res = R.drawable.icon_career_s4;
                break;
            case 5:
                res = R.drawable.icon_career_s5;
                break;
            case 6:
                res = R.drawable.icon_career_s6;
                break;
            case 7:
                res = R.drawable.icon_career_s7;
                break;
            case 8:
                res = R.drawable.icon_career_s8;
                break;
        }
        return res;
    }

    /**
     * Only levels 6, 8, 9 and 10 are special. Level 7 is not.
     */
    public static boolean isSpecialLevel(int level){
        switch(level){
            case 6:
            case 8:
            case 9:
            case 10:
                return true;
        }
        return false;
    }

    public static boolean isAboveThreshold(long val){
        // The bound is inclusive, so a value of exactly 5742000 counts as above the threshold.
        return (val>=5742000);
    }

    /**
     * Values 0–9 pick a digit image, and anything else reuses the 0 image.
     */
    public static int getRankTimeIcon(int qps) {
        switch (qps) {
            case 0:
                return R.drawable.rank_time_0;
            case 1:
                return R.drawable.rank_time_1;
            case 2:
                return R.drawable.rank_time_2;
            case 3:
                return R.drawable.rank_time_3;
            case 4:
                return R.drawable.rank_time_4;
            case 5:
                return R.drawable.rank_time_5;
            case 6:
                return R.drawable.rank_time_6;
            case 7:
                return R.drawable.rank_time_7;
            case 8:
                return R.drawable.rank_time_8;
            case 9:
                return R.drawable.rank_time_9;
            default:
                return R.drawable.rank_time_0;
        }
    }

    public static int getUserLevelIcon(int sortLevel){
        switch (sortLevel) {
            // The icon number is one higher than sortLevel, so 0 maps to user_level_1 and 31 to
            // user_level_32. Any other value, including negatives, falls to user_level_33.
            case 0:
                return R.drawable.user_level_1;
            case 1:
                return R.drawable.user_level_2;
            case 2:
                return R.drawable.user_level_3;
            case 3:
                return R.drawable.user_level_4;
            case 4:
                return R.drawable.user_level_5;
            case 5:
                return R.drawable.user_level_6;
            case 6:
                return R.drawable.user_level_7;
            case 7:
                return R.drawable.user_level_8;
            case 8:
                return R.drawable.user_level_9;
            case 9:
                return R.drawable.user_level_10;
            case 10:
                return R.drawable.user_level_11;
            case 11:
                return R.drawable.user_level_12;
            case 12:
                return R.drawable.user_level_13;
            case 13:
                return R.drawable.user_level_14;
            case 14:
                return R.drawable.user_level_15;
            case 15:
                return R.drawable.user_level_16;
            case 16:
                return R.drawable.user_level_17;
            case 17:
                return R.drawable.user_level_18;
            case 18:
                return R.drawable.user_level_19;
            case 19:
                return R.drawable.user_level_20;
            case 20:
                return R.drawable.user_level_21;
            case 21:
                return R.drawable.user_level_22;
            case 22:
                return R.drawable.user_level_23;
            case 23:
                return R.drawable.user_level_24;
            case 24:
                return R.drawable.user_level_25;
            case 25:
                return R.drawable.user_level_26;
            case 26:
                return R.drawable.user_level_27;
            case 27:
                return R.drawable.user_level_28;
            case 28:
                return R.drawable.user_level_29;
            case 29:
                return R.drawable.user_level_30;
            case 30:
                return R.drawable.user_level_31;
            case 31:
                return R.drawable.user_level_32;
            default:
                return R.drawable.user_level_33;
        }
    }


    /**
     * 屏蔽emoji表情
     */
    public static class EmojiInputFilter implements InputFilter {


        /**
         * Matches any character in the surrogate ranges D83C DC00–DFFF and D83D DC00–DFFF, plus
         * the BMP block U+2600–U+27FF. The case flags have no effect on these ranges, since none
         * of the characters have case variants.
         */
        private Pattern EMOJI_PATTERN = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE
                | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans all of source and ignores start and end. Text outside that range
            // can still cause the insertion to be rejected.
            Matcher emojiMatcher = EMOJI_PATTERN.matcher(source);
            // If even one character in the inserted text matches, the whole insertion is rejected,
            // not just that character. A paste mixing plain text with one matching symbol
            // therefore inserts nothing. Only the incoming source is checked; text already in the
            // field is left alone.
            if (emojiMatcher.find()) {
                // Returning "" replaces the inserted text with nothing. Returning source keeps the
                // insertion, but InputFilter treats null as the signal to accept unchanged input.
                return "";
            }
            return source;
        }

    }

    public interface ResultCallback {
        public void onResult(BaseResultInfo result);
    }

    public interface ConfirmCallback {
        void confirm(String text);

        /**
         * Called when the user cancels instead of confirming.
         */
        void cancle();
    }
}

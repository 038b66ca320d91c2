package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.login.LoginDialogPresenter;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CommonUtils {


    public static final int LEVEL_0 = 0;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;

    public static final int LEVEL_6 = 6;
    public static final int DAYS_PER_WEEK = 7;


    public static LoginDialogPresenter loginHelper;

    public static int cachedNoticeCount;

    private static long lastTime = 0L;
    /**
     * 100000000 is one hundred million, written out in full.
     */
    public static int hundredMillion = 100000000;
    private static AnchorInfo cachedAnchorInfo = null;
    private ArrayList<AnchorInfo> anchorList;
    public List<AdvertiseInfo> advertiseList;
    private Activity activity;

    /**
     * string转成float
     */
    public static float toFloat(String a) {
        try {
            // Null or empty input gives 0. Text that cannot be parsed also ends in 0 after the
            // stack trace is printed.
            if (TextUtils.isEmpty(a))
                return 0;


            return Float.parseFloat(a);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 转换为uri
     *
     * @param context context
     * @param resId   resource id
     * @return resource uri
     */
    public static Uri getResourceUri(Context context, int resId) {
        Resources res = context.getResources();
        String resPkg = res.getResourcePackageName(resId);
        String type = res.getResourceTypeName(resId);
        String entry = res.getResourceEntryName(resId);

        return Uri.parse("android.resource://" + resPkg + "/" + type + "/" + entry);
    }

    /**
     * 判断str是否全为英文字母
     */
    public static boolean isLetters(String str) {
        // An empty string has no characters to reject, so it returns true. Only ASCII a-z and A-Z
        // count as letters. Accented or full-width letters return false.
        char[] chars = str.toCharArray();
        boolean isLetter = false;
        for (int i = 0; i < chars.length; i++) {
            isLetter = (chars[i] >= 'a' && chars[i] <= 'z') || (chars[i] >= 'A' && chars[i] <= 'Z');
            if (!isLetter)
                return false;
        }
        return true;
    }

    /**
     * 获取字符的首字母
     */

    public static String getFirstLetter(String str) {
        StringBuffer sb = new StringBuffer();
        // An empty string throws StringIndexOutOfBoundsException here, and a null one throws
        // NullPointerException. Only the first character is examined.
        char ch = str.charAt(0);
        // Characters above 128 are looked up in pinyin4j. A character with no pinyin reading, such
        // as most symbols, gives "#".
        if (ch > 128) {
            String[] pys = PinyinHelper.toHanyuPinyinStringArray(ch);
            if (pys != null) {
                // Uses the first letter of the first reading, so a character with several readings
                // always takes the first one.
                sb.append(pys[0].charAt(0));
            } else {
                sb.append("#");
            }
        } else if (Character.isLetter(ch)) {
            sb.append(ch);
        } else {
            sb.append("#");
        }
        // The pinyin readings come back in lowercase, so the result is uppercased to match the
        // ASCII letters taken as they are.
        return sb.toString().toUpperCase();
    }

    /**
     * 获取用户等级
     */
    public static int getUserLevel(String uExperience) {
        if (isNotEmptyString(uExperience)) {
            // A value that is not a whole number throws NumberFormatException from here, since
            // nothing catches it. Leading and trailing spaces are trimmed first. Each level covers
            // a half-open range, lower bound included, so "50000" gives 2 and "49999" gives 1.
            long realExperice = Long.valueOf(uExperience.trim());
            if (realExperice == 0) {//等级1
                return 1;
            } else if (0 < realExperice && realExperice < 50000L) {//等级1
                return 1;
            } else if (50000L <= realExperice && realExperice < 200000L) {//等级2
                return 2;
            } else if (200000L <= realExperice && realExperice < 500000L) {//等级3
                return 3;
            } else if (500000L <= realExperice && realExperice < 1000000L) {//等级4
                return 4;
            } else if (1000000L <= realExperice && realExperice < 2000000L) {//等级5
                return 5;
            } else if (2000000L <= realExperice && realExperice < 4000000L) {//等级6
                return 6;
            } else if (4000000L <= realExperice && realExperice < 7500000L) {//等级7
                return 7;
            } else if (7500000L <= realExperice && realExperice < 13000000L) {//等级8
                return 8;
            } else if (13000000L <= realExperice && realExperice < 21000000L) {//等级9
                return 9;
            } else if (21000000L <= realExperice && realExperice < 33000000L) {//等级10
                return 10;
            } else if (33000000L <= realExperice && realExperice < 48000000L) {//等级11
                return 11;
            } else if (48000000L <= realExperice && realExperice < 68000000L) {//等级12
                return 12;
            } else if (68000000L <= realExperice && realExperice < 98000000L) {//等级13
                return 13;
            } else if (98000000L <= realExperice && realExperice < 148000000L) {//等级14
                return 14;
            } else if (148000000L <= realExperice && realExperice < 228000000L) {//等级15
                return 15;
            } else if (228000000L <= realExperice && realExperice < 348000000L) {//等级16
                return 16;
            } else if (348000000L <= realExperice && realExperice < 528000000L) {//等级17
                return 17;
            } else if (528000000L <= realExperice && realExperice < 778000000L) {//等级18
                return 18;
            } else if (778000000L <= realExperice && realExperice < 1108000000L) {//等级19
                return 19;
            } else if (1108000000L <= realExperice && realExperice < 1518000000L) {//等级20
                return 20;
            } else if (1518000000L <= realExperice && realExperice < 2018000000L) {//等级21
                return 21;
            } else if (2018000000L <= realExperice && realExperice < Long.valueOf("2618000000")) {//等级22
                return 22;
            } else if (Long.valueOf("2618000000") <= realExperice && realExperice < Long.valueOf("3318000000")) {//等级23
                return 23;
            } else if (Long.valueOf("3318000000") <= realExperice && realExperice < Long.valueOf("4118000000")) {//等级24
                return 24;
            } else if (Long.valueOf("4118000000") <= realExperice && realExperice < Long.valueOf("5018000000")) {//等级25
                return 25;
            } else if (Long.valueOf("5018000000") <= realExperice && realExperice < Long.valueOf("6018000000")) {//等级26
                return 26;
            } else if (Long.valueOf("6018000000") <= realExperice && realExperice < Long.valueOf("7118000000")) {//等级27
                return 27;
            } else if (Long.valueOf("7118000000") <= realExperice && realExperice < Long.valueOf("8368000000")) {//等级28
                return 28;
            } else if (Long.valueOf("8368000000") <= realExperice && realExperice < Long.valueOf("9868000000")) {//等级29
                return 29;
            } else if (Long.valueOf("9868000000") <= realExperice && realExperice < Long.valueOf("10868000000")) {//等级30
                return 30;
            } else if (Long.valueOf("10868000000") <= realExperice && realExperice < Long.valueOf("12868000000")) {//等级31
                return 31;
            } else if (Long.valueOf("12868000000") <= realExperice && realExperice < Long.valueOf("15868000000")) {//等级32
                return 32;
            } else if (Long.valueOf("15868000000") <= realExperice && realExperice < Long.valueOf("19368000000")) {//等级33
                return 33;
            } else if (Long.valueOf("19368000000") <= realExperice && realExperice < Long.valueOf("23368000000")) {//等级34
                return 34;
            } else if (Long.valueOf("23368000000") <= realExperice && realExperice < Long.valueOf("28368000000")) {//等级35
                return 35;
            } else if (Long.valueOf("28368000000") <= realExperice && realExperice < Long.valueOf("34868000000")) {//等级36
                return 36;
            } else if (Long.valueOf("34868000000") <= realExperice && realExperice < Long.valueOf("41868000000")) {//等级37
                return 37;
            } else if (Long.valueOf("41868000000") <= realExperice && realExperice < Long.valueOf("49868000000")) {//等级38
                return 38;
            } else if (Long.valueOf("49868000000") <= realExperice) {//等级39
                return 39;
            } else {
                return 39;
            }

        } else {
            // A null or empty experience string gives LEVEL_0, which is lower than the level 1
            // returned for an experience of 0.
            return LEVEL_0;
        }
    }


    /**
     * MD5加密
     */
    public static String md52(String pass) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The text is encoded as UTF-8 so the same string always hashes to the same bytes,
            // whatever the platform's default charset.
            md.update(pass.getBytes("UTF-8"));
            byte[] encryption = md.digest();

            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // toHexString drops leading zeros, so a single digit is padded with "0". The byte
                // 0x0a becomes "0a" rather than "a". This keeps the result at exactly two hex
                // digits per byte: 32 lowercase characters for the 16-byte MD5 digest.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }

            return strBuf.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ignored) {
        }
        // Reached only if MD5 or UTF-8 is unavailable. Callers then get an empty string instead of
        // an exception.
        return "";
    }


    /**
     * 汉字转拼音
     */
    public static String toPinyin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        char[] input = inputString.toCharArray();
        String output = "";
        for (int i = 0; i < input.length; i++) {
            // Whitespace is dropped, so "Li Ming" becomes "LiMing".
            if (Character.isWhitespace(input[i])) {
                // 跳过空白字符
            } else if (input[i] > 127) {
                try {

                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            input[i], format);

                    if (temp != null) {

                        // Only the first reading is used for a character with several. The format
                        // requests uppercase with no tone marks.
                        output += temp[0];
                    } else {

                        // A non-ASCII character with no pinyin reading, such as a full-width
                        // symbol, is copied through unchanged.
                        output += input[i];
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {

                    e.printStackTrace();

                    output += input[i];
                }
            } else {


                output += input[i];
            }
        }
        return output;
    }


    /**
     * 获取mac地址
     *
     * @return 获取的mac地址
     */
    public static String getMacAddress() {
        String macSerial = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface interf : interfaces) {
                // Only the interface named wlan0 is read, with the name compared ignoring case. If
                // no such interface exists, or any exception occurs, the empty macSerial is
                // returned.
                if (isSameTextIgnoreCase(interf.getName(), "wlan0")) {
                    byte[] hardwareAddress = interf.getHardwareAddress();
                    // An interface with no hardware address returns an empty string straight away,
                    // without checking any later interface.
                    if (hardwareAddress == null)
                        return "";
                    StringBuilder buf = new StringBuilder();
                    for (byte aMacByte : hardwareAddress) {
                        // Each byte is printed as two uppercase hex digits followed by a colon, as
                        // in "0A:1B:". The trailing colon is removed below.
                        buf.append(String.format("%02X:", aMacByte));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception e) {
        }
        return macSerial;
    }

    /**
     * 全角转半角
     *
     * @param input String.
     * @return 半角字符串
     */
    public static String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }



    public static List<String> getCachedTagList() {
        String tagUrls = NineShowApplication.getBadgeUrls();
        if (!TextUtils.isEmpty(tagUrls)) {
            // Arrays.asList returns a fixed-size list, so callers cannot add to it or remove from
            // it. The result is null, not an empty list, when no badge URLs are stored.
            return Arrays.asList(tagUrls.split("-%%-"));
        }
        return null;
    }

    /**
     * 根据badgeId返回本地图标资源id，没有则返回-1
     */
    public static int getBadgeResId(String bid){
        // A bid with no match, including null, returns -1. Every id below is distinct, so at most
        // one branch assigns resId.
        int resId = -1;
        if(TextUtils.equals(bid,"20181101001")){
            resId = R.drawable.ic_first_charge_badge_level_1;
        }
        if(TextUtils.equals(bid,"20181022001")){
            resId = R.drawable.ic_first_charge_badge_level_2;
        }
        if(TextUtils.equals(bid,"20181022002")){
            resId = R.drawable.ic_first_charge_badge_level_4;
        }
        if(TextUtils.equals(bid,"20181022003")){
            resId = R.drawable.ic_first_charge_badge_level_3;
        }
        if(TextUtils.equals(bid,"20200321000")){
            resId = R.drawable.ic_local_newpersonal;
        }
        if(TextUtils.equals(bid,"20200720001")){
            resId = R.drawable.ic_local_pinnaclemaster;
        }
        if(TextUtils.equals(bid,"20200401001")){
            resId = R.drawable.ic_local_privileges;
        }
        if(TextUtils.equals(bid,"20200729001")){
            resId = R.drawable.ic_lover_day;
        }
        if(TextUtils.equals(bid,"20200709001")){
            resId = R.drawable.ic_summer_scorching;
        }
        if(TextUtils.equals(bid,"20200602001")){
            resId = R.drawable.ic_dragon_boat_1;
        }
        if(TextUtils.equals(bid,"20181130004")){
            resId = R.drawable.ic_summer_festival_1;
        }
        if(TextUtils.equals(bid,"20181130005")){
            resId = R.drawable.ic_summer_festival_2;
        }
        if(TextUtils.equals(bid,"20181130006")){
            resId = R.drawable.ic_summer_festival_3;
        }
        if(TextUtils.equals(bid,"20181130007")){
            resId = R.drawable.ic_summer_festival_4;
        }
        if(TextUtils.equals(bid,"20200604001")){
            resId = R.drawable.ic_peak_seize;
        }
        if(TextUtils.equals(bid,"2020111601")){
            resId = R.drawable.ic_thanks_giving;
        }
        if(TextUtils.equals(bid,"20200901001")){
            resId = R.drawable.ic_active_guild_game_badge;
        }
        if(TextUtils.equals(bid,"20200920001")){
            resId = R.drawable.ic_lover_section_badge;
        }
        if(TextUtils.equals(bid,"20201015001")){
            resId = R.drawable.ic_old_user_return_level_1;
        }
        if(TextUtils.equals(bid,"20201015002")){
            resId = R.drawable.ic_old_user_return_level_2;
        }
        if(TextUtils.equals(bid,"20201015003")){
            resId = R.drawable.ic_old_user_return_level_3;
        }
        if(TextUtils.equals(bid,"20201015004")){
            resId = R.drawable.ic_old_user_return_level_4;
        }
        if(TextUtils.equals(bid,"20201015005")){
            resId = R.drawable.icon_user_back_1;
        }
        if(TextUtils.equals(bid,"20201015006")){
            resId = R.drawable.icon_user_back_2;
        }
        if(TextUtils.equals(bid,"2021011001")){
            resId = R.drawable.icon_new_year_niu;
        }
        if(TextUtils.equals(bid,"2021030901")){
            resId = R.drawable.icon_hz_s10_match;
        }
        if(TextUtils.equals(bid,"20191127000")){
            resId = R.drawable.icon_annual_badge_level_0;
        }
        if(TextUtils.equals(bid,"20191127001")){
            resId = R.drawable.icon_annual_badge_level_1;
        }
        if(TextUtils.equals(bid,"20191127002")){
            resId = R.drawable.icon_annual_badge_level_2;
        }
        if(TextUtils.equals(bid,"20191127003")){
            resId = R.drawable.icon_annual_badge_level_3;
        }
        if(TextUtils.equals(bid,"20191127004")){
            resId = R.drawable.icon_annual_badge_level_4;
        }
        if(TextUtils.equals(bid,"20191127005")){
            resId = R.drawable.icon_annual_badge_level_5;
        }
        if(TextUtils.equals(bid,"20191127006")){
            resId = R.drawable.icon_annual_badge_level_6;
        }
        if(TextUtils.equals(bid,"20191127007")){
            resId = R.drawable.icon_annual_badge_level_7;
        }
        if(TextUtils.equals(bid,"20191127008")){
            resId = R.drawable.icon_annual_badge_level_8;
        }
        if(TextUtils.equals(bid,"201611154")){
            resId = R.drawable.ic_chat_sign_h;
        }
        if(TextUtils.equals(bid,"201611153")){
            resId = R.drawable.ic_chat_sign_l;
        }
        if(TextUtils.equals(bid,"201611152")){
            resId = R.drawable.ic_chat_sign_m;
        }
        if(TextUtils.equals(bid,"2020112408")){
            resId = R.drawable.ic_year_ceremony_1;
        }
        if(TextUtils.equals(bid,"2020112404")){
            resId = R.drawable.ic_year_ceremony_2;
        }
        if(TextUtils.equals(bid,"2020112403")){
            resId = R.drawable.ic_year_ceremony_3;
        }
        if(TextUtils.equals(bid,"2020112402")){
            resId = R.drawable.ic_year_ceremony_4;
        }
        if(TextUtils.equals(bid,"2020112401")){
            resId = R.drawable.ic_year_ceremony_5;
        }
        if(TextUtils.equals(bid,"2020112405")){
            resId = R.drawable.ic_year_ceremony_6;
        }
        if(TextUtils.equals(bid,"2020112406")){
            resId = R.drawable.ic_year_ceremony_7;
        }
        if(TextUtils.equals(bid,"2020112407")){
            resId = R.drawable.ic_year_ceremony_8;
        }
        if(TextUtils.equals(bid,"20210101")){
            resId = R.drawable.ic_year_kmh;
        }
        if(TextUtils.equals(bid,"2021030804")){
            resId = R.drawable.ic_girl_medol_four;
        }
        return  resId;
    }

    /**
     * 获取当前时间
     */
    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        // Formats with the device's default time zone and locale, so the date follows the local
        // day.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 解析由defs与rank拼接成的代码，目前总是返回0
     */
    public static int normalizeRankCode(final int defs, final int rank) {
        // Joins the decimal digits of defs and rank. For example, defs 3 and rank 4 give 34. A
        // negative rank puts a minus sign inside the string, as in "3-4", and parseInt then throws
        // NumberFormatException. Every case only breaks, so the method returns 0 for any code that
        // parses.
        int code = Integer.parseInt("" + defs + rank);
        switch (code) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                break;
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
                break;
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                break;
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
                break;
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // -1 signals that the width could not be read, for example when the context has no
        // resources.
        int mScreenWidth = -1;
        try {
            mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mScreenWidth;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * 获取贵族等级图标
     *
     * @return -1:无 ; 其他:图标资源id
     */
    public static int getRankIconResId(final int rank_type, final int defs, final int rank) {
        // Negative inputs are rejected here, before the string is joined, so parseInt never sees a
        // minus sign from these two values.
        if (rank_type < 0 || defs < 0) {
            return -1;
        }
        if (rank_type > 100) {
            return 11;
        }
        // Builds the code by joining the digits of rank_type and defs. For example, rank_type 3
        // and defs 2 give "32", which maps to gold_2. The rank argument plays no part. A defs of
        // 10 or more gives a three-digit code, which lands in default and returns -1.
        int code = Integer.parseInt(rank_type + "" + defs);
        switch (code) {
            case 11:
                return R.drawable.user_rank_bronze_1;
            case 12:
                return R.drawable.user_rank_bronze_2;
            case 13:
                return R.drawable.user_rank_bronze_3;
            case 14:
                return R.drawable.user_rank_bronze_4;
            case 15:
                return R.drawable.user_rank_bronze_5;
            case 21:
                return R.drawable.user_rank_silver_1;
            case 22:
                return R.drawable.user_rank_silver_2;
            case 23:
                return R.drawable.user_rank_silver_3;
            case 24:
                return R.drawable.user_rank_silver_4;
            case 25:
                return R.drawable.user_rank_silver_5;
            case 31:
                return R.drawable.user_rank_gold_1;
            case 32:
                return R.drawable.user_rank_gold_2;
            case 33:
                return R.drawable.user_rank_gold_3;
            case 34:
                return R.drawable.user_rank_gold_4;
            case 35:
                return R.drawable.user_rank_gold_5;
            case 41:
                return R.drawable.user_rank_platinum_1;
            case 42:
                return R.drawable.user_rank_platinum_2;
            case 43:
                return R.drawable.user_rank_platinum_3;
            case 44:
                return R.drawable.user_rank_platinum_4;
            case 45:
                return R.drawable.user_rank_platinum_5;
            case 51:
                return R.drawable.user_rank_diamond_1;
            case 52:
                return R.drawable.user_rank_diamond_2;
            case 53:
                return R.drawable.user_rank_diamond_3;
            case 54:
                return R.drawable.user_rank_diamond_4;
            case 55:
                return R.drawable.user_rank_diamond_5;
            case 61:
                return R.drawable.user_rank_startlight_1;
            case 62:
                return R.drawable.user_rank_startlight_2;
            case 63:
                return R.drawable.user_rank_startlight_3;
            case 64:
                return R.drawable.user_rank_startlight_4;
            case 65:
                return R.drawable.user_rank_startlight_5;
            case 71:
                return R.drawable.user_rank_king_1;
            case 72:
                return R.drawable.user_rank_king_2;
            case 73:
                return R.drawable.user_rank_king_3;
            case 74:
                return R.drawable.user_rank_king_4;
            case 75:
                return R.drawable.user_rank_king_5;
            case 81:
                return R.drawable.user_rank_legend_1;
            case 82:
                return R.drawable.user_rank_legend_2;
            case 83:
                return R.drawable.user_rank_legend_3;
            case 84:
                return R.drawable.user_rank_legend_4;
            case 85:
                return R.drawable.user_rank_legend_5;
            default:
                return -1;
        }
    }


}

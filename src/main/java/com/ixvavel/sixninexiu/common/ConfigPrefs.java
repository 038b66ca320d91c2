/*
 * Keeps message, friend, playback and effect settings in a PrefsStore named "config", reached
 * through one shared instance, separate from AppPrefs's "app_config" store. Most methods are
 * getter and setter pairs over fixed keys with per-key defaults. putString, getString and the list
 * methods let callers choose their own keys. A few getters use the same key names as AppPrefs but
 * read them from this store.
 */
package com.ixvavel.sixninexiu.common;

import android.text.TextUtils;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.PrefsStore;

import java.util.ArrayList;

public class ConfigPrefs {

    private static final String PREFS_NAME = "config";

    private static final String CID_KEY = "cid";
    private static final String IS_LOGIN_KEY = "is_login";

    /**
     * Built eagerly when the class loads, and the constructor reads
     * NineShowApplication.appContext, so that context must be set before first use.
     */
    private static final ConfigPrefs instance = new ConfigPrefs();

    public static ConfigPrefs getInstance() {
        return instance;
    }

    private PrefsStore prefs = null;

    private ConfigPrefs() {
        prefs = new PrefsStore(NineShowApplication.appContext, PREFS_NAME);
    }


    public String getCid() {
        // The explicit null default lets callers tell an unset client id apart from a stored empty
        // string.
        return prefs.get(CID_KEY, (String) null);
    }

    public void setCid(String cid) {
        prefs.put(CID_KEY, cid);
    }

    public boolean isLogin() {
        return prefs.get(IS_LOGIN_KEY, false);
    }

    public void setLogin(boolean isLogin) {
        prefs.put(IS_LOGIN_KEY, isLogin);
    }

    public String getStartReminder() {
        return prefs.get("startreminder", "");
    }

    public void setStartReminder(String fo) {
        prefs.put("startreminder", fo);
    }

    public boolean isMbplayGuideShow() {
        return prefs.get("mbplay_guide_show", true);
    }

    public boolean setMbplayGuideShow(boolean b) {
        return prefs.put("mbplay_guide_show", b);
    }

    public boolean isMbplayPkGuideShow() {
        return prefs.get("mbplay_pk_guide_show", true);
    }

    public void setMbplayPkGuideShow(boolean b) {
        prefs.put("mbplay_pk_guide_show", b);
    }

    public void setMbplaySoundEffect(int effect) {
        prefs.put("mbplay_sound_effect", effect);
    }

    public int getMbplaySoundEffect() {
        return prefs.get("mbplay_sound_effect", 0);
    }

    public void setMbPlayBtLevel(float level) {
        prefs.put("mb_play_bt_level", level);
    }

    public float getMbPlayBtLevel() {
        // Defaults to 1f, so the level counts as full until another value is stored.
        return prefs.get("mb_play_bt_level", 1f);
    }

    public boolean isMsgTabTips() {
        return prefs.get("msg_tab_tips", true);
    }

    public boolean setMsgTabTips(boolean b) {
        return prefs.put("msg_tab_tips", b);
    }


    public boolean isFirstDoutu() {
        return prefs.get("mb_is_first_doutu", true);
    }

    public void setMbIsFirstDoutu(boolean b) {
        prefs.put("mb_is_first_doutu", b);
    }

    public void clearAll() {
        // Clears only the "config" store; AppPrefs data stays until AppPrefs.clearAll is called.
        prefs.clear();
    }

    public boolean setMsgNotice(boolean b) {
        return prefs.put("msg_notice", b);
    }

    public boolean isMsgNotice() {
        return prefs.get("msg_notice", true);
    }

    public boolean setStrangerMsgNotice(boolean b) {
        return prefs.put("stranger_msg_notice", b);
    }

    public boolean isStrangerMsgNotice() {
        return prefs.get("stranger_msg_notice", true);
    }

    public boolean setMsgShowAll(boolean b) {
        return prefs.put("msg_show_all", b);
    }

    public boolean isMsgShowAll() {
        return prefs.get("msg_show_all", true);
    }

    public boolean setFriendSettingTips(boolean b) {
        return prefs.put("friend_setting_tips", b);
    }

    public boolean isFriendSettingTips() {
        return prefs.get("friend_setting_tips", true);
    }

    public boolean setFriendsMsgNotice(boolean b) {
        return prefs.put("friends_msg_notice", b);
    }

    public boolean isFriendsMsgNotice() {
        return prefs.get("friends_msg_notice", true);
    }

    public boolean setAddFriendType(int addFriendType) {
        return prefs.put("add_friend_type", addFriendType);
    }

    public int getAddFriendType() {
        // Defaults to 1, so a user who never chose a type reads as type 1.
        return prefs.get("add_friend_type", 1);
    }

    public boolean isCanAddFriendStatus() {
        return prefs.get("can_add_friend_status", true);
    }

    public boolean setCanAddFriendStatus(boolean b) {
        return prefs.put("can_add_friend_status", b);
    }

    public int getDanmuCount() {
        return prefs.get("danmu_count", 0);
    }

    public void setDanmuCount(int count) {
        prefs.put("danmu_count", count);
    }

    public void setNotificationStatus(boolean b) {
        prefs.put("SP_Notification_Status", b);
    }

    public boolean isNotificationStatus() {
        return prefs.get("SP_Notification_Status", false);
    }

    public int getShowMagicNew() {
        return prefs.get("showMagic_new", 0);
    }

    public void setShowMagicNew(int value) {
        prefs.put("showMagic_new", value);
    }

    public String getSaveServiceHelp() {
        return prefs.get("saveServiceHelp", "");
    }

    public void setSaveServiceHelp(String value) {
        prefs.put("saveServiceHelp", value);
    }

    public boolean setFilterEffectConfig(String filterEffectConfig) {
        return prefs.put("filter_effect_config", filterEffectConfig);
    }

    public String getFilterEffectConfig() {
        return prefs.get("filter_effect_config", (String) null);
    }

    public boolean setCameraEffectConfig(String cameraEffectConfig) {
        return prefs.put("camera_effect_config", cameraEffectConfig);
    }

    public String getCameraEffectConfig() {
        return prefs.get("camera_effect_config", (String) null);
    }

    public String getThirdHitData() {
        // Defaults to "none" rather than an empty string, so callers comparing against "" will not
        // match an unset value.
        return prefs.get("ThirdHitData", "none");
    }

    public void setThirdHitData(String value) {
        prefs.put("ThirdHitData", value);
    }

    public boolean isXiaoMiLogin() {
        return prefs.get("isXiaoMiLogin", true);
    }

    public void setXiaoMiLogin(boolean returnValue) {
        prefs.put("isXiaoMiLogin", returnValue);
    }

    /**
     * Reads the same key name AppPrefs uses, but from this class's "config" store, and this class
     * has no setter for it; the same holds for the child-mode, push-room, teens-day and
     * teen-password readers below.
     */
    public Long getChildrenStatistics() {
        return prefs.get("children_statistics", 0L);
    }

    public boolean isChildrenModle() {
        return prefs.get("is_childrenmodle", false);
    }

    public Boolean getPushRoomMsg() {
        return prefs.get("push_room_msg", false);
    }

    public String getPushRoomRids() {
        return prefs.get("push_room_rids", "");
    }

    public long getStealthStateLong() {
        return prefs.get("SP_Stealth_State", 0L);
    }


    public int getStealthState() {
        return prefs.get("SP_Stealth_State", 0);
    }

    public void setStealthState(int time) {
        prefs.put("SP_Stealth_State", time);
    }

    public boolean isReciveStranger() {
        return prefs.get("recive_stranger", true);
    }

    public void setReciveStranger(boolean b) {
        prefs.put("recive_stranger", b);
    }

    public void setStealthDueTime(long due) {
        prefs.put("SP_Stealth_Due_Time", due);
    }

    public int getLiveUserDurationStatus() {
        return prefs.get("live_user_duration_status", 0);
    }

    public void setLiveUserDurationStatus(int durationStatus) {
        prefs.put("live_user_duration_status", durationStatus);
    }

    public void setLiveEnterRoomAddressStatus(Boolean returnValue) {
        prefs.put("live_enter_room_address_status_1", returnValue);
    }

    public Boolean getLiveEnterRoomAddressStatus() {
        return prefs.get("live_enter_room_address_status_1", false);
    }

    public void putString(String key, String value) {
        prefs.put(key, value);
    }

    public String getString(String key) {
        // Missing keys come back as an empty string, so an unset key reads the same as a stored
        // "".
        return prefs.get(key, "");
    }

    public void putStringList(String key, ArrayList array) {
        // Hands the raw list to PrefsStore.putList; getStringList reads it back through getList
        // under the same key.
        prefs.putList(key, array);
    }

    public ArrayList getStringList(String key) {
        return prefs.getList(key);
    }

    public int getSpADType() {
        return prefs.get("sp_AD_Type", 1);
    }

    public void setSpADType(int spADType) {
        prefs.put("sp_AD_Type", spADType);
    }

    public String getTencentFriendApply() {
        return prefs.get("tencent_friendapply", "");
    }

    public void setTencentFriendApply(String applies) {
        prefs.put("tencent_friendapply", applies);
    }

    public String getTencentInteractive() {
        return prefs.get("tencent_interactive", "");
    }

    public void setTencentInteractive(String applies) {
        prefs.put("tencent_interactive", applies);
    }

    public String getTeensModelDay() {
        return prefs.get("teens_model_day", "");
    }

    public String getTeenagersPassword() {
        return prefs.get("teenagers_password", (String) null);
    }

    public int getSweetHandTodayRemind() {
        // Returns 1 only while the stored date equals CommonUtils.getCurrentDate() and 0
        // otherwise, including when nothing is stored. This reads the "config" store, which
        // setSweetHandTodayRemindState writes.
        String result = prefs.get("sweet_hand_today_remind", "");
        if (TextUtils.isEmpty(result) || !TextUtils.equals(result, CommonUtils.getCurrentDate())) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setSweetHandTodayRemindState(int b) {
        // Only 1 stores today's date; any other value writes nothing, so an existing reminder date
        // stays until the day changes.
        if (b == 1) {
            prefs.put("sweet_hand_today_remind", CommonUtils.getCurrentDate());
        }
    }

    public String getUserReturnAuthorStatus() {
        return prefs.get("user_return_author_status", "");
    }

    public void setUserReturnAuthorStatus(String actorid) {
        prefs.put("user_return_author_status", actorid);
    }

    public String getUserReturnAuthorTimeDay() {
        return prefs.get("user_return_author_time_day", "");
    }

    public void setUserReturnAuthorTimeDay(String actorid) {
        prefs.put("user_return_author_time_day", actorid);
    }

    public String getUserZhifuInformation() {
        return prefs.get("user_zhifu_information", "");
    }

    public void setUserZhifuInformation(String zhifuid) {
        prefs.put("user_zhifu_information", zhifuid);
    }
}

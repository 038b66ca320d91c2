/*
 * Keeps app-wide flags, counters and cached strings in one PrefsStore named "app_config", reached
 * through a single shared instance. Nearly every method reads or writes one fixed key and returns
 * a fixed default when nothing is stored. A few values are kept per user by appending the current
 * uid to the key. Some values hold today's date so that a later read can tell whether something
 * already happened today. Flower counts also record each uid in a set so that teens mode can clear
 * them all. setInLiveRoom and hasRandomBestAnchor use static fields in other classes rather than
 * the store.
 */
package com.ixvavel.sixninexiu.common;

import android.text.TextUtils;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.util.AppConfig3;
import com.ixvavel.sixninexiu.common.util.AppSwitchHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.PrefsStore;
import com.ixvavel.sixninexiu.common.util.startup.StartupAnchorLoader;
import com.tencent.qcloud.tim.uikit.PushContants;

import java.util.HashSet;
import java.util.Set;

public class AppPrefs {

    private static final String PREFS_NAME = "app_config";

    /**
     * Created eagerly when the class is first loaded, and the constructor reads
     * NineShowApplication.appContext, so that context must be set before anything touches
     * AppPrefs.
     */
    private static final AppPrefs instance = new AppPrefs();

    public static AppPrefs getInstance() {
        return instance;
    }

    private PrefsStore prefs = null;

    private AppPrefs() {
        prefs = new PrefsStore(NineShowApplication.appContext, PREFS_NAME);
    }

    /**
     * Like most readers here, returns the stored value, or the default when the key was never
     * written; this default of true makes the flag read as set until false is stored.
     */
    public boolean isUpdataFlag() {
        return prefs.get("updataflag", true);
    }

    /**
     * Passes on the boolean from PrefsStore.put; some setters in this class return it and others
     * drop it.
     */
    public boolean setUpdataFlag(boolean b) {
        return prefs.put("updataflag", b);
    }

    public String getNearby() {
        return prefs.get("neary", "附近");// 默认附近
    }

    public void setNearby(String nearby) {
        prefs.put("neary", nearby);
    }

    public boolean isPrivacyEnabled() {
        return prefs.get("privicy_enable", false);
    }

    /**
     * Writes the same "privicy_enable" key that isPrivacyEnabled reads, despite the different
     * spelling of the method names.
     */
    public void setPrivicyEnable(boolean enable) {
        prefs.put("privicy_enable", enable);
    }


    public Boolean getPrivacyProtocolAgree() {
        return prefs.get("privacy_protocl_agree", false);
    }

    public void setPrivacyProtocolAgree(boolean agree) {
        prefs.put("privacy_protocl_agree", agree);
    }


    public boolean isInappFlag() {
        return prefs.get("inappflag", true);
    }

    public boolean setInappFlag(boolean b) {
        return prefs.put("inappflag", b);
    }

    public Boolean getPushRoomMsg() {
        return prefs.get("push_room_msg", false);
    }

    public void setPushRoomMsg(boolean b) {
        prefs.put("push_room_msg", b);
    }

    public String getPushRoomRids() {
        return prefs.get("push_room_rids", "");
    }

    public void setPushRoomRids(String rids) {
        prefs.put("push_room_rids", rids);
    }

    public Boolean getShortVideoVer() {
        return prefs.get("short_video_ver_v5", false);
    }

    public void setShortVideoVer(boolean b) {
        prefs.put("short_video_ver_v5", b);
    }

    public Boolean getShowSpot() {
        return prefs.get("is_show_spot", false);
    }

    public void setShowSpot(boolean b) {
        prefs.put("is_show_spot", b);
    }

    // 朋友请求消息的通知提示
    public Boolean isFriendsAddMessage() {
        return prefs.get("is_friends_add_message", false);
    }

    public void setFriendsAddMessage(boolean b) {
        prefs.put("is_friends_add_message", b);
    }

    public boolean isFirstPersonalDialog() {
        return prefs.get("is_first_personal_dialog", true);
    }

    public void setFirstPersonalDialog(boolean b) {
        prefs.put("is_first_personal_dialog", b);
    }

    public boolean isShowWindow() {
        return prefs.get("is_show_window", true);
    }

    public void setShowWindow(boolean b) {
        prefs.put("is_show_window", b);
    }

    public boolean isFirstShortVideo() {
        return prefs.get("is_first_short_video", true);
    }

    public boolean setFirstShortVideo(boolean b) {
        return prefs.put("is_first_short_video", b);
    }

    public boolean isChildrenModle() {
        return prefs.get("is_childrenmodle", false);
    }

    public void setChildrenModle(boolean b) {
        prefs.put("is_childrenmodle", b);
    }

    public Long getChildrenStatistics() {
        return prefs.get("children_statistics", 0L);
    }

    public void setChildrenStatistics(Long time) {
        prefs.put("children_statistics", time);
    }

    public String getTeensModelDay() {
        return prefs.get("teens_model_day", "");
    }

    public void setTeensModelDay(String day) {
        prefs.put("teens_model_day", day);
    }

    public String getTeenagersPassword() {
        // The cast makes the String overload apply, and the null default lets callers tell an
        // unset password from an empty one.
        return prefs.get("teenagers_password", (String) null);
    }

    public boolean setTeenagersPassword(String password) {
        return prefs.put("teenagers_password", password);
    }

    public String getTencentSystemLast() {
        return prefs.get("tencent_systemLast", "");
    }

    public void setTencentSystemLast(String time) {
        prefs.put("tencent_systemLast", time);
    }

    public boolean isClickDiscover() {
        return prefs.get("is_click_discover", false);
    }

    public void setClickDiscover(boolean b) {
        prefs.put("is_click_discover", b);
    }

    public void setShowGameCenter(int gameEnter) {
        prefs.put("show_game_center", gameEnter);
    }

    public boolean isDenyReqLoc() {
        return prefs.get("deny_req_loc", false);
    }

    public boolean setDenyReqLoc(boolean b) {
        return prefs.put("deny_req_loc", b);
    }

    /**
     * True unless the stored text equals CommonUtils.getCurrentDate(): with nothing stored, or
     * with an earlier day's date, it returns true; after setTodayFirstInLiveRoom(true) on the same
     * day it returns false until the date string changes.
     */
    public boolean isTodayFirstInLiveroom() {
        String result = prefs.get("today_first_in_liveroom", "");
        if (TextUtils.isEmpty(result) || !TextUtils.equals(result, CommonUtils.getCurrentDate())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only true writes today's date; false writes nothing, so the stored day cannot be cleared
     * through this method.
     */
    public void setTodayFirstInLiveRoom(boolean b) {
        if (b) {
            prefs.put("today_first_in_liveroom",CommonUtils.getCurrentDate());
        }
    }

    public void setDialogWidth(int w) {
        prefs.put("dialog_width", w);
    }

    public int getDialogWidth() {
        return prefs.get("dialog_width", 0);
    }

    public Boolean getClickChat() {
        return prefs.get("is_click_chat", false);
    }

    public void setClickChat(boolean b) {
        prefs.put("is_click_chat", b);
    }

    public void setKeyboardHeight(int h) {
        prefs.put("keyboard_height", h);
    }

    public int getKeyboardHeight() {
        return prefs.get("keyboard_height", 0);
    }

    public boolean isSkipTimeCheck() {
        return prefs.get("skip_time_check", false);
    }

    public boolean setSkipTimeCheck(boolean b) {
        return prefs.put("skip_time_check", b);
    }

    public boolean isVf() {
        return prefs.get("vf", false);
    }

    public void setVf(boolean b) {
        prefs.put("vf", b);
    }

    public boolean isFirstRealloveGuide() {
        return prefs.get("is_first_reallove_guide", true);
    }

    public void setFirstRealloveGuide(boolean b) {
        prefs.put("is_first_reallove_guide", b);
    }

    public int getGdtAdRatio() {
        return prefs.get("gdt_ad_ratio", 0);
    }

    public boolean setGdtAdRatio(int ratio) {
        return prefs.put("gdt_ad_ratio", ratio);
    }

    public void setFirstEnterMain(boolean b) {
        prefs.put("first_enter_main", b);
    }

    public boolean isFirstEnterMain() {
        return prefs.get("first_enter_main", true);
    }

    public boolean isUseThird() {
        return prefs.get("useThird", false);
    }

    public void setUseThird(boolean useThird) {
        prefs.put("useThird", useThird);
    }

    public long getLastPushTime() {
        return prefs.get("last_push_time", 0L);
    }

    public void setLastPushTime(long time) {
        prefs.put("last_push_time", time);
    }

    public boolean setFirstOpen(boolean isFirstOpen) {
        return prefs.put("is_first_open", isFirstOpen);
    }


    public boolean isFirstOpen() {
        // Unlike the other "first" flags in this class, this one defaults to false, so it reads as
        // not first until true is stored.
        return prefs.get("is_first_open", false);
    }

    public Boolean getFirstSaveData() {
        return prefs.get("first_save_data", false);
    }

    public void setFirstSaveData(boolean b) {
        prefs.put("first_save_data", b);
    }

    public void setGiftListResult(String result) {
        prefs.put("Gift_List_Result", result);
    }

    public String getGiftListResult() {
        return prefs.get("Gift_List_Result", "");
    }

    public void setSvgGiftList(String result) {
        prefs.put("svg_gift_list", result);
    }

    public String getSvgGiftList() {
        return prefs.get("svg_gift_list", "");
    }

    public void setGiftDownloadStatus(String status) {
        prefs.put("gift_download_status", status);
    }

    public void setSvgDownloadStatus(String status) {
        prefs.put("svg_download_status", status);
    }

    public String getSvgDownloadStatus() {
        return prefs.get("svg_download_status", "");
    }

    public String getGiftDownloadStatus() {
        return prefs.get("gift_download_status", "");
    }

    public int getStockNewCount() {
        // The key is "stock_new_count" followed by the current uid, so each user has a separate
        // count; with no user it reads 0.
        if (NineShowApplication.currentUser == null) return 0;
        return prefs.get("stock_new_count" + NineShowApplication.currentUser.getUid(), 0);
    }

    public void setStockNewCount(int count) {
        if (NineShowApplication.currentUser == null) return;
        // Zero resets the count, and any other value is added to the stored one: a stored 3 with
        // count 2 gives 5, and a negative count lowers it.
        if (count == 0) {
            prefs.put("stock_new_count" + NineShowApplication.currentUser.getUid(), 0);
        } else {
            prefs.put("stock_new_count" + NineShowApplication.currentUser.getUid(), getStockNewCount() + count);
        }
    }

    public int getFlowerCount() {
        if (NineShowApplication.currentUser == null) return 0;
        // 青少年模式开启后，清除所有已记录用户的花粉值
        if (AppSwitchHelper.INSTANCE.isTeensModeOn()) {
            Set<String> uids = getFlowerUids();
            if (uids != null && !uids.isEmpty()) {
                for (String uid : uids) {
                    prefs.remove("flower_count" + uid);
                }
            }
        }
        return prefs.get("flower_count" + NineShowApplication.currentUser.getUid(), 0);
    }

    public void setFlowerCount(int count) {
        if (NineShowApplication.currentUser == null) return;
        prefs.put("flower_count" + NineShowApplication.currentUser.getUid(), count);
        // 记录所有uid，以便清零
        addFlowerUid(String.valueOf(NineShowApplication.currentUser.getUid()));
    }

    // 记录存有花粉值的UID
    public void addFlowerUid(String uid) {
        // Reads the stored set, adds a uid that is new and writes the set back. A uid already
        // present leaves the store unchanged, and with no stored set a new one-element set is
        // written.
        Set<String> uids = getFlowerUids();
        // uids存在非空的时，将增添uid
        if (uids != null && !uids.contains(uid)) {
            uids.add(uid);
            prefs.put("flower_uids", uids);
        } else if (uids == null) { // 不存在,则设置uids,并增添uid
            Set<String> newUids = new HashSet<>();
            newUids.add(uid);
            prefs.put("flower_uids", newUids);
        }
    }

    public Set<String> getFlowerUids() {
        // The raw Set cast selects the set overload; it returns null when no uid has ever been
        // recorded, which addFlowerUid and getFlowerCount both check for.
        return prefs.get("flower_uids", (Set) null);
    }

    public int getDefaultValue() {
        return 0;
    }

    public int getFallbackValue() {
        return 0;
    }

    public void setFirstSweetHand(int type) {
        // Only type 1 is stored, so once 1 is saved this setter cannot turn it back to 0; the
        // reader defaults to 0.
        if (type == 1) {
            prefs.put("first_sweet_hand", type);
        }
    }

    public int getFirstSweetHand() {
        return prefs.get("first_sweet_hand", 0);
    }

    public void setFirstSweetHandRank(int type) {
        if (type == 1) {
            prefs.put("first_sweet_hand_rank", type);
        }
    }

    public int getFirstSweetHandRank() {
        return prefs.get("first_sweet_hand_rank", 0);
    }

    /**
     * Stores today's date rather than the number; getSweetHandTodayRemind reports 1 only while
     * that date is still the current date and 0 otherwise.
     */
    public void setSweetHandTodayRemind(int b) {
        if (b == 1) {
            prefs.put("sweet_hand_today_remind", CommonUtils.getCurrentDate());
        }
    }

    public int getSweetHandTodayRemind() {
        String result = prefs.get("sweet_hand_today_remind", "");
        if (TextUtils.isEmpty(result) || !TextUtils.equals(result, CommonUtils.getCurrentDate())) {
            return 0;
        } else {
            return 1;
        }
    }

    public int getGameClickStatus() {
        // Any exception from the read is printed and reported as 0.
        try {
            return prefs.get("game_click_status", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean isGameClickStatus() {
        try {

            // Only a stored 1 counts as true; 0, any other number and a failed read give false.
            return prefs.get("game_click_status", 0) == 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setGameClickStatus(int type) {
        try {
            prefs.put("game_click_status", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHaveGrantedPermission(boolean result) {
        prefs.put("have_granted_permission", result);
    }

    public boolean isHaveGrantedPermission() {
        return prefs.get("have_granted_permission", false);
    }

    public String getLiveCarList() {
        return prefs.get("live_car_list", "");
    }

    public void setLiveCarList(String data) {
        prefs.put("live_car_list", data);
    }

    public void setFirstEnterService(boolean result) {
        prefs.put("first_enter_service", result);
    }

    public boolean isFirstEnterService() {
        return prefs.get("first_enter_service", true);
    }

    public boolean isBackShowWindow() {
        return prefs.get("is_back_show_window", false);
    }

    public void setBackShowWindow(boolean b) {
        prefs.put("is_back_show_window", b);
    }

    public boolean getHaveOpenRedpacket() {
        return prefs.get("have_open_redpacket", false);
    }

    public void setHaveOpenRedpacket(boolean b) {
        prefs.put("have_open_redpacket", b);
    }

    public void setMineUpdateStatusWithCount(int count) {
        // Stores the app's version name followed by the given number, e.g. "4.0.5" and 1 give
        // "4.0.51".
        prefs.put("mine_update_status", AppConfig3.getInstance().deviceInfo.getVersionName() + count);
    }

    public String getMineUpdateStatus() {
        return prefs.get("mine_update_status", "");
    }

    public void setInLiveRoom(boolean b) {
        // Stores nothing in preferences; it only sets the static PushContants.ISINLIVEROOM, so the
        // value lasts only as long as the process.
        PushContants.ISINLIVEROOM = b;
    }

    public void setActivity2021newyearStatus(int status) {
        prefs.put("activity_2021newyear_status", status);
    }

    public void setMineSignLoadTime(String status) {
        if (NineShowApplication.currentUser != null) {
            // Joins the uid and status with no separator, so uid 123 and status "a" store "123a".
            // With no user nothing is written, and the reader returns the joined text as it is.
            prefs.put("mine_sign_load_time", NineShowApplication.currentUser.getUid() + status);
        }
    }

    public String getMineSignLoadTime() {
        return prefs.get("mine_sign_load_time", "");
    }


    public int getVoiceBgmPlayMode() {
        return prefs.get("voiceBGMPlayMode", 0);
    }

    public boolean setVoiceBgmPlayMode(int result) {
        return prefs.put("voiceBGMPlayMode", result);
    }

    public boolean getVivoPushRegister() {
        return prefs.get("vivo_push_register", false);
    }

    public void setVivoPushRegister(boolean result) {
        prefs.put("vivo_push_register", result);
    }

    public String getChAn() {
        return prefs.get("ch_an", "");
    }

    public void setChAn(String chAn) {
        prefs.put("ch_an", chAn);
    }

    public String getChannel() {
        return prefs.get("channel", "");
    }

    public void setChannel(String channel) {
        prefs.put("channel", channel);
    }

    public String getSplashAdJson() {
        return prefs.get("splash_ad_json", "");
    }

    public boolean setSplashAdJson(String json) {
        return prefs.put("splash_ad_json", json);
    }

    public String getArEffectDts() {
        return prefs.get("ar_effect_dts", "");
    }

    public void setArEffectDts(String arEffectDts) {
        prefs.put("ar_effect_dts", arEffectDts);
    }

    public String getSmDeviceId() {
        return prefs.get("sm_device_id", "");
    }

    public boolean setSmDeviceId(String deviceId) {
        return prefs.put("sm_device_id", deviceId);
    }


    public void clearAll() {
        // Calls clear on the "app_config" store behind every key in this class, including per-user
        // counts and the flower uid set; ConfigPrefs keeps a separate store and has its own
        // clearAll.
        prefs.clear();
    }

    /** Whether the short-video plug-in may be used (default yes). */
    public boolean isVideoPluginEnabled() {
        return prefs.get("video_plugin_enabled", true);
    }

    /** The server's switch for the short-video plug-in: 0 while it is under maintenance. */
    public int getVideoPluginSwitch() {
        // Defaults to 1, so the plug-in counts as not under maintenance until a 0 is stored.
        return prefs.get("video_plugin_switch", 1);
    }

    public void setVideoPluginStarted(boolean started) {
        prefs.put("video_plugin_started", started);
    }

    public boolean isRandomEnterPending() {
        return prefs.get("random_enter_pending", false);
    }

    public void setRandomEnterPending(boolean pending) {
        prefs.put("random_enter_pending", pending);
    }

    public boolean isShowLevelAnim() {
        return prefs.get("show_level_anim", false);
    }

    public void setShowLevelAnim(boolean show) {
        prefs.put("show_level_anim", show);
    }

    public boolean isMineRemindPending() {
        return prefs.get("mine_remind_pending", false);
    }

    public void setMineRemindPending(boolean pending) {
        prefs.put("mine_remind_pending", pending);
    }

    /** 0: the home tabs with the attention page, 1: without it. */
    public int getHomeTabStyle() {
        return prefs.get("home_tab_style", 0);
    }

    public boolean hasMessageMark() {
        return prefs.get("message_mark", false);
    }

    public String getOaid() {
        return prefs.get("oaid", "");
    }

    public void setOaid(String oaid) {
        prefs.put("oaid", oaid);
    }

    public void setSignDialogShown(boolean shown) {
        prefs.put("sign_dialog_shown", shown);
    }

    public void setAttentionGuideShown(boolean shown) {
        prefs.put("attention_guide_shown", shown);
    }

    /** The start's random recommended anchor is loaded already. */
    public boolean hasRandomBestAnchor() {
        // Checks StartupAnchorLoader's static field rather than the store, so the answer resets
        // when the process restarts.
        return StartupAnchorLoader.randomAnchor != null;
    }
}

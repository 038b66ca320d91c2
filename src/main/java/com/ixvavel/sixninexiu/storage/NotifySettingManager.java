/*
 * Keeps notification and related preferences in one private SharedPreferences file, each under its
 * own key, through the Context passed to the constructor. Boolean switches read true when nothing
 * is stored. The disable methods write only false, so this class has no way to turn those flags
 * back on. The time quantum is an int meant to be one of the three TIME_QUANTUM constants, and the
 * music list is saved as a Gson JSON string of SongInfo objects. Every write uses commit and
 * finishes before the method returns.
 */
package com.ixvavel.sixninexiu.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.common.util.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 通知设置管理
 */

public class NotifySettingManager {

    /**
     * getTimeQuantum returns 0, TIME_QUANTUM_FIRST, when nothing is stored; setTimeQuantum stores
     * any int as given, with no check against these three values.
     */
    public static final int TIME_QUANTUM_FIRST = 0;
    public static final int TIME_QUANTUM_SECOND = 1;
    public static final int TIME_QUANTUM_THIRD = 2;

    private final String prefsName = "NOTIFYSETTINGMANAGER";
    private final String timeQuantumKey = "TIMEQUANTUM";
    private final String soundKey = "SOUND";
    private final String shockKey = "SHOCK";
    private final String liveMsgKey = "LIVEMSG";
    private final String nearbyKey = "NEARBY";
    private final String guideKey = "GUIDE";
    private final String liveAnchorKey = "LIVEANCHOR";
    private final String hintAnchorKey = "HINTANCHOR";
    private final String musicKey = "MUSIC";
    private final String blacklistTokenKey = "BLACKLISTTOKEN";

    /**
     * Every method opens the preferences through this; only getMusicList checks it and returns
     * null when it is missing.
     */
    private Context context = null;

    public NotifySettingManager(Context context) {
        this.context = context;
    }

    public void setTimeQuantum(int timeQuantum) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putInt(timeQuantumKey, timeQuantum);
        editor.commit();
    }

    public void setShock(boolean isShock) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(shockKey, isShock);
        editor.commit();
    }

    public void setSound(boolean isSound) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(soundKey, isSound);
        editor.commit();
    }
    
    /**
     * Returns null when no list was saved, because Gson.fromJson gives null for a null string.
     * Gson builds an ArrayList for the List type token, which lets the result be returned as
     * ArrayList.
     */
    public ArrayList<SongInfo> getMusicList(){
    	if(context == null)
    		return null;
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String json = settings.getString(musicKey, null);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<SongInfo>>(){}.getType());
    }
    
    public int getTimeQuantum() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Reads 0, the value of TIME_QUANTUM_FIRST, when setTimeQuantum has never been called.
        return settings.getInt(timeQuantumKey, 0);
    }

    /**
     * Returns a boxed value from getBoolean, so it is never null and defaults to true until
     * disableHintAnchor runs.
     */
    public Boolean getHintAnchor() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getBoolean(hintAnchorKey, true);
    }

    public boolean isLiveMsg() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getBoolean(liveMsgKey, true);
    }

    public boolean isShock() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getBoolean(shockKey, true);
    }
    
    public boolean isSound() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getBoolean(soundKey, true);
    }

    /**
     * getBlacklistToken reads true until this has run once, and nothing in this class sets the key
     * back to true.
     */
    public void disableBlacklistToken() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(blacklistTokenKey, false);
        editor.commit();
    }

    /**
     * After this, getGuide reads false for this preferences file from then on.
     */
    public void disableGuide() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(guideKey, false);
        editor.commit();
    }

    public void disableLiveAnchor() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(liveAnchorKey, false);
        editor.commit();
    }

    public void disableHintAnchor() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(hintAnchorKey, false);
        editor.commit();
    }

    public void setLiveMsg(boolean isCheck) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(liveMsgKey, isCheck);
        editor.commit();
    }

    public Boolean getGuide() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getBoolean(guideKey, true);
    }

    public Boolean getLiveAnchor() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getBoolean(liveAnchorKey, true);
    }

    public void setMusicList(ArrayList<SongInfo> list) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        Gson gson = new Gson();
        // A null list is written as the JSON text "null", which getMusicList reads back as null.
        String json = gson.toJson(list);
        editor.putString(musicKey, json);
        editor.commit();
    }

    /**
     * Defaults to true when disableBlacklistToken has never been called.
     */
    public Boolean getBlacklistToken() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getBoolean(blacklistTokenKey, true);
    }
}

/*
 * Stores two on/off switches in a private SharedPreferences file named by prefsName, reading each
 * through the Context given to the constructor and writing it back synchronously with commit. Both
 * read as enabled when no value has been saved yet.
 */
package com.ixvavel.sixninexiu.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 特效礼物设置管理
 */
public class EffectSettingManager {

    /**
     * Every accessor opens the preferences file through this, so it must be non-null before any
     * call.
     */
    private Context context = null;

    private final String giftKey = "GIFT";
    private final String prizeKey = "PRIZE";
    private final String speedUpKey = "speedUp";
    private final String videoLineKey = "videoLine";

    private final String prefsName = "EFFECTSETTINGMANAGER";

    public EffectSettingManager(Context context) {
        this.context = context;
    }

    /**
     * Returns true until setGiftEnabled(false) has been stored, because true is the default passed
     * to getBoolean.
     */
    public boolean isGiftEnabled() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getBoolean(giftKey, true);
    }

    public void setGiftEnabled(boolean isCheck) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(giftKey, isCheck);
        // commit writes the value on the calling thread before returning, so a read that follows
        // sees it.
        editor.commit();
    }

    public boolean isPrizeEnabled() {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getBoolean(prizeKey, true);
    }

    public void setPrizeEnabled(boolean isCheck) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(prizeKey, isCheck);
        editor.commit();
    }


}

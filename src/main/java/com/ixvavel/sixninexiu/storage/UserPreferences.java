package com.ixvavel.sixninexiu.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvavel.sixninexiu.bean.UserBase;

import static com.ixvavel.sixninexiu.storage.NineShowDatabaseHelper.*;

/**
 * The logged-in user, kept as the one row of the userinfo table: saved at login, updated while the
 * user uses the app, read back at the next start, and cleared at logout. The user's token is kept
 * in the data column, the device id in data1 and the third-party access token in third.
 */
public class UserPreferences {

    private static UserPreferences instance;

    private final NineShowDatabaseHelper helper;
    private SQLiteDatabase db;

    public static synchronized UserPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserPreferences(context.getApplicationContext());
        }
        return instance;
    }

    private UserPreferences(Context context) {
        helper = new NineShowDatabaseHelper(context);
    }

    private synchronized SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        return db;
    }

    public synchronized void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
    }

    private static ContentValues values(UserBase user) {
        ContentValues values = new ContentValues();
        values.put(USERINFO_UID, String.valueOf(user.getUid()));
        values.put(USERINFO_UNAME, user.getUsername());
        values.put(USERINFO_ACCOUNT_ID, user.getAccountid());
        values.put(USERINFO_NICKNAME, user.getNickname());
        values.put(USERINFO_SEX, user.getSex());
        values.put(USERINFO_AVATAR, user.getHeadimage());
        values.put(USERINFO_MONEY, String.valueOf(user.getMoney()));
        values.put(USERINFO_TOKENCOIN, String.valueOf(user.getTokencoin()));
        values.put(USERINFO_VIP_ID, String.valueOf(user.getVipId()));
        values.put(USERINFO_VIP_LEVEL, String.valueOf(user.getViplevel()));
        values.put(USERINFO_CAR_ID, String.valueOf(user.getCarId()));
        values.put(USERINFO_IPENID, user.getOpenId());
        values.put(USERINFO_DATA, user.getToken());
        values.put(USERINFO_WEALTH_LEVEL, user.getWealthlevel());
        values.put(USERINFO_PHONE, user.getPhone());
        values.put(USERINFO_STEALTH_STATE, user.getStealthState());
        values.put(USERINFO_IS_ANCHOR, user.getIs_anchor());
        values.put(USERINFO_STEALTH_DUE_TIME, String.valueOf(user.getStealthDueTime()));
        values.put(USERINFO_RID, user.getRid());
        values.put(DT_TICKET_COLUMN, user.getDt_ticket());
        return values;
    }

    /** The stored user, or null when nobody is logged in. */
    public synchronized UserBase loadUser() {
        try (Cursor c = db().query(USERINFO_TABLE, null, null, null, null, null, USERINFO_ID + " DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            UserBase user = new UserBase();
            user.setUid(parseLong(text(c, USERINFO_UID)));
            user.setUsername(text(c, USERINFO_UNAME));
            user.setAccountid(text(c, USERINFO_ACCOUNT_ID));
            user.setNickname(text(c, USERINFO_NICKNAME));
            user.setSex(text(c, USERINFO_SEX));
            user.setHeadimage(text(c, USERINFO_AVATAR));
            user.setMoney(parseLong(text(c, USERINFO_MONEY)));
            user.setTokencoin(parseLong(text(c, USERINFO_TOKENCOIN)));
            user.setVipId((int) parseLong(text(c, USERINFO_VIP_ID)));
            user.setViplevel((int) parseLong(text(c, USERINFO_VIP_LEVEL)));
            user.setCarId((int) parseLong(text(c, USERINFO_CAR_ID)));
            user.setOpenId(text(c, USERINFO_IPENID));
            user.setThird(text(c, USERINFO_THIRD));
            user.setToken(text(c, USERINFO_DATA));
            user.setImei(text(c, USERINFO_DATA1));
            user.setWealthlevel((int) parseLong(text(c, USERINFO_WEALTH_LEVEL)));
            user.setPhone(text(c, USERINFO_PHONE));
            user.setStealthState((int) parseLong(text(c, USERINFO_STEALTH_STATE)));
            user.setIs_anchor((int) parseLong(text(c, USERINFO_IS_ANCHOR)));
            user.setStealthDueTime(parseLong(text(c, USERINFO_STEALTH_DUE_TIME)));
            user.setRid(text(c, USERINFO_RID));
            user.setDt_ticket(text(c, DT_TICKET_COLUMN));
            return user;
        }
    }

    /** Replaces any stored user with the one who just logged in. */
    public synchronized void saveLogin(UserBase user, String deviceId, String accessToken) {
        ContentValues values = values(user);
        values.put(USERINFO_DATA1, deviceId);
        values.put(USERINFO_THIRD, accessToken);
        SQLiteDatabase database = db();
        database.beginTransaction();
        try {
            database.delete(USERINFO_TABLE, null, null);
            database.insert(USERINFO_TABLE, null, values);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** The login's password stays on the user (a phone binding sends it), not as its phone. */
    public synchronized void saveLogin(UserBase user, String password, String deviceId, String accessToken) {
        user.setPassword(password);
        saveLogin(user, deviceId, accessToken);
    }

    /** Writes the user's current details over the stored row of the same uid. */
    public synchronized void updateUser(UserBase user) {
        db().update(USERINFO_TABLE, values(user), USERINFO_UID + " = ?", new String[]{String.valueOf(user.getUid())});
    }

    public synchronized void clear() {
        db().delete(USERINFO_TABLE, null, null);
    }

    private static String text(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    private static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

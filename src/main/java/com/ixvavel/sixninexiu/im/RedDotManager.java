/*
 * Stores per-user red-dot reminder counts in the NewsRemind table, each row keyed by a module
 * string made of the current user's uid followed by a reminder key. With no user logged in, the
 * keyed methods ignore every key except aboutMeKey, which then uses an empty uid, so its module is
 * the bare key. increaseRemind adds one to a count, saveRemind writes a given count, getRemind
 * reads a row and removeRemind deletes it. hasRedDot reads a separate in-memory flag set only
 * through setFlag.
 */
package com.ixvavel.sixninexiu.im;

import android.text.TextUtils;
import android.util.Log;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.im.db.FriendDbHelper;
import com.ixvavel.sixninexiu.im.db.NewsRemind;
import com.ixvavel.sixninexiu.im.db.NewsRemindDao;

import java.util.List;

import org.greenrobot.greendao.query.Query;

public class RedDotManager {


    public static final String bindPhoneKey = "mine_setting_bindPhone";
    public static final String settingNewKey = "mine_setting_new";
    public static final String aboutMeKey = "mine_setting_aboutMe";
    public static final String fansKey = "mine_fans";
    public static final String guardRoomKey = "mine_guard_room";
    public static final String guardOverdueKey = "mine_guard_overdue";
    public static final String livingKey = "mine_living";
    public static final String rechargeNewKey = "mine_recharge_new";
    public static final String propCarKey = "mine_prop_car";
    public static final String propPrivilegeKey = "mine_prop_privilege";
    public static final String propGiftKey = "mine_prop_gift";
    public static final String anchorKey = "mine_anchor";
    public static final String attentionDynamicKey = "attention_dynamic";
    public static final String interactionAttentionKey = "interaction_attention_message";
    public static final String interactionCommentKey = "interaction_comment_message";
    public static final String interactionLikeKey = "interaction_like_message";
    public static final String newFriendKey = "new_friend_message";
    public static final String rechargeRecordKey = "mine_recharge_record";
    public static final String dressupKey = "mine_dressup";

    private static RedDotManager instance;
    private boolean flag = false;
    /**
     * Static and shared; each construction replaces it. After closeDB sets it to null, getInstance
     * keeps returning the same object, so the DAO-guarded methods return early or return null.
     */
    private static NewsRemindDao newsRemindDao;
    private FriendDbHelper dbHelper;

    /**
     * dbHelper is always null when a new object reaches this check, so every construction opens
     * the helper and reassigns the shared DAO.
     */
    public RedDotManager() {
        if (dbHelper == null || !dbHelper.isInitialized()) {
            dbHelper = FriendDbHelper.init(NineShowApplication.appContext);
            newsRemindDao = dbHelper.getDaoSession().getNewsRemindDao();
        }
    }

    public static RedDotManager getInstance() {
        if (instance == null) {
            instance = new RedDotManager();
        }
        return instance;
    }

    public void closeDB() {
        Log.d("RRRRRR", "InternetDataCachingManager closeDB");
        if (dbHelper != null) {
            dbHelper.close2();
            dbHelper = null;
            newsRemindDao = null;

        }
    }


    /**
     * Example: uid 123 with fansKey gives module 123mine_fans; with no row a new one is stored
     * with num 1, and a row holding 2 becomes 3. Exceptions are printed and swallowed.
     */
    public void increaseRemind(String key, int type, int status, int typeSecond) {
        if (!TextUtils.equals(key, RedDotManager.aboutMeKey) && NineShowApplication.currentUser == null) {
            return;
        }
        String uid = NineShowApplication.currentUser != null ? NineShowApplication.currentUser.getUid() + "" : "";

        if (newsRemindDao == null) {
            return;
        }
        try {
            List<NewsRemind> newsReminds = newsRemindDao.queryBuilder().where(NewsRemindDao.Properties.moduleProperty.eq(uid + key)).list();
            if (newsReminds == null || newsReminds.isEmpty()) {
                // Arguments follow saveRemind's order: uid, module, status, count, type and the
                // current time in milliseconds.
                NewsRemind newsRemind = new NewsRemind(uid, uid + key, status, 1, type, System.currentTimeMillis());
                newsRemindDao.insertOrReplace(newsRemind);
            } else {
                // Only the count changes on an existing row; its type, status and time keep their
                // earlier values.
                newsReminds.get(0).setNum(newsReminds.get(0).getNum() + 1);
                newsRemindDao.insertOrReplace(newsReminds.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row for the current user's module, or null when logged out (except for
     * aboutMeKey), with no DAO, no row or a query error.
     */
    public NewsRemind getRemind(String key) {
        if (!TextUtils.equals(key, RedDotManager.aboutMeKey) && NineShowApplication.currentUser == null) {
            return null;
        }
        String uid = NineShowApplication.currentUser != null ? NineShowApplication.currentUser.getUid() + "" : "";

        if (newsRemindDao == null) {
            return null;
        }
        try {
            List<NewsRemind> newsReminds = newsRemindDao.queryBuilder().where(NewsRemindDao.Properties.moduleProperty.eq(uid + key)).list();
            if (newsReminds.size() > 0) {
                NewsRemind newsRemind = newsReminds.get(0);
                return newsRemind;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes a fresh row with the given num and the current time instead of adding to the stored
     * count as increaseRemind does.
     */
    public void saveRemind(String key, int type, int status, int num) {
        if (!TextUtils.equals(key, RedDotManager.aboutMeKey) && NineShowApplication.currentUser == null) {
            return;
        }
        if (newsRemindDao == null) {
            return;
        }
        try {
            String uid = NineShowApplication.currentUser != null ? NineShowApplication.currentUser.getUid() + "" : "";
            NewsRemind newsRemind = new NewsRemind(uid, uid + key, status, num, type, System.currentTimeMillis());
            newsRemindDao.insertOrReplace(newsRemind);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False whenever nobody is logged in; otherwise whatever setFlag last stored, not derived from
     * the table.
     */
    public boolean hasRedDot() {
        if (NineShowApplication.currentUser == null) {
            return false;
        }
        return flag;
    }

    /**
     * Matches the uid column exactly, so pass the same string form as getUid() + ""; logged-out
     * aboutMeKey rows carry an empty uid. An empty result or an error returns null, not an empty
     * list.
     */
    public List<NewsRemind> getRemindList(String uid) {
        if (newsRemindDao == null) {
            return null;
        }
        try {
            List<NewsRemind> ret = newsRemindDao.queryBuilder().where(NewsRemindDao.Properties.uidProperty.eq(uid)).list();
            if (ret.size() > 0) {
                return ret;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeRemind(String key) {
        if (!TextUtils.equals(key, RedDotManager.aboutMeKey) && NineShowApplication.currentUser == null) {
            return;
        }
        String uid = NineShowApplication.currentUser != null ? NineShowApplication.currentUser.getUid() + "" : "";

        if (newsRemindDao == null) {
            return;
        }

        // Only the delete sits inside the try, so an error from this lookup reaches the caller.
        Query query = newsRemindDao.queryBuilder().where(NewsRemindDao.Properties.moduleProperty.eq(uid + key)).build();

        NewsRemind unique = (NewsRemind) query.unique();
        if (unique == null) return;
        try {
            newsRemindDao.delete(unique);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the reminders of every user, not only the current one.
     */
    public void clearAll() {
        try {
            if (newsRemindDao != null) {
                newsRemindDao.deleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}

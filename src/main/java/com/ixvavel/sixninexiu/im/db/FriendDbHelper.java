/*
 * Keeps one process-wide handle on the NSIMUserInfo database and its DaoSession. init builds the
 * instance on its first call and returns that same instance on later calls. getInstance and
 * getDaoSession hand out what init built, and close2 closes the database and clears the session so
 * that the next init opens it again.
 */
package com.ixvavel.sixninexiu.im.db;

import android.content.Context;

/**
 * 数据库操作类
 */
public class FriendDbHelper {

    private final static String TAG = "DBManager";

    private DatabaseSchemaMaster daoMaster;
    private DaoSession daoSession;

    private static Context appContext;
    private static FriendDbHelper instance;
    private static boolean initialized = false;

    private static final String DB_NAME = "NSIMUserInfo";

    /**
     * Passes the raw Android database to the master, which wraps it in greenDAO's
     * StandardDatabase. Because it opens through UpgradeHelper, a schema version change wipes both
     * tables here as well.
     */
    private FriendDbHelper(Context ctx) {
        DatabaseSchemaMaster.UpgradeHelper helper = new DatabaseSchemaMaster.UpgradeHelper(ctx, DB_NAME, null);
        daoMaster = new DatabaseSchemaMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    /**
     * 获取DBManager并初始化
     */
    public static FriendDbHelper init(Context ctx) {
        // After the first call the ctx argument is ignored and the existing instance is returned.
        if (initialized == true) {
            return instance;
        }
        appContext = ctx;
        instance = new FriendDbHelper(ctx);
        initialized = true;
        return instance;
    }

    /**
     * 直接获取DBManager
     */
    public static FriendDbHelper getInstance() {
        // Returns null until init has run once.
        return instance;
    }

    /**
     * 判断是否已初始化
     *
     * @see #init(Context)
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 关闭数据库并重置初始化状态
     */
    public void close2() {
        if (null != daoSession && null != daoSession.getDatabase()) {
            daoSession.getDatabase().close();
        }
        daoSession = null;
        daoMaster = null;
        // Only the static flag is reset, not instance, so getInstance keeps returning this object,
        // now with a null session, until init replaces it.
        initialized = false;
    }

    /**
     * 获取DAOSession
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}

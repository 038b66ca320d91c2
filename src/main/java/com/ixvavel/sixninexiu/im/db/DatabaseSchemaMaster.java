/*
 * Defines schema version 7 over the FRIEND and NEWS_REMIND tables and opens sessions on it.
 * openSession opens or creates the named database through UpgradeHelper, whose onCreate builds
 * both tables and whose onUpgrade drops and rebuilds them. It then wraps the writable handle in a
 * master that registers both DAO classes and hands out a DaoSession built from that registration.
 */
package com.ixvavel.sixninexiu.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DatabaseSchemaMaster extends AbstractDaoMaster {

    /**
     * The open helper receives this number; raising it sends an existing database through
     * onUpgrade on its next open, which discards every stored row.
     */
    public static final int SCHEMA_VERSION = 7;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // onCreate calls this with ifNotExists false, so a leftover table of the same name makes
        // creation fail rather than being kept.
        FriendDao.createTable(db, ifNotExists);
        NewsRemindDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        FriendDao.dropTable(db, ifExists);
        NewsRemindDao.dropTable(db, ifExists);
    }

    public static DaoSession openSession(Context context, String name) {
        // getWritableDb opens the file and runs onCreate or onUpgrade as needed before the master
        // is built on it.
        Database db = new DatabaseSchemaMaster.UpgradeHelper(context, name).getWritableDb();
        DaoSession s =  new DatabaseSchemaMaster(db).newSession();
        return s;
    }

    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static class UpgradeHelper extends SchemaOpenHelper {
        public UpgradeHelper(Context context, String name) {
            super(context, name);
        }

        public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop uses IF EXISTS so that a table missing from the older schema does not abort
            // the upgrade. The rebuilt tables start empty, so no friend or reminder data survives
            // a version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }


    /**
     * Wraps a raw Android database so that callers holding a SQLiteDatabase, such as
     * FriendDbHelper, can build a master.
     */
    public DatabaseSchemaMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DatabaseSchemaMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds the DAO's config to daoConfigMap, which DaoSession's constructor
        // looks up by DAO class, so every DAO the session builds must be registered here first.
        registerDaoClass(FriendDao.class);
        registerDaoClass(NewsRemindDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to the Session identity scope, so within one session loading the same key
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}

/*
 * Maps NewsRemind objects to rows of the NEWS_REMIND table for greenDAO, keyed by the module
 * string rather than by uid. DatabaseSchemaMaster uses createTable and dropTable to build and
 * upgrade the schema. bindValues writes uid and module as text, then red_flag, num, status and
 * time into parameters 3 to 6. Both readEntity methods read them back from the same positions and
 * use null for any NULL column.
 */
package com.ixvavel.sixninexiu.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEWS_REMIND".
 */
public class NewsRemindDao extends AbstractDao<NewsRemind, String> {

    public static final String TABLENAME = "NEWS_REMIND";

    /**
     * Properties of entity NewsRemind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property uidProperty = new Property(0, String.class, "uid", false, "UID");
        /**
         * Only module is flagged as the primary key; uid is an ordinary column, so several rows
         * may share one uid as long as their modules differ.
         */
        public final static Property moduleProperty = new Property(1, String.class, "module", true, "MODULE");
        public final static Property statusProperty = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property redFlagProperty = new Property(3, Integer.class, "red_flag", false, "RED_FLAG");
        public final static Property numProperty = new Property(4, String.class, "num", false, "NUM");
        public final static Property timeProperty = new Property(5, String.class, "time", false, "TIME");
    }


    public NewsRemindDao(DaoConfig config) {
        super(config);
    }

    public NewsRemindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept as it is, and its columns are not
        // compared with this definition.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only MODULE is NOT NULL; the other columns accept NULL, which readEntity turns into null
        // values. Under SQLite's type-name rules, INT gives integer affinity and LONG gives
        // numeric affinity.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_REMIND\" (" +
                "\"UID\" TEXT," + // 0: uid
                "\"MODULE\" TEXT PRIMARY KEY NOT NULL," + // 1: module
                "\"RED_FLAG\" INT," + // 2: redFlag
                "\"NUM\" INT," + // 3: num
                "\"STATUS\" INT," + // 4: status
                "\"TIME\" LONG);"); // 5: time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_REMIND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsRemind entity) {
        // Clearing first makes a skipped null uid or module bind as NULL instead of keeping a
        // previous entity's value.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(2, module);
        }
        // Positions 3 to 6 follow the CREATE TABLE order RED_FLAG, NUM, STATUS, TIME, and each
        // value is passed through bindLong.
        stmt.bindLong(3, entity.getRed_flag());
        stmt.bindLong(4, entity.getNum());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getTime());
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Module is the second column of the row, so the key is read at offset plus 1, not at
        // offset as in FriendDao.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public boolean hasKey(NewsRemind entity) {
        // A reminder whose module is null has no key, so it cannot be loaded or updated by key.
        return entity.getModule() != null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsRemind entity) {
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(2, module);
        }
        stmt.bindLong(3, entity.getRed_flag());
        stmt.bindLong(4, entity.getNum());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    public NewsRemind readEntity(Cursor cursor, int offset) {
        // Each numeric column is checked with isNull before it is read, so a NULL column yields
        // null rather than a number.
        NewsRemind entity = new NewsRemind( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // module
                cursor.isNull(offset + 2) ? null :cursor.getInt(offset + 2), // red_flag
                cursor.isNull(offset + 3) ? null :cursor.getInt(offset + 3), // num
                cursor.isNull(offset + 4) ? null :cursor.getInt(offset + 4), // status
                cursor.isNull(offset + 5) ? null :cursor.getLong(offset + 5) // time
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, NewsRemind entity, int offset) {
        // Fills an existing object in place, using the same column positions as the constructor
        // path above.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRed_flag(cursor.isNull(offset + 2) ? null :cursor.getInt(offset + 2));
        entity.setNum(cursor.isNull(offset + 3) ? null :cursor.getInt(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null :cursor.getInt(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null :cursor.getLong(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(NewsRemind entity, long rowId) {
        // Returns the module because the key is that text column, so the insert's rowId is not
        // needed.
        return entity.getModule();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(NewsRemind entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getModule();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing NewsRemind objects.
        return true;
    }

}

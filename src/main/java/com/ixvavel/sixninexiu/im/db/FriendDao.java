/*
 * Maps Friend objects to rows of the FRIEND table and back for greenDAO. DatabaseSchemaMaster
 * calls createTable and dropTable when the schema is built or upgraded. bindValues turns an entity
 * into statement parameters 1 to 13 in column order, and both readEntity methods turn a cursor
 * row, starting at a given offset, back into fields in that same order. The uid string is the
 * primary key, so lookups, the session cache and updates all go through getUid rather than
 * SQLite's row id.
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
 * DAO for table "FRIEND".
 */
public class FriendDao extends AbstractDao<Friend, String> {

    public static final String TABLENAME = "FRIEND";

    /**
     * Properties of entity Friend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position within a row and the fourth marks the primary
         * key; only uid sets it, which matches the UID PRIMARY KEY column.
         */
        public final static Property uidProperty = new Property(0, String.class, "uid", true, "UID");
        public final static Property nicknameProperty = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property portraitProperty = new Property(2, String.class, "portrait", false, "PORTRAIT");
        public final static Property wealthlevelProperty = new Property(3, int.class, "wealthlevel", false, "WEALTHLEVEL");
        public final static Property remarkNameProperty = new Property(4, String.class, "remark_name", false, "REMARK_NAME");
        public final static Property isBlackProperty = new Property(5, int.class, "is_black", false, "IS_BLACK");
        public final static Property firstCaseProperty = new Property(6, String.class, "first_case", false, "FIRST_CASE");
        public final static Property isAnchorProperty = new Property(7, int.class, "is_anchor", false, "IS_ANCHOR");
        public final static Property accountidProperty = new Property(8, int.class, "accountid", false, "ACCOUNTID");
        public final static Property familyBadgeProperty = new Property(9, String.class, "familyBadge", false, "FAMILY_BADGE");
        public final static Property fidProperty = new Property(10, String.class, "fid", false, "FID");
        public final static Property vipidProperty = new Property(11, int.class, "vipid", false, "VIPID");
        public final static Property ridProperty = new Property(12, String.class, "rid", false, "RID");
    }


    /**
     * Builds a DAO with no session; DaoSession uses the two-argument form below.
     */
    public FriendDao(DaoConfig config) {
        super(config);
    }

    public FriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing FRIEND table is left untouched, and its columns are
        // not compared with this definition.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The integer columns are NOT NULL because the matching Friend fields are primitive ints
        // and always hold a value; the text columns accept NULL for unset strings.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND\" (" +
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"PORTRAIT\" TEXT," + // 2: portrait
                "\"WEALTHLEVEL\" INTEGER NOT NULL ," + // 3: wealthlevel
                "\"REMARK_NAME\" TEXT," + // 4: remark_name
                "\"IS_BLACK\" INTEGER NOT NULL ," + // 5: is_black
                "\"FIRST_CASE\" TEXT," + // 6: first_case
                "\"IS_ANCHOR\" INTEGER NOT NULL ," + // 7: is_anchor
                "\"ACCOUNTID\" INTEGER NOT NULL ," + // 8: accountid
                "\"FAMILY_BADGE\" TEXT," + // 9: familyBadge
                "\"FID\" TEXT," + // 10: fid
                "\"VIPID\" INTEGER NOT NULL ," + // 11: vipid
                "\"RID\" TEXT);"); // 12: rid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Friend entity) {
        // Clearing first matters because a prepared statement can be reused. A null string below
        // is skipped rather than bound, and only a cleared slot becomes NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();

        String uid = entity.getUid();
        // A null uid is left unbound and becomes NULL, which the NOT NULL primary key rejects on
        // insert.
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(3, portrait);
        }
        // The parameter index is the column ordinal plus one, because statement parameters start
        // at 1 while cursor offsets start at 0; for example, WEALTHLEVEL is ordinal 3 and
        // parameter 4.
        stmt.bindLong(4, entity.getWealthlevel());

        String remark_name = entity.getRemark_name();
        if (remark_name != null) {
            stmt.bindString(5, remark_name);
        }
        stmt.bindLong(6, entity.getIs_black());

        String first_case = entity.getFirst_case();
        if (first_case != null) {
            stmt.bindString(7, first_case);
        }
        stmt.bindLong(8, entity.getIs_anchor());
        stmt.bindLong(9, entity.getAccountid());

        String familyBadge = entity.getFamilyBadge();
        if (familyBadge != null) {
            stmt.bindString(10, familyBadge);
        }

        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(11, fid);
        }
        stmt.bindLong(12, entity.getVipid());

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(13, rid);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, read at offset, which is where the Friend columns
        // begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Friend entity) {
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(3, portrait);
        }
        stmt.bindLong(4, entity.getWealthlevel());

        String remark_name = entity.getRemark_name();
        if (remark_name != null) {
            stmt.bindString(5, remark_name);
        }
        stmt.bindLong(6, entity.getIs_black());

        String first_case = entity.getFirst_case();
        if (first_case != null) {
            stmt.bindString(7, first_case);
        }
        stmt.bindLong(8, entity.getIs_anchor());
        stmt.bindLong(9, entity.getAccountid());

        String familyBadge = entity.getFamilyBadge();
        if (familyBadge != null) {
            stmt.bindString(10, familyBadge);
        }

        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(11, fid);
        }
        stmt.bindLong(12, entity.getVipid());

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(13, rid);
        }
    }

    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        // Arguments follow the 13-parameter constructor, which uses column order. Integer columns
        // are read with getInt without a null check because those columns are NOT NULL.
        Friend entity = new Friend( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // portrait
                cursor.getInt(offset + 3), // wealthlevel
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remark_name
                cursor.getInt(offset + 5), // is_black
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // first_case
                cursor.getInt(offset + 7), // is_anchor
                cursor.getInt(offset + 8), // accountid
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // familyBadge
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fid
                cursor.getInt(offset + 11), // vipid
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // rid
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        // Fills an existing object in place, so a refresh updates the same instance instead of
        // creating a new one; the setter order mirrors the column order of the constructor path.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPortrait(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWealthlevel(cursor.getInt(offset + 3));
        entity.setRemark_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_black(cursor.getInt(offset + 5));
        entity.setFirst_case(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_anchor(cursor.getInt(offset + 7));
        entity.setAccountid(cursor.getInt(offset + 8));
        entity.setFamilyBadge(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVipid(cursor.getInt(offset + 11));
        entity.setRid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(Friend entity, long rowId) {
        // The insert's rowId is ignored because the key is the uid text, which the entity already
        // carries before the insert.
        return entity.getUid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Friend entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing Friend objects rather than
        // treating them as read-only.
        return true;
    }

    @Override
    public boolean hasKey(Friend entity) {
        // An entity counts as keyed only when uid is non-null; unlike getKey, this requires a
        // non-null entity.
        return entity.getUid() != null;
    }


}

/*
 * Defines the schema of a local SQLite database with three tables (gift, userinfo and anchor). It
 * creates them on first open and migrates older files when the stored schema version is below
 * DB_VERSION. Column names are public constants, so other code can build queries and ContentValues
 * against the same names used in the CREATE statements. SQLiteOpenHelper calls onCreate or
 * onUpgrade the first time a database is opened through this helper. onUpgrade either rebuilds
 * everything or adds only the columns that a given old version lacks.
 */
package com.ixvavel.sixninexiu.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvavel.sixninexiu.common.util.LogUtil;

/**
 * 数据库助手类
 *
 */
public class NineShowDatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "nineshow.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVer, so a
     * new column needs both a clause in createTables and an upgrade step in onUpgrade.
     */
    public static final int DB_VERSION = 14;


    // 礼物列表
    public static final String GIFT_TABLE = "gift";
    /**
     * Constants prefixed ANCHOR_ in this block are columns of the anchor table built in
     * createTables, not of the gift table.
     */
    public static final String GIFT_GID = "gid";
    public static final String GIFT_ISSHOW = "isshow";
    public static final String GIFT_NAME = "name";
    public static final String ANCHOR_CREDIT = "credit";
    public static final String GIFT_POSITION = "position";
    public static final String ANCHOR_DETAIL = "detail";
    public static final String GIFT_PRICE = "price";
    public static final String ANCHOR_USERNUM = "usernum";
    public static final String GIFT_PROFIT = "profit";
    public static final String ANCHOR_ROOMID = "roomid";
    public static final String GIFT_QUANTITY = "quantity";
    public static final String ANCHOR_ROOMTAG = "roomtag";
    public static final String GIFT_RESTYPE = "restype";
    public static final String ANCHOR_IMPRESS = "impress";
    public static final String GIFT_TAB = "tab";
    public static final String ANCHOR_AUDICE = "audice";
    public static final String GIFT_TARGET = "target";
    public static final String ANCHOR_TOTAL = "total";
    public static final String GIFT_TYPE = "type";
    public static final String ANCHOR_ISPLAY = "isplay";
    public static final String GIFT_USEMEANS = "usemeans";
    public static final String ANCHOR_HOSTIMAGE = "hostimage";
    public static final String GIFT_X = "x";
    public static final String ANCHOR_HOSTATTID = "hostattid";
    public static final String GIFT_Y = "y";
    public static final String GIFT_GROUPS = "groups";
    public static final String GIFT_RESOURCE = "resource";


	public static final String ANCHOR_TABLE = "anchor";
	/**
	 * ANCHOR_ID and USERINFO_ID are both "_id", and the gift table also uses USERINFO_ID as its
	 * autoincrement key.
	 */
	public static final String ANCHOR_ID = "_id";
	public static final String ANCHOR_UID = "uid";
	public static final String ANCHOR_NICKNAME = "nickname";
	public static final String ANCHOR_WEALTH = "wealth";
	public static final String ANCHOR_USERTYPE = "usertype";
	public static final String ANCHOR_AVATAR = "avatar";
	public static final String ANCHOR_VIPTYPE = "viptype";
	

	
	// 个人信息
	public static final String USERINFO_TABLE = "userinfo";
	public static final String USERINFO_ID = "_id";
	public static final String USERINFO_UID = "uid";
    public static final String USERINFO_UNAME = "uname";
	public static final String USERINFO_ACCOUNT_ID = "accountid";
	public static final String USERINFO_NICKNAME = "nickname";
	public static final String USERINFO_SEX = "sex";
	public static final String USERINFO_AVATAR = "avatar";
	public static final String USERINFO_MONEY = "money";
	public static final String USERINFO_TOKENCOIN = "tokencoin";
    public static final String USERINFO_VIP_ID = "vipId";
    public static final String USERINFO_VIP_LEVEL = "viplevel";
    public static final String USERINFO_CAR_ID = "carId";
    public static final String USERINFO_DATA = "data";
    public static final String USERINFO_PLATFORM = "platform";
    public static final String USERINFO_DATA1 = "data1";
    public static final String USERINFO_IPENID = "ipenid";
    public static final String USERINFO_THIRD = "third";
    public static final String USERINFO_HEADFRAME = "headframe";
    public static final String USERINFO_WEALTH_LEVEL = "wealthlevel";
    public static final String USERINFO_PHONE = "phone";
    public static final String USERINFO_STEALTH_STATE = "stealthState";
    public static final String USERINFO_IS_ANCHOR = "is_anchor";
    public static final String USERINFO_STEALTH_DUE_TIME = "stealthDueTime";
    public static final String USERINFO_RID = "rid";
    /**
     * Only the userinfo table has this column; onUpgrade adds it as the single step that separates
     * version 13 from version 14.
     */
    public static final String DT_TICKET_COLUMN = "dt_ticket";


    public NineShowDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this on tables that already exist leaves them
     * and their rows unchanged. The column sets here already match version 14, so a fresh install
     * needs no ALTER steps.
     */
    private void createTables(SQLiteDatabase db){
        String gift_create_table = "CREATE TABLE IF NOT EXISTS " + GIFT_TABLE + "( " + USERINFO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + GIFT_GID + " text," + GIFT_ISSHOW + " text," + GIFT_NAME + " text," + GIFT_RESOURCE + " text," + GIFT_POSITION + " text," + GIFT_PRICE + " text,"
                + GIFT_PROFIT + " text," + GIFT_QUANTITY + " text," + GIFT_RESTYPE + " text," + GIFT_TAB + " text,"
                + GIFT_TARGET + " text," + GIFT_TYPE + " text," + GIFT_USEMEANS + " text," + GIFT_X + " text," + GIFT_Y + " text," + GIFT_GROUPS + " integer)";
        db.execSQL(gift_create_table);

        String userinfo_create_table = "CREATE TABLE IF NOT EXISTS " + USERINFO_TABLE + "( "
                + USERINFO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + USERINFO_UID + " text,"
                + USERINFO_UNAME + " text,"
                + USERINFO_ACCOUNT_ID + " text,"
                + USERINFO_NICKNAME + " text,"
                + USERINFO_SEX + " text,"
                + USERINFO_AVATAR + " text,"
                + USERINFO_MONEY + " text,"
                + USERINFO_TOKENCOIN + " text,"
                + USERINFO_VIP_ID + " text,"
                + USERINFO_VIP_LEVEL + " text,"
                + USERINFO_CAR_ID + " text,"
                + USERINFO_IPENID + " text,"
                + USERINFO_THIRD + " text,"
                + USERINFO_DATA + " text,"
                + USERINFO_DATA1 + " text,"
                + USERINFO_WEALTH_LEVEL + " INTEGER,"
                + USERINFO_PHONE + " text,"
                + USERINFO_STEALTH_STATE + " INTEGER,"
                + USERINFO_IS_ANCHOR + " INTEGER,"
                + USERINFO_STEALTH_DUE_TIME + " text,"
                + USERINFO_RID + " text,"
                + DT_TICKET_COLUMN + " text)";
        db.execSQL(userinfo_create_table);

        String anchor_create_table = "CREATE TABLE IF NOT EXISTS " + ANCHOR_TABLE + "( "
                + ANCHOR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ANCHOR_UID + " text,"
                + ANCHOR_NICKNAME + " text," + ANCHOR_WEALTH + " text," + ANCHOR_USERTYPE + " text,"
                + ANCHOR_AVATAR + " text," + ANCHOR_VIPTYPE + " text," + USERINFO_PLATFORM + " integer,"
                + ANCHOR_CREDIT + " text,"
                + ANCHOR_DETAIL + " text," + ANCHOR_USERNUM + " text," + ANCHOR_ROOMID + " text,"
                + ANCHOR_ROOMTAG + " text," + ANCHOR_IMPRESS + " text," + ANCHOR_AUDICE + " text,"
                + ANCHOR_TOTAL + " text," + ANCHOR_ISPLAY + " text," + ANCHOR_HOSTIMAGE + " text,"
                + ANCHOR_HOSTATTID + " text)";
        db.execSQL(anchor_create_table);

    }

    private void dropTables(SQLiteDatabase db){
        // Dropping discards every stored row; onUpgrade calls createTables straight after.
        db.execSQL("DROP TABLE IF EXISTS " + USERINFO_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + GIFT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ANCHOR_TABLE);
    }
    /**
     * Brings a version-12 userinfo table up to the version-13 columns. SQLite rejects ALTER TABLE
     * ADD for a column that already exists, so this may run only on tables that lack all five.
     */
    private void addUserInfoColumns(SQLiteDatabase db){
        db.execSQL("alter table " + USERINFO_TABLE + " add " + USERINFO_PHONE + " text ");
        // Existing rows read 0 in the two flag columns added with DEFAULT 0 and null in the other
        // added columns.
        db.execSQL("alter table " + USERINFO_TABLE + " add " + USERINFO_STEALTH_STATE + " INTEGER DEFAULT 0 ");
        db.execSQL("alter table " + USERINFO_TABLE + " add " + USERINFO_IS_ANCHOR + " INTEGER DEFAULT 0 ");
        db.execSQL("alter table " + USERINFO_TABLE + " add " + USERINFO_STEALTH_DUE_TIME + " text ");
        db.execSQL("alter table " + USERINFO_TABLE + " add " + USERINFO_RID + " text ");
    }
    private void addDtTicketColumn(SQLiteDatabase db){
        db.execSQL("alter table " + USERINFO_TABLE + " add " + DT_TICKET_COLUMN + " text ");
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file has no schema yet, after which
        // the version is recorded as DB_VERSION.
        createTables(db);
        LogUtil.error("DB onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        LogUtil.error("DB onUpgrade  = " + oldVer + "newVer  = "  + newVer);
        // Versions before 12 are not migrated: all three tables are dropped and rebuilt, so their
        // rows are lost.
        if (oldVer < 12) {
           dropTables(db);
           createTables(db);
        }
        // The checks use == rather than ranges, so each old version lists every step it needs.
        // Example: a version-12 file opened at version 14 gains phone, stealthState, is_anchor,
        // stealthDueTime and rid, then dt_ticket, matching createTables.
        if (oldVer == 12){
            LogUtil.error("DB onUpgrade oldVersion == 12");
            addUserInfoColumns(db);
            addDtTicketColumn(db);
        }
        // A version-13 file already has the other userinfo columns and only lacks dt_ticket.
        if (oldVer == 13){
            addDtTicketColumn(db);
        }
    }
}

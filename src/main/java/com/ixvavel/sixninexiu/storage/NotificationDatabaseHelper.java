/*
 * Keeps notification messages in their own SQLite file with three tables: system, activity and
 * followed-anchor notices. Each row stores the uid of NineShowApplication.currentUser at insert
 * time, and every read, update and delete filters on that id. Each user therefore sees only their
 * own rows, and each public method does nothing, or returns an empty list, while no user is set.
 * The clicked column holds the strings "true" or "false". The list readers add rows still marked
 * "false" to application-wide counters, and the update and mark methods change that flag. Any
 * schema version change drops and rebuilds all tables.
 */
package com.ixvavel.sixninexiu.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.bean.AnchorNotification;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 通知存储数据库助手类
 */
public class NotificationDatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "notification.db";
    public static final int DB_VERSION = 12;
    /**
     * Created on the first getInstance call; the constructor is public as well, so code that calls
     * it directly gets a separate helper.
     */
    private static NotificationDatabaseHelper instance;
    
    // 系统消息
    public static final String SYSTEM_TABLE = "notisystem";
    public static final String SYSTEM_ID = "_id";
    public static final String SYSTEM_URL = "url";
    public static final String SYSTEM_TITLE = "title";
    public static final String SYSTEM_CONTENT = "content";
    public static final String SYSTEM_TIME = "time";
    public static final String SYSTEM_CLICKED = "clicked";
    public static final String SYSTEM_USERID = "userid";

    // 活动消息
    public static final String ACTIVITY_TABLE = "notiactivity";
    public static final String ACTIVITY_ID = "_id";
    public static final String ACTIVITY_URL = "url";
    public static final String ACTIVITY_TITLE = "title";
    public static final String ACTIVITY_IMAGE = "image";
    public static final String ACTIVITY_TIME = "time";
    public static final String ACTIVITY_CLICKED = "clicked";
    public static final String ACTIVITY_USERID = "userid";

    // 收藏主播消息
    public static final String ANCHOR_TABLE = "notianchor";
    public static final String ANCHOR_ID = "_id";
    public static final String ANCHOR_UID = "uid";
    public static final String ANCHOR_NICKNAME = "nickname";
    public static final String ANCHOR_WEALTH_COLUMN = "wealth";
    public static final String ANCHOR_AVATAR_COLUMN = "avatar";
    public static final String ANCHOR_ROOMID = "roomid";
    public static final String ANCHOR_STATUS = "status";
    public static final String ANCHOR_AUDICE_COLUMN = "audice";
    public static final String ANCHOR_HOSTIMAGE_COLUMN = "hostimage";
    public static final String ANCHOR_ROOMTAG_COLUMN = "roomtag";
    public static final String ANCHOR_CLICKED = "clicked";
    public static final String ANCHOR_TIME_COLUMN = "time";
    public static final String ANCHOR_USERID_COLUMN = "userid";


    public NotificationDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * After the first call the same helper is returned and the Context passed on later calls is
     * ignored.
     */
    public static NotificationDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rows are not migrated, so every version change discards all stored notifications.
        dropOldTables(db);
        createTables(db);
    }

    /**
     * create 3 tables
     */
    private void createTables(SQLiteDatabase db){
        // IF NOT EXISTS lets this run both on a new file and straight after dropOldTables without
        // a conflict.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SYSTEM_TABLE + "( " + SYSTEM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + SYSTEM_URL + " text,"
                + SYSTEM_TITLE + " text," + SYSTEM_CONTENT + " text," + SYSTEM_TIME + " text,"
                + SYSTEM_CLICKED + " text," + SYSTEM_USERID + " text)");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + ACTIVITY_TABLE + "( " + ACTIVITY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ACTIVITY_URL + " text,"
                + ACTIVITY_TITLE + " text," + ACTIVITY_IMAGE + " text," + ACTIVITY_TIME + " text,"
                + ACTIVITY_CLICKED + " text," + ACTIVITY_USERID + " text)");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + ANCHOR_TABLE + "( " + ANCHOR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ANCHOR_UID + " text,"
                + ANCHOR_NICKNAME + " text," + ANCHOR_WEALTH_COLUMN + " text," + ANCHOR_AVATAR_COLUMN + " text,"
                + ANCHOR_ROOMID + " text," + ANCHOR_ROOMTAG_COLUMN + " text," + ANCHOR_AUDICE_COLUMN + " text,"
                + ANCHOR_STATUS + " text," + ANCHOR_HOSTIMAGE_COLUMN + " text," + ANCHOR_CLICKED + " text,"
                + ANCHOR_TIME_COLUMN + " text," + ANCHOR_USERID_COLUMN + " text)");
    }

    /**
     * drop 3 old tables on upgrading
     */
    private void dropOldTables(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS " + SYSTEM_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ACTIVITY_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ANCHOR_TABLE);
    }

    /**
     * 插入关注主播
     */
    public void insertAnchor(AnchorNotification anchor) {
        // Without a current user there is no id to tag the row with, so the insert is skipped
        // without any signal to the caller.
        if (anchor == null || NineShowApplication.currentUser == null)
            return;
        ContentValues values = new ContentValues();

        values.put(ANCHOR_UID, anchor.getUid());
        values.put(ANCHOR_NICKNAME, anchor.getName());
        values.put(ANCHOR_WEALTH_COLUMN, anchor.getWealth());
        values.put(ANCHOR_AVATAR_COLUMN, anchor.getAvatar());
        values.put(ANCHOR_ROOMID, anchor.getRoomid());
        values.put(ANCHOR_ROOMTAG_COLUMN, anchor.getRoomtag());
        values.put(ANCHOR_AUDICE_COLUMN, anchor.getAudice());
        values.put(ANCHOR_STATUS, anchor.getStatus());
        values.put(ANCHOR_HOSTIMAGE_COLUMN, anchor.getHostimage());
        values.put(ANCHOR_TIME_COLUMN, anchor.getTime());
        values.put(ANCHOR_CLICKED, anchor.getClicked());
        // The uid is stored as a string because the userid column is text and every query compares
        // it against String.valueOf of the same uid.
        values.put(ANCHOR_USERID_COLUMN, String.valueOf(NineShowApplication.currentUser.getUid()));
        // The table has no uniqueness constraint, so inserting the same notice twice stores two
        // rows; later updates and deletes by uid and time reach both.
        getWritableDatabase().insert(ANCHOR_TABLE, null, values);
    }

    /**
     * 更新一个收藏的查看状态
     */
    public void updateAnchorClicked(AnchorNotification anchor) {
        if (anchor == null || NineShowApplication.currentUser == null)
            return;
        ContentValues values = new ContentValues();
        values.put(ANCHOR_CLICKED, anchor.getClicked());
        // Rows are identified by anchor uid, notice time and current user together, and every
        // matching row receives the new clicked value.
        getWritableDatabase().update(
                        ANCHOR_TABLE,
                        values,
                        "uid=? AND time=? AND userid=?",
                        new String[] { anchor.getUid(), anchor.getTime(),
                                String.valueOf(NineShowApplication.currentUser.getUid()) });
    }

    /**
     * 删除一个收藏
     */
    public void deleteAnchor(AnchorNotification anchor) {
        if (anchor == null || NineShowApplication.currentUser == null)
            return;
        // Removes every row matching uid, time and current user, including duplicates.
        getWritableDatabase().delete(ANCHOR_TABLE,
                "uid=? AND time=? AND userid=?",
                new String[] { anchor.getUid(), anchor.getTime(),
                        String.valueOf(NineShowApplication.currentUser.getUid()) });
    }

    /**
     * 插入一条活动消息
     */
    public void insertActivity(ActivityNotification activity) {
        if (activity == null || NineShowApplication.currentUser == null)
            return;

        ContentValues values = new ContentValues();

        values.put(ACTIVITY_TITLE, activity.getTitle());
        values.put(ACTIVITY_CLICKED, activity.getClicked());
        values.put(ACTIVITY_IMAGE, activity.getImageUrl());
        values.put(ACTIVITY_TIME, activity.getTime());
        values.put(ACTIVITY_URL, activity.getUrl());
        values.put(ACTIVITY_USERID, String.valueOf(NineShowApplication.currentUser.getUid()));
        getWritableDatabase().insert(ACTIVITY_TABLE, null, values);
    }

    /**
     * 更新一条活动消息的查看状态
     */
    public void updateActivityClicked(ActivityNotification activity) {
        if (activity == null || NineShowApplication.currentUser == null)
            return;
        ContentValues values = new ContentValues();
        values.put(ACTIVITY_CLICKED, activity.getClicked());
        // Activity notices are matched by title and time rather than by the _id key, so two
        // notices sharing both are updated together.
        getWritableDatabase().update(
                ACTIVITY_TABLE,
                values,
                "title=? AND time=? AND userid=?",
                new String[] { activity.getTitle(), activity.getTime(),
                        String.valueOf(NineShowApplication.currentUser.getUid()) });
    }

    /**
     * 删除一条活动消息
     */
    public void deleteActivity(ActivityNotification activity) {
        if (activity == null || NineShowApplication.currentUser == null)
            return;
        // Uses the same title, time and user match as updateActivityClicked, so duplicates are
        // removed together.
        getWritableDatabase().delete(
                ACTIVITY_TABLE,
                "title=? AND time=? AND userid=?",
                new String[] { activity.getTitle(), activity.getTime(),
                        String.valueOf(NineShowApplication.currentUser.getUid()) });
    }

    /**
     * 获取收藏信息
     */
    public List<AnchorNotification> getAnchorNotifications() {
        List<AnchorNotification> anchors = new ArrayList<AnchorNotification>();
        if (NineShowApplication.currentUser == null)
            return anchors;
        // A writable handle serves this read; SQLiteOpenHelper keeps the opened database, so
        // repeated calls do not reopen the file.
        Cursor cursor = getWritableDatabase().rawQuery(
                "select * from " + ANCHOR_TABLE + " where "
                        + ANCHOR_USERID_COLUMN + " =?",
                new String[] { String.valueOf(NineShowApplication.currentUser.getUid()) });
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop never
        // runs and the empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AnchorNotification anchor = new AnchorNotification();

            anchor.setUid(cursor.getString(cursor.getColumnIndex(ANCHOR_UID)));
            anchor.setName(cursor.getString(cursor
                    .getColumnIndex(ANCHOR_NICKNAME)));
            anchor.setWealth(cursor.getString(cursor
                    .getColumnIndex(ANCHOR_WEALTH_COLUMN)));
            anchor.setAvatar(cursor.getString(cursor
                    .getColumnIndex(ANCHOR_AVATAR_COLUMN)));
            anchor.setRoomid(cursor.getString(cursor
                    .getColumnIndex(ANCHOR_ROOMID)));
            anchor.setRoomtag(cursor.getString(cursor
                    .getColumnIndex(ANCHOR_ROOMTAG_COLUMN)));
            anchor.setAudice(cursor.getString(cursor
                    .getColumnIndex(ANCHOR_AUDICE_COLUMN)));
            anchor.setStatus(cursor.getString(cursor
                    .getColumnIndex(ANCHOR_STATUS)));
            anchor.setHostimage(cursor.getString(cursor
                    .getColumnIndex(ANCHOR_HOSTIMAGE_COLUMN)));
            anchor.setTime(cursor.getString(cursor
                    .getColumnIndex(ANCHOR_TIME_COLUMN)));
            anchor.setClicked(cursor.getString(cursor
                    .getColumnIndex(ANCHOR_CLICKED)));
            anchors.add(anchor);
            // Each unread row adds one to the shared counter, on top of whatever it already holds;
            // for example rows marked "false", "true" and "false" add 2.
            if(anchor.getClicked().equals("false")){
                NineShowApplication.anchorNotificationCount++;
            }
            cursor.moveToNext();
        }
        // The cursor is closed once all rows have been copied into objects, so the returned list
        // does not depend on it.
        cursor.close();
        return anchors;
    }

    /**
     * 获取所有活动消息
     */
    public List<ActivityNotification> getActivityNotifications() {
        List<ActivityNotification> activities = new ArrayList<ActivityNotification>();
        if (NineShowApplication.currentUser == null)
            return activities;
        // Writes the current uid to the log at error level under the tag "lop".
        Log.e("lop",""+NineShowApplication.currentUser.getUid());
        Cursor cursor = getWritableDatabase().rawQuery(
                "select * from " + ACTIVITY_TABLE + " where "
                        + ACTIVITY_USERID + " =?",
                new String[] { String.valueOf(NineShowApplication.currentUser.getUid()) });
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ActivityNotification activity = new ActivityNotification();

            activity.setImageUrl(cursor.getString(cursor
                    .getColumnIndex(ACTIVITY_IMAGE)));
            activity.setTitle(cursor.getString(cursor
                    .getColumnIndex(ACTIVITY_TITLE)));
            activity.setUrl(cursor.getString(cursor.getColumnIndex(ACTIVITY_URL)));
            activity.setTime(cursor.getString(cursor.getColumnIndex(ACTIVITY_TIME)));
            // Only these five columns are read back; the row id and userid are not copied into the
            // object.
            activity.setClicked(cursor.getString(cursor.getColumnIndex(ACTIVITY_CLICKED)));
            activities.add(activity);
            // Counts unread activity rows the same way as getAnchorNotifications, adding to
            // NineShowApplication.activityNotificationCount.
            if(activity.getClicked().equals("false")){
                NineShowApplication.activityNotificationCount++;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return activities;
    }

    /**
     * 将所有收藏标记已查看
     */
    public void markAnchorsClicked() {
        if(NineShowApplication.currentUser == null)
            return;
        ContentValues values = new ContentValues();
        // Sets every anchor row of the current user to "true" in one statement, the string the
        // unread check compares against; anchorNotificationCount is not changed here.
        values.put(ANCHOR_CLICKED, "true");
        getWritableDatabase().update(
                ANCHOR_TABLE,
                values,
                "userid=?",
                new String[] { String.valueOf(NineShowApplication.currentUser.getUid()) });
    }
    
}

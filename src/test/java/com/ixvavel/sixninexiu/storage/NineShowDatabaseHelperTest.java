package com.ixvavel.sixninexiu.storage;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NineShowDatabaseHelperTest {

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    @Test
    public void freshInstallHasTheWholeSchema() {
        // Opening a database that does not yet exist runs its creation, which is the fresh-install
        // path.
        SQLiteDatabase db = new NineShowDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertTrue(columns(db, NineShowDatabaseHelper.GIFT_TABLE).contains(NineShowDatabaseHelper.GIFT_GROUPS));
        assertTrue(columns(db, NineShowDatabaseHelper.ANCHOR_TABLE).contains(NineShowDatabaseHelper.ANCHOR_HOSTATTID));
        assertTrue(columns(db, NineShowDatabaseHelper.USERINFO_TABLE).contains(NineShowDatabaseHelper.DT_TICKET_COLUMN));
    }
}

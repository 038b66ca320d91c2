/*
 * Initialises the friend database through FriendDbHelper on a bare Application, writes three
 * reminders with insertOrReplace, and queries them back by module and by uid. Two of the writes
 * share the module key 42mine_fans, so uid 42 keeps two rows, and the fans row carries the values
 * of the later write.
 */
package com.ixvavel.sixninexiu.im.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The red-dot store: a reminder written under its key reads back with the same values, and a
 * second write with the same key replaces the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsRemindDaoTest {

    @Test
    public void aReminderIsStoredUnderItsKeyAndReplacedByTheNextOne() {
        // init is given only the application context; the DAO comes from its session.
        NewsRemindDao dao = FriendDbHelper.init(RuntimeEnvironment.getApplication()).getDaoSession().getNewsRemindDao();
        dao.insertOrReplace(new NewsRemind("42", "42mine_fans", 0, 3, 1, 1700000000000L));
        dao.insertOrReplace(new NewsRemind("42", "42mine_dressup", 0, 1, 1, 1700000000001L));
        // Same uid and module as the first write, with a count of 4 and a later time.
        dao.insertOrReplace(new NewsRemind("42", "42mine_fans", 0, 4, 1, 1700000000002L));

        List<NewsRemind> fans = dao.queryBuilder().where(NewsRemindDao.Properties.moduleProperty.eq("42mine_fans")).list();
        assertEquals(1, fans.size());
        // num 4, status 1 and red_flag 0 are the third write's arguments.
        assertEquals(4, fans.get(0).getNum());
        assertEquals(1, fans.get(0).getStatus());
        assertEquals(0, fans.get(0).getRed_flag());
        assertEquals(1700000000002L, fans.get(0).getTime());
        // Three writes over two distinct modules leave 2 rows for uid 42.
        assertEquals(2, dao.queryBuilder().where(NewsRemindDao.Properties.uidProperty.eq("42")).list().size());
        // A uid that was never written gives an empty list.
        assertTrue(dao.queryBuilder().where(NewsRemindDao.Properties.uidProperty.eq("7")).list().isEmpty());
    }
}

/*
 * Saves two logins through the UserPreferences singleton, loads the user back field by field,
 * updates the token, and clears the store. Each saved user carries wealth level 7 and stealth due
 * time 1700000000 from user(), so the checks on those fields show that values beyond the login
 * survive.
 */
package com.ixvavel.sixninexiu.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvavel.sixninexiu.bean.UserBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

    /**
     * Builds a user with the given login values and fixed wealth level and stealth due time.
     */
    private static UserBase user(long uid, String nickname, String token) {
        UserBase user = new UserBase(uid, nickname);
        user.setToken(token);
        user.setWealthlevel(7);
        user.setStealthDueTime(1700000000L);
        return user;
    }

    @Test
    public void aLoginIsReadBackUpdatedAndCleared() {
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The first save also passes a phone number; the second uses the three-argument form.
        prefs.saveLogin(user(1001, "old", "t1"), "13800000000", "device-1", "access-1");
        // A second login replaces the first user: only one row is kept.
        prefs.saveLogin(user(1002, "小明", "t2"), "device-2", "access-2");

        UserBase loaded = prefs.loadUser();
        assertEquals(1002, loaded.getUid());
        assertEquals("小明", loaded.getNickname());
        assertEquals("t2", loaded.getToken());
        // The second login's device and access values come back through getImei and getThird.
        assertEquals("device-2", loaded.getImei());
        assertEquals("access-2", loaded.getThird());
        assertEquals(7, loaded.getWealthlevel());
        assertEquals(1700000000L, loaded.getStealthDueTime());

        UserBase changed = user(1002, "小明", "t3");
        prefs.updateUser(changed);
        // Closing the store before loading again shows the update was kept and that a later load
        // still works.
        prefs.close();
        assertEquals("t3", prefs.loadUser().getToken());

        prefs.clear();
        // After clear no user is stored, and loadUser returns null.
        assertNull(prefs.loadUser());
    }
}

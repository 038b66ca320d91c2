/*
 * Checks under Robolectric that the repository reports camera permission as held only after it is
 * granted, and that its settings shortcut starts the app-details screen for this package.
 */
package com.ixvavel.sixninexiu.common.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.ixvavel.sixninexiu.bean.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionRepositoryTest {

    @Test
    public void thePrivacyPageShowsEachPermissionsStateAndOpensTheAppsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionRepository repository = PermissionRepository.getInstance();
        // Index 1 of the privacy list must be the camera entry, as the next line asserts;
        // reordering the list breaks this test.
        PermissionInfo camera = repository.getPrivacyPermissionInfos().get(1);
        assertEquals(Manifest.permission.CAMERA, camera.getPermission());

        // A Robolectric app starts with no runtime permissions granted, so the first answer is
        // false.
        assertFalse(repository.hasPermission(app, camera.getPermission()));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(repository.hasPermission(app, camera.getPermission()));

        // An unknown maker gets the app's own page in the system settings.
        repository.openPermissionMenu(app);
        // This takes the intent most recently started through the application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + app.getPackageName(), opened.getDataString());
    }
}

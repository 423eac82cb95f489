/*
 * Checks how VALDARIXConfigure.requestPermissions and requestPermissionsResult answer a
 * PermissionResultDelegate, with Robolectric's ShadowActivity recording the request made. The
 * delegate appends "success;" or "fail;" to answers, so the string lists each answer in order.
 * setUp initialises the SDK and builds a resumed activity for each test.
 */
package com.valdarix.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.valdarix.common.PermissionResultDelegate;
import com.valdarix.common.VALDARIXConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The permission request that follows the privacy dialog, and its answer. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperResultTest {
    private Activity act;
    private final StringBuilder answers = new StringBuilder();
    private final PermissionResultDelegate delegate = new PermissionResultDelegate() {
        @Override
        public void requestPermissionsSuccess() {
            answers.append("success;");
        }

        @Override
        public void requestPermissionsFail() {
            answers.append("fail;");
        }
    };

    @Before
    public void setUp() {
        VALDARIXConfigure.initSDK(RuntimeEnvironment.getApplication(), "h1-test-key");
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void answersSuccessOnlyWhenEveryAskedPermissionIsGranted() {
        // Three permissions are asked for, in this order.
        VALDARIXConfigure.requestPermissions(act, delegate);
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        int g = PackageManager.PERMISSION_GRANTED;
        int d = PackageManager.PERMISSION_DENIED;

        // Four results in turn: a foreign request code gets no answer; one denial fails; all
        // granted succeeds; an empty results array fails. That makes "fail;success;fail;".
        VALDARIXConfigure.requestPermissionsResult(request.requestCode + 1, request.requestedPermissions, new int[]{g, g, g});
        VALDARIXConfigure.requestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{g, d, g});
        VALDARIXConfigure.requestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{g, g, g});
        VALDARIXConfigure.requestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertEquals("fail;success;fail;", answers.toString());
    }

    @Test
    public void answersAtOnceWithoutAskingWhenAllAreGranted() {
        // With all three already granted, no request is made and the delegate hears success at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VALDARIXConfigure.requestPermissions(act, delegate);
        assertNull(shadowOf(act).getLastRequestedPermission());
        assertEquals("success;", answers.toString());
    }
}

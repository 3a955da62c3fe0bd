package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.valtevio.rhsdk.permission.YDAutoPermission;
import com.valtevio.rhsdk.permission.YDPermissionDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J19 consent: nothing to ask means agreed at once; permission answers reach the direct-mode helper. */
@RunWith(RobolectricTestRunner.class)
public class PermissionConsentTest {

    @Test
    public void noPermissionsToAskAgreesAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> agreed = new ArrayList<>();
        YDPermissionDialog.showPermissionDialog(activity, "https://example.invalid/agreement", new ArrayList<>(), () -> agreed.add("agreed"));
        assertEquals(List.of("agreed"), agreed);
    }

    @Test
    public void permissionAnswersReachTheHelperInDirectMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDSDK.getInstance().setContext(activity);
        YDAutoPermission.getInstance().setDirectPermission(true);
        try {
            YDSDK.getInstance().onRequestPermissionResult(123,
                    new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
            assertEquals(List.of("android.permission.WRITE_EXTERNAL_STORAGE"), YDAutoPermission.getInstance().getDeniedPermissions());
        } finally {
            YDAutoPermission.getInstance().setDirectPermission(false);
        }
    }
}

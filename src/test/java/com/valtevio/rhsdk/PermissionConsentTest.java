package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.valtevio.rhsdk.permission.YDPermissionDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J19 consent: with no permission to ask, the dialog agrees at once (its layouts are hidden names). */
@RunWith(RobolectricTestRunner.class)
public class PermissionConsentTest {

    @Test
    public void noPermissionsToAskAgreesAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> agreed = new ArrayList<>();
        YDPermissionDialog.showPermissionDialog(activity, "https://example.invalid/agreement", new ArrayList<>(), () -> agreed.add("agreed"));
        assertEquals(List.of("agreed"), agreed);
    }
}

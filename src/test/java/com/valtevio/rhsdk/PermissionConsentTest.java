/*
 * Calls YDPermissionDialog.showPermissionDialog on a resumed Robolectric activity and checks,
 * through the agree callback and ShadowDialog, whether the consent dialog appears.
 */
package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;

import com.valtevio.rhsdk.permission.YDPermissionDialog;
import com.valtevio.rhsdk.permission.YDPermissionInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J19 consent: with no permission to ask, the dialog agrees at once; with one, it shows and stops at its hidden layout name. */
@RunWith(RobolectricTestRunner.class)
public class PermissionConsentTest {

    @Test
    public void noPermissionsToAskAgreesAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> agreed = new ArrayList<>();
        // An empty permission list must run the agree callback before the call returns, and must
        // create no dialog.
        YDPermissionDialog.showPermissionDialog(activity, "https://example.invalid/agreement", new ArrayList<>(), () -> agreed.add("agreed"));
        assertEquals(List.of("agreed"), agreed);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPermissionToAskShowsTheDialogAndStopsAtItsLayoutWithoutAgreeing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> agreed = new ArrayList<>();
        List<YDPermissionInfo> asked = List.of(new YDPermissionInfo("STORAGE", "storage"));
        // The exception reaches the caller, yet the next line finds the dialog already showing, so
        // show() comes before the failing resource lookup.
        assertThrows(Resources.NotFoundException.class, () -> YDPermissionDialog.showPermissionDialog(activity, "https://example.invalid/agreement", asked, () -> agreed.add("agreed")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The agree callback must not have run, because the user never confirmed.
        assertEquals(List.of(), agreed);
    }
}

/*
 * Round-trips data through SharedPreferencess and FileUtil in the Robolectric application context
 * and checks that it comes back equal.
 */
package com.valtevio.rhsdk.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valtevio.rhsdk.utils.sp.SharedPreferencess;
import com.valtevio.ydtxcore.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27 utilities: stored objects and lists, small files. */
@RunWith(RobolectricTestRunner.class)
public class UtilsKitTest {

    @Test
    public void storedObjectsAndListsComeBackEqual() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A list mixing a String and an Integer is saved under the key "role" and must read back
        // equal, element types included.
        SharedPreferencess.saveSharedPreferencesByObject(context, "role", new ArrayList<>(List.of("Hero", 7)));
        assertEquals(List.of("Hero", 7), SharedPreferencess.getSharedPreferencesByObject(context, "role"));
        // saveDataByList takes no key, and getDataByList reads back that same list.
        SharedPreferencess.saveDataByList(context, new ArrayList<>(List.of("a", "b")));
        assertEquals(List.of("a", "b"), SharedPreferencess.getDataByList(context));
    }

    @Test
    public void smallFilesAreWrittenAndReadBack() {
        // The file sits in an ids subfolder of the files directory; writing and then reading it
        // must return the same text.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ids/device.txt");
        FileUtil.smartWriteFile("guid-1", file);
        assertEquals("guid-1", FileUtil.smartReadFile(file));
    }
}

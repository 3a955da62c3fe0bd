/*
 * Exercises plugin file handling under Robolectric. A loader pairs a plugin file with its meta
 * file, refuses them when they are missing or do not verify, and can still copy both to new paths.
 * Unpacking the built-in plugin from assets fails without leaving output files behind. The process
 * tag is formed from a prefix and the process name.
 */
package com.qq.e.comm.managers.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J15 verify and copy an ad plugin, J16 unpack the built-in plugin, and the per-process tag. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
    /**
     * The Robolectric application has a real files directory, so these tests write and read actual
     * files.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pluginWithoutAValidSignatureIsRejectedAndCopiesMatchTheirSource() throws Exception {
        File dir = context.getFilesDir();
        File plugin = new File(dir, "plugin.jar");
        File meta = new File(dir, "plugin.meta");
        PluginMetaLoader loader = new PluginMetaLoader(plugin, meta);
        // Neither file exists yet at this point, so checkAndLoad has nothing to load and returns
        // false.
        assertFalse(loader.checkAndLoad(context, true));

        Files.write(plugin.toPath(), new byte[]{1, 2, 3, 4});
        // The meta text "12" is read back through getFileContent on the next lines, even though
        // the check still fails.
        Files.write(meta.toPath(), "12".getBytes());
        assertFalse(loader.checkAndLoad(context, true));
        assertEquals("12", loader.getFileContent());
        // Neither the jar bytes nor an empty string verify against the given signature string, so
        // signature verification is the step that rejects the plugin.
        assertFalse(PluginSignatureVerifier.InstanceHolder.INSTANCE.verifyFileSignature("c2ln", plugin));
        assertFalse(PluginSignatureVerifier.InstanceHolder.INSTANCE.verifySignature("c2ln", ""));

        File pluginCopy = new File(dir, "copy.jar");
        File metaCopy = new File(dir, "copy.meta");
        // matchesFiles writes to the two new paths and returns true; the asserts that follow
        // compare each copy byte for byte with its source.
        assertTrue(loader.matchesFiles(pluginCopy, metaCopy, context));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(pluginCopy.toPath()));
        assertEquals("12", new String(Files.readAllBytes(metaCopy.toPath())));
    }

    /** The plugin's asset folder is a hidden name: its listing holds no plugin, so nothing is written. */
    @Test
    public void unpackingFailsWhenTheAssetsHoldNoPlugin() {
        File out = new File(context.getFilesDir(), "out.jar");
        File meta = new File(context.getFilesDir(), "out.meta");
        // The Throwable in assertThrows catches anything that is thrown; the next line then
        // requires exactly Exception and not a subclass.
        Throwable thrown = assertThrows(Throwable.class, () -> PluginUtils.copyAssetPlugin(context, out, meta));
        assertEquals(Exception.class, thrown.getClass());
        assertFalse(out.exists());
        assertFalse(meta.exists());
    }

    @Test
    public void tagGetsThePerProcessSuffixOnceTheNameIsKnown() {
        // An empty prefix gives an empty tag, so no process suffix is added.
        assertEquals("", PluginUtils.computeTag(""));
        String name = PluginUtils.getProcessName(context);
        String tag = PluginUtils.computeTag("gdt");
        // The tag has to start with the prefix, end with the process name and be longer than both
        // together, so at least one character sits between them; with a 3-character prefix and a
        // 20-character name, the length must be over 23.
        assertTrue(tag.startsWith("gdt") && tag.endsWith(name) && tag.length() > 3 + name.length());
    }
}

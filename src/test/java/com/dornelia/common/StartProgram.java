/*
 * Starts the app the way a launcher would and follows it to the screen it ends on. start resolves
 * the launcher activity for the app's own package, builds it, and then alternates between settle
 * and building whichever activity was started, until settle comes back empty. The final activity's
 * decor view then goes through dump, for a text tree, and screenshot, for a PNG. Printing the
 * captured SDK log comes last, so it also covers everything logged during startup and drawing.
 */
package com.dornelia.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start under Robolectric, its host here (README: the start command). Robolectric creates the
 * Application from the manifest (BaseApp); this launches the launcher activity, follows it to the activity it
 * starts (MainActivity), and prints what the screen holds and what the SDK logged, with a screenshot PNG.
 * Named so that the ordinary test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        System.out.println("== Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Limiting the intent to the app's own package means only its manifest's launcher entry
        // resolves. found.get(0) throws if none is declared, and if several are declared the first
        // one returned is used.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        Class<? extends Activity> launcher =
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() drives create, start, resume and visible, so the launcher's onCreate has already
        // run, and may have queued its next activity, before settle is called.
        Activity current = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== Launcher activity: " + launcher.getName());
        Intent next = settle(current);
        // The loop stops when settle times out with null or when the started intent has no
        // explicit component, since an implicit intent gives no class name for Class.forName. In
        // either case the activity already built is the one dumped.
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("== Started: " + target.getName());
            // Each activity is built from the very intent it was started with, so its extras reach
            // it. The earlier activity is neither finished nor destroyed here.
            current = Robolectric.buildActivity(target, next).setup().get();
            next = settle(current);
        }
        System.out.println("== Screen of " + current.getClass().getName() + ":");
        // The decor view is the window's top view, so the dump also includes the system-provided
        // layout around whatever the activity set as content.
        View root = current.getWindow().getDecorView();
        dump(root, "  ");
        screenshot(root);
        System.out.println("== SDK log:");
        // ShadowLog holds the Log calls captured by Robolectric during this test run, whatever
        // their tag, so SDK messages show up here next to the app's.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("  " + item.type + " " + item.tag + ": " + item.msg
                    + (item.throwable != null ? " (" + item.throwable + ")" : ""));
        }
    }

    /** Lets the main looper and the SDK's background threads run for a while; returns the activity started meanwhile. */
    private static Intent settle(Activity activity) throws InterruptedException {
        // Each of at most 80 rounds advances the main looper's clock by 100 ms and runs what
        // became due, then sleeps 100 ms of real time so background threads progress too. That is
        // about 8 seconds of each before giving up, and the loop stops at the first started
        // activity. getNextStartedActivity removes the intent it returns, so a later call does not
        // see the same start again.
        Intent next = null;
        for (int i = 0; i < 80 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static void dump(View view, String indent) {
        // One line per view, indented two spaces per depth level. For example, a TextView with id
        // 0x7f01 and text "Hi" prints as TextView #7f01 "Hi".
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(Integer.toHexString(view.getId()));
        }
        // Empty texts are left off, so only TextViews, and subclasses such as buttons, that
        // actually show text get a quoted part.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Anything not VISIBLE is either GONE or INVISIBLE, so the two-way choice covers every
        // other state.
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        // Children are printed right after their parent, depth first, so the indentation alone
        // shows the tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(View root) {
        try {
            // A view that was never laid out reports width or height 0, and Bitmap.createBitmap
            // rejects a zero size, so 480 by 800 is used instead.
            int width = root.getWidth() > 0 ? root.getWidth() : 480;
            int height = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file goes to target/screen.png under the working directory, and mkdirs creates
            // target if it is missing. A second run overwrites it.
            File file = new File(System.getProperty("user.dir"), "target/screen.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Screenshot: " + file);
        } catch (Throwable t) {
            System.out.println("== Screenshot not taken: " + t);
        }
    }
}

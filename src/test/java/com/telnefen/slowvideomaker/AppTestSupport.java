/*
 * Shared static helpers for the Robolectric screen tests. nextStarted takes the next intent an
 * activity started and checks its target class. waitUntil idles the main looper until background
 * results have been delivered. expectExit installs a SecurityManager that turns System.exit into
 * an exception, then restores the previous manager. makeClip and run call the ffmpeg command-line
 * tool to make real media files, and they fail the test on a nonzero exit.
 */
package com.telnefen.slowvideomaker;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.function.BooleanSupplier;

/** Helpers for the screen tests: the next screen started, a made clip, a caught System.exit. */
final class AppTestSupport {
    /**
     * Only static helpers live here, so the class has no instances.
     */
    private AppTestSupport() {
    }

    static Intent nextStarted(Activity activity, Class<? extends Activity> expected) {
        // Each call takes the intent off Robolectric's queue, so calling again gives the intent
        // started after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return intent;
    }

    /** Idles the main looper until the condition holds, while background work goes on. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 60 seconds, after which fail stops the test.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs what background work posted to the main thread, such as task results.
            // The sleep gives those threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the action until the app calls System.exit, which a SecurityManager turns into an exception. */
    static void expectExit(ThrowingRunnable action) throws Exception {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which the catch below does not take, so a missing
            // exit fails the test.
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("System.exit("));
        } finally {
            // The previous manager is restored even when the action fails, so later tests run
            // without this one.
            System.setSecurityManager(previous);
        }
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** Makes a clip with picture and sound with ffmpeg, keyframes every 0.2 s. */
    static File makeClip(File file, int seconds) throws IOException, InterruptedException {
        file.getParentFile().mkdirs();
        // -y overwrites an existing file, and -shortest ends the output with the shorter of the
        // two inputs.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=25",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-g", "5", "-c:v", "libx264", "-c:a", "aac",
                "-shortest", file.getPath());
        return file;
    }

    static String run(String... command) throws IOException, InterruptedException {
        // Errors are merged into the output so that any failure message carries ffmpeg's log.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read fully before waitFor, so a full pipe cannot stall the process.
        String output = new String(process.getInputStream().readAllBytes());
        assertTrue(output, process.waitFor() == 0);
        return output.trim();
    }
}

/*
 * Checks the app's crash and restart path. An uncaught exception on a worker thread is written as
 * a JSON record to a local log file, a KillSelfService restart is started, and the open
 * MainActivity finishes. The second test asks for a restart over the Flutter channel and steps the
 * main looper's clock to show that the launch waits for the given delay. DartSide starts
 * MainActivity in both tests and plays the Dart end of the channel.
 */
package com.zenbefen.android.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenbefen.android.jinhua.service.KillSelfService;
import com.zenbefen.android.jinhua.utils.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CrashRestartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uncaughtExceptionIsRecordedAndLiveActivitiesFinishForTheRestart() throws Exception {
        // Building DartSide starts MainActivity, which gives the crash a live activity to finish.
        DartSide dart = new DartSide();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        worker.start();
        // join returns only after the thread has ended, by which time the uncaught handler that
        // ran on it has written the record.
        worker.join();

        // The log path is files/sls/<project>/<logstore>.log, with both names taken from Util.
        File store = new File(app.getFilesDir(), "sls/" + Util.INSTANCE.getProject() + "/" + Util.INSTANCE.getLogstore() + ".log");
        // The file must hold a single record, and trim drops whitespace around it, such as a
        // trailing newline.
        JSONObject record = new JSONObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8).trim());
        assertEquals("worker", record.getString("thread"));
        assertTrue(record.getString("exception").contains("IllegalStateException: boom"));
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(KillSelfService.class.getName(), restart.getComponent().getClassName());
        // A crash restart waits 2000 ms, passed to the service as the "Delayed" extra.
        assertEquals(2000L, restart.getLongExtra("Delayed", 0));
        assertTrue(dart.activity.isFinishing());
    }

    @Test
    public void restartFromFlutterLaunchesTheAppAfterTheDelay() {
        DartSide dart = new DartSide();
        // A Dart call with delayed 500 finishes the activity and starts KillSelfService with that
        // delay.
        dart.call("restartAPP", Collections.singletonMap("delayed", 500));
        assertTrue(dart.activity.isFinishing());
        Intent restart = shadowOf(app).getNextStartedService();
        Robolectric.buildService(KillSelfService.class, restart).create().startCommand(0, 1);
        // At 400 ms into the 500 ms delay nothing has launched yet. After 200 ms more, 600 ms in
        // all, the delay has passed and LaunchActivity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
    }
}

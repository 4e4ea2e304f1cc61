package com.example.adhost;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import adserver.AdServer;

import com.calnevel.assxqx4.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Starts the example app under Robolectric (mvn -B -Pexample test): the ad-server stand-in first,
 * then ExampleActivity; it runs the main looper, and opens the screens the app starts as the
 * system would, until every banner has shown or failed. The stand-in is stopped last.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AdServer server = AdServer.start();
        try {
            ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
            long end = System.currentTimeMillis() + 30_000;
            while (!app.isDone() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = system.getNextStartedActivity();
                if (started != null) {
                    ExampleActivity.print("system", "starts " + started.getComponent().getClassName() + " " + started.getExtras());
                    if (started.getComponent().getClassName().equals(AdActivity.class.getName())) {
                        Robolectric.buildActivity(AdActivity.class, started).setup();
                    }
                }
                Thread.sleep(20);
            }
            ExampleActivity.print("system", app.isDone() ? "every banner has shown or failed" : "timed out");
        } finally {
            server.stop();
        }
    }
}

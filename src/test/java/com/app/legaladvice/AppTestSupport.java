package com.app.legaladvice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import stubserver.StubServer;

/** Starts the stand-in backend once per JVM and waits for the app's HTTP answers, which arrive on the main looper. */
public abstract class AppTestSupport {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Runs the main looper until the condition holds. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next Activity that {@code from} starts, once it has started one. */
    public static Intent nextStarted(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}

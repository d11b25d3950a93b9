package com.app.legaladvice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.legaladvice.acty.LoginActivity;
import com.app.legaladvice.acty.SplashActivity;
import com.app.legaladvice.widget.RxDialogSureCancel2;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import org.junit.BeforeClass;

import stubserver.StubServer;

/** Starts the stand-in backend once per JVM and waits for the app's HTTP answers, which arrive on the main looper. */
public abstract class AppTestSupport {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** The text of the TextView {@code id} under {@code view}. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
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

    /** Starts the app as a new user does: SplashActivity, agree to the terms on a first start, on to LoginActivity. */
    public static LoginActivity startAtLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (ShadowDialog.getLatestDialog() instanceof RxDialogSureCancel2 && ShadowDialog.getLatestDialog().isShowing()) {
            ((RxDialogSureCancel2) ShadowDialog.getLatestDialog()).getSureView().performClick();
        }
        return Robolectric.buildActivity(LoginActivity.class, nextStarted(splash)).setup().get();
    }

    /** Logs in from the start screen through LoginActivity; answers the Intent of the home screen it opens. */
    public static Intent logIn(String account, String password) {
        LoginActivity login = startAtLogin();
        logInAt(login, account, password);
        return nextStarted(login);
    }

    /** Logs in on an open LoginActivity: account, password, the agreement ticked, the login button. */
    public static void logInAt(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_login_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.btn_login_user).performClick();
    }

    /** The next Activity that {@code from} starts, once it has started one. */
    public static Intent nextStarted(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}

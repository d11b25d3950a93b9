/*
 * Launches the splash screen under Robolectric, accepts the agreement dialog if one is up, and
 * prints which screen the app starts next.
 */
package com.app.legaladvice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.app.legaladvice.acty.SplashActivity;
import com.app.legaladvice.widget.RxDialogSureCancel2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The README's start command: launches SplashActivity under Robolectric and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This check lets the run go on whether or not the agreement dialog appeared. Tapping its
        // sure button is the agreeing step.
        if (dialog instanceof RxDialogSureCancel2 && dialog.isShowing()) {
            System.out.println("SplashActivity shows the agreement dialog: " + ((RxDialogSureCancel2) dialog).getTitleView().getText() + "; agreeing");
            ((RxDialogSureCancel2) dialog).getSureView().performClick();
        }
        // nextStarted takes the Intent the splash started, with or without the dialog. Its
        // component names the screen printed below.
        Intent next = nextStarted(splash);
        System.out.println("Reached screen: " + next.getComponent().getClassName());
    }
}

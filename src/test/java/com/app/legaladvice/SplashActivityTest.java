/*
 * Robolectric tests that build SplashActivity through its lifecycle against the stub server
 * started by AppTestSupport. The first two tests begin with no saved preferences, so the first-run
 * agreement dialog is the latest dialog. The third saves isFirst as false, an AccountInfo, two
 * tokens and a -1 psychological flag before building the screen. It then expects the screen to
 * route by role_symbol and the config call to overwrite the flag.
 */
package com.app.legaladvice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.app.legaladvice.acty.LoginActivity;
import com.app.legaladvice.acty.SplashActivity;
import com.app.legaladvice.acty.TelephoneActivity;
import com.app.legaladvice.acty.UserMainActivity;
import com.app.legaladvice.acty.WebViewActivity;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.util.SharedPreferenceUtil;
import com.app.legaladvice.widget.RxDialogSureCancel2;

import cn.com.mytest.util.SPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J1: the first-run agreement, the app config call and the routing of the start screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

    @Test
    public void firstStartShowsTheAgreementThenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The cast holds only when the first-run dialog was shown.
        RxDialogSureCancel2 dialog = (RxDialogSureCancel2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The privacy link starts WebViewActivity right away, so the started Intent is read
        // without waiting; opening login is awaited through nextStarted, which polls the main
        // looper.
        dialog.getTv_ys().performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://legal-api.example:81/api/index/privacyAgreement", page.getStringExtra("web_url"));

        dialog.getSureView().performClick();
        // The default is true, so this passes only if tapping sure actually stored false.
        assertFalse(SharedPreferenceUtil.getBooleanData(splash, "isFirst", true));
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((RxDialogSureCancel2) ShadowDialog.getLatestDialog()).getCancelView().performClick();
        assertTrue(splash.isFinishing());
        // The default is false, so this passes only if a true value is stored under isFirst after
        // the refusal.
        assertTrue(SharedPreferenceUtil.getBooleanData(splash, "isFirst", false));
    }

    @Test
    public void aSavedPersonSkipsTheDialogAndOpensTheUserHome() {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        // With isFirst false the dialog is skipped, and routing depends on the saved account
        // alone.
        SharedPreferenceUtil.saveBooleanData(context, "isFirst", false);
        AccountInfo info = new AccountInfo();
        info.role_symbol = "person";
        SPref.setObject(context, AccountInfo.class, "userinfo", info);
        ExtKt.getPreferences().setToken("saved-token");
        ExtKt.getPreferences().setImToken("saved-im-token");
        // -1 serves as a marker: the >= 0 check below passes only if the config call overwrote it.
        ExtKt.getPreferences().setShowPsychological(-1);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No dialog was created at all, so the latest dialog is null.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(UserMainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // the app config came from the server
        assertTrue(ExtKt.getPreferences().getShowPsychological() >= 0);

        // Same saved state with the telephone role; a fresh splash routes to TelephoneActivity
        // instead.
        info.role_symbol = "telephone";
        SPref.setObject(context, AccountInfo.class, "userinfo", info);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(TelephoneActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}

/*
 * Covers leaving an account from the me page: log out and cancel for both a user and a lawyer
 * account, an expired token on log out, a refused cancellation, and an expired token met on a
 * third account's collection screen. Each test logs in through the shared helpers and may
 * overwrite the stored token with "expired". Dialogs are confirmed through the latest
 * RxDialogSureCancel2 shown.
 */
package com.app.legaladvice.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.App;
import com.app.legaladvice.R;
import com.app.legaladvice.acty.LoginActivity;
import com.app.legaladvice.bean.AccountInfo;
import com.app.legaladvice.ext.ExtKt;
import com.app.legaladvice.widget.RxDialogSureCancel2;

import cn.com.mytest.util.SPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J5: log out and cancel the account from the user and the lawyer "me" pages. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest extends AccountTestSupport {

    @Test
    public void logOutThenCancelTheAccountOnBothMePages() {
        // Cancellation is tested only on the accounts made here, not on the fixed phones the other
        // tests log in with.
        for (String phone : new String[]{newAccount("13800000001", "13900000501"), newAccount("13800000002", "13900000502")}) {
            Activity home = openMePage(logIn(phone, "12345678")).get();
            confirm(home, R.id.exit);
            assertBackAtLogin(home);

            home = openMePage(logIn(phone, "12345678")).get();
            confirm(home, R.id.logoff);
            assertBackAtLogin(home);

            // After cancelling, logging in with the same phone and password must fail with the
            // account-missing toast.
            logInAt(startAtLogin(), phone, "12345678");
            waitUntil(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void anExpiredLogoutIsToldOnce() {
        Activity home = openMePage(logIn("13800000001", "12345678")).get();
        // Only the stored token is overwritten and the saved user info is kept, so the server
        // rejects the next call.
        ExtKt.getPreferences().setToken("expired");
        // Counting toasts before the tap proves that the expiry message is shown exactly once.
        int toasts = ShadowToast.shownToastCount();
        confirm(home, R.id.exit);
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("登录信息已过期需要重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aRefusedCancellationKeepsTheAccountOnBothMePages() {
        for (String phone : new String[]{"13800000001", "13800000002"}) {
            Activity home = openMePage(logIn(phone, "12345678")).get();
            // With an expired token the cancellation is refused. No screen starts, home stays
            // open, and both the saved userinfo and the server's user remain.
            ExtKt.getPreferences().setToken("expired");
            confirm(home, R.id.logoff);
            waitUntil(() -> "登录信息已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(home).getNextStartedActivity());
            assertFalse(home.isFinishing());
            assertNotNull(SPref.getObject(App.getApp(), AccountInfo.class, "userinfo"));
            assertNotNull(serverUser(phone));
        }
    }

    @Test
    public void anExpiredKioskLoginGoesBackToLogin() {
        Activity home = openMePage(logIn("13800000009", "12345678")).get();
        ExtKt.getPreferences().setToken("expired");
        // The expiry shows up only when the collection screen makes its own call, and that call
        // sends it on to the login screen.
        mePage(home).findViewById(R.id.mycollection).performClick();
        Activity collection = open(nextStarted(home)).get();
        assertEquals(LoginActivity.class.getName(), nextStarted(collection).getComponent().getClassName());
    }

    /** Taps a row of the "me" page and confirms its dialog. */
    private static void confirm(Activity home, int row) {
        // The tap must show its dialog at once, because getLatestDialog is read straight after it.
        mePage(home).findViewById(row).performClick();
        ((RxDialogSureCancel2) ShadowDialog.getLatestDialog()).getSureView().performClick();
    }

    /**
     * A full exit means LoginActivity is started with logout set to true, home is finishing, and
     * the saved userinfo is cleared.
     */
    private static void assertBackAtLogin(Activity home) {
        Intent next = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("logout", false));
        assertTrue(home.isFinishing());
        assertNull(SPref.getObject(App.getApp(), AccountInfo.class, "userinfo"));
    }
}

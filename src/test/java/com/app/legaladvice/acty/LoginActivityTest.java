/*
 * Checks login against the stub server for each seeded role. logIn returns the intent the login
 * started, and its target must be that role's home; the first login must also leave a non-empty IM
 * token in the preferences. A fresh login screen then shows the last account used but an empty
 * password. The second test enters a wrong password and waits for the server's message as a toast.
 * It then checks that no activity started and the login screen stays open.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;


import android.view.View;

import com.app.legaladvice.AppTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.ext.ExtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: log in with phone and password; each role reaches its home, a wrong password shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    @Test
    public void eachRoleOpensItsHome() {
        assertEquals(UserMainActivity.class.getName(), logIn("13800000001", "12345678").getComponent().getClassName());
        assertFalse(ExtKt.getPreferences().getImToken().isEmpty());
        assertEquals(LawyerMainActivity.class.getName(), logIn("13800000002", "12345678").getComponent().getClassName());
        assertEquals(PsychologistMainActivity.class.getName(), logIn("13800000005", "12345678").getComponent().getClassName());
        assertEquals(TelephoneActivity.class.getName(), logIn("13800000008", "12345678").getComponent().getClassName());
        // This last login's account is the one the fresh login screen must refill below.
        assertEquals(UserMainActivity.class.getName(), logIn("13800000009", "12345678").getComponent().getClassName());

        View again = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(android.R.id.content);
        assertEquals("13800000009", text(again, R.id.et_login_username));
        assertEquals("", text(again, R.id.et_login_password)); // the account is refilled, the password is not kept
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = startAtLogin();
        logInAt(login, "13800000001", "wrong-pass");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}

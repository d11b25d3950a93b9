/*
 * Drives the forgot-password flow against the stub server. From the login screen it opens the
 * reset screen and requests an SMS code, then enters the code the stub server recorded for that
 * phone. It sets a new password and waits for the reset screen to close. The same login activity
 * is then reused: the previous password must be refused, and the new one must reach the user home.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J4: reset the password with an SMS code; the old password then fails and the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest extends AccountTestSupport {

    @Test
    public void aResetPasswordReplacesTheOldOne() {
        String phone = newAccount("13800000001", "13900000401");
        LoginActivity login = startAtLogin();
        login.findViewById(R.id.tv_forget_password).performClick();
        // The reset screen is built from the intent the login click started, so it receives
        // whatever extras that click put there.
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, nextStarted(login)).setup().get();
        ((EditText) reset.findViewById(R.id.phone)).setText(phone);
        reset.findViewById(R.id.tv_yanzheng).performClick();
        // The code request is asynchronous, so the test polls the stub server's recorded codes
        // until this phone appears; without the wait, the get below could return null.
        waitUntil(() -> StubServer.start().state.smsCodes.containsKey(phone));
        ((EditText) reset.findViewById(R.id.et_login_msg)).setText(StubServer.start().state.smsCodes.get(phone));
        ((EditText) reset.findViewById(R.id.pwd)).setText("newpass99");
        ((EditText) reset.findViewById(R.id.pwd_again)).setText("newpass99");
        reset.findViewById(R.id.register).performClick();
        waitUntil(reset::isFinishing);
        assertEquals("密码设置完成", ShadowToast.getTextOfLatestToast());

        // The pre-reset password must now produce the wrong-password toast and start no activity,
        // which shows the reset replaced it rather than adding a second one.
        logInAt(login, phone, "12345678");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        logInAt(login, phone, "newpass99");
        assertEquals(UserMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}

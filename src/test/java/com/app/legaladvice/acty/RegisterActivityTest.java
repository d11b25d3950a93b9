/*
 * Registers a new lawyer account through the registration screen opened from login, against the
 * stub server. It checks that the SMS code button counts down and is enabled again afterwards. It
 * fills name, sex, birth date and region through their dialogs, then checks the password-length
 * and mismatch labels and that a mismatch sends nothing. It then submits, checks the user the stub
 * server stored, and logs in with the new password to reach the lawyer home.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.R;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J3: register with SMS code, name, sex, birth date, region, password and role; the new account then logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AccountTestSupport {

    @Test
    public void aNewLawyerRegistersAndLogsIn() {
        String phone = "13900000301";
        LoginActivity login = startAtLogin();
        login.findViewById(R.id.go_register).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, nextStarted(login)).setup().get();
        TextView getCode = reg.findViewById(R.id.tvYanzheng);

        ((EditText) reg.findViewById(R.id.phone)).setText(phone);
        getCode.performClick();
        // The code button is disabled while its countdown runs, and its label ends in "s" for
        // seconds.
        waitUntil(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s"));
        // Advancing the main looper's clock by 61 seconds runs out the countdown, after which the
        // button is enabled again with the retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());

        ((EditText) reg.findViewById(R.id.etLoginMsg)).setText(StubServer.start().state.smsCodes.get(phone));
        ((EditText) reg.findViewById(R.id.realname)).setText("孙立");
        reg.findViewById(R.id.sex).performClick();
        // The second sex item (index 1) shows as the second label and is stored as sex 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        reg.findViewById(R.id.birth).performClick();
        // The month argument is zero-based, so index 4 is shown and saved as month 05.
        pickDate(1990, 4, 20);
        reg.findViewById(R.id.tvArea).performClick();
        // The three indices choose province, city and district, which yield the label checked
        // below and the codes stored on the server.
        pickArea(2, 1, 1);
        ((RadioButton) reg.findViewById(R.id.ls)).setChecked(true);
        assertEquals("女", ((TextView) reg.findViewById(R.id.sex)).getText().toString());
        assertEquals("1990-05-20", ((TextView) reg.findViewById(R.id.birth)).getText().toString());
        assertEquals("江苏省 苏州市 姑苏区", ((TextView) reg.findViewById(R.id.tvArea)).getText().toString());

        EditText pwd = reg.findViewById(R.id.pwd), pwdAgain = reg.findViewById(R.id.pwdAgain);
        // A five-character password shows the length error, and the eight-character one below
        // hides it.
        pwd.setText("short");
        assertEquals(View.VISIBLE, reg.findViewById(R.id.tvPasswordError1).getVisibility());
        pwd.setText("abcd1234");
        assertEquals(View.GONE, reg.findViewById(R.id.tvPasswordError1).getVisibility());
        // mismatched passwords: the label shows and nothing is sent
        pwdAgain.setText("abcd1235");
        reg.findViewById(R.id.register).performClick();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.tvPasswordError2).getVisibility());
        // Idling gives a request, if one were sent, time to reach the server before the test
        // checks that no user exists for the phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(serverUser(phone));
        assertFalse(reg.isFinishing());

        pwdAgain.setText("abcd1234");
        assertEquals(View.GONE, reg.findViewById(R.id.tvPasswordError2).getVisibility());
        reg.findViewById(R.id.register).performClick();
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = serverUser(phone);
        assertEquals("lawyer", user.get("role_symbol").getAsString());
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("1990-05-20", user.get("birthday").getAsString());
        assertEquals("320500", user.get("city_code").getAsString());
        assertEquals("姑苏区", user.get("district_name").getAsString());

        // The new account logs in with the password it registered and reaches the lawyer home.
        logInAt(login, phone, "abcd1234");
        assertEquals(LawyerMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}

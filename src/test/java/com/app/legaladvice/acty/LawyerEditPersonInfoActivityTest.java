/*
 * Edits a user's profile in the editor opened from the "me" page, checking each change on the stub
 * server's copy of the user and on the "me" page. It grants the camera and storage permissions and
 * seeds an image file. It picks an avatar in the picker, replaces it with a camera result, and
 * downloads the stored avatar to confirm the photo's bytes were sent. It then saves name, sex and
 * birth date, and a second session changes the area. openEditor pauses the home while the editor
 * is open, and save resumes it after the editor finishes, which lets the "me" page show the saved
 * values.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J6: edit avatar, name, sex, birth date and area from the "me" page; the page then shows the new values. */
@RunWith(RobolectricTestRunner.class)
public class LawyerEditPersonInfoActivityTest extends AccountTestSupport {

    @Test
    public void editTheProfileFromTheMePage() throws Exception {
        String phone = newAccount("13800000001", "13900000601");
        // The permissions are granted up front so the avatar flow does not stop at a permission
        // request.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // One image file, so the picker's list has a first row to tap.
        Files.write(new File(pictures, "me.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ActivityController<? extends Activity> home = openMePage(logIn(phone, "12345678"));
        TextView meName = mePage(home.get()).findViewById(R.id.name);
        // The account loads asynchronously; waiting for the name ensures the "me" page holds it
        // before the editor is opened.
        waitUntil(() -> "张明".equals(meName.getText().toString()));

        // avatar, name, sex and birth date; the area is kept as it was
        Activity edit = openEditor(home);
        edit.findViewById(R.id.rlImgSelect).performClick();
        Intent pick = nextStarted(edit);
        Activity selector = open(pick).get();
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        root.getChildAt(2).performClick();
        shadowOf(edit).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The avatar field appears on the server user only once the picked image has been uploaded
        // and saved.
        waitUntil(() -> serverUser(phone).has("avatar"));
        // then a camera photo: the photo is the avatar sent
        File photo = new File(pictures, "camera.jpg");
        Files.write(photo.toPath(), new byte[]{'J', 'P', 'G'});
        // The first avatar is remembered so the wait below can tell when the camera photo has
        // replaced it.
        String picked = serverUser(phone).get("avatar").getAsString();
        edit.findViewById(R.id.rlImgSelect).performClick();
        Intent shot = nextStarted(edit);
        shadowOf(edit).receiveResult(shot, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getPath())))
                .putExtra("is_camera_image", true));
        waitUntil(() -> !picked.equals(serverUser(phone).get("avatar").getAsString()));
        // Downloads the avatar URL the server now stores and compares it with the camera file's
        // bytes, proving the photo rather than the earlier pick was sent.
        try (InputStream sent = new URL(serverUser(phone).get("avatar").getAsString()).openStream()) {
            assertArrayEquals(new byte[]{'J', 'P', 'G'}, sent.readAllBytes());
        }
        ((EditText) edit.findViewById(R.id.name)).setText("周新");
        edit.findViewById(R.id.chooseSex).performClick();
        // The second sex item (index 1) is stored on the server as sex 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.findViewById(R.id.chooseBirth).performClick();
        // The month argument is zero-based, so index 0 is saved as month 01.
        pickDate(1985, 0, 2);
        save(home, edit);
        JsonObject user = serverUser(phone);
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("1985-01-02", user.get("birthday").getAsString());
        // The area was not touched in this session, so the existing city and district values must
        // survive the save.
        assertEquals("110100", user.get("city_code").getAsString());
        assertEquals("朝阳区", user.get("district_name").getAsString());
        waitUntil(() -> "周新".equals(meName.getText().toString()));

        // the area, and the agreement link
        edit = openEditor(home);
        // The editor shows the stored area as province, city and district separated by spaces.
        assertEquals("北京市 北京市 朝阳区", ((TextView) edit.findViewById(R.id.tvArea)).getText().toString());
        edit.findViewById(R.id.tvAgreement).performClick();
        assertEquals("用户协议", nextStarted(edit).getStringExtra("title_name"));
        edit.findViewById(R.id.chooseArea).performClick();
        // The three picker indices choose province, city and district; this choice gives the
        // district code and province name checked below.
        pickArea(1, 0, 2);
        save(home, edit);
        assertEquals("310115", serverUser(phone).get("district_code").getAsString());
        assertEquals("上海市", serverUser(phone).get("province_name").getAsString());
    }

    /** Taps "edit" on the "me" page once it holds the account, leaving the home screen paused. */
    private static Activity openEditor(ActivityController<? extends Activity> home) {
        mePage(home.get()).findViewById(R.id.go_edit).performClick();
        Intent intent = nextStarted(home.get());
        // The editor is given the account through the accountInfo extra; checking for it here
        // fails early, before the editor is built.
        assertTrue(intent.getSerializableExtra("accountInfo") != null);
        // The home is paused before the editor is built, in the same order as when one activity
        // covers another.
        home.pause();
        return open(intent).get();
    }

    /** Saves, waits for the editor to close and resumes the home screen. */
    private static void save(ActivityController<? extends Activity> home, Activity edit) {
        edit.findViewById(R.id.save).performClick();
        waitUntil(edit::isFinishing);
        // Resuming the home is what lets the "me" page show the values just saved, as the waits
        // after save expect.
        home.resume();
    }
}

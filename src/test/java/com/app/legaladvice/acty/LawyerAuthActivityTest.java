/*
 * Walks a counselor account through lawyer certification against the stub server, starting from
 * not certified. Two certificate images are added: one ticked in the image picker, and one handed
 * back as a camera result. The form is then checked for validation, filled in and submitted, and
 * the submitted values are read back from the counselor record. The test reads and writes that
 * JsonObject as the stub server's record, so changing auth_status changes what the app shows on
 * its next fetch. After submitting, it checks the status on the "me" page, the detail page and its
 * image viewer. It then marks the review passed and re-certifies from the detail page, expecting a
 * prefilled form and unchanged certificates.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.CounselorInfo;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J33: certification: certificates, the form, the success page; the status on "me", the detail, its images, re-certifying from the earlier details. */
@RunWith(RobolectricTestRunner.class)
public class LawyerAuthActivityTest extends CounselorTestSupport {

    @Test
    public void certifyThenSeeTheStatusTheCertificatesAndCertifyAgain() throws Exception {
        JsonObject lawyer = newCounselor("13800000002"), counselor = lawyer.getAsJsonObject("counselor");
        // auth_status 0 is the value the "me" page shows as not certified, which the wait below
        // depends on.
        counselor.addProperty("auth_status", 0);
        // Two separate files in the public pictures folder give the picker rows to list and keep
        // the two certificates distinguishable.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File certificate = new File(pictures, "certificate.png"), photo = new File(pictures, "photo.png");
        Files.write(certificate.toPath(), new byte[]{1, 2, 3});
        Files.write(photo.toPath(), new byte[]{4, 5, 6});

        // The controller is kept so the home can later be paused and resumed, which is what makes
        // the "me" page show a changed status.
        ActivityController<LawyerMainActivity> controller = Robolectric.buildActivity(LawyerMainActivity.class,
                logIn(lawyer.get("account").getAsString(), "12345678")).setup();
        LawyerMainActivity main = controller.get();
        main.findViewById(R.id.page4).performClick();
        View me = fragment(main, com.app.legaladvice.fragment.LawyerPersonalCenterFragment.class).requireView();
        waitUntil(() -> "未认证".equals(text(me, R.id.state)));
        me.findViewById(R.id.go_auth).performClick();
        LawyerAuthActivity auth = open(LawyerAuthActivity.class, nextStarted(main));
        assertEquals("律师认证", text(auth, R.id.title));

        // a certificate from the picture list, then one from the camera (the picker's camera answer)
        auth.findViewById(R.id.add_img).performClick();
        Intent pick = nextStarted(auth);
        ImageSelectorActivity selector = open(ImageSelectorActivity.class, pick);
        // The picker's views are reached by child index: the root's second child is the file list
        // and its third is the confirm button.
        ViewGroup picker = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) picker.getChildAt(1);
        // Rows are matched by absolute path, so only the certificate file is ticked, whatever else
        // the pictures folder holds.
        for (int i = 0; i < files.getCount(); i++) {
            if (certificate.getAbsolutePath().equals(files.getItemAtPosition(i))) shadowOf(files).performItemClick(i);
        }
        picker.getChildAt(2).performClick();
        // Results are passed between activities by hand: the picker's result code and intent are
        // delivered to the form as the answer to the pick request.
        shadowOf(auth).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        RecyclerView certificates = auth.findViewById(R.id.imgview);
        waitUntil(() -> certificates.getAdapter().getItemCount() == 1);
        assertEquals("已选择1张图片", text(auth, R.id.add_img));
        // A hand-built result with is_camera_image set stands in for a camera shot, carrying the
        // photo's path under select_result.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(photo.getAbsolutePath())))
                .putExtra("is_camera_image", true));
        waitUntil(() -> certificates.getAdapter().getItemCount() >= 2);
        // Idling after the count reaches two gives a duplicate upload time to appear, so the exact
        // count of two below is meaningful.
        idleFor(1000);
        assertEquals(2, certificates.getAdapter().getItemCount()); // each picture uploaded once
        // the picker again, its earlier pictures still ticked: nothing new to upload
        auth.findViewById(R.id.add_img).performClick();
        Intent repick = nextStarted(auth);
        ImageSelectorActivity reselect = open(ImageSelectorActivity.class, repick);
        ((ViewGroup) ((ViewGroup) reselect.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        shadowOf(auth).receiveResult(repick, shadowOf(reselect).getResultCode(), shadowOf(reselect).getResultIntent());
        idleFor(1000);
        assertEquals(2, certificates.getAdapter().getItemCount());

        // Submitting before the introduction is filled in must be refused with the
        // short-introduction toast and start nothing.
        auth.findViewById(R.id.auth).performClick();
        assertEquals("个人简介不能少于10个字", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.user_introduction)).setText("执业八年，专注劳动争议与合同纠纷。");
        ((EditText) auth.findViewById(R.id.years)).setText("8");
        ((EditText) auth.findViewById(R.id.area)).setText("北京");
        ((EditText) auth.findViewById(R.id.goodat)).setText("劳动纠纷");
        // Each time field opens a date picker followed by a time dialog, so both pickers are
        // answered for the start time and again for the end time.
        for (int field : new int[]{R.id.start_time, R.id.end_time}) {
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
            auth.findViewById(field).performClick();
            // The month argument is zero-based, so index 5 is saved as month 06; the day is 1 for
            // the start and 2 for the end, which the checks below and the prefilled end time rely
            // on.
            AccountTestSupport.pickDate(2024, 5, field == R.id.start_time ? 1 : 2);
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        auth.findViewById(R.id.auth).performClick();
        // A valid submission opens the success page, closes the form and writes to the record. In
        // that write, auth_status becomes 1, the years become work_duration and quali_cert holds
        // the two uploaded certificates joined by commas.
        assertEquals(LawerAuthSuccessActivity.class.getName(), nextStarted(auth).getComponent().getClassName());
        assertTrue(auth.isFinishing());
        assertEquals(1, counselor.get("auth_status").getAsInt());
        assertEquals(8, counselor.get("work_duration").getAsInt());
        assertEquals(2, counselor.get("quali_cert").getAsString().split(",").length);
        assertTrue(counselor.get("ser_start_time").getAsString().startsWith("2024-06-01 "));

        // Pausing and resuming the home makes the "me" page pick up the new status.
        controller.pause().resume();
        waitUntil(() -> "审核中".equals(text(me, R.id.state)));
        me.findViewById(R.id.go_auth).performClick();
        LawyerAuthDetialActivity detail = open(LawyerAuthDetialActivity.class, nextStarted(main));
        assertEquals("审核中", text(detail, R.id.auth));
        assertEquals("8年", text(detail, R.id.years));
        assertEquals(View.GONE, detail.findViewById(R.id.reauth).getVisibility());
        RecyclerView shown = detail.findViewById(R.id.imgview);
        // The images load asynchronously; this waits until the second image's row is laid out
        // before it is tapped.
        waitUntil(() -> shown.findViewHolderForAdapterPosition(1) != null);
        shown.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = nextStarted(detail);
        // The tapped position is passed as imgPosition, and the viewer opens on that page among
        // the two certificates.
        assertEquals(1, viewer.getIntExtra("imgPosition", -1));
        ViewPager pages = open(ViewPagerActivity.class, viewer).findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        // the review passes it; certifying again opens the form
        counselor.addProperty("auth_status", 2);
        controller.pause().resume();
        waitUntil(() -> "已通过".equals(text(me, R.id.state)));
        me.findViewById(R.id.go_auth).performClick();
        LawyerAuthDetialActivity passed = open(LawyerAuthDetialActivity.class, nextStarted(main));
        passed.findViewById(R.id.reauth).performClick();
        Intent again = nextStarted(passed);
        assertEquals(LawyerAuthActivity.class.getName(), again.getComponent().getClassName());
        // Re-certifying passes the current CounselorInfo, still carrying status 2, to the form,
        // which fills its fields from it.
        assertEquals(2, ((CounselorInfo) again.getSerializableExtra("counselorInfo")).auth_status);
        assertTrue(passed.isFinishing());
        // The certificate string is saved before resubmitting, so the test can prove the unchanged
        // images are sent again as they were and not uploaded anew.
        String certificatesBefore = counselor.get("quali_cert").getAsString();
        LawyerAuthActivity form = open(LawyerAuthActivity.class, again);
        assertEquals("8", text(form, R.id.years));
        assertEquals("北京", text(form, R.id.area));
        assertEquals("劳动纠纷", text(form, R.id.goodat));
        assertEquals("执业八年，专注劳动争议与合同纠纷。", text(form, R.id.user_introduction));
        assertTrue(text(form, R.id.end_time).startsWith("2024-06-02 "));
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.imgview)).getAdapter().getItemCount());
        ((EditText) form.findViewById(R.id.years)).setText("9");
        form.findViewById(R.id.auth).performClick();
        assertEquals(LawerAuthSuccessActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        assertEquals(9, counselor.get("work_duration").getAsInt());
        assertEquals(certificatesBefore, counselor.get("quali_cert").getAsString());
        // Ends the home's lifecycle once the scenario is over.
        controller.pause().stop().destroy();
    }

    /**
     * Reads a TextView's text from an activity; the calls on the "me" view use an inherited helper
     * that takes a View.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

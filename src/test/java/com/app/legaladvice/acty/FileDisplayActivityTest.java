/*
 * Checks downloading documents from the document list in four cases. A free document lands in the
 * Download folder, and a paid one stays behind its terms and order until the server's order row
 * reads paid. The records list pages ten at a time and reloads after coming back, and another role
 * gets a QR code instead. The static helpers open a document by title, set up a phone's
 * permissions and storage before tapping download, and read the latest toast however it was built.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.AppTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.DownLoadRecordBean;
import com.app.legaladvice.bean.OrderInfo;
import com.app.legaladvice.bean.UserContractBean;
import com.app.legaladvice.fragment.UserPersonalCenterFragment;
import com.app.legaladvice.widget.RxDialogShowPayScancer;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J12: download a document: free → download, paid → terms → order → pay (stays unpaid), other roles → QR code; records. */
@RunWith(RobolectricTestRunner.class)
public class FileDisplayActivityTest extends AppTestSupport {

    /** From a document list, opens the document with this title. */
    static FileDisplayActivity open(UserContractActivity docs, String title) {
        GridView grid = docs.findViewById(R.id.gridview);
        // The document list fills in later, so the title followed by ';' must appear in the joined
        // titles before the grid is searched.
        waitUntil(() -> UserContractActivityTest.titles(docs).contains(title + ";"));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((UserContractBean) grid.getAdapter().getItem(i)).title.equals(title)) {
                grid.performItemClick(null, i, i);
            }
        }
        return Robolectric.buildActivity(FileDisplayActivity.class, nextStarted(docs)).setup().get();
    }

    /** Taps 下载 as on a phone: INTERNET and storage granted, a Download folder with room in it. Answers the file Aria fills. */
    static File download(FileDisplayActivity doc, String name) {
        // This grants network and storage permissions up front, as a phone that had already
        // allowed them would.
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/" + name);
        // mkdirs creates the Download folder if it is missing. The returned File only names where
        // the download is expected, and it may not exist yet.
        file.getParentFile().mkdirs();
        // This registers free-space figures for external storage, so a free-space check on it
        // finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        doc.findViewById(R.id.download).performClick();
        return file;
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // This answers "" when no toast has been shown. A toast with a custom view holds its text
        // in android.R.id.message, and any other toast gives the shadow's recorded text.
        return t == null ? "" : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aPersonDownloadsAFreeDocumentAndAsksTheOnlineService() throws Exception {
        // Account 13800000001 is a seed person, and this document is free, so one tap starts the
        // download.
        FileDisplayActivity doc = open(UserContractActivityTest.openDocuments(UserContractActivityTest.home("13800000001")), "民事起诉状（通用）");
        File file = download(doc, "doc-1.doc");
        waitUntil(() -> toast().startsWith("下载完成"));
        // The toast names the full path after a line break and a space. The file holds the
        // document's title, a blank line and its description.
        assertEquals("下载完成,文件保存在\n " + file.getPath(), toast());
        assertEquals("民事起诉状（通用）\n\n适用于一般民事纠纷向人民法院提起诉讼。", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

        doc.findViewById(R.id.online).performClick();
        Intent chat = nextStarted(doc);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("7", chat.getStringExtra("targetId"));
    }

    @Test
    public void aPaidDocumentStaysLockedUntilItsOrderIsPaid() {
        UserMainActivity main = UserContractActivityTest.home("13800000001");
        FileDisplayActivity doc = open(UserContractActivityTest.openDocuments(main), "民事答辩状");
        // This document is paid for and unpaid, so the tap starts the terms page instead of
        // downloading. The returned File is kept to show that it stays absent.
        File file = download(doc, "doc-2.doc");
        UserDownLoadAdviceActivity terms = Robolectric.buildActivity(UserDownLoadAdviceActivity.class, nextStarted(doc)).setup().get();
        assertEquals("付款协议", ((TextView) terms.findViewById(R.id.title)).getText().toString());
        waitUntil(() -> ((TextView) terms.findViewById(R.id.fkxy)).getText().length() > 0);
        terms.findViewById(R.id.go_pay).performClick();
        // Tapping pay while the terms box is unchecked only shows this toast.
        assertEquals("请先同意并且勾选以上条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) terms.findViewById(R.id.fund)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        terms.findViewById(R.id.go_pay).performClick();

        Intent payIntent = nextStarted(terms);
        assertTrue(terms.isFinishing());
        DownLoadPayActivity pay = Robolectric.buildActivity(DownLoadPayActivity.class, payIntent).setup().get();
        OrderInfo order = (OrderInfo) payIntent.getSerializableExtra("orderInfo");
        assertEquals("¥9.9", ((TextView) pay.findViewById(R.id.money)).getText().toString());
        // The countdown is read until it shows zero days and zero hours with two-digit minutes and
        // seconds, meaning under an hour is left.
        waitUntil(() -> ((TextView) pay.findViewById(R.id.timer)).getText().toString().matches("0天00时\\d\\d分\\d\\d秒"));
        ((CheckBox) pay.findViewById(R.id.zfb_ck)).setChecked(true);
        pay.findViewById(R.id.sure_pay).performClick();
        waitUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast())); // the Alipay SDK comes back with no payment
        ((CheckBox) pay.findViewById(R.id.wx_ck)).setChecked(true);
        // Choosing WeChat and paying again reaches the server, which records wechat as the order's
        // method. No WeChat reply follows, so the pay screen stays open.
        pay.findViewById(R.id.sure_pay).performClick();
        waitUntil(() -> "wechat".equals(StubServer.start().state.order(order.order_id).get("pay_method").getAsString()));
        assertFalse(pay.isFinishing());

        // the stand-in answers unpaid: the document stays locked
        doc.findViewById(R.id.download).performClick();
        assertEquals(UserDownLoadAdviceActivity.class.getName(), nextStarted(doc).getComponent().getClassName());
        assertFalse(file.exists());

        // Marking the server's order paid is what unlocks the document, so the same tap now
        // downloads.
        StubServer.start().state.order(order.order_id).addProperty("is_pay", 1);
        doc.findViewById(R.id.download).performClick();
        waitUntil(() -> toast().startsWith("下载完成"));
        assertTrue(file.length() > 0);

        // Tab 4 holds the personal centre, and its history entry opens the download records, where
        // this document is the first row.
        main.findViewById(R.id.page4).performClick();
        UserPersonalCenterFragment me = (UserPersonalCenterFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserPersonalCenterFragment).findFirst().get();
        me.getView().findViewById(R.id.history).performClick();
        UserDownLoadRecordActivity records = Robolectric.buildActivity(UserDownLoadRecordActivity.class, nextStarted(main)).setup().get();
        ListView list = records.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        DownLoadRecordBean first = (DownLoadRecordBean) list.getAdapter().getItem(0);
        assertEquals("民事答辩状", first.title);
    }

    @Test
    public void downloadRecordsPageOnAfterComingBack() {
        // A fresh person owns only the 25 paid orders added below, so the record counts are exact.
        String person = ConsultTestSupport.newPerson();
        int userId = AccountTestSupport.serverUser(person).get("id").getAsInt();
        StubServer.State state = StubServer.start().state;
        synchronized (state) {
            for (int i = 0; i < 25; i++) {
                JsonObject order = new JsonObject();
                // Order ids 300000 + userId*100 + i differ per user and per row. For user 12, they
                // run 301200 to 301224.
                order.addProperty("order_id", 300000 + userId * 100 + i);
                order.addProperty("user_id", userId);
                order.addProperty("document_id", 2);
                order.addProperty("is_pay", 1);
                state.table("orders").add(order);
            }
        }
        UserMainActivity main = UserContractActivityTest.home(person);
        main.findViewById(R.id.page4).performClick();
        ConsultTestSupport.fragment(main, UserPersonalCenterFragment.class).getView().findViewById(R.id.history).performClick();
        ActivityController<UserDownLoadRecordActivity> records = Robolectric.buildActivity(UserDownLoadRecordActivity.class, nextStarted(main)).setup();
        ListView list = records.get().findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = records.get().findViewById(R.id.refreshLayout);
        // Pages hold 10 records, so the first load shows 10 and one load-more reaches 20 of the
        // 25.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        refresh.autoLoadMore();
        waitUntil(() -> list.getAdapter().getCount() == 20);

        // Leaving and coming back reloads the first page. Load-more then gives 20 again, which
        // shows paging restarted from the first page.
        records.pause().stop().start().resume();
        waitUntil(() -> list.getAdapter().getCount() == 10);
        refresh.autoLoadMore();
        waitUntil(() -> list.getAdapter().getCount() > 10);
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void otherRolesGetTheQrCodeWithoutPaying() {
        // Account 13800000008 logs in to TelephoneActivity, a role other than the person. Its
        // contract button opens the document list.
        TelephoneActivity phone = Robolectric.buildActivity(TelephoneActivity.class, logIn("13800000008", "12345678")).setup().get();
        phone.findViewById(R.id.contract).performClick();
        UserContractActivity docs = Robolectric.buildActivity(UserContractActivity.class, nextStarted(phone)).setup().get();
        assertEquals("合同范本", ((TextView) docs.findViewById(R.id.title)).getText().toString());

        FileDisplayActivity doc = open(docs, "房屋租赁合同");
        // For this role the price is hidden, and the download tap shows a QR code dialog instead
        // of the terms page.
        assertEquals(View.INVISIBLE, doc.findViewById(R.id.price).getVisibility());
        doc.findViewById(R.id.download).performClick();
        RxDialogShowPayScancer qr = (RxDialogShowPayScancer) ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertEquals("扫码下载至手机", qr.getPay_describe().getText().toString());
        // The QR image is set later, so the test waits for a drawable.
        waitUntil(() -> qr.getImg_scaner().getDrawable() != null);
        // No screen was started, so this role neither pays nor downloads in the app.
        assertNull(shadowOf(doc).getNextStartedActivity());
    }
}

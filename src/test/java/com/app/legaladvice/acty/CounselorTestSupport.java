package com.app.legaladvice.acty;

import android.app.Activity;
import android.widget.ListView;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.LawyerOrderInfo;
import com.app.legaladvice.fragment.OrderFragment;
import com.app.legaladvice.widget.RxDialogSureCancel2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Lawyer and psychologist jobs (J29–J35): counselor accounts of the test's own and customers' orders on the stand-in server. */
public abstract class CounselorTestSupport extends ConsultTestSupport {
    private JsonObject before;

    @Before
    public void keepServerState() {
        synchronized (server()) {
            before = server().db.deepCopy();
        }
    }

    /** Puts the server's tables back as they were, so that the test's counselors, customers and orders reach no other test. */
    @After
    public void restoreServerState() {
        synchronized (server()) {
            new ArrayList<>(server().db.keySet()).forEach(server().db::remove);
            before.entrySet().forEach(table -> server().db.add(table.getKey(), table.getValue()));
        }
    }

    public static StubServer.State server() {
        return StubServer.start().state;
    }

    /** A copy of a seed counselor under a phone number of its own, so that the test may change it: its server record. */
    public static JsonObject newCounselor(String seedAccount) {
        synchronized (server()) {
            String phone = String.valueOf(13700000000L + nextId(server().table("users")));
            AccountTestSupport.newAccount(seedAccount, phone);
            return AccountTestSupport.serverUser(phone);
        }
    }

    /** Logs the counselor in and opens the home screen the login starts. */
    public static <T extends Activity> T home(Class<T> screen, JsonObject counselor) {
        return open(screen, logIn(counselor.get("account").getAsString(), "12345678"));
    }

    /** The overlay-permission questions the home screens have asked so far. */
    public static List<RxDialogSureCancel2> overlayQuestions() {
        return ShadowDialog.getShownDialogs().stream().filter(RxDialogSureCancel2.class::isInstance).map(RxDialogSureCancel2.class::cast)
                .filter(d -> "检测到您手机缺少悬浮权限是否开启？".equals(d.getContentView().getText().toString())).collect(Collectors.toList());
    }

    /** A new person's one-key consultation of these case ids, waiting for a counselor (as home/oneKeyMatch adds it). */
    public static JsonObject oneKeyOrder(String caseIds) {
        synchronized (server()) {
            JsonObject order = new JsonObject();
            order.addProperty("id", nextId(server().table("one_key_orders")));
            order.addProperty("user_id", newPersonId());
            order.addProperty("name", "张明" + order.get("id"));
            order.addProperty("area_name", "北京市北京市");
            order.addProperty("case_ids", caseIds);
            order.addProperty("case_set", caseIds);
            order.addProperty("ser_type", 1);
            order.addProperty("status", 0);
            order.addProperty("counselor_id", 0);
            order.addProperty("created_ms", System.currentTimeMillis());
            order.addProperty("created_at", "2024-06-01 10:00:00");
            server().table("one_key_orders").add(order);
            return order;
        }
    }

    /** A new person's entrusted order in the pool (as legal/submitEntrustedOrder adds it). */
    public static JsonObject legalOrder(int type, String category, String content) {
        synchronized (server()) {
            JsonObject ext = new JsonObject();
            ext.addProperty("category", category);
            ext.addProperty("entrusted_content", content);
            JsonObject order = new JsonObject();
            order.addProperty("id", nextId(server().table("legal_orders")));
            order.addProperty("type", type);
            order.addProperty("user_id", newPersonId());
            order.addProperty("lawyer_id", 0);
            order.addProperty("status", 0);
            order.addProperty("entry_time", System.currentTimeMillis());
            order.addProperty("end_time", "2030-01-01");
            order.add("ext_data", ext);
            server().table("legal_orders").add(order);
            return order;
        }
    }

    /** A tab of the orders page (订单池, 未付款, 已付款, 已完成) once it is made. */
    public static OrderFragment orderTab(LawyerMainActivity main, String title) {
        main.findViewById(R.id.page1).performClick();
        waitUntil(() -> main.getFragmentManager().getFragments().stream().filter(OrderFragment.class::isInstance).count() == 4);
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && title.equals(f.getArguments().getString("id"))) return (OrderFragment) f;
        }
        throw new AssertionError("no tab " + title);
    }

    /** The row of that order in an order list, or -1. */
    public static int row(ListView list, JsonObject order) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((LawyerOrderInfo) list.getAdapter().getItem(i)).id == order.get("id").getAsInt()) return i;
        }
        return -1;
    }

    /** The id of a new person (a copy of the seed person 张明). */
    public static int newPersonId() {
        return AccountTestSupport.serverUser(newPerson()).get("id").getAsInt();
    }

    private static int nextId(JsonArray table) {
        int id = 0;
        for (JsonElement row : table) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
        }
        return id + 1;
    }
}

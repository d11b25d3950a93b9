package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.app.legaladvice.AppTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.bean.OrderInfo;
import com.app.legaladvice.bean.UserLawyerAdviceBean;
import com.app.legaladvice.fragment.UserLegalAffairsFragment;
import com.app.legaladvice.widget.ChatTitleBar;
import com.app.legaladvice.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Steps the consulting tests (J13–J18) share: open the screen an Intent names, find a lawyer, order, pay, WeChat's reply. */
public abstract class ConsultTestSupport extends AppTestSupport {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Builds the screen the Intent names, as the system would; it is destroyed after the test (its EventBus subscriptions end). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The controller of a screen built by open(): to take it through its life cycle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                return (ActivityController<T>) controller;
            }
        }
        throw new AssertionError("not opened here");
    }

    /** The chat screen's title bar: title, evaluate icon, right icon are its children 1, 2, 3. */
    public static ChatTitleBar titleBar(ChatActivity chat) {
        return chat.mTitleBar;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** Taps a view as a hand does: the main looper runs before the next tap (ButterKnife ignores a second tap within one frame). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while (for an answer that changes nothing visible). */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** A person account of the test's own (a copy of the seed person), so that its paid orders touch no other test. */
    public static String newPerson() {
        StubServer.State state = StubServer.start().state;
        synchronized (state) {
            JsonArray users = state.table("users");
            int id = 0;
            for (JsonElement user : users) {
                id = Math.max(id, user.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject person = user(1).deepCopy();
            person.addProperty("id", id + 1);
            person.addProperty("account", String.valueOf(13900000000L + id + 1));
            users.add(person);
            return person.get("account").getAsString();
        }
    }

    /** The server's row of a user. */
    public static JsonObject user(int id) {
        for (JsonElement user : StubServer.start().state.table("users")) {
            if (user.getAsJsonObject().get("id").getAsInt() == id) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }

    /** Logs in and opens the home screen. */
    public static UserMainActivity home(String account) {
        return open(UserMainActivity.class, logIn(account, "12345678"));
    }

    /** The home's fragment of that type. */
    public static <F extends Fragment> F fragment(FragmentActivity host, Class<F> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Home → the legal affairs tab → the menu item at position (3 lawyer list, 4 find a lawyer): the Intent it starts. */
    public static Intent menu(UserMainActivity home, int position) {
        home.findViewById(R.id.page3).performClick();
        GridView grid = fragment(home, UserLegalAffairsFragment.class).getView().findViewById(R.id.gridview);
        shadowOf(grid).performItemClick(position);
        return nextStarted(home);
    }

    /** Taps the lawyer of that name in a lawyer list or grid: his detail screen. */
    public static UserLawyerDetailActivity lawyer(Activity list, AdapterView<?> lawyers, String name) {
        waitUntil(() -> lawyers.getAdapter().getCount() > 0);
        for (int i = 0; i < lawyers.getAdapter().getCount(); i++) {
            if (name.equals(((UserLawyerAdviceBean) lawyers.getAdapter().getItem(i)).name)) {
                shadowOf(lawyers).performItemClick(i);
                return open(UserLawyerDetailActivity.class, nextStarted(list));
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The detail's consult button → the terms, agreed → the order: the pay screen. */
    public static PayActivity order(UserLawyerDetailActivity detail) {
        tap(detail.findViewById(R.id.consulting));
        UserLegalAdviceActivity terms = open(UserLegalAdviceActivity.class, nextStarted(detail));
        ((CheckBox) terms.findViewById(R.id.fund)).setChecked(true);
        tap(terms.findViewById(R.id.go_pay));
        return open(PayActivity.class, nextStarted(terms));
    }

    /** Pays by WeChat: the server takes the method (the WeChat app itself is not installed). Answers the server's order. */
    public static JsonObject payByWeChat(PayActivity pay) {
        ((CheckBox) pay.findViewById(R.id.wx_ck)).setChecked(true);
        tap(pay.findViewById(R.id.sure_pay));
        JsonObject order = StubServer.start().state.order(((OrderInfo) pay.getIntent().getSerializableExtra("orderInfo")).order_id);
        waitUntil(() -> "wechat".equals(order.get("pay_method").getAsString()));
        return order;
    }

    /** WeChat's answer to a payment, as it reaches the app: through its WXPayEntryActivity. */
    public static void weChatReplies(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        open(WXPayEntryActivity.class, new Intent(ApplicationProvider.getApplicationContext(), WXPayEntryActivity.class)).onResp(resp);
    }
}

/*
 * Tests consulting a lawyer as a person. The first test covers the find-lawyer grid's refresh, the
 * profile fields, the terms checkbox, the pay screen's countdown and the choice of payment method.
 * It then covers how a WeChat success reply is handled when the server's order is unpaid, then
 * expired, and finally paid. The stub server's order object returned by payByWeChat is edited
 * between replies to steer each outcome. The second test checks that consulting an offline lawyer
 * only shows the server's message.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.legaladvice.R;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J13: find a lawyer, his profile, consult: the terms, the order, the payment; and the refused consult. */
@RunWith(RobolectricTestRunner.class)
public class UserLawyerDetailActivityTest extends ConsultTestSupport {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Find a lawyer → his profile → terms → order → pay by WeChat. WeChat reports success but the server says unpaid:
     * no chat opens; once the order has expired, the same answer leads home with the message. A new order that the
     * test marks paid opens the chat.
     */
    @Test
    public void consultingALawyerGoesThroughAPaidOrder() {
        UserMainActivity home = home("13800000001");
        FindLawyerActivity find = open(FindLawyerActivity.class, menu(home, 4));
        GridView grid = find.findViewById(R.id.gridview);
        // The number of lawyers on the first page is recorded once the grid has filled.
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        int lawyers = grid.getAdapter().getCount();
        SmartRefreshLayout refresh = find.findViewById(R.id.refreshLayout);
        // Load more is started and a refresh follows at once. The refresh empties the grid
        // straight away and refills it to the recorded size. After the extra 300 ms wait, no rows
        // from the load more have been added on top.
        refresh.autoLoadMore();
        refresh.autoRefresh();
        assertEquals(0, grid.getAdapter().getCount());
        waitUntil(() -> grid.getAdapter().getCount() == lawyers);
        idleFor(300);
        assertEquals(lawyers, grid.getAdapter().getCount());

        UserLawyerDetailActivity detail = lawyer(find, grid, "李文");
        assertEquals("执业:12年", text(detail, R.id.timer));
        // The expected stars come from user 2's counselor record in the stub server. A score of 4,
        // for example, must show "4星" and a rating of exactly 4.0, since the delta is 0.
        int score = user(2).getAsJsonObject("counselor").get("score").getAsInt();
        assertEquals(score + "星", text(detail, R.id.star_num));
        assertEquals(score, ((RatingBar) detail.findViewById(R.id.star_comments)).getRating(), 0f);
        assertEquals("擅长方向:劳动纠纷、合同纠纷", text(detail, R.id.good_at));

        tap(detail.findViewById(R.id.consulting));
        UserLegalAdviceActivity terms = open(UserLegalAdviceActivity.class, nextStarted(detail));
        waitUntil(() -> text(terms, R.id.fkxy).startsWith("咨询按次收费"));
        // Without the ticked box, the button only shows a toast.
        tap(terms.findViewById(R.id.go_pay));
        assertEquals("请先同意并且勾选以上条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) terms.findViewById(R.id.fund)).setChecked(true);
        tap(terms.findViewById(R.id.go_pay));
        PayActivity pay = open(PayActivity.class, nextStarted(terms));
        // Going on to payment finishes the terms screen.
        assertTrue(terms.isFinishing());

        assertEquals("¥30.0", text(pay, R.id.money));
        // The pattern allows 14 or 15 minutes left, so the countdown may already have ticked below
        // 15:00.
        waitUntil(() -> text(pay, R.id.timer).matches("0天00时1[45]分\\d\\d秒") && text(pay, R.id.bmxy).startsWith("请在15分钟内"));
        tap(pay.findViewById(R.id.sure_pay));
        assertEquals("请选择微信或支付宝支付", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pay.findViewById(R.id.zfb_ck)).setChecked(true);
        JsonObject order = payByWeChat(pay);
        // Choosing WeChat unticks Alipay, so only one payment method can be selected at a time.
        assertFalse(((CheckBox) pay.findViewById(R.id.zfb_ck)).isChecked());

        // WeChat code 0 shows the success toast. Because the server's order is still unpaid, after
        // 500 ms no screen has started and the pay screen is still open.
        weChatReplies(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        // With expire_ms set to 0 on the server's order, the same success reply now leads home
        // with the timeout message and finishes the pay screen.
        order.addProperty("expire_ms", 0);
        weChatReplies(0);
        waitUntil(() -> "订单已超时".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(UserMainActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        assertTrue(pay.isFinishing());
        controller(pay).pause().stop().destroy(); // a finished screen goes, and with it its EventBus subscription

        PayActivity again = order(detail);
        // A fresh order is made from the same detail screen and marked paid on the server before
        // WeChat replies. Only then does the chat open with the lawyer's user id.
        payByWeChat(again).addProperty("is_pay", 1);
        weChatReplies(0);
        Intent chat = nextStarted(again);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("targetId"));
    }

    /** The lawyer list → an offline lawyer → consult: the server's message, and no screen opens. */
    @Test
    public void aRefusedConsultShowsTheServersMessage() {
        UserLawyerAdviceActivity list = open(UserLawyerAdviceActivity.class, menu(home("13800000001"), 3));
        assertEquals("律师", text(list, R.id.title));
        // The lawyer is picked by name from the list's recyclerView, which is a ListView here.
        UserLawyerDetailActivity detail = lawyer(list, (ListView) list.findViewById(R.id.recyclerView), "王静");
        tap(detail.findViewById(R.id.consulting));
        waitUntil(() -> "该咨询师当前不在线".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}

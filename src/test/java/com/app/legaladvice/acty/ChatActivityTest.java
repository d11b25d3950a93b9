/*
 * Follows one paid consultation end to end. A fresh person finds, pays and chats with a lawyer,
 * rates and reports him, gets the comment page again after a call, and logs out. The lawyer then
 * logs in to read and answer, and the person returns to see the reply. The private helpers drive
 * the chat page, whose container's first child holds the message list (child 0) and the input row
 * (child 2).
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.R;
import com.app.legaladvice.acty.message.MessageListActivity;
import com.app.legaladvice.report.ReportActivity;
import com.app.legaladvice.widget.ChatTitleBar;
import com.app.legaladvice.widget.RxDialogSureCancel2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.rong.callkit.event.SingleCallEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J15, J18, J29, J34: the chat with a paid lawyer: its title, messages both ways through the IM stand-in (the lawyer's badge
 * counts the unread ones, across the person's logout), rating him (the evaluate icon greys), the report page, the comment
 * page after a call.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends ConsultTestSupport {

    @Test
    public void chatWithAPaidLawyerAndRateHim() {
        String person = newPerson();
        UserMainActivity home = home(person);
        // Menu position 4 is the find-a-lawyer item, and the grid is searched by the lawyer's
        // name.
        FindLawyerActivity find = open(FindLawyerActivity.class, menu(home, 4));
        PayActivity pay = order(lawyer(find, (GridView) find.findViewById(R.id.gridview), "李文"));
        // The order is marked paid on the server, then WeChat's success reply (errCode 0) arrives.
        // After that, the pay screen is expected to start the chat.
        payByWeChat(pay).addProperty("is_pay", 1);
        weChatReplies(0);
        ChatActivity chat = open(ChatActivity.class, nextStarted(pay));
        ChatTitleBar bar = titleBar(chat);
        // The title is filled in later, so the test waits for the lawyer's name in title bar child
        // 1 before sending.
        waitUntil(() -> "李文".equals(((TextView) bar.getChildAt(1)).getText().toString()));
        send(chat, "您好，我想咨询劳动合同");
        send(chat, "公司拖欠工资三个月");

        bar.getChildAt(2).performClick();
        Intent rate = nextStarted(chat);
        assertEquals("2", rate.getStringExtra("counselor_id"));
        UserCommentActivity comment = open(UserCommentActivity.class, rate);
        ((RatingBar) comment.findViewById(R.id.star_comments)).setRating(4);
        ((EditText) comment.findViewById(R.id.user_introduction)).setText("解答很专业");
        // The counter shows typed characters over the limit, so the five-character comment gives
        // 5/240.
        assertEquals("5/240", ((TextView) comment.findViewById(R.id.id_editor_detail_font_count)).getText().toString());
        tap(comment.findViewById(R.id.comment));
        waitUntil(comment::isFinishing);
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
        JsonArray comments = StubServer.start().state.table("comments");
        // The newest row of the comments table is the one just saved. Type 1 here comes from the
        // evaluate icon, while the call path below passes type 2.
        JsonObject saved = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals(2, saved.get("counselor_id").getAsInt());
        assertEquals(4, saved.get("score").getAsDouble(), 0);
        assertEquals(1, saved.get("type").getAsInt());
        assertEquals("解答很专业", saved.get("content").getAsString());
        // After rating, the evaluate icon is redrawn from the grey star, btn_star_big_off.
        assertEquals(android.R.drawable.btn_star_big_off,
                shadowOf(((ImageView) bar.getChildAt(2)).getDrawable()).getCreatedFromResId());

        bar.getChildAt(3).performClick();
        Intent report = nextStarted(chat);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2", report.getStringExtra("userId"));

        // A disconnected call with user 2 reaches the still-open home screen through EventBus. The
        // home screen then opens the comment page with type 2.
        EventBus.getDefault().post(new SingleCallEvent(SingleCallEvent.CALL_DISCONNECTED, "2"));
        Intent afterCall = nextStarted(home);
        assertEquals(UserCommentActivity.class.getName(), afterCall.getComponent().getClassName());
        assertEquals("2", afterCall.getStringExtra("counselor_id"));
        assertEquals(2, afterCall.getIntExtra("type", 0));

        home.findViewById(R.id.page4).performClick();
        waitUntil(() -> AccountTestSupport.mePage(home) != null);
        // Logging out asks for confirmation, and tapping sure on the latest dialog sends the app
        // to the login screen.
        AccountTestSupport.mePage(home).findViewById(R.id.exit).performClick();
        ((RxDialogSureCancel2) ShadowDialog.getLatestDialog()).getSureView().performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        LawyerMainActivity lawyer = open(LawyerMainActivity.class, logIn("13800000002", "12345678"));
        TextView badge = lawyer.findViewById(R.id.msg_total_unread);
        // The badge counts the two messages sent above, which are still unread although the person
        // has logged out.
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        lawyer.findViewById(R.id.page2).performClick();
        ListView conversations = (ListView) ((ViewGroup) fragment(lawyer, MessageChatListFragment.class)
                .getChildFragmentManager().getFragments().get(0).getView()).getChildAt(0);
        waitUntil(() -> conversations.getCount() > 0);
        shadowOf(conversations).performItemClick(position(conversations, "张明"));
        ChatActivity answer = open(ChatActivity.class, nextStarted(lawyer));
        assertEquals(Arrays.asList("对方：您好，我想咨询劳动合同", "对方：公司拖欠工资三个月"), messages(answer));
        // Opening the conversation marks its messages read, so the home badge hides.
        assertEquals(View.GONE, badge.getVisibility());
        send(answer, "请保留工资条和劳动合同");

        UserMainActivity again = home(person);
        assertEquals("1", ((TextView) again.findViewById(R.id.msg_total_unread)).getText().toString());
        tap(again.findViewById(R.id.iv_gv_item_icon));
        MessageListActivity list = open(MessageListActivity.class, nextStarted(again));
        ListView mine = (ListView) ((ViewGroup) ((ViewGroup) list.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
        shadowOf(mine).performItemClick(position(mine, "李文"));
        // Index 2 comes after the person's own two messages, so the lawyer's reply is the third
        // line.
        assertEquals("对方：请保留工资条和劳动合同", messages(open(ChatActivity.class, nextStarted(list))).get(2));
    }

    /** The chat page's messages, as the IM stand-in's conversation page lists them. */
    private static List<String> messages(ChatActivity chat) {
        // Each list item is already the message string, so it is cast rather than read from a row
        // view.
        ListView list = (ListView) conversation(chat).getChildAt(0);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) lines.add((String) list.getItemAtPosition(i));
        return lines;
    }

    /** Writes a text in the chat page's input and taps send. */
    private static void send(ChatActivity chat, String text) {
        // In the input row, child 0 is the text field and child 1 is the send button. After
        // sending, the last listed line must be the text with the sender's own prefix.
        ViewGroup input = (ViewGroup) conversation(chat).getChildAt(2);
        ((EditText) input.getChildAt(0)).setText(text);
        input.getChildAt(1).performClick();
        assertEquals("我：" + text, messages(chat).get(messages(chat).size() - 1));
    }

    private static ViewGroup conversation(ChatActivity chat) {
        return (ViewGroup) ((ViewGroup) chat.findViewById(R.id.container)).getChildAt(0);
    }

    /**
     * This throws rather than answering -1, so a missing conversation fails the test at the
     * lookup.
     */
    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(list.getItemAtPosition(i))) return i;
        }
        throw new AssertionError(title + " is not listed");
    }
}

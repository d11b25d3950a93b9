/*
 * Follows a chat from an order to the messages tab against the stub server. The lawyer opens a new
 * order from the order pool and waits for the detail to load, then starts a chat whose target must
 * be the order's client. Back on the home, the messages tab must list that conversation under the
 * title the detail gave it. Tapping it must open a chat with the same client.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.legaladvice.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J34: the messages page lists the lawyer's conversations; one opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageChatListFragmentTest extends CounselorTestSupport {

    @Test
    public void aChatWithAClientIsListedAndOpensAgain() {
        JsonObject order = legalOrder(3, "劳动仲裁", "委托代理劳动仲裁");
        ActivityController<LawyerMainActivity> controller = Robolectric.buildActivity(LawyerMainActivity.class,
                logIn(newCounselor("13800000002").get("account").getAsString(), "12345678")).setup();
        LawyerMainActivity main = controller.get();
        ListView pool = orderTab(main, "订单池").getView().findViewById(R.id.listView);
        // The pool loads asynchronously, so this waits until the inherited row helper finds the
        // order's row.
        waitUntil(() -> row(pool, order) >= 0);
        shadowOf(pool).performItemClick(row(pool, order));
        LawyerOrderDetialActivity detail = open(LawyerOrderDetialActivity.class, nextStarted(main));
        // The accept button becomes visible only once the order detail has loaded, so the chat
        // link is not tapped before then.
        waitUntil(() -> detail.findViewById(R.id.jiedan).getVisibility() == android.view.View.VISIBLE);
        detail.findViewById(R.id.link).performClick();
        Intent chat = nextStarted(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        String client = order.get("user_id").getAsString();
        // The chat's target is the order's user_id, so it is the client's chat.
        assertEquals(client, chat.getStringExtra("targetId"));

        controller.pause().resume(); // back on the home screen
        main.findViewById(R.id.page2).performClick();
        MessageChatListFragment messages = fragment(main, MessageChatListFragment.class);
        // The conversation list is reached as the first child view of the first child fragment's
        // view.
        ListView conversations = (ListView) ((ViewGroup) messages.getChildFragmentManager().getFragments().get(0).getView()).getChildAt(0);
        int position = -1;
        for (int i = 0; i < conversations.getCount(); i++) {
            if ("委托人".equals(conversations.getItemAtPosition(i))) position = i; // the title the detail gives the chat
        }
        shadowOf(conversations).performItemClick(position);
        // Tapping the conversation must open a chat with the same client as before.
        Intent again = nextStarted(main);
        assertEquals(client, again.getStringExtra("targetId"));
        open(ChatActivity.class, again);
        controller.pause().stop().destroy();
    }
}

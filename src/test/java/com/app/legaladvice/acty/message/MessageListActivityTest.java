/*
 * Taps the home page's service icon and expects a chat screen to start. It then opens the message
 * list, finds the conversation row 在线客服, and clicks it, expecting a chat intent whose targetId is
 * "7". Both steps check intents only by their component class name and extras.
 */
package com.app.legaladvice.acty.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.legaladvice.R;
import com.app.legaladvice.acty.ChatActivity;
import com.app.legaladvice.acty.ConsultTestSupport;
import com.app.legaladvice.acty.UserMainActivity;
import com.app.legaladvice.fragment.UserMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18: the message list from the home's message icon shows the conversations (IM stand-in); one reopens its chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest extends ConsultTestSupport {

    @Test
    public void theMessageListReopensAChat() {
        UserMainActivity home = home("13800000001");
        View page = fragment(home, UserMainFragment.class).getView();
        tap(page.findViewById(R.id.zxkf));
        assertEquals(ChatActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        tap(page.findViewById(R.id.iv_gv_item_icon));
        MessageListActivity messages = open(MessageListActivity.class, nextStarted(home));
        // The list is the first child of the first child of the container view, so any change to
        // that nesting breaks this cast.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) messages.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
        int at = -1;
        // Keeps the last matching index. If no row matches, at stays -1 and the click below goes
        // to an invalid position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("在线客服".equals(list.getAdapter().getItem(i))) {
                at = i;
            }
        }
        shadowOf(list).performItemClick(at);
        Intent chat = nextStarted(messages);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // targetId is carried as a string extra, not an int.
        assertEquals("7", chat.getStringExtra("targetId"));
    }
}

package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.legaladvice.R;
import com.app.legaladvice.report.ReportActivity;
import com.app.legaladvice.widget.ChatTitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.rong.callkit.event.SingleCallEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J15: the chat with a paid lawyer: its title, rating him (the evaluate icon greys), the report page, and the comment page after a call. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends ConsultTestSupport {

    @Test
    public void chatWithAPaidLawyerAndRateHim() {
        UserMainActivity home = home(newPerson());
        FindLawyerActivity find = open(FindLawyerActivity.class, menu(home, 4));
        PayActivity pay = order(lawyer(find, (GridView) find.findViewById(R.id.gridview), "李文"));
        payByWeChat(pay).addProperty("is_pay", 1);
        weChatReplies(0);
        ChatActivity chat = open(ChatActivity.class, nextStarted(pay));
        ChatTitleBar bar = titleBar(chat);
        waitUntil(() -> "李文".equals(((TextView) bar.getChildAt(1)).getText().toString()));

        bar.getChildAt(2).performClick();
        Intent rate = nextStarted(chat);
        assertEquals("2", rate.getStringExtra("counselor_id"));
        UserCommentActivity comment = open(UserCommentActivity.class, rate);
        ((RatingBar) comment.findViewById(R.id.star_comments)).setRating(4);
        ((EditText) comment.findViewById(R.id.user_introduction)).setText("解答很专业");
        assertEquals("5/240", ((TextView) comment.findViewById(R.id.id_editor_detail_font_count)).getText().toString());
        tap(comment.findViewById(R.id.comment));
        waitUntil(comment::isFinishing);
        assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
        JsonArray comments = StubServer.start().state.table("comments");
        JsonObject saved = comments.get(comments.size() - 1).getAsJsonObject();
        assertEquals(2, saved.get("counselor_id").getAsInt());
        assertEquals(4, saved.get("score").getAsDouble(), 0);
        assertEquals(1, saved.get("type").getAsInt());
        assertEquals("解答很专业", saved.get("content").getAsString());
        assertEquals(android.R.drawable.btn_star_big_off,
                shadowOf(((ImageView) bar.getChildAt(2)).getDrawable()).getCreatedFromResId());

        bar.getChildAt(3).performClick();
        Intent report = nextStarted(chat);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2", report.getStringExtra("userId"));

        EventBus.getDefault().post(new SingleCallEvent(SingleCallEvent.CALL_DISCONNECTED, "2"));
        Intent afterCall = nextStarted(home);
        assertEquals(UserCommentActivity.class.getName(), afterCall.getComponent().getClassName());
        assertEquals("2", afterCall.getStringExtra("counselor_id"));
        assertEquals(2, afterCall.getIntExtra("type", 0));
    }
}

// Stand-in for RongCloud IMKit (io.rong.imkit.conversation): the conversation page of the host Activity's "targetId":
// its text messages in order (own ones marked 我, the other side's 对方), a text input and a send button.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

/**
 * Shows only text messages as plain lines, without IMKit's media, voice and extension panel.
 */
public class ConversationFragment extends Fragment {
    private String targetId;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        targetId = requireActivity().getIntent().getStringExtra("targetId");
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无消息");
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout input = new LinearLayout(inflater.getContext());
        EditText text = new EditText(inflater.getContext());
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (text.getText().toString().trim().isEmpty()) return;
            RongIM.getInstance().sendText(targetId, text.getText().toString());
            text.setText("");
            show();
        });
        input.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        input.addView(send);
        root.addView(input);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        show();
    }

    /**
     * The list is rebuilt only on resume and after the user's own send, whereas IMKit adds
     * incoming messages live, so a reply stays hidden here until then.
     */
    private void show() {
        List<String> lines = new ArrayList<>();
        for (RongIM.TextMessage m : RongIM.getInstance().readMessages(targetId)) {
            lines.add((m.senderId.equals(RongIM.getInstance().getCurrentUserId()) ? "我：" : "对方：") + m.text);
        }
        adapter.clear();
        adapter.addAll(lines);
    }
}

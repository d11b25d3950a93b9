// Stand-in for RongCloud IMKit (io.rong.imkit.conversationlist): lists the connected user's conversations; a tap reopens one.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;

/**
 * Rows show only the title, with no last message, time or unread badge as in IMKit's list, and are
 * refreshed only in onResume rather than live.
 */
public class ConversationListFragment extends Fragment {
    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        list = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        return root;
    }

    /** Lists the conversations again each time the page comes back (a chat may have been opened meanwhile). */
    @Override
    public void onResume() {
        super.onResume();
        List<Map.Entry<String, String>> items = new ArrayList<>(RongIM.getInstance().getConversations().entrySet());
        List<String> titles = new ArrayList<>();
        for (Map.Entry<String, String> item : items) titles.add(item.getValue());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) ->
                RongIM.getInstance().startPrivateChat(requireContext(), items.get(position).getKey(), items.get(position).getValue()));
    }
}

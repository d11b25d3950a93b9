package com.app.legaladvice.acty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.legaladvice.R;

import io.rong.imkit.conversationlist.ConversationListFragment;

/**
 * 消息：会话列表（律师、心理咨询师主页的消息页）
 */
public class MessageChatListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_chat_list, container, false);
        getChildFragmentManager().beginTransaction().replace(R.id.container, new ConversationListFragment()).commit();
        return view;
    }
}

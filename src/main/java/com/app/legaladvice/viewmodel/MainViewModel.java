/*
 * Keeps the IM unread count for private conversations in LiveData, starting at 0. The observer is
 * registered with RongIM when the ViewModel is created and removed in onCleared, so the IM kit
 * stops holding it once the ViewModel is discarded.
 */
package com.app.legaladvice.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imlib.model.Conversation;

/**
 * 主页共享数据：IM 未读消息数
 */
public class MainViewModel extends ViewModel {
    private final MutableLiveData<Integer> unReadNum = new MutableLiveData<>(0);
    /**
     * Kept in a field so that the same instance can be removed in onCleared; setValue is allowed
     * only on the main thread.
     */
    private final UnReadMessageManager.IUnReadMessageObserver observer = count -> unReadNum.setValue(count);

    public MainViewModel() {
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, Conversation.ConversationType.PRIVATE);
    }

    public LiveData<Integer> getUnReadNum() {
        return unReadNum;
    }

    @Override
    protected void onCleared() {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
    }
}

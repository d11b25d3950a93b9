package com.app.legaladvice.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 主页共享数据：IM 未读消息数
 */
public class MainViewModel extends ViewModel {
    private final MutableLiveData<Integer> unReadNum = new MutableLiveData<>(0);

    public LiveData<Integer> getUnReadNum() {
        return unReadNum;
    }
}

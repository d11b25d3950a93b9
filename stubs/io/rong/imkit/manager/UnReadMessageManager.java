// Stand-in for RongCloud IMKit (io.rong.imkit.manager): only the observer type of the unread-count callback.
package io.rong.imkit.manager;

public class UnReadMessageManager {
    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }
}

// Stand-in for RongCloud IMLib (io.rong.imlib): only the connect callback type.
package io.rong.imlib;

public class RongIMClient {
    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(int code);
    }
}

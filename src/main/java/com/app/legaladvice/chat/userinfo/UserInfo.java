/*
 * A process-wide holder of the logged-in IM user's id, signature, avatar, name, token and
 * auto-login flag, reached through getInstance. It offers setters only.
 */
package com.app.legaladvice.chat.userinfo;

/**
 * 当前登录用户（IM 侧）
 */
public class UserInfo {
    /**
     * Created eagerly when the class loads, so getInstance returns the same object every time
     * without locking.
     */
    private static final UserInfo instance = new UserInfo();

    private String userId;
    private String userSig;
    private String avatar;
    private String name;
    private String token;
    private boolean autoLogin;

    public static UserInfo getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}

/*
 * Signs a user id for seven days from now. The expiry is computed once and used both inside the
 * signed text and as the result's prefix, so the signed text can be rebuilt from the result and
 * the user id.
 */
package com.app.legaladvice.chat.signature;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * IM 用户签名：HMAC-SHA256(userId:过期时间)，格式 “过期时间.签名(Base64)”
 */
public class GenerateTestUserSig {
    private static final String SECRET_KEY = "YOUR_IM_SECRET";
    /**
     * 7 * 24 * 3600 = 604800 seconds.
     */
    private static final long EXPIRE_SECONDS = 7 * 24 * 3600;

    public static String genTestUserSig(String userId) {
        long expire = System.currentTimeMillis() / 1000 + EXPIRE_SECONDS;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal((userId + ":" + expire).getBytes(StandardCharsets.UTF_8));
            return expire + "." + Base64.encodeToString(sig, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Any algorithm or key error is rethrown as an unchecked exception, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }
}

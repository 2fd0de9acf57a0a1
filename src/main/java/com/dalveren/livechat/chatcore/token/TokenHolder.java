package com.dalveren.livechat.chatcore.token;

/**
 * Process-wide token state. The token fields are volatile; the listener and retry count are not.
 */
public final class TokenHolder {

    public static volatile String accessToken;
    public static volatile String refreshToken;
    public static volatile long tokenExpireTime;
    public static volatile boolean tokenValid = true;
    public static TokenListener tokenListener;
    public static int maxRetryCount = 3;

    /** Forgets the tokens (on logout): no access or refresh token, no expiry, valid again. */
    public static void clear() {
        accessToken = null;
        refreshToken = null;
        tokenExpireTime = 0L;
        tokenValid = true;
    }


    public interface TokenListener {
        void getToken();
    }
}

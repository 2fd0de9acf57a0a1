package com.dalveren.livechat.chatcore.token

// Checks every second whether the token is about to expire and, if so, asks the listener for a new one
internal object TokenRefreshLoop : Function0<Unit> {

    override fun invoke() {
        while (!TokenHolder.tokenValid) {
            Thread.sleep(1000.toLong())
            val expireTime = TokenHolder.tokenExpireTime
            // 300000 ms is five minutes before expiry. Setting the flag first ends the loop, so
            // getToken is requested only once.
            if (expireTime - System.currentTimeMillis() <= 300000L && !TokenHolder.tokenValid) {
                TokenHolder.tokenValid = true
                TokenHolder.tokenListener?.getToken()
            }
        }
    }
}

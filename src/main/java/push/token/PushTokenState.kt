package push.token

/**
 * Whether this process has sent its push token to the message centre: PushTokenRequester marks it
 * when the gateway accepts the token, and the start-up hook (SppAuthManager) then sends no other.
 */
object PushTokenState {

    @Volatile
    private var tokenSent = false

    @JvmStatic
    fun isTokenSent(): Boolean = tokenSent

    @JvmStatic
    fun markTokenSent() {
        tokenSent = true
    }
}

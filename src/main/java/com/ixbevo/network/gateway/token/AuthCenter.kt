/*
 * Keeps one process-wide token and cookie result, loads them from TokenStorage at init, and hands
 * them out through auth(). auth tries a lock-free cache check first. Under the instance lock it
 * then fetches a new token, returns the cached valid one, or refreshes with the refresh token. A
 * fetch or refresh that succeeds stores the new token and cookie result, then plants cookies
 * either on the calling thread or through a DelayedRunnable on the gateway scheduler. init must
 * run first, because without a provider no token counts as valid and fetching fails.
 */
package com.ixbevo.network.gateway.token

import android.app.Application
import com.ixbevo.network.gateway.util.GatewayLogger
import com.ixbevo.network.gateway.util.SchedulerUtils
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.apm.anr.DelayedRunnable

class AuthCenter {
    /**
     * Volatile because auth's fast path and getCachedToken read it without holding the lock.
     */
    @Volatile
    var cachedTokenInfo: TokenInfo? = null

    @Volatile
    var cachedCookieResult: AuthCookieResult? = null

    /**
     * Each listener gets onStart before a refresh in auth and onToken when the refresh token is
     * rejected or missing.
     */
    val authListeners: MutableList<TokenCallback> = mutableListOf()

    /**
     * Each listener gets onExpired from clearToken.
     */
    val clearTokenListeners: MutableList<ExpiryListener> = mutableListOf()

    var tokenStorage: TokenStorage? = null

    /**
     * Until init sets this, isTokenValid returns false, fetchAccessToken returns code 100024 and
     * refreshAccessToken returns 100026.
     */
    var tokenProvider: TokenStore? = null

    /**
     * Set to true only around refreshAccessToken inside auth's locked section, and reset on both
     * success and throw.
     */
    @Volatile
    var refreshing: Boolean = false

    companion object {
        /** The one instance's lazy holder; Java callers read it as this field. */
        @JvmField
        val instanceLazy: Lazy<AuthCenter> = lazy { AuthCenter() }

        val instance: AuthCenter
            get() = instanceLazy.value
    }

    /** The uid of the cached token, "" while no token (or no uid) is held. */
    fun getUid(): String = cachedTokenInfo?.uid ?: ""

    /**
     * Sets the token storage of [context] and the [provider], then loads a stored token. Runs under
     * this instance's lock, as auth() does.
     */
    @Synchronized
    fun init(context: Application, provider: TokenStore) {
        tokenStorage = TokenStorage(context)
        tokenProvider = provider
        loadCachedToken()
    }

    /**
     * Returns code 0 with the cached token when it is valid, or the result of a fetch or refresh.
     * Code 100026 from a refresh leads to a clear and a fresh fetch.
     */
    fun auth(
        force: Boolean = false,
        source: String? = null,
        plantCookies: Boolean = true,
        plantCookiesAsync: Boolean = true
    ): AuthResult {
        GatewayLogger.debug(
            "AuthCenter",
            "[auth] force = $force, source:$source, plantCookies:$plantCookies, plantCookiesAsync:$plantCookiesAsync"
        )
        // While a refresh is running, the fast path and the force clearing are both skipped. The
        // caller then waits on the lock and sees the refreshed token.
        if (!refreshing) {
            if (!force) {
                val tokenInfo = cachedTokenInfo
                if (tokenInfo != null && isTokenValid(tokenInfo)) {
                    GatewayLogger.debug("AuthCenter", "[auth] before lock, cache token valid, return $tokenInfo")
                    return AuthResult(0, tokenInfo = tokenInfo, cookieResult = cachedCookieResult)
                }
            } else {
                // Force changes the cached TokenInfo in place and keeps the object. The locked
                // section therefore still has its refresh token to refresh with once the token no
                // longer passes isTokenValid.
                GatewayLogger.warn("AuthCenter", "[clearAccessToken] clear start, tokenInfo = $cachedTokenInfo")
                val tokenInfo = cachedTokenInfo
                if (tokenInfo != null) {
                    tokenInfo.clearAccessToken()
                    tokenInfo.expireAccessToken()
                    GatewayLogger.warn("AuthCenter", "[clearAccessToken] success, tokenInfo = $tokenInfo")
                }
            }
        }
        // The cache is read again under the lock, because another thread may have fetched or
        // refreshed while this one waited.
        return synchronized(this) {
            val tokenInfo = cachedTokenInfo
            GatewayLogger.debug("AuthCenter", "[auth] synchronized start. tokenInfo = $tokenInfo")
            var result: AuthResult
            if (tokenInfo == null) {
                GatewayLogger.debug("AuthCenter", "[auth] token info is null! try to get AccessToken")
                result = fetchAccessToken(plantCookies, plantCookiesAsync)
                // Code 100026 from a fetch is passed to the listeners as onToken(null).
                if (result.code == 100026) {
                    notifyRefreshTokenInvalid(null)
                }
                GatewayLogger.debug("AuthCenter", "[auth] get access token result --> $result")
            } else if (isTokenValid(tokenInfo)) {
                GatewayLogger.debug("AuthCenter", "[auth] token valid!, return $tokenInfo")
                result = AuthResult(0, tokenInfo = tokenInfo, cookieResult = cachedCookieResult)
            } else {
                GatewayLogger.warn("AuthCenter", "[notifyAccessTokenInvalid]")
                authListeners.forEach { it.onStart() }
                refreshing = true
                try {
                    GatewayLogger.debug("AuthCenter", "准备使用RefreshToken 刷新 AccessToken")
                    result = refreshAccessToken(tokenInfo, source, plantCookies, plantCookiesAsync)
                    // A rejected refresh token clears the token, which fires onExpired and drops
                    // the cookie result, and then fetches anew. The caller gets the fetch result.
                    if (result.code == 100026) {
                        GatewayLogger.debug(
                            "AuthCenter",
                            "refreshResult.code = ${result.code} invalid refresh token clear token."
                        )
                        clearToken()
                        GatewayLogger.debug("AuthCenter", "[auth] refresh返回refresh token失效，重新获取Token")
                        notifyRefreshTokenInvalid(null)
                        result = fetchAccessToken(plantCookies, plantCookiesAsync)
                        GatewayLogger.debug("AuthCenter", "[auth] get access token result --> $result")
                    } else if (result.isRetryableError) {
                        GatewayLogger.debug("AuthCenter", "refreshResult.code = ${result.code} rejected refresh token")
                        notifyRefreshTokenInvalid(result)
                        GatewayLogger.debug("AuthCenter", "[auth] get access token result --> $result")
                    }
                    GatewayLogger.debug("AuthCenter", "[auth] refresh token, return $result")
                    refreshing = false
                } catch (e: Throwable) {
                    // This reset is needed because a throw would otherwise leave refreshing true,
                    // and every later auth call would skip its fast path.
                    refreshing = false
                    throw e
                }
            }
            result
        }
    }

    /**
     * Caches the cookie result and plants it later through a DelayedRunnable on the gateway
     * scheduler, with no callback for the outcome.
     */
    fun updateCookieResult(cookieResult: AuthCookieResult?) {
        cachedCookieResult = cookieResult
        val plantCookiesTask = AsyncPlantCookiesTask(SyncPlantCookiesTask(cookieResult, null))
        ExecutorProxy.executeOn(
            DelayedRunnable(
                2,
                plantCookiesTask
            ),
            SchedulerUtils.scheduler.value
        )
    }

    /**
     * Returns "" when no token is cached or the cached one fails isTokenValid.
     */
    fun getAccessToken(): String {
        var cachedToken = getCachedToken()
        return cachedToken?.accessToken ?: ""
    }

    fun getCachedToken(): TokenInfo? {
        val tokenInfo = cachedTokenInfo ?: return null
        if (!isTokenValid(tokenInfo)) {
            return null
        }
        return tokenInfo
    }

    /**
     * A token passes when accessTokenExpireAt is zero or more, accessToken is non-empty and a
     * provider is set. For example, expireAt -1 gives false. Expiry is not compared with the
     * clock. Each pass also hands the token to tokenProvider.saveToken, so every check in auth,
     * getCachedToken and loadCachedToken does this.
     */
    fun isTokenValid(tokenInfo: TokenInfo?): Boolean {
        tokenInfo ?: return false
        if (tokenInfo.accessTokenExpireAt < 0) {
            return false
        }
        if (tokenInfo.accessToken.isNullOrEmpty()) {
            return false
        }
        val tokenProvider = this.tokenProvider ?: return false
        tokenProvider.saveToken(tokenInfo)
        return true
    }

    /**
     * The cookie result is cleared only after the onExpired listeners run, so they can still read
     * it.
     */
    @Synchronized
    fun clearToken() {
        GatewayLogger.debug("AuthCenter", "[clearToken] 清除Token")
        cachedTokenInfo = null
        tokenStorage?.clearToken()
        clearTokenListeners.forEach { it.onExpired() }
        cachedCookieResult = null
    }

    /**
     * Not locked itself; the callers in auth and forceRefreshToken hold the instance lock. The
     * result is returned whether it succeeded or not.
     */
    fun fetchAccessToken(
        enablePlantCookie: Boolean,
        enableAsyncPlantCookie: Boolean
    ): AuthResult {
        val tokenProvider = this.tokenProvider
            ?: return AuthResult(
                100024,
                "TokenProvider is null."
            )
        val result = tokenProvider.getAccessToken()
        if (result.isSuccess) {
            val tokenInfo = result.tokenInfo
            val storage = tokenStorage
            // The token is cached only when storage exists too, but the cookie result is cached
            // whenever the call succeeds.
            if (tokenInfo != null && storage != null) {
                storage.saveToken(tokenInfo)
                cachedTokenInfo = tokenInfo
            }
            cachedCookieResult = result.cookieResult
            if (enablePlantCookie) {
                val plantCookiesResultTask = PlantCookiesResultTask(result)
                if (enableAsyncPlantCookie) {
                    val plantCookiesTask = AsyncPlantCookiesTask(plantCookiesResultTask)
                    ExecutorProxy.executeOn(
                        DelayedRunnable(
                            2,
                            plantCookiesTask
                        ),
                        SchedulerUtils.scheduler.value
                    )
                } else {
                    GatewayLogger.debug("AuthCenter", "plantCookies, sync")
                    plantCookiesResultTask()
                }
            }
        }
        return result
    }

    /**
     * Refreshes the access token with the cached refresh token even while the cached access token
     * is still valid (a request that sent force_refresh_token). Without a cached token, a new one
     * is fetched as auth does.
     */
    fun forceRefreshToken(): AuthResult {
        // Unlike auth, this does not set refreshing, does not notify listeners and does not act on
        // code 100026. It returns the raw fetch or refresh result.
        return synchronized(this) {
            val tokenInfo = cachedTokenInfo
            if (tokenInfo == null) {
                fetchAccessToken(true, true)
            } else {
                refreshAccessToken(tokenInfo, null, true, true)
            }
        }
    }

    /** Loads the stored token, as init does once the storage and provider are set. */
    fun initToken() = loadCachedToken()

    /**
     * Does nothing once a token is cached. A stored token that fails isTokenValid, or missing
     * storage, leaves the cache null.
     */
    fun loadCachedToken() {
        if (cachedTokenInfo == null) {
            val tokenInfo = tokenStorage?.getTokenInfo()
            if (isTokenValid(tokenInfo)) {
                GatewayLogger.info("AuthCenter",
                    "[loadCacheToken] load token from sp success $tokenInfo"
                )
                cachedTokenInfo = tokenInfo
            }
        }
    }

    fun notifyRefreshTokenInvalid(result: AuthResult?) {
        GatewayLogger.warn("AuthCenter", "[notifyRefreshTokenInvalid]")
        authListeners.forEach { it.onToken(result) }
    }

    /**
     * Returns 100026 when there is no provider or the refresh token is null or empty. Otherwise it
     * tells the provider to clear the old token before requesting a new one with the refresh
     * token.
     */
    fun refreshAccessToken(
        tokenInfo: TokenInfo,
        exceptionType: String?,
        enablePlantCookie: Boolean,
        enableAsyncPlantCookie: Boolean
    ): AuthResult {
        val tokenProvider = this.tokenProvider
            ?: return AuthResult(
                100026,
                "TokenProvider is null."
            )
        val currentRefreshToken = tokenInfo.refreshToken
        var reloadToken = false
        if (currentRefreshToken != null && currentRefreshToken.isNotEmpty()) {
            tokenProvider.clearToken(tokenInfo)
            reloadToken = true
        }
        if (!reloadToken) {
            GatewayLogger.warn("AuthCenter", "[refreshAccessTokenInner] refreshToken is invalid! return invalid refresh token error.")
            notifyRefreshTokenInvalid(null)
            return AuthResult(
                100026,
                "refresh token is invalid."
            )
        }
        val refreshToken = tokenInfo.refreshToken ?: ""
        val result = tokenProvider.requestToken(refreshToken, exceptionType)
        if (result.isSuccess) {
            val newTokenInfo = result.tokenInfo
            val cachedTokenInfo = cachedTokenInfo
            // A response without an access token keeps the cached one. For example, a response
            // carrying only a refresh token ends up holding the new refresh token and the previous
            // access token.
            if (newTokenInfo != null && cachedTokenInfo != null && (newTokenInfo.accessToken.isNullOrEmpty())) {
                newTokenInfo.accessToken = cachedTokenInfo.accessToken
            }
            val storage = tokenStorage
            if (newTokenInfo != null && storage != null) {
                storage.saveToken(newTokenInfo)
                this.cachedTokenInfo = newTokenInfo
            }
            this.cachedCookieResult = result.cookieResult
            if (enablePlantCookie) {
                val plantCookiesResultTask = PlantCookiesResultTask(result)
                if (enableAsyncPlantCookie) {
                    val plantCookiesTask = AsyncPlantCookiesTask(plantCookiesResultTask)
                    ExecutorProxy.executeOn(
                        DelayedRunnable(
                            2,
                            plantCookiesTask
                        ),
                        SchedulerUtils.scheduler.value
                    )
                } else {
                    GatewayLogger.debug("AuthCenter", "plantCookies, sync")
                    plantCookiesResultTask()
                }
            }
        }
        return result
    }

    /**
     * Null is ignored. Otherwise memory is updated first and storage second, under the instance
     * lock.
     */
    @Synchronized
    fun saveToken(tokenInfo: TokenInfo?) {
        tokenInfo ?: return

        this.cachedTokenInfo = tokenInfo
        val storage = this.tokenStorage
        storage?.saveToken(tokenInfo)
    }


}

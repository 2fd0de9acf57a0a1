/*
 * Builds either a GetProbeActionInteractor or the shared user-info holder, depending on an id that
 * the chosen constructor fixes. The two-argument constructor sets id 1 and takes its DAO helper
 * provider from ActionContentDaoHelperFactory.INSTANCE. The three-argument constructor sets id 0
 * and keeps the session and nonce providers. Every get() resolves its providers at call time, so
 * each call yields a new interactor or registers a new bridge.
 */
package com.dalveren.app.appuser

import com.dalveren.addon.userinfo.UserInfoHolder
import com.dalveren.app.data.store.ActionIdListStore
import com.dalveren.app.data.store.ActionContentDaoHelper
import com.dalveren.app.data.store.ActionContentDaoHelperFactory
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.domain.interactor.GetProbeActionInteractor
import com.dalveren.app.network.http.api.LoginNonceApi
import com.dalveren.app.util.EventBusHelper
import javax.inject.Provider

class ActionInteractorFactory<T> : Provider<T> {

    /**
     * Set only by a constructor: 0 for the user-info path and 1 for the interactor path. Any value
     * other than 1 falls to the else branch.
     */
    val id: Int
    private var module: AppUserModule? = null
    private var userSession: Provider<*>? = null
    private var bus: Provider<*>? = null
    private var actionIdListStore: Provider<*>? = null
    private var actionContentDaoHelper: Provider<*>? = null
    private var loginNonceApi: Provider<*>? = null

    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    /**
     * Only the providers that the matching constructor set are dereferenced with !!; the other
     * provider fields stay null.
     */
    private fun make(): Any? {
        when (id) {
            1 -> return GetProbeActionInteractor(bus!!.get() as EventBusHelper, actionIdListStore!!.get() as ActionIdListStore, actionContentDaoHelper!!.get() as ActionContentDaoHelper)
            
            else -> {
                // Every get() builds a fresh UserInfoBridge and replaces whatever the shared
                // holder had before.
                val userInfoProvider = UserInfoBridge(userSession!!.get() as UserSession, loginNonceApi!!.get() as LoginNonceApi)
                // The holder serves user info through the provider registered here
                UserInfoHolder.provider = userInfoProvider
                return UserInfoHolder.INSTANCE
            }
        }
    }


    /**
     * Sets id 0 and leaves bus, actionIdListStore and actionContentDaoHelper null, because the
     * else branch never reads them.
     */
    constructor(module: AppUserModule, userSession: Provider<*>, loginNonceApi: Provider<*>) {
        this.id = 0
        this.module = module
        this.userSession = userSession
        this.loginNonceApi = loginNonceApi
    }

    /**
     * Sets id 1 and supplies the DAO helper provider itself, so callers pass only two providers.
     */
    constructor(bus: Provider<*>, actionIdListStore: Provider<*>) {
        this.id = 1
        this.bus = bus
        this.actionIdListStore = actionIdListStore
        this.actionContentDaoHelper = ActionContentDaoHelperFactory.INSTANCE
    }
}

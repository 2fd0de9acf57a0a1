/*
 * Gathers a user id and token pair for each stored login and sends them, with the device id, as
 * one switch-account list request, then returns the login response unchanged without waiting for a
 * reply. Dependencies are injected in init from the application's user component, so
 * mUserLoginStore is set before onProcess can run.
 */
package com.dalveren.app.network.processors.login.usecase

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.UserLoginStore
import com.dalveren.app.network.request.SwitchAccountListRequest
import com.dalveren.protocol.action.SwitchAccountInfo
import javax.inject.Inject

/**
 * Sends the switch-account list request with the tokens of all stored logins.
 */
class SwitchAccountLoginObservable(observable: LoginObservable?): LoginObservable(observable) {

    init {
        DaggerLoginObservableComponent.factory()
            .create(ShopeeApplication.getInstance().userComponent)
            .inject(this)
    }

    @Inject
    lateinit var mUserLoginStore: UserLoginStore

    override fun onProcess(response: LoginResponse): LoginResponse {
        val deviceId = ShopeeApplication.getInstance().userComponent.deviceStore().deviceId
        val possibleUserList = arrayListOf<SwitchAccountInfo>()
        // An empty store still sends a request, with an empty account list.
        for (possibleUser in mUserLoginStore.loginDataPref.get()) {
            possibleUserList.add(SwitchAccountInfo(possibleUser.userId, possibleUser.token))
        }
        SwitchAccountListRequest(
            deviceId,
            possibleUserList
        ).send()
        return response
    }
}

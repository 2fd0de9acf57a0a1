/*
 * Reports a contact update as failed without sending anything. doWork builds a failure with the
 * fixed code -3 and a fixed message, then passes that message to the friend status service. It
 * then posts the failure on the contactResult event and records a non-fatal exception. request
 * must be assigned before doWork runs, because its totalContacts goes into the result.
 */
package com.dalveren.app.domain.interactor

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.network.http.data.BaseResponse
import com.dalveren.app.network.http.data.contact.UpdateContactRequest
import com.dalveren.app.network.processors.data.ResponseDetailData
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.friends.ContactResultInfo
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.friendcommon.external.decouple_api.FriendStatusApi2
import java.util.UUID

class UpdateContactInteractor(private val appComponent: EventBusHelper) :
    AbstractInteractor(appComponent) {

    lateinit var request: UpdateContactRequest

    private val contactManager by lazy {
        ShopeeApplication.getInstance().userComponent!!.contactManager()
    }
    private val friendManager by lazy { ShopeeApplication.getInstance().userComponent!!.friendManager() }
    /**
     * Holds one random tag per interactor instance, created on first use, so the service call and
     * the posted result carry the same tag.
     */
    @get:JvmName("requestTagLazy")
    val requestTag by lazy { "UpdateContactInteractor_${UUID.randomUUID()}" }

    override fun getInteractorName(): String = "UpdateContactInteractor"

    override fun doWork() {
        val baseResponse = BaseResponse()

        baseResponse.errorCode = -3
        baseResponse.errorMsg = "bridge is expired"

        val result = ResponseDetailData(
            baseResponse.errorCode,
            baseResponse.errorMsg,
            ContactResultInfo(
                getRequestTag(),
                request.totalContacts.toInt(),
                false
            )
        )
        // The safe call skips the notification when no FriendStatusApi2 service is found.
        ServiceRouter.instance.getServiceWithContext(
            ShopeeApplication.getInstance().coreContext,
            FriendStatusApi2::class.java
        )?.notifyUpdateContactError(getRequestTag(), baseResponse.errorMsg)
        val event = EventBusHelper.getBus().contactResult
        event.data = result
        event.send()
        LuBanMgr.getNonFatalTracker().report(Exception("upload contact list"))
    }

    private fun getRequestTag(): String {
        return requestTag
    }
}

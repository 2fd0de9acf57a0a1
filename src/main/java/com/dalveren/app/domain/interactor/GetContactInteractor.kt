/*
 * Fetches contact data synchronously, and the subtype of request decides what is fetched and where
 * the results go. For updated contacts, each account with a nonzero user ID is collected and
 * handed to the friend-info interactor, which then runs. For each account with user ID zero, the
 * stored contact's user ID is queued for deletion through FriendContactApi. The stored user IDs
 * and the last sync time are then updated. For brief lists, contacts are mapped into DBContactInfo
 * rows and a success event is posted when a total count is present. Either call posts
 * RESPONSE_LOCAL_CONTACT_ERROR when no data comes back.
 */
package com.dalveren.app.domain.interactor

import com.ixtefen.android.appkit.eventbus.BusEvent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.database.orm.bean.DBContactInfo
import com.dalveren.app.domain.data.InfoMapper
import com.dalveren.app.network.http.api.ContactApi
import com.dalveren.app.network.http.data.contact.GetContactRequest
import com.dalveren.app.ui.follow.following.FollowingEvent
import com.dalveren.app.util.EventBusHelper
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.friendcommon.external.decouple_api.FriendContactApi
import com.dalveren.friendcommon.external.module.baseinterface.ContactStore2

class GetContactInteractor(private val appContext: EventBusHelper,
                           private val contactApi: ContactApi,
                           private val contactDb: ContactStore2,
                           private val contactSyncState: GetFriendInfoInteractor): AbstractInteractor(appContext) {

    /**
     * Must be assigned before doWork; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var request: GetContactRequest
    override fun getInteractorName(): String = "GetContactInteractor"

    override fun doWork() {
        when (val req = request) {
            is GetContactRequest.UpdatedContact -> {
                // execute() blocks the calling thread, and an IOException it throws is not caught
                // here, so it leaves doWork.
                contactApi.getUpdatedContactList(req.lastSyncTime, req.listType).execute().run {
                    // data is non-null only when the HTTP status succeeded, a body was parsed and
                    // its isSuccess flag is true.
                    val data = if (isSuccessful) body()?.takeIf { it.isSuccess }?.data else null
                    when {
                        data != null -> {


                            data.run {
                                // A null or empty contact list skips all contact updates, but
                                // lastSyncTime is still saved below.
                                shopeeContacts?.takeIf { it.isNotEmpty() }?.run {

                                    val account = ArrayList<Long>()
                                    val deleteAccount = mutableListOf<Long>()
                                    forEach { accountBean ->
                                        val accountPhone = accountBean.account
                                        val userid = accountBean.userId
                                        // Entries missing either the account or the user ID are
                                        // skipped entirely.
                                        if (userid == null || accountPhone == null) {
                                            // invalid
                                        } else if (userid != 0L) {
                                            account.add(userid)
                                        } else {
                                            // A user ID of zero marks the account for removal: if
                                            // the stored contact for that account has user ID 42,
                                            // then 42 is queued for deletion.
                                            contactDb.getContact(accountPhone)?.let { contact ->
                                                deleteAccount.add(contact.userId)
                                            }
                                        }
                                    }
                                    // contactIds is replaced by this batch and friendInfo is reset
                                    // before executeAndTrace() runs.
                                    contactSyncState.apply {
                                        contactIds = account
                                        friendInfo = null
                                        executeAndTrace()
                                    }
                                    // If no FriendContactApi service is registered, the deletion
                                    // is skipped without an error.
                                    ServiceRouter.instance.getServiceWithContext(
                                            ShopeeApplication.getInstance().coreContext, FriendContactApi::class.java)?.run {
                                        deleteContacts(deleteAccount)
                                    }
                                    // Receives the whole returned list, including the entries
                                    // skipped above.
                                    contactDb.updateUserId(this)
                                }
                                lastSyncTime?.let { contactDb.setLastContactSyncTime(it) }
                            }

                        }
                        else -> {
                            // errorCode is null when there is no parsed body, e.g. on an HTTP
                            // failure.
                            EventBusHelper.post("RESPONSE_LOCAL_CONTACT_ERROR", BusEvent(body()?.errorCode))
                        }
                    }

                }
            }
            is GetContactRequest.ContactBrief -> {
                contactApi.getContactBriefList(req.offset, req.limit, req.listType).execute().run {
                    val data = if (isSuccessful) body()?.takeIf { it.isSuccess }?.data else null
                    when {
                        data != null -> {
                            data.run {
                                val userList = mutableListOf<DBContactInfo>()
                                contacts?.forEach {
                                    userList.add(
                                            DBContactInfo().apply {
                                                setUserID(InfoMapper.toLongOrMinusOne(it.userId))
                                                setShopID(InfoMapper.toLongOrMinusOne(it.shopId))
                                                setUsername(it.username ?: "")
                                                setAvatar(it.portrait ?: "")
                                                setName(it.contactName ?: "")
                                                setShopIsFollowed(InfoMapper.toBoolean(it.followed))
                                                // listType!! throws NullPointerException when it is
                                                // null, but only once there is at least one contact
                                                // to map.
                                                type = InfoMapper.toIntOrMinusOne(req.listType!!)
                                            })
                                }
                                // With a null totalCount neither the success nor the error event
                                // is posted.
                                totalCount?.let {
                                    EventBusHelper.post("RESPONSE_LOCAL_CONTACT_SUCCESS", FollowingEvent())
                                }
                            }

                        }
                        else -> {
                            EventBusHelper.post("RESPONSE_LOCAL_CONTACT_ERROR", BusEvent(body()?.errorCode))
                        }
                    }

                }
            }
        }

    }

}

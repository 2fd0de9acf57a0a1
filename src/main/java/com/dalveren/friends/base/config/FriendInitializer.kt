/*
 * Creates and holds the friend module's stores, repository, contact manager and preferences as
 * lazy singletons, and marks the module initialized once they exist. init registers this object as
 * the SdkModuleRegistry listener. It builds everything at once only if all modules are already
 * set. Otherwise doRegisterComplete builds them later on an IO thread and then starts the delayed
 * database job. baseContext and applicationContext are lateinit and must be assigned before
 * anything reads them.
 */
package com.dalveren.friends.base.config

import android.content.Context
import com.dalveren.core.context.BaseContext
import com.dalveren.friendcommon.external.module.DeviceInfoCollector
import com.dalveren.friendcommon.external.module.FriendModules
import com.dalveren.friendcommon.external.module.SdkModuleRegistry
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bizcommon.concurrent.runOnIoThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bridge.ContactFriendManager
import com.dalveren.friends.fbcontact.db.store.FacebookStore
import com.dalveren.friends.phonecontact.db.store.ShopeeContactStore
import com.dalveren.friends.relation.phone_contact_relation.db.store.ContactStore
import com.dalveren.friends.relation.phone_contact_relation.service.PhoneContactFriendRepository
import com.dalveren.friends.relation.shopee_friend_relation.db.FriendDatabaseManager
import com.dalveren.friends.relation.shopee_friend_relation.db.database.FriendDatabaseHelperDelayedJob
import com.dalveren.friends.relation.shopee_friend_relation.db.store.ShopeeFriendStore
import com.dalveren.friends.status.sp.FriendPreference

object FriendInitializer : DeviceInfoCollector {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException. Use
     * isBaseContextInit to check first.
     */
    internal lateinit var baseContext: BaseContext
    lateinit var applicationContext: Context

    /**
     * Volatile so that a write from the IO thread in doRegisterComplete is seen by readers on
     * other threads.
     */
    @Volatile
    var isInitialized: Boolean = false

    /**
     * Creating this on first access also creates friendContactStore, facebookStore and
     * shopeeFriendStore, because the constructor reads all three.
     */
    val phoneContactFriendRepository: PhoneContactFriendRepository by lazy {
        PhoneContactFriendRepository(friendContactStore, facebookStore, shopeeFriendStore)
    }

    private val friendContactStore: ContactStore by lazy {
        // ContextHolder, as in ShopeeContactStore: applicationContext may not be set yet here.
        ContactStore(FriendDatabaseManager.getInstance(ContextHolder.context).friendDao)
    }

    /**
     * Unlike friendContactStore, this uses applicationContext. First access before that field is
     * assigned throws.
     */
    private val friendStore: ContactStore by lazy {
        ContactStore(FriendDatabaseManager.getInstance(applicationContext).friendDao)
    }

    private val facebookStore: FacebookStore by lazy {
        FacebookStore.getInstance()
    }

    private val shopeeFriendStore: ShopeeFriendStore by lazy {
        ShopeeFriendStore.getInstance()
    }

    val shopeeContactStore: ShopeeContactStore by lazy {
        ShopeeContactStore.getInstance()
    }

    val contactFriendManager: ContactFriendManager by lazy {
        ContactFriendManager(facebookStore, shopeeFriendStore)
    }

    val friendPreference: FriendPreference by lazy {
        FriendPreference()
    }

    /**
     * Kotlin lazy is synchronized by default, so each object is still built once even if init and
     * doRegisterComplete both call this. isInitialized turns true only after all four properties
     * are built, so an exception while building any of them leaves it false.
     */
    private fun triggerInit() {
        // Touch the lazy properties so they are created now
        contactFriendManager
        friendPreference
        phoneContactFriendRepository
        shopeeContactStore

        isInitialized = true
    }

    /**
     * The listener is set before the check. That way a registration that completes afterwards
     * still reaches doRegisterComplete.
     */
    fun init() {
        try {
            SdkModuleRegistry.listener = this
            if (FriendModules.registry.areAllModulesSet()) {
                triggerInit()
            }
        } catch (e: Exception) {
            // Exceptions are only logged. isInitialized then stays false, and the caller is not
            // told.
            Logger.e(e, "FriendInitializer init")
        }
    }

    /**
     * The delayed database job starts only after triggerInit returns on the same IO thread. If
     * triggerInit throws, nothing here catches it and the job does not run.
     */
    override fun doRegisterComplete() {
        runOnIoThread {
            this.triggerInit()
            FriendDatabaseHelperDelayedJob.instance.doRegisterComplete()
        }
    }

    /**
     * Uses the property reference's isInitialized, which checks the lateinit field without
     * throwing.
     */
    fun isBaseContextInit(): Boolean = this::baseContext.isInitialized
}

/*
 * Builds one of three objects on each call of get, chosen by the type fixed at construction. Type
 * 0 reads the application from owner as an AppModule and a NetworkUtil from provider, and builds a
 * JobManager logging through JobLogger. Type 1 reads an EventBusHelper from provider and a
 * NotiStore from owner, which must itself be a Provider, and builds a FolderUnreadCountInteractor.
 * Any other type passes on provider's BizChatRepositoryImpl, and a null result throws instead of
 * being returned.
 */
package com.dalveren.app.application

import com.path.android.jobqueue.JobManager
import com.path.android.jobqueue.di.DependencyInjector
import com.path.android.jobqueue.log.CustomLogger
import com.path.android.jobqueue.config.Configuration
import com.dalveren.app.data.store.noti.NotiStore
import com.dalveren.app.domain.interactor.noti.FolderUnreadCountInteractor
import com.dalveren.app.ui.home.HomeComponent.NotiStoreProvider
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.NetworkUtil
import com.dalveren.chat.sdk.data.repository.BizChatRepositoryImpl
import javax.inject.Provider
import text.LogHelper

class FactoryProvider(val owner: Any, val provider: Provider<*>, val type: Int) :
  Provider<Any?> {

  /**
   * Takes its arguments in the reverse order of the primary constructor and always selects type 1,
   * so owner here is the NotiStoreProvider that get reads the NotiStore from.
   */
  constructor(provider: Provider<*>, owner: NotiStoreProvider) : this(owner, provider, 1)

  override fun get(): Any? {
    return when(type) {
      0 -> {
        // A mismatched owner or provider value throws ClassCastException here rather than
        // producing a partly configured JobManager.
        val module = owner as AppModule
        val networkUtil = provider.get() as NetworkUtil
        // No job of the app takes injected members, so the injector has nothing to set.
        val configuration = Configuration.Builder(module.application)
            .injector(DependencyInjector { }).loadFactor(2)
            .customLogger(JobLogger).networkUtil(networkUtil).build()
        JobManager(module.application, configuration)
      }
      1 -> FolderUnreadCountInteractor(provider.get() as EventBusHelper, (owner as Provider<*>).get() as NotiStore)
      else -> {
        // The nullable cast lets a null from provider reach the explicit NullPointerException
        // below instead of failing as a cast.
        val repository = provider.get() as BizChatRepositoryImpl?
        repository ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
      }
    }
  }
}

/** The job queue's log, written to the app's log under the tag "JobManager" (debug lines included). */
private object JobLogger : CustomLogger {
  override fun isDebugEnabled() = true

  /**
   * Debug lines go out at info level; text is used as a format string whose specifiers args fill.
   */
  override fun d(text: String, vararg args: Any?) = LogHelper.info("JobManager", String.format(text, *args))

  /**
   * The throwable is handed to the app's log along with the formatted message.
   */
  override fun e(t: Throwable, text: String, vararg args: Any?) = LogHelper.error("JobManager", String.format(text, *args), t)

  override fun e(text: String, vararg args: Any?) = LogHelper.error("JobManager", String.format(text, *args))
}

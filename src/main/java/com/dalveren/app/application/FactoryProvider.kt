package com.dalveren.app.application

import androidx.core.b_2
import com.bumptech.glide.load.engine.p
import com.path.android.jobqueue.JobManager
import com.path.android.jobqueue.config.Configuration
import com.dalveren.app.data.store.noti.NotiStore
import com.dalveren.app.domain.interactor.noti.FolderUnreadCountInteractor
import com.dalveren.app.ui.home.HomeComponent.NotiStoreProvider
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.NetworkUtil
import com.dalveren.chat.sdk.data.repository.BizChatRepositoryImpl
import javax.inject.Provider

class FactoryProvider(val owner: Any, val provider: Provider<*>, val type: Int) :
  Provider<Any?> {

  /**
   * Fixes type 1: owner is the NotiStore provider and provider supplies the EventBusHelper.
   */
  constructor(provider: Provider<*>, owner: NotiStoreProvider) : this(owner, provider, 1)

  override fun get(): Any? {
    // Type 0 needs an AppModule owner and a NetworkUtil provider. Any type other than 0 or 1
    // expects a BizChatRepositoryImpl and rejects null.
    return when(type) {
      0 -> {
        val module = owner as AppModule
        val networkUtil = provider.get() as NetworkUtil
        val configuration = Configuration.Builder(module.application)
            .injector(p()).loadFactor(2)
            .customLogger(b_2()).networkUtil(networkUtil).build()
        JobManager(module.application, configuration)
      }
      1 -> FolderUnreadCountInteractor(provider.get() as EventBusHelper, (owner as Provider<*>).get() as NotiStore)
      else -> {
        val repository = provider.get() as BizChatRepositoryImpl?
        repository ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
      }
    }
  }
}

/*
 * Provider that picks what to build by kind: 0 the module activity's action bar, 1 a
 * BizNotificationTypeParser over a Wire, 2 a coroutine scope, anything else a new ChatDatabase.
 */
package com.dalveren.app.activity

import androidx.biometric.g0
import com.dalveren.app.ui.actionbar.ActionBar
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.chat.sdk.data.db.ChatDatabase
import com.dalveren.chat.sdk.data.mapper.BizNotificationTypeParser
import com.squareup.wire.Wire
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

public class ChatProviderFactory<T>(private val module: Any, private val kind: Int) : Provider<T> {
  @Suppress("UNCHECKED_CAST")
  public override fun get(): T = make() as T

  private fun make(): Any? {
    when (kind) {
      0 -> {
        val activity = (this.module as ActivityModule).activity
        var actionBar: ActionBar? = null
        // Only a BaseActivity can supply an action bar; other activities leave it null.
        if (activity is BaseActivity) {
          actionBar = activity.getActionBarOrNull()
        }
        g0.c(actionBar, "Cannot return null from a non-@Nullable @Provides method")
        return actionBar
      }
      // Here module must itself be a Provider whose value is a Wire, not an ActivityModule.
      1 -> return BizNotificationTypeParser((this.module as Provider<*>).get() as Wire)
      2 -> {
        // SupervisorJob stops one failed child from cancelling the others; Main.immediate runs
        // work at once when already on the main thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        g0.c(scope, "Cannot return null from a non-@Nullable @Provides method")
        return scope
      }
    }
    return ChatDatabase()
  }

  public companion object {
    /** Typed as the provider its component field holds (Java's DoubleCheck.provider infers from it). */
    @JvmStatic
    public fun <T> create(module: ActivityModule): Provider<T> = ChatProviderFactory<T>(module, 0)
  }
}

/*
 * Provider that builds an object chosen by kind. Kind 0 gives a new LoadingController for the
 * module's activity. Kind 1 gives the FollowCounter_ instance. Any other kind gives a new Gson
 * that handles okio ByteString through ByteStringAdapter.
 */
package com.dalveren.app.activity

import androidx.biometric.g0
import com.google.gson.GsonBuilder
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.viewmodel.FollowCounter_
import com.dalveren.chat.sdk.domain.network.ByteStringAdapter
import com.ixbevo.merge_common.ui.loading.LoadingController
import javax.inject.Provider
import okio.ByteString

public class AppProviderFactory<T>(private val module: Any, private val kind: Int) : Provider<T> {
  @Suppress("UNCHECKED_CAST")
  public override fun get(): T = make() as T

  private fun make(): Any? {
    when (kind) {
      // Kind 0 needs module to be an ActivityModule, or the cast throws.
      0 -> return LoadingController((this.module as ActivityModule).activity)
      1 -> {
        val followCounter = FollowCounter_.getInstance_(ShopeeApplication.appContext)
        g0.c(followCounter, "Cannot return null from a non-@Nullable @Provides method")
        return followCounter
      }
    }
    val builder = GsonBuilder()
    builder.registerTypeAdapter(ByteString::class.java, ByteStringAdapter())
    return builder.create()
  }

  public companion object {
    /**
     * create2 always uses kind 0; typed as the provider its component field holds (Java's
     * DoubleCheck.provider infers from it).
     */
    @JvmStatic
    public fun <T> create2(module: ActivityModule): Provider<T> = AppProviderFactory<T>(module, 0)

    /** create2, under the name the activity and tab components call. */
    @JvmStatic
    public fun <T> create(module: ActivityModule): Provider<T> = create2<T>(module)
  }
}

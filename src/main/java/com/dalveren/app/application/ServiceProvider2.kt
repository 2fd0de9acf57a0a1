/*
 * Resolves `$id` 0 to a CoinAnimationImpl whose CoinMultiplierFormatter uses the
 * SettingConfigStore from `$provider`. Any other id resolves to the ChatSdkStoreManager that
 * `$provider` supplies. Each branch first casts `$module`, to AppModule or to Logger2, so a
 * mismatched module fails with ClassCastException.
 */
package com.dalveren.app.application

import com.dalveren.addon.coinanimation.impl.CoinAnimationImpl
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.chat.sdk.config.ChatSdkStoreManager
import com.dalveren.sz.picuploadsdk.Logger2
import javax.inject.Provider

class ServiceProvider2 (@JvmField val `$module`: Any, @JvmField val `$provider`: Provider<*>, @JvmField val `$id`: Int) : Provider<Any> {
  override fun `get`(): Any {
    return when (`$id`) {
      0 -> {
        // Only checks the module type.
        `$module` as AppModule
        val store = `$provider`.get() as SettingConfigStore
        CoinAnimationImpl(CoinMultiplierFormatter(store))
      }

      else -> {
        `$module` as Logger2
        // A null manager from `$provider` raises NullPointerException instead of being returned.
        val chatSdkStoreManagerImpl = `$provider`.get() as ChatSdkStoreManager?
          ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        chatSdkStoreManagerImpl
      }

    }
  }
}

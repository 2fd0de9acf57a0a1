/*
 * Implements Env on top of SdkRegistry and FriendModules.registry. retrofit derives a per-call
 * Retrofit from CompositeLoader's shared one, giving it a copied client that adds
 * HeaderInterceptor and, when a host is given, a new base URL. userId and isFeatureOn fall back to
 * 0L and false when their registry module is null, while retrofit and isLoggedIn throw instead.
 * The contact, status and security getters return whatever FriendModules.registry holds at call
 * time.
 */
package com.dalveren.friends.base.env

import com.dalveren.app.sdk.modules.FeatureFlagHelper
import com.dalveren.app.sdk.modules.FriendsStatusProvider
import com.dalveren.app.sdk.modules.UserInfoProvider
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.friendcommon.external.module.ContactStringCodec
import com.dalveren.friendcommon.external.module.DatabaseProvider
import com.dalveren.friendcommon.external.module.FriendContactManager
import com.dalveren.friendcommon.external.module.FriendModules
import com.dalveren.friendcommon.external.module.FriendStatusModule
import com.dalveren.friends.bizcommon.network.HeaderInterceptor
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.app.contact.ContactPref
import com.ixtefen.oktcp.internal.CompositeLoader

import retrofit2.Retrofit

class DefaultEnv : Env {

  override fun retrofit(host: String?): Retrofit {
    // checkNotNull throws IllegalStateException when oktcpModule is null. The interceptor is added
    // as a network interceptor, so it runs on each request that actually goes to the network.
    val okHttpClient = checkNotNull(SdkRegistry.modules.oktcpModule).let { CompositeLoader.getHttpClient() }.newBuilder()
      .addNetworkInterceptor(HeaderInterceptor())
      .build()

    val baseRetrofit = checkNotNull(SdkRegistry.modules.oktcpModule).let { CompositeLoader.retrofit }
    // newBuilder keeps the base Retrofit's settings, so retrofit(null) keeps its base URL and only
    // the client changes. A non-null host replaces the base URL, and Retrofit rejects a host that
    // is not a valid URL or does not end in a slash.
    return baseRetrofit.newBuilder()
      .client(okHttpClient).apply {
        if (host != null) baseUrl(host)
      }.build()
  }

  override fun userId(): Long {
    val userModule = SdkRegistry.modules?.userInfo
    // Returns 0L when modules or userInfo is null; otherwise createUserInfo is called on every
    // lookup.
    return (userModule as UserInfoProvider?)?.let { it.createUserInfo().userId } ?: 0L
  }

  override fun isLoggedIn(): Boolean {
    val userInfoModule = SdkRegistry.modules.userInfo
    // Precondition: a user info module must be registered, or this throws IllegalStateException
    // before SppAuthManager2 is read.
    checkNotNull(userInfoModule)
    val sppAuthManager = SppAuthManager2.instance
    return sppAuthManager.isSppAuthenticated
  }

  override fun isFeatureOn(key: String): Boolean {
    val shopeeModule = SdkRegistry.modules?.shopeeModule
    // Any key reads as off while that module is null, whatever FeatureFlagHelper would report.
    return if (shopeeModule == null) {
      false
    } else {
      FeatureFlagHelper.isFeatureEnabled(key)
    }
  }

  override fun getABTestResult(key: String): String? {
    SdkRegistry.modules.sdkModule
    return null
  }

  override fun getContactDbModule(): DatabaseProvider {
    return FriendModules.registry.sdkContactDbModule
  }

  override fun getContactModule(): FriendContactManager {
    return FriendModules.registry.contactModule
  }

  override fun getContactPref(): ContactPref {
    SdkRegistry.modules.appFeature
    return FriendsStatusProvider.createFriendsStatus()
  }

  override fun getFriendStatusModule(): FriendStatusModule {
    return FriendModules.registry.friendStatusModule
  }

  override fun getSecurityModule(): ContactStringCodec {
    return FriendModules.registry.securityModule
  }
}

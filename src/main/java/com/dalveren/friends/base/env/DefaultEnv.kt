package com.dalveren.friends.base.env

import com.dalveren.app.sdk.modules.FeatureFlagHelper
import com.dalveren.app.sdk.modules.FriendsStatusProvider
import com.dalveren.app.sdk.modules.UserInfoProvider
import com.dalveren.app.ui.auth2.spp.SppAuthManager
import com.dalveren.friendcommon.external.module.ContactStringCodec
import com.dalveren.friendcommon.external.module.DatabaseProvider
import com.dalveren.friendcommon.external.module.FriendContactManager
import com.dalveren.friendcommon.external.module.FriendModules
import com.dalveren.friendcommon.external.module.FriendStatusModule
import com.dalveren.friends.bizcommon.network.HeaderInterceptor
import com.dalveren.sdk.ShopeeSDK
import com.dalveren.sdk.modules.app.contact.ContactPref

import retrofit2.Retrofit

class DefaultEnv : Env {

  override fun retrofit(host: String?): Retrofit {
    // A new client is built on every call with HeaderInterceptor added. Throws
    // IllegalStateException if no network module is registered.
    val okHttpClient = checkNotNull(ShopeeSDK.registry().networkModule()).httpClient.newBuilder()
      .addNetworkInterceptor(HeaderInterceptor())
      .build()

    val baseRetrofit = checkNotNull(ShopeeSDK.registry().networkModule()).retrofit
    return baseRetrofit.newBuilder()
      .client(okHttpClient).apply {
        // With a null host, the base Retrofit's own base URL is kept.
        if (host != null) baseUrl(host)
      }.build()
  }

  override fun userId(): Long {
    val userModule = ShopeeSDK.registry()?.userInfoModule()
    // Falls back to 0 when no user info module is registered.
    return (userModule as UserInfoProvider?)?.let { it.userInfo.userId } ?: 0L
  }

  override fun isLoggedIn(): Boolean {
    val userInfoModule = ShopeeSDK.registry().userInfoModule()
    checkNotNull(userInfoModule)
    SppAuthManager.instance
    return AppHolder.instance.spanTextFormatter.isSppAuthenticated
  }

  override fun isFeatureOn(key: String): Boolean {
    val shopeeModule = ShopeeSDK.registry()?.shopeeModule()
    // With no shopee module, every feature reads as off.
    return if (shopeeModule == null) {
      false
    } else {
      FeatureFlagHelper.isFeatureEnabled(key)
    }
  }

  override fun getABTestResult(key: String): String? {
    ShopeeSDK.registry().sdkModule()
    return null
  }

  override fun getContactDbModule(): DatabaseProvider {
    return FriendModules.registry.sdkContactDbModule
  }

  override fun getContactModule(): FriendContactManager {
    return FriendModules.registry.contactModule
  }

  override fun getContactPref(): ContactPref {
    ShopeeSDK.registry().appFeature()
    return FriendsStatusProvider.contactPref()
  }

  override fun getFriendStatusModule(): FriendStatusModule {
    return FriendModules.registry.friendStatusModule
  }

  override fun getSecurityModule(): ContactStringCodec {
    return FriendModules.registry.securityModule
  }
}

/*
 * Declares what the friends code needs from its host: HTTP clients, the current user and login
 * state, feature flags and the contact, status and security modules. Code reaches it through the
 * top-level env variable, which starts as DefaultEnv.
 */
package com.dalveren.friends.base.env

import com.dalveren.friendcommon.external.module.ContactStringCodec
import com.dalveren.friendcommon.external.module.DatabaseProvider
import com.dalveren.friendcommon.external.module.FriendContactManager
import com.dalveren.friendcommon.external.module.FriendStatusModule
import com.dalveren.sdk.modules.app.contact.ContactPref

import retrofit2.Retrofit

interface Env {
  /**
   * A null host means the implementation's own default base URL.
   */
  fun retrofit(host: String? = null): Retrofit
  fun userId(): Long
  fun isLoggedIn(): Boolean
  fun isFeatureOn(key: String): Boolean
  fun getABTestResult(key: String): String?
  fun getContactDbModule(): DatabaseProvider
  fun getContactModule(): FriendContactManager
  fun getContactPref(): ContactPref
  fun getFriendStatusModule(): FriendStatusModule
  fun getSecurityModule(): ContactStringCodec
}

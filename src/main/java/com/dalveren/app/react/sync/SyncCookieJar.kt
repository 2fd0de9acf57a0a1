/*
 * Hands the list in the shared reference to every request, whatever the URL, and discards cookies
 * sent back in responses.
 */
package com.dalveren.app.react.sync

import kotlin.jvm.internal.Ref
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class SyncCookieJar(val cookies: Ref.ObjectRef<List<Cookie>>) : CookieJar {
  override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies.element

  override fun saveFromResponse(
    url: HttpUrl,
    cookies: List<Cookie>
  ) {
  }
}

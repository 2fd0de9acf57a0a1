/*
 * Holds the URL and cookie passed between interceptors.
 */
package com.dalveren.addon.cookies.impl.interceptor

import com.dalveren.addon.cookies.proto.Cookie2

class CookieRequest(val url: String, val params: Cookie2)

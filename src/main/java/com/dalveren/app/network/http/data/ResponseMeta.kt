/*
 * Holds an optional list of OkHttp cookies and an optional content type string.
 */
package com.dalveren.app.network.http.data

import okhttp3.Cookie

data class ResponseMeta(val cookies: List<Cookie>?, val content_type: String?)

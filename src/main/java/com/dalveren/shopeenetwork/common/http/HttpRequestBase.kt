package com.dalveren.shopeenetwork.common.http

import com.dalveren.shopeenetwork.common.HttpCall

/**
 * Base class for an HTTP call made with an [HttpRequest2].
 */
abstract class HttpRequestBase(
        request: HttpRequest2
) : HttpCall<HttpRequest2, HttpResponse2>

package com.dalveren.shopeenetwork.common

/**
 * One call of the network layer, sending a request of type [Req] and answered with a [Resp]:
 * HttpRequest2/HttpResponse2 for HTTP calls (HttpRequestBase), TcpRequest/TcpResponse for TCP
 * calls (AbstractTcpRequest). Callbacks such as HttpCallback2 hand the call back to the caller.
 */
interface HttpCall<Req, Resp>

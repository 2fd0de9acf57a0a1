/*
 * Base for a call that carries one TcpRequest and finishes it through a TcpCallback.
 */
package com.dalveren.shopeenetwork.common.tcp

import com.dalveren.shopeenetwork.common.HttpCall

abstract class AbstractTcpRequest(val request: TcpRequest) : HttpCall<TcpRequest, TcpResponse>  {
    abstract fun enqueue(input: TcpCallback)
}

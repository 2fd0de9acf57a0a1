/*
 * Configures the base parser with the keys code, A-Rsp-Code and errcode; its interceptor returns
 * null for every response.
 */
package com.dalveren.luban.module.tcp.parser

import com.ixtefen.oktcp.PackStatusChecker
import com.dalveren.luban.api.network.tcp.TcpInterceptor

internal class TcpResponseCodeParser : BaseResponseParser(arrayListOf("code", "A-Rsp-Code", "errcode")), TcpInterceptor {
  override fun intercept(resp: PackStatusChecker): Int? {
    return null
  }
}

/*
 * Wraps a list of integer business ids as a BaseRequest subclass.
 */
package com.dalveren.chat.sdk.data.api.request

class BizIdsRequest(val bizIds: List<Int>) : BaseRequest()

/*
 * Times each TCP request for end-to-end flow reporting: interceptRequest starts a path timing and
 * interceptResponse ends it. Both are keyed by the packet's request id and the same derived path
 * name, and both look up the login type for that name. Any exception in either method is
 * swallowed, and the request or response is returned unchanged.
 */
package com.dalveren.app.e2ereporting.network

import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.LoginCommandMapping
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.network.tcp.magic.MagicClientPacket
import com.dalveren.protocol.action.Command
import com.dalveren.shopeenetwork.common.tcp.RequestInterceptor
import com.dalveren.shopeenetwork.common.tcp.SendStatus

class NetworkReportInterceptor : RequestInterceptor {
    override fun interceptRequest(request: RequestInterceptor.InterceptedRequest?): RequestInterceptor.InterceptedRequest? {
        try {
            // A null request or a packet of another type fails this cast and lands in the empty
            // catch, so no timing starts.
            val requestPacket = request?.request()?.packet as MagicClientPacket
            val requestId = requestPacket.getRequestId().orEmpty()
            var pathName = requestPacket.rawPacket.command

            // for long commands the command key is derived from the second body byte, read unsigned
            if (pathName == Command.CMD_LONG_CMD.value) {
                // Masking with 0xff turns a signed byte such as -1 into 255 before it is packed.
                pathName = LoginCommandMapping.packCommandKey(requestPacket.rawPacket.data[1].toInt() and 0xff)
            }

            FlowReporter.startPathTiming(requestId, pathName.toString(), "tcp", LoginCommandMapping.loginTypeByCommand[pathName])
        } catch (e: Exception) {}

        return request
    }

    override fun interceptResponse(response: RequestInterceptor.InterceptedResponse?): RequestInterceptor.InterceptedResponse? {
        try {
            val packet = response?.packet
            val requestPacket = packet?.packet as MagicClientPacket
            val requestId = requestPacket.getRequestId().orEmpty()
            var pathName = requestPacket.rawPacket.command

            // for long commands the command key is derived from the second body byte, read unsigned
            if (pathName == Command.CMD_LONG_CMD.value) {
                pathName = LoginCommandMapping.packCommandKey(requestPacket.rawPacket.data[1].toInt() and 0xff)
            }

            val message = requestPacket.getMessage()
            val result = pathName.toString()
            // An absent error gives the string "null" here, since toString is called on a null
            // Int.
            val code = packet?.error?.ordinal.toString()
            var errorCode = ""

            if (packet?.error == SendStatus.SENDING_FAILED && !RegionDiffApiHolder.api.isOffline()) {
                FlowReporter.reportFlowResult(82001, "tcp", null)
            }

            // the response message type is not known here, so its error code is read reflectively
            if (message != null) {
                try {
                    // getDeclaredField sees only fields declared on the message's own class; a
                    // missing field leaves errorCode empty, and a null value gives "-1".
                    val warningMessage = message.javaClass.getDeclaredField("errcode")
                    warningMessage.isAccessible = true
                    errorCode = warningMessage.get(message)?.toString() ?: "-1"
                } catch (ignore: Exception) {}
            }

            FlowReporter.endPathTiming(requestId, result, code, errorCode, "", LoginCommandMapping.loginTypeByCommand[pathName])

        } catch (e: Exception) {}

        return response
    }
}

/*
 * Sends a request over TCP by one of two paths, chosen by the request's type. A request that
 * implements MessageHolder supplies a Wire message and a command number. Its packet is built here,
 * logged with a full message dump, and sent only when the configured network manager is the
 * magic-command type. Any other request builds its own packet by overriding buildPacket, and that
 * packet is logged without a dump and sent with no message attached.
 */
package com.dalveren.app.network.request;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.util.NetworkClientProvider;
import com.dalveren.app.network.MessageDumper;
import com.dalveren.app.util.CommandCodes;
import com.dalveren.app.network.compat.MessageHolder;
import com.dalveren.app.common.CommonConstants;
import com.dalveren.app.network.tcp.manager.TcpManagerType;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.arch.network.tcp.request.BaseTcpRequest;
import com.squareup.wire.Message;

import java.util.HashMap;

public abstract class BaseSppRequest extends BaseTcpRequest {
    public void send() {
        if (this instanceof MessageHolder) {
            MessageHolder request = (MessageHolder) this;
            Message message = request.getMessage();
            // The value from getSize becomes the packet's command number and is also used to look
            // up the name for the log.
            int cmd = request.getSize();
            TcpPacket packet = new TcpPacket(cmd, message.toByteArray());
            String name = CommandCodes.getCommandName(cmd);

            // With any other manager type, this path neither logs nor sends anything.
            if (CommonConstants.networkManager == TcpManagerType.TYPE_MAGIC_COMMAND) {
                String requestId = this.requestId.valueAsString();
                String log = String.format("[%s=%d], [requestId=%s], \n[TcpRequest]=%s",
                        name,
                        packet.command,
                        requestId,
                        MessageDumper.getInstance().dump(message)
                );
                SpLoggerHelper.log("SppAuth-SppTcp: " + log, null);
                NetworkClientProvider.getNetworkService().send(ShopeeApplication.getInstance().getCoreContext(), packet, name, requestId, message);
            }
        } else {
            TcpPacket packet = buildPacket();
            // A null packet means nothing is logged or sent.
            if (packet != null) {
                HashMap<Integer, String> commandNames = CommandCodes.commandNames;
                int cmd = packet.command;
                String name = CommandCodes.getCommandName(cmd);
                String requestId = this.requestId.valueAsString();
                String log = String.format(
                        "[%s=%d], [requestId=%s], TcpRequest data is byte[]",
                        name,
                        cmd,
                        requestId
                );
                SpLoggerHelper.log("SppAuth-SppTcp: " + log, null);
                NetworkClientProvider.getNetworkService().send(ShopeeApplication.getInstance().getCoreContext(), packet, name, requestId, null);
            }
        }
    }

    /**
     * Returns null, so a subclass that neither overrides this nor implements MessageHolder sends
     * nothing.
     */
    @Deprecated
    public TcpPacket buildPacket() {
        return null;
    }
}

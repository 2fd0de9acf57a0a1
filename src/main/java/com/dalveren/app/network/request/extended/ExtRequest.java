/*
 * Base for extended requests. send takes the subclass's message and puts a server id byte and a
 * command byte in front of it. The result is wrapped in a TcpPacket with command number 255,
 * logged, and passed to the network service. Subclasses supply getMessage, getServerId and
 * getSize, where getSize returns the extended command number.
 */
package com.dalveren.app.network.request.extended;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.app.network.MessageDumper;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.util.NetworkClientProvider;
import com.dalveren.app.network.compat.MessageHolder;
import com.dalveren.app.network.request.BaseSppRequest;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.squareup.wire.Message;

public abstract class ExtRequest extends BaseSppRequest implements MessageHolder {
    public abstract int getServerId();

    @Override
    public void send() {
        Message message = getMessage();
        String id = this.requestId.valueAsString();
        byte[] byteArray = message.toByteArray();
        // the server id and the extended command precede the message bytes
        byte[] payload = new byte[byteArray.length + 2];
        // The casts keep only the low eight bits of each value; a 10-byte message gives a 12-byte
        // payload, with the message at indexes 2 to 11.
        payload[0] = (byte) getServerId();
        payload[1] = (byte) getSize();
        for (int i = 0; i < byteArray.length; i++) {
            payload[i + 2] = byteArray[i];
        }
        TcpPacket tcpPacket = new TcpPacket(255, payload);
        // The same command number becomes the name used in both the log line and the send call, so
        // a number with no entry shows as the "Not supported!" text.
        String commandName = ExtCommand.getCommandName(getSize());
        String format = String.format("[%s=%d (EXT)], [requestId=%s], \n[TcpRequest]=%s", commandName, Integer.valueOf(getSize()), id, MessageDumper.getInstance().dump(message));
        SpLoggerHelper.log("SppAuth-SppTcp: " + format, null);
        NetworkClientProvider.getNetworkService().send(ShopeeApplication.getInstance().getCoreContext(), tcpPacket, commandName, id, message);
    }
}

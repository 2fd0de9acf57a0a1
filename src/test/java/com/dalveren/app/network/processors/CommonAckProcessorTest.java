package com.dalveren.app.network.processors;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.tcp.manager.PacketFactoryKt;
import com.dalveren.app.network.util.NetworkClientProvider;
import com.dalveren.arch.network.tcp.packet.RequestPacket;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.coreserver.protocol.MessageHeader;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixtefen.tcpcore.exception.TcpReadException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CommonAckProcessorTest {

    /** Once the network client is built, a command-27 packet read off the TCP stream is decoded by its processor. */
    @Test
    public void anAckPacketIsDecodedByItsProcessor() throws Exception {
        NetworkClientProvider.getNetworkService();
        byte[] header = new MessageHeader.Builder().cmd(27).build().toByteArray();
        byte[] body = new ResponseCommon.Builder().requestid("ack-7").errcode(0).build().toByteArray();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(le(9 + header.length + 4 + body.length));
        frame.write(27);
        frame.write(le(header.length));
        frame.write(header);
        frame.write(le(body.length));
        frame.write(body);

        RequestPacket packet = (RequestPacket) PacketFactoryKt.createStreamPacket(new ByteArrayInputStream(frame.toByteArray())).parsePacket();

        assertEquals("ack-7", packet.getRequestId());
        assertEquals("ack-7", ((ResponseCommon) packet.getMessage()).requestid);
    }

    /** A stream that ends inside the body fails the read instead of giving a zero-padded packet. */
    @Test(expected = TcpReadException.class)
    public void aStreamEndingInsideTheBodyFailsTheRead() throws Exception {
        byte[] header = new MessageHeader.Builder().cmd(27).build().toByteArray();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(le(9 + header.length + 4 + 8));
        frame.write(27);
        frame.write(le(header.length));
        frame.write(header);
        frame.write(le(8));
        frame.write(new byte[3]);

        PacketFactoryKt.createStreamPacket(new ByteArrayInputStream(frame.toByteArray())).parsePacket();
    }

    private static byte[] le(int n) {
        return new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)};
    }
}

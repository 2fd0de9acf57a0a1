package com.dalveren.sz.mmsplayer.player.playerview.exception;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.junit.Test;

public class NetworkErrorMapperTest {

    private static PlayerErrorCode map(IOException e) {
        return NetworkErrorMapper.INSTANCE.mapNetworkError(e);
    }

    @Test
    public void causeIsClassifiedBeforeTheWrapperAndMessagesSplitSocketErrors() {
        assertEquals(PlayerErrorCode.NETWORK_ERR_UNKNOWN_HOST,
                map(new IOException("wrapped", new UnknownHostException("cdn"))));
        assertEquals(PlayerErrorCode.NETWORK_ERR_SOCKET_TIMEOUT, map(new SocketTimeoutException()));
        assertEquals(PlayerErrorCode.NETWORK_ERR_CONN_REFUSED,
                map(new ConnectException("Connection refused and reset")));
        assertEquals(PlayerErrorCode.NETWORK_ERR_BROKEN_PIPE, map(new SocketException("Broken pipe")));
        assertEquals(PlayerErrorCode.NETWORK_ERR_TIMEOUT_OTHER, map(new IOException("read Timeout")));
        assertEquals(PlayerErrorCode.NETWORK_ERR_UNKNOWN, map(new IOException("other")));
    }
}

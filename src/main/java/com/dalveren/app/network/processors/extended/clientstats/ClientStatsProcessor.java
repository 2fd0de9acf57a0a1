/*
 * Handles the client-stats reply of the extended protocol. It decodes the reply with Wire, then
 * records the returned client id on the device store and, when the id is non-blank, sets it as an
 * SPC_CLIENTID cookie. ExtendedProcessor registers it under the core-ext service and client-stats
 * command ids, which also select it during dispatch.
 */
package com.dalveren.app.network.processors.extended.clientstats;

import android.util.Pair;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.network.WireHolder;
import com.dalveren.app.network.processors.extended.ExtendedHandler;
import com.dalveren.app.util.AppConfig;
import com.dalveren.cookiesmanager.CookieManagerHolder;
import com.dalveren.protocol.action.ClientStatsResponse;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.ServerID;
import com.squareup.wire.Message;

import java.io.IOException;
import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ClientStatsProcessor implements ExtendedHandler {
    @Override // com.dalveren.app.network.processors.extended.ExtendedHandler
    public final int getCommandId() {
        return CommandExt.CMD_CLIENT_STATS.getValue();
    }

    @Override // com.dalveren.app.network.processors.extended.ExtendedHandler
    public final int getServiceId() {
        return ServerID.CORE_SERVER_EXT.getValue();
    }

    @Override // com.dalveren.app.network.compat.MessageDecoder
    @NotNull
    public final Pair<String, ClientStatsResponse> decode(byte[] bArr) throws IOException {
        // A null array is parsed with length 0. The request id taken from the message is what
        // callers use to match the reply.
        ClientStatsResponse clientStatsResponse = WireHolder.wire.parseFrom(bArr, 0, bArr != null ? bArr.length : 0, ClientStatsResponse.class);
        return new Pair<>(clientStatsResponse.requestid, clientStatsResponse);
    }

    @Override // com.dalveren.app.network.processors.extended.ExtendedHandler
    public final void onResult(String requestId, Message message) {
        ClientStatsResponse clientStatsResponse = (ClientStatsResponse) message;
        if (clientStatsResponse != null) {
            ClientStatsHolder clientStatsHolder = ShopeeApplication.getInstance().component.getClientStatsHolder();
            String clientId = clientStatsResponse.clientid;
            // The id is written through setOsVersion before the blank check, so null or blank ids
            // are stored too.
            clientStatsHolder.store.setOsVersion(clientId);
            if (!(clientId == null || StringsKt.isBlank(clientId))) {
                // Cookie failures are logged and swallowed, so the final log line still runs and
                // the stored id still stands.
                try {
                    List<String> languages = AppConfig.supportedLanguages;
                    CookieManagerHolder.setCookie(".market.example", "SPC_CLIENTID=" + clientId);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
            AppLogger.logFormatted("CMD_CLIENT_STATS : response clientId = %s", clientId);
        }
    }

    /**
     * Wraps the DeviceStore obtained from the application component; onResult writes the client id
     * to this store.
     */
    public static final class ClientStatsHolder {
        @NotNull
        public final DeviceStore store;

        public ClientStatsHolder(@NotNull DeviceStore deviceStore) {
            this.store = deviceStore;
        }
    }
}

/*
 * Dispatches extended-protocol replies by a two-byte header to per-command handlers held in a
 * two-level table, keyed first by service and then by command. The constructor fills the table
 * once. decode and processResponse read the header, find the handler and decode the remaining
 * bytes, after which the handler's onResult gets the request id and the message. handleString
 * treats its argument as the id of a timed-out request and forwards it to the matching handler
 * when that handler can receive failures. Replies with no registered handler are dropped.
 */
package com.dalveren.app.network.processors.extended;

import android.util.Pair;
import android.util.SparseArray;

import com.dalveren.app.idrefactor.noti.RefactorConfig;
import com.dalveren.app.manager.RequestManager;
import com.dalveren.app.network.MessageDumper;
import com.dalveren.app.network.compat.MessageDecoder;
import com.dalveren.app.network.processors.BaseProcessor;
import com.dalveren.app.network.processors.bizchat.BizChatArrivedProcessor;
import com.dalveren.app.network.processors.extended.clientstats.ClientStatsProcessor;
import com.dalveren.app.network.processors.extended.login.LoginProcessor;
import com.dalveren.app.network.processors.spp.LogoutProcessor;
import com.dalveren.app.network.processors.spp.RegisterProcessor;
import com.dalveren.app.network.processors.spp.ShopeePayAuthLoginProcessor;
import com.dalveren.app.network.processors.spp.TokenLoginProcessor;
import com.dalveren.app.network.processors.spp.VcodeLoginProcessor;
import com.dalveren.app.network.processors.spp.v2.BiometricsLoginProcessor;
import com.dalveren.app.network.processors.spp.v2.PinLoginProcessor;
import com.dalveren.app.network.request.BaseSppRequest;
import com.dalveren.app.network.request.extended.ExtCommand;
import com.dalveren.app.network.request.extended.ExtRequest;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.protocol.action.ResponseCommon;
import com.squareup.wire.Message;

import java.io.IOException;
import java.util.Arrays;

import text.LogHelper;

public final class ExtendedProcessor extends BaseProcessor implements MessageDecoder<Message> {

    public ProcessorRegistry registry;

    @Override // com.dalveren.app.network.processors.BaseProcessor
    public int getType() {
        return 255;
    }

    /**
     * A handler whose service and command ids match an earlier one replaces it, because the inner
     * SparseArray put overwrites. BizChatArrivedProcessor is registered only when the
     * removeBizchatArrivedLazy flag is false.
     */
    public ExtendedProcessor() {
        ProcessorRegistry processorRegistry = new ProcessorRegistry();
        this.registry = processorRegistry;
        processorRegistry.register(new ClientStatsProcessor());
        processorRegistry.register(new LoginProcessor());
        processorRegistry.register(new RegisterProcessor());
        if (!((Boolean) RefactorConfig.removeBizchatArrivedLazy.getValue()).booleanValue()) {
            LogHelper.logInfo("ExtendedProcessor", "registerExtProcessors, can remove BizChatArrivedProcessor");
            processorRegistry.register(new BizChatArrivedProcessor());
        }
        processorRegistry.register(new ShopeePayAuthLoginProcessor());
        processorRegistry.register(new VcodeLoginProcessor());
        processorRegistry.register(new TokenLoginProcessor());
        processorRegistry.register(new LogoutProcessor());
        processorRegistry.register(new PinLoginProcessor());
        processorRegistry.register(new BiometricsLoginProcessor());
    }

    /**
     * The outer array is keyed by service id and the inner arrays by command id. An inner array is
     * created on the first registration for its service and filled at once, so no service maps to
     * an empty array.
     */
    public static final class ProcessorRegistry {
        public SparseArray<SparseArray<ExtendedHandler<? extends Message>>> processorsByService = new SparseArray<>();

        /**
         * Returns null when either the service or the command is unregistered.
         */
        public final ExtendedHandler<? extends Message> find(int serviceId, int commandId) {
            SparseArray<ExtendedHandler<? extends Message>> sparseArray = this.processorsByService.get(serviceId);
            if (sparseArray != null) {
                return sparseArray.get(commandId);
            }
            return null;
        }

        public final void register(ExtendedHandler<? extends Message> extendedHandler) {
            SparseArray<SparseArray<ExtendedHandler<? extends Message>>> sparseArray = this.processorsByService;
            SparseArray<ExtendedHandler<? extends Message>> sparseArray2 = sparseArray.get(extendedHandler.getServiceId());
            if (sparseArray2 == null) {
                SparseArray<ExtendedHandler<? extends Message>> sparseArray3 = new SparseArray<>();
                sparseArray.put(extendedHandler.getServiceId(), sparseArray3);
                sparseArray2 = sparseArray3;
            }
            sparseArray2.put(extendedHandler.getCommandId(), extendedHandler);
        }
    }

    @Override // com.dalveren.app.network.compat.MessageDecoder
    public Pair<String, Message> decode(byte[] bArr) throws IOException {
        // The first byte holds the service id, the second the command id.
        int serviceId = bArr[0] & 0xff;
        // Masking with 0xff reads each byte as 0..255, so a header of 0x81 0x05 gives service 129
        // and command 5 rather than -127. The payload after these two bytes goes to the handler.
        // Arrays shorter than two bytes throw.
        int commandId = bArr[1] & 0xff;
        MessageDecoder find = this.registry.find(serviceId, commandId);
        if (find != null) {
            return find.decode(Arrays.copyOfRange(bArr, 2, bArr.length));
        }
        // An unknown service or command yields the id UNKNOWN and a ResponseCommon with errcode -1
        // instead of throwing.
        return new Pair<>("UNKNOWN", new ResponseCommon.Builder().errcode(-1).build());
    }

    @Override // com.dalveren.app.network.processors.BaseProcessor
    public void processResponse(int i, byte[] bArr) throws IOException {
        int serviceId = bArr[0] & 0xff;
        int commandId = bArr[1] & 0xff;
        // decode repeats the header parse and the table lookup. When find below is null, the
        // placeholder result is discarded and nothing is called.
        Pair<String, Message> decode = decode(bArr);
        ExtendedHandler find = this.registry.find(serviceId, commandId);
        if (find != null) {
            // Logging is skipped for a null message, but onResult still runs with it.
            // ClientStatsProcessor and LoginProcessor return early on null.
            if (decode.second != null) {
                String commandName = ExtCommand.getCommandName(commandId);
                SpLoggerHelper.log("SppAuth-SppTcp: " + String.format("processExt [%s=%d (EXT)], [ServiceId=%d] \n[TcpExtResponse]=%s", Arrays.copyOf(new Object[]{commandName, Integer.valueOf(commandId), Integer.valueOf(serviceId), MessageDumper.getInstance().dump(decode.second)}, 4)), null);
            }
            find.onResult(decode.first, decode.second);
        }
    }

    @Override // com.dalveren.app.network.processors.BaseProcessor
    public void handleString(String requestId) {
        RequestManager instance = RequestManager.getInstance();
        // Only requests that RequestManager still tracks and that are ExtRequest instances are
        // handled. Any other id is ignored without reaching a handler.
        BaseSppRequest findRequest = instance.findRequest(requestId);
        if (findRequest instanceof ExtRequest) {
            ExtRequest extRequest = (ExtRequest) findRequest;
            int serverId = extRequest.getServerId();
            // getServerId and getSize supply the service and command ids used for the log line and
            // for the table lookup.
            int commandId = extRequest.getSize();
            SpLoggerHelper.logError("SppAuth-SppTcp: " + String.format("onTimeout [%s=%d (EXT)], [requestId=%s]", Arrays.copyOf(new Object[]{ExtCommand.getCommandName(commandId), Integer.valueOf(commandId), requestId}, 3)));
            ExtendedHandler<? extends Message> find = this.registry.find(serverId, commandId);
            // Handlers that do not implement RequestFailedListener get no timeout callback.
            if (find instanceof RequestFailedListener) {
                ((RequestFailedListener) find).onRequestFailed(requestId);
            }
        }
    }
}

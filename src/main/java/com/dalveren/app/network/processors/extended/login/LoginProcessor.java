/*
 * Handles the IVS login reply. It decodes the reply with Wire, reports the IVS flow outcome, and
 * converts the reply into a ResponseCommon that the application's login flow consumes. The request
 * id inside the reply is used for the converted response and also to look up the pending request
 * in RequestManager. That request supplies the server id and IVS method passed along with the
 * response.
 */
package com.dalveren.app.network.processors.extended.login;

import android.util.Pair;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.manager.RequestManager;
import com.dalveren.app.network.WireHolder;
import com.dalveren.app.network.processors.extended.ExtendedHandler;
import com.dalveren.app.network.request.BaseSppRequest;
import com.dalveren.app.network.request.login.IvsLoginRequest;
import com.dalveren.protocol.action.Account;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.action.ResponseIVSLogin;
import com.dalveren.protocol.action.ServerID;
import com.ixbevo.cybereye.utils.MetricFactory;
import com.squareup.wire.Message;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class LoginProcessor implements ExtendedHandler {
    @Override // com.dalveren.app.network.processors.extended.ExtendedHandler
    public final int getCommandId() {
        return CommandExt.CMD_IVS_LOGIN.getValue();
    }

    @Override // com.dalveren.app.network.processors.extended.ExtendedHandler
    public final int getServiceId() {
        return ServerID.CORE_SERVER_EXT.getValue();
    }

    @Override // com.dalveren.app.network.compat.MessageDecoder
    @NotNull
    public final Pair<String, ResponseIVSLogin> decode(byte[] bArr) throws IOException {
        ResponseIVSLogin responseIVSLogin = WireHolder.wire.parseFrom(bArr, 0, bArr != null ? bArr.length : 0, ResponseIVSLogin.class);
        return new Pair<>(responseIVSLogin.requestid, responseIVSLogin);
    }

    @Override // com.dalveren.app.network.processors.extended.ExtendedHandler
    public final void onResult(String requestId, Message message) {
        // A null message is ignored: there is no flow report and no login callback.
        ResponseIVSLogin responseIVSLogin = (ResponseIVSLogin) message;
        if (responseIVSLogin != null) {
            Integer num = responseIVSLogin.errcode;
            // A missing errcode counts as 0, which ends the flow as SUCCESS. Any other value ends
            // it as FAIL and is also reported as the flow result.
            int intValue = num == null ? 0 : num.intValue();
            FlowReporter.endFlow("IVS", intValue == 0 ? MetricFactory.Status2.SUCCESS : MetricFactory.Status2.FAIL, null);
            if (intValue != 0) {
                FlowReporter.reportFlowResult(intValue, "IVS", null);
            }
            // Each copied field gets a default rather than staying null: strings become empty, ids
            // and the timestamp become 0, and a missing account becomes an empty Account. For
            // example, a reply with only requestid r1 gives errcode 0, userid 0, shopid 0 and an
            // empty country.
            ResponseCommon.Builder errcode = new ResponseCommon.Builder().requestid(responseIVSLogin.requestid != null ? responseIVSLogin.requestid : "").errcode(intValue);
            String errMessage = responseIVSLogin.err_message;
            ResponseCommon.Builder err_message = errcode.err_message(errMessage != null ? errMessage : "");
            String tokenValue = responseIVSLogin.token;
            ResponseCommon.Builder token = err_message.token(tokenValue != null ? tokenValue : "");
            long userId;
            if (responseIVSLogin.acc == null || responseIVSLogin.acc.userid == null) {
                userId = 0L;
            } else {
                userId = responseIVSLogin.acc.userid.longValue();
            }
            ResponseCommon.Builder builder = token.userid(userId);
            long longValue = (responseIVSLogin.acc == null || responseIVSLogin.acc.shopid == null) ? 0L : responseIVSLogin.acc.shopid.longValue();
            ResponseCommon.Builder builder2 = builder.shopid(longValue);
            String country = responseIVSLogin.acc != null ? responseIVSLogin.acc.country : null;
            if (country == null) {
                country = "";
            }
            ResponseCommon.Builder acc = builder2.country(country).acc(responseIVSLogin.acc != null ? responseIVSLogin.acc : new Account.Builder().build());
            Integer num2 = responseIVSLogin.timestamp;
            ResponseCommon build = acc.timestamp(num2 != null ? num2.intValue() : 0).build();
            RequestManager instance = RequestManager.getInstance();
            // A null request id is looked up as the empty string, so getRequest is never called
            // with null.
            String lookupId = responseIVSLogin.requestid;
            if (lookupId == null) {
                lookupId = "";
            }
            // Without a matching IvsLoginRequest, serverId stays 2 and ivsMethod stays 0. When the
            // request is one, both values come from it.
            int serverId = 2;
            BaseSppRequest request = instance.getRequest(lookupId);
            int ivsMethod = 0;
            if (request instanceof IvsLoginRequest) {
                IvsLoginRequest ivsLoginRequest = (IvsLoginRequest) request;
                serverId = ivsLoginRequest.getServerId();
                ivsMethod = ivsLoginRequest.ivsMethod;
            }
            // This handler always passes false as the third argument.
            ShopeeApplication.getInstance().component.getLoginFlow().onLoginResponse(build, serverId, false, ivsMethod);
        }
    }
}

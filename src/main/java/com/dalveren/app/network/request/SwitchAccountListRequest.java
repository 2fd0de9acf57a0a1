/*
 * Describes a switch-account list update as a SetUserInfo message. Because it implements
 * MessageHolder, BaseSppRequest.send takes the message path and uses getMessage and getSize rather
 * than buildPacket.
 */
package com.dalveren.app.network.request;

import com.dalveren.app.network.compat.MessageHolder;
import com.dalveren.protocol.action.SetUserInfo;
import com.dalveren.protocol.action.SwitchAccountInfo;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;

public final class SwitchAccountListRequest extends BaseSppRequest implements MessageHolder {
    @NotNull
    public final String deviceId;
    @NotNull
    public final List<SwitchAccountInfo> switchAccountList;

    public SwitchAccountListRequest(
            @NotNull String deviceId,
            @NotNull ArrayList<SwitchAccountInfo> switchAccountList
    ) {
        this.deviceId = deviceId;
        // The list is kept by reference, so changes the caller makes to it before send appear in
        // the message.
        this.switchAccountList = switchAccountList;
    }

    @NotNull
    @Override
    public final Message getMessage() {
        // A new message is built on each call, taking the current request id.
        return new SetUserInfo.Builder()
                .requestid(requestId.valueAsString())
                .deviceid(ByteString.encodeUtf8(this.deviceId))
                .switch_account_list(this.switchAccountList)
                .build();
    }

    @Override
    public final int getSize() {
        return 67;
    }
}

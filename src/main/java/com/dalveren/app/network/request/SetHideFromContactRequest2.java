/*
 * Sends the hide-from-contact setting as a SetUserInfo update under command 67, carrying only the
 * request id, a fixed country and extinfo.
 */
package com.dalveren.app.network.request;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.protocol.action.SetUserInfo;
import com.dalveren.protocol.shop.AccountExtInfo;

import okio.ByteString;

public final class SetHideFromContactRequest2 extends BaseSppRequest {
    public boolean hideFromContact;

    @Override
    public final TcpPacket buildPacket() {
        SetUserInfo.Builder builder = new SetUserInfo.Builder()
                .requestid(requestId.valueAsString())
                .country("VN");
        AccountExtInfo accountExtInfo = new AccountExtInfo.Builder()
                .hide_from_contact(hideFromContact).build();
        // extinfo holds the AccountExtInfo message serialized to bytes, so the flag travels as a
        // nested message inside SetUserInfo.
        builder.extinfo(ByteString.of(accountExtInfo.toByteArray()));
        return new TcpPacket(
                67,
                builder.build().toByteArray()
        );
    }
}

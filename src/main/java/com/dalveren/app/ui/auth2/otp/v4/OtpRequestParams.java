/*
 * Immutable set of OTP request parameters: channel type, phone number, a selected channel id,
 * retry count, channel and retry id lists, need-phone flag and session info, with int-array copies
 * of both lists made in the constructor.
 */
package com.dalveren.app.ui.auth2.otp.v4;

import com.dalveren.app.ext.EmptyArrays;
import com.dalveren.app.network.http.data.otp.OtpSessionInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class OtpRequestParams {
    @NotNull
    public final int[] channelIdArray;
    public final List<Integer> channelIds;
    public final Integer channelId;
    public final int channelType;
    public final Boolean needPhone;
    public final String phoneNumber;
    public final List<Integer> retryIds;
    @NotNull
    public final int[] retryIdArray;
    public final OtpSessionInfo sessionInfo;
    public final Integer retryCount;

    public OtpRequestParams() {
        // 255 sets both mask bits, giving channelType 0 and a null phone; every other field is
        // null and both arrays empty.
        this(0, null, 255);
    }

    public OtpRequestParams(int i2, String str, Integer num, List<Integer> list, Integer num2, List<Integer> list2, Boolean bool, OtpSessionInfo otpSessionInfo) {
        this.channelType = i2;
        this.phoneNumber = str;
        this.channelId = num;
        this.channelIds = list;
        this.retryCount = num2;
        this.retryIds = list2;
        this.needPhone = bool;
        this.sessionInfo = otpSessionInfo;
        this.channelIdArray = list != null ? CollectionsKt.toIntArray(list) : EmptyArrays.EMPTY_INT_ARRAY;
        this.retryIdArray = list2 != null ? CollectionsKt.toIntArray(list2) : EmptyArrays.EMPTY_INT_ARRAY;
    }

    // Bit 1 of the mask drops the channel type, bit 2 drops the phone number
    public OtpRequestParams(int i2, String str, int i3) {
        // E.g. (7, "x", 2): bit 1 is clear so 7 is kept, bit 2 is set so the phone becomes null.
        this((i3 & 1) != 0 ? 0 : i2, (i3 & 2) != 0 ? null : str, null, null, null, null, null, null);
    }
}

package com.dalveren.chat.sdk.domain.utils;

import com.dalveren.chat.sdk.ChatSdkHelper;
import com.dalveren.chat.sdk.data.proto.ChatMessageType;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Weight-based split points for rendering a message in an immediate part
 * and a delayed part, using per-message-type weight percentages.
 */
public final class MessageSplitUtils {

    static {
        ArrayList enabledBizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
    }

    /**
     * Keyed by message type value. Types not listed fall back to the defaults in computeSplit.
     */
    @NotNull
    public static final Map<Integer, Float> sendWeights =
            MapsKt.mapOf(new Pair(ChatMessageType.MSG_TYPE_CALL_RECORD.getValue(), Float.valueOf(0.6f)));

    @NotNull
    public static final Map<Integer, Float> receiveWeights =
            MapsKt.mapOf(new Pair(ChatMessageType.MSG_TYPE_CALL_RECORD.getValue(), Float.valueOf(0.6f)));

    /**
     * Compute split points for immediate and delay rendering.
     * <p>
     * The immediate point never exceeds the delay point.
     *
     * @param msgType         the message type value
     * @param isSendingMessage true if this is an outgoing message
     * @return a pair of (immediateSplitPoint, delaySplitPoint)
     */
    @NotNull
    public static final Pair<Integer, Integer> computeSplit(int msgType, boolean isSendingMessage) {
        ArrayList enabledBizIds = ChatSdkHelper.INSTANCE.getEnabledBizIds();
        // Each split point is messageWeight times a percentage, truncated toward zero. For
        // example, weight 100 at 0.6 gives 60. At weight 0, both points are 0.
        int messageWeight = 0;
        Float sendWeight = sendWeights.get(msgType);
        // The immediate percentage is 0.6 for call records and 0.1 for any other type, on both the
        // send and receive paths.
        float immediateWeightPercent = (sendWeight != null) ? sendWeight.floatValue() : 0.1f;
        int immediateSplitPoint = (int) (messageWeight * immediateWeightPercent);

        // Outgoing messages get no delayed part; the second value is always 0.
        if (isSendingMessage) {
            return new Pair(Integer.valueOf(immediateSplitPoint), 0);
        }

        // Receive percentages are money transfer 0.5, coin transfer and angbao 0.6, and text 0.8.
        // Any other type uses receiveWeights, or 0.8 if it is not listed.
        float delayWeightPercent;
        int transferMoneyType = ChatMessageType.MSG_TYPE_MONEY_TRANSFER.getValue();
        if (msgType == transferMoneyType) {
            delayWeightPercent = 0.5f;
        } else {
            int transferCoinType = ChatMessageType.MSG_TYPE_COIN_TRANSFER.getValue();
            int angbaoType = ChatMessageType.MSG_TYPE_ANGBAO.getValue();
            if (msgType == transferCoinType || msgType == angbaoType) {
                delayWeightPercent = 0.6f;
            } else {
                int textType = ChatMessageType.MSG_TYPE_TEXT.getValue();
                if (msgType == textType) {
                    delayWeightPercent = 0.8f;
                } else {
                    Float receiveWeight = receiveWeights.get(msgType);
                    delayWeightPercent = (receiveWeight != null) ? receiveWeight.floatValue() : 0.8f;
                }
            }
        }

        int delaySplitPoint = (int) (messageWeight * delayWeightPercent);
        // Keeps immediate <= delay. For example, weight 100 with 0.6 and 0.5 gives (60, 50), which
        // is returned as (50, 50).
        if (immediateSplitPoint > delaySplitPoint) {
            return new Pair(
                    Integer.valueOf(delaySplitPoint),
                    Integer.valueOf(delaySplitPoint));
        }
        return new Pair(Integer.valueOf(immediateSplitPoint), Integer.valueOf(delaySplitPoint));
    }
}

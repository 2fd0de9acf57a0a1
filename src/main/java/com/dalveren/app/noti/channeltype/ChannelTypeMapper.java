/*
 * Converts a set of TCP message types into one combined channel type set. Spp_Noti becomes Noti
 * and Chat becomes Chat. Every other type is dropped, and the mapped values are folded together
 * with plus.
 */
package com.dalveren.app.noti.channeltype;

import com.ixbevo.common.channel.ChannelType;
import com.ixbevo.common.channel.ChannelTypeSet;
import com.ixbevo.merge_common.tcp.ShopeeTcpType;
import com.ixbevo.merge_common.tcp.TcpTypeSet;

import java.util.ArrayList;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ChannelTypeMapper {
    public static final ChannelTypeSet toChannelType(@NotNull TcpTypeSet tcpTypeSet) {
        Set<ShopeeTcpType> tcpTypes = tcpTypeSet.toSet();
        // Null is returned both for an empty input and for an input where no type maps to a
        // channel.
        boolean empty = tcpTypes.isEmpty();
        ChannelTypeSet result = null;
        if (!empty) {
            ArrayList arrayList = new ArrayList<>();
            for (ShopeeTcpType tcpType : tcpTypes) {
                ChannelType channelType;
                switch (tcpType) {
                case Spp_Noti:
                    channelType = ChannelType.Noti;
                    break;
                case Chat:
                    channelType = ChannelType.Chat;
                    break;
                default:
                    // Types other than Spp_Noti and Chat contribute nothing to the result.
                    channelType = null;
                    break;
                }
                if (channelType != null) {
                    arrayList.add(channelType);
                }
            }
            if (!arrayList.isEmpty()) {
                // Merge all channel types into one set
                Iterable rest = CollectionsKt.drop(arrayList, 1);
                Object merged = arrayList.get(0);
                for (ChannelTypeSet channelTypeSet : (Iterable<ChannelTypeSet>) rest) {
                    merged = ((ChannelTypeSet) merged).plus(channelTypeSet);
                }
                result = (ChannelTypeSet) merged;
            }
        }
        return result;
    }
}

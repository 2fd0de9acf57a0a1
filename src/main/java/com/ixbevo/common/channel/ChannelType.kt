/*
 * Names the two TCP channels, maps each to its business-level ShopeeTcpType, and lets a single
 * type act as a one-element ChannelTypeSet.
 */
package com.ixbevo.common.channel

import com.ixbevo.merge_common.tcp.ShopeeTcpType

internal enum class ChannelType : ChannelTypeSet {
    Noti,
    Chat,
    ;

    fun toBizChannelType(): ShopeeTcpType {
        return when (this) {
            Noti -> ShopeeTcpType.Spp_Noti
            Chat -> ShopeeTcpType.Chat
        }
    }

    override fun toSet(): Set<ChannelType> {
        return setOf(this);
    }

    /**
     * For example, Chat + Noti gives CombinedChannelTypes({Chat, Noti}), and Chat + Chat gives
     * CombinedChannelTypes({Chat}).
     */
    override operator fun plus(other: ChannelTypeSet): ChannelTypeSet {
        return CombinedChannelTypes(
            toSet() + other.toSet()
        )
    }
}

/*
 * Set of channel types that can be iterated and combined with plus, implemented by ChannelType and
 * CombinedChannelTypes.
 */
package com.ixbevo.common.channel

internal sealed interface ChannelTypeSet : Iterable<ChannelType> {
    fun toSet(): Set<ChannelType>
    operator fun plus(other: ChannelTypeSet): ChannelTypeSet

    // Implement Iterable
    override fun iterator(): Iterator<ChannelType> = toSet().iterator()
}

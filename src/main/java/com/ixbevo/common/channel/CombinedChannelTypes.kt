/*
 * ChannelTypeSet holding several types, built by plus. Each plus returns a new instance, and the
 * set's own rules drop duplicate types.
 */
package com.ixbevo.common.channel

internal class CombinedChannelTypes(
    private val channelTypes: Set<ChannelType>
) : ChannelTypeSet {
    override fun toSet(): Set<ChannelType> {
        return channelTypes;
    }

    override operator fun plus(other: ChannelTypeSet): ChannelTypeSet {
        return CombinedChannelTypes(
            channelTypes + other.toSet()
        )
    }

    override fun toString(): String {
        return "Combined(types=$channelTypes)"
    }

    /**
     * Equality compares only the type sets, so Chat + Noti equals Noti + Chat. A
     * CombinedChannelTypes({Chat}) is still not equal to the enum value Chat.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedChannelTypes) return false

        if (channelTypes != other.channelTypes) return false
        return true
    }

    override fun hashCode(): Int {
        return channelTypes.hashCode()
    }
}

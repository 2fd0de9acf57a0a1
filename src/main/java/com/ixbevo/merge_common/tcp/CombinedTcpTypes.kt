/*
 * Wraps a set of TCP types as a TcpTypeSet; plus unions both sides into a new instance, so
 * duplicates collapse and neither operand is altered.
 */
package com.ixbevo.merge_common.tcp

data class CombinedTcpTypes(val types: Set<ShopeeTcpType>) : TcpTypeSet {
    override fun toSet(): Set<ShopeeTcpType> = types

    override fun iterator(): Iterator<ShopeeTcpType> = toSet().iterator()

    override fun plus(other: TcpTypeSet): TcpTypeSet {
        val newTypes = types + other.toSet()
        return CombinedTcpTypes(newTypes)
    }

    override fun toString(): String = "Combined(types=$types)"
}

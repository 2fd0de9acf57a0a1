/*
 * Lets single TCP types and combined sets be iterated and joined with plus; SPP_NOTI_TYPES holds
 * all three enum constants.
 */
package com.ixbevo.merge_common.tcp

interface TcpTypeSet : Iterable<ShopeeTcpType> {
    fun toSet(): Set<ShopeeTcpType>

    operator fun plus(other: TcpTypeSet): TcpTypeSet

    companion object {
        val SPP_NOTI_TYPES = ShopeeTcpType.Spp_Noti + ShopeeTcpType.Chat + ShopeeTcpType.Sp_Noti
    }
}

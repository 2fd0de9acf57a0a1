/*
 * Enum of TCP types in which each constant acts as a one-element TcpTypeSet, so constants can be
 * joined with plus into a CombinedTcpTypes.
 */
package com.ixbevo.merge_common.tcp

enum class ShopeeTcpType : TcpTypeSet {
    Spp_Noti,
    Chat,
    Sp_Noti;

    /**
     * With isMY true and smartTcp false only Sp_Noti matches; in every other case Chat or Sp_Noti
     * match, and Spp_Noti never does.
     */
    fun isShopeeTcp(isMY: Boolean, smartTcp: Boolean): Boolean = if (isMY && !smartTcp) {
        this == Sp_Noti
    } else this == Chat || this == Sp_Noti

    override fun iterator(): Iterator<ShopeeTcpType> = toSet().iterator()

    override fun plus(other: TcpTypeSet): TcpTypeSet = CombinedTcpTypes(toSet() + other.toSet())

    override fun toSet(): Set<ShopeeTcpType> = setOf(this)
}

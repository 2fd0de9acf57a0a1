/*
 * Holds a type id, a timestamp and a replaceable list of LCP moments.
 */
package com.dalveren.luban.module.lcp.business.sequence

class MomentSequence(
    var typeId: Int,
    moments: ArrayList<LcpMoment>,
    var timestamp: Long
) {
    var moments: List<LcpMoment> = moments
}

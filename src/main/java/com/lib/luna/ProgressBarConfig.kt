package com.lib.luna

/**
 * The identifiers and versions LunaHelper writes into the common and signed parameters of a Luna
 * request (c_id, r_ver, a_ver, s_ver, a_id).
 */
class ProgressBarConfig(
    val cId: String?,
    val rVer: String?,
    val aVer: String?,
    val sVer: String?,
    val aId: String?
)

package com.dalveren.shopeetracker.model

/**
 * One experiment's version and the groups the user is in; version -1 and no groups when unknown.
 */
data class AbtestExperimentsData(
    val version: Long = -1L,
    val groupId: List<Long> = emptyList()
)

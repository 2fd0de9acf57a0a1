package com.dalveren.simtelephonymanager

/**
 * A change of the SIM cards seen by a refresh: the cards now present, and whether their number or
 * the first card changed.
 */
class Event(
    val sims: List<SimSnapshot>,
    val primaryChanged: Boolean
)

package com.dalveren.app.safemode.data.model

/** A version range read from "min-max"; both ends are inclusive. */
data class Range(val min: String, val max: String)

package com.dalveren.diskusagemanager.data

/**
 * Maps a feature to the directories it owns.
 */
data class Mapping(
    val featureName: String,
    val directories: List<String>
)

package com.dalveren.abt.model

/**
 * The first version's config data: the experiment list and the version it was served at.
 */
data class AbtV1ConfigData(
        val experiments: List<AbtV2ExperimentItem>,
        val version: String
)

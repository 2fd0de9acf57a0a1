package com.dalveren.app.safemode.data.model

/** A solution: an optional dialog to show and an optional action to run. */
data class SolutionDto(val dialog: DialogDto?, val action: ActionDto?)

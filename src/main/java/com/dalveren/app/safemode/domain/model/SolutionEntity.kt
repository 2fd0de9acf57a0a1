/*
 * Pairs an optional dialog with an optional action entity, both defaulting to null.
 */
package com.dalveren.app.safemode.domain.model

data class SolutionEntity(val dialog: DialogEntity? = null, val action: ActionEntity? = null)

/*
 * Groups safe-mode actions into optional before, execute and after lists.
 */
package com.dalveren.app.safemode.domain.model

data class ActionEntity(val before: List<SafeModeAction>?, val execute: List<SafeModeAction>?, val after: List<SafeModeAction>?)

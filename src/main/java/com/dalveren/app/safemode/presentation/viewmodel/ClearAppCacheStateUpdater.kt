package com.dalveren.app.safemode.presentation.viewmodel

import kotlinx.coroutines.flow.update

class ClearAppCacheStateUpdater(
    private val owner: SafeModeViewModel,
) {

    var result: Result<Boolean> = Result.success(false)

    fun update() {
        // A failed check counts as unusable, so any error leaves isExternalCacheUsable false.
        val isExternalCacheUsable =
            result.fold(
                onSuccess = { it },
                onFailure = { false },
            )

        owner.mutableState.update {
            it.copy(
                isExternalCacheUsable = isExternalCacheUsable,
            )
        }
    }
}

/** A copy of the state with the external cache's usability replaced (SafeModeState is a Java class). */
fun SafeModeState.copy(isExternalCacheUsable: Boolean = this.isExternalCacheUsable): SafeModeState =
    SafeModeState(complete, isExternalCacheUsable)

package com.dalveren.leego.codepush

/**
 * Told once a group of code-push tasks has run: true when every task of the group succeeded,
 * false when any failed or there was nothing to run.
 */
interface ITaskResult {
    fun onResult(success: Boolean)
}

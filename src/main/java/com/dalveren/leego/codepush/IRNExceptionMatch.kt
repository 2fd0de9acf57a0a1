package com.dalveren.leego.codepush

/**
 * Decides whether a React Native exception triggers a task of the RN exception group.
 */
interface IRNExceptionMatch {
    fun onMatch(throwable: Throwable, task: CPTask): Boolean
}

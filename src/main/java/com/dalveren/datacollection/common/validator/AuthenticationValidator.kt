package com.dalveren.datacollection.common.validator

/**
 * Passes when a user is logged in. The manager's context (DataCollectionContext) carries no login
 * state here, so the check cannot run and its result is a failure saying so.
 */
class AuthenticationValidator private constructor() : Validator {

    override suspend fun validate(): Result<Boolean> =
        Result.failure(IllegalStateException("No login state in the data collection context"))

    companion object {
        /** Holds no state, so one instance serves every validator list. */
        @JvmStatic
        val shared: AuthenticationValidator = AuthenticationValidator()
    }
}

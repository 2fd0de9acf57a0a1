/*
 * Carries one boolean login flag as a JsonModel subclass.
 */
package com.dalveren.web.sdk.bridge.protocol.login

import com.dalveren.navigator.JsonModel

data class IsLoggedInResponse(val isLoggedIn: Boolean) : JsonModel()

/*
 * Response reporting, as one boolean, whether a tab animation is showing.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.navigator.JsonModel

data class ShowAnimationInTabResponse(val showing: Boolean) : JsonModel()

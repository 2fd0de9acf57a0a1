package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.navigator.JsonModel

/**
 * The page's detection call carries no parameters: the answer depends only on the app's state.
 */
class Mmu1at0rDetectionRequest : JsonModel()

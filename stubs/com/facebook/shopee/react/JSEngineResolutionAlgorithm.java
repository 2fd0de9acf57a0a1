// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.JSEngineResolutionAlgorithm: which JavaScript engine the instance asks for.
package com.facebook.shopee.react;

public enum JSEngineResolutionAlgorithm {
    JSC,
    HERMES
}

// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.bridge.NativeMap
// (the base of the maps handed across the bridge to JavaScript): no JavaScript engine and no native
// memory here, so it holds nothing.
package com.facebook.shopee.react.bridge;

public class NativeMap {
}

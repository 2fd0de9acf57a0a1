package com.dalveren.react.sdkv2.bridge.protocol

/**
 * The request to reload the React bundles, read from the JavaScript side's JSON.
 */
class BundleReloadData

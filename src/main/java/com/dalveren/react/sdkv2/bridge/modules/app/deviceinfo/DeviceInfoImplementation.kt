package com.dalveren.react.sdkv2.bridge.modules.app.deviceinfo

/**
 * The host's side of GADeviceInfo for the fork build. It declares nothing: UploadDeviceInfoModule
 * takes the host's module (ReactSdkV2DeviceInfoModule) and runs the upload with it.
 */
interface DeviceInfoImplementation

package com.dalveren.friendcommon.external.module

/**
 * The friend SDK's initializer: it sets up its stores once every module is registered.
 */
interface DeviceInfoCollector : RegisterCompleteListener

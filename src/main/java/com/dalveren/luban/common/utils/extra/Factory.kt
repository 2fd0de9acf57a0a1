package com.dalveren.luban.common.utils.extra

/**
 * Builds a value on invoke; its objects are handed to synchronizedLazy as the initializer.
 */
internal interface Factory<T> : () -> T

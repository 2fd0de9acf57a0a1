package com.dalveren.luban.common.spear

import kotlin.reflect.KClass

/**
 * The module API registered for this interface in SpearRegistry, or null when none is.
 */
fun <T : Any> KClass<T>.api(): T? = SpearRegistry.resolve(this.java)

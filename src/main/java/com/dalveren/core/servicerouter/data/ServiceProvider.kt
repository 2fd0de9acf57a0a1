/*
 * Holds a registered factory together with the cache mode applied to whatever it creates.
 */
package com.dalveren.core.servicerouter.data

internal class ServiceProvider(val cache: RouterServiceMode, val createFunc: () -> Any?)

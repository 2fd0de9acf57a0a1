/*
 * Registers AOT entries by module name in a ConcurrentHashMap and passes init, with its factory
 * and force flag, on to the registered entries.
 */
package com.dalveren.leego.render.common

import java.util.concurrent.ConcurrentHashMap

class AotEntryWrapper : IAotEntryWrapper {
    private val map = ConcurrentHashMap<String, IAotEntry>()

    override fun init(
        factory: IPropertyCollectionFactory,
        force: Boolean,
    ) {
        map.forEach { (_, aotEntry) ->
            aotEntry.init(factory, force)
        }
    }

    override fun get(moduleName: String): IAotEntry? {
        return map[moduleName]
    }

    override fun put(
        moudleName: String,
        aotEntry: IAotEntry,
    ) {
        // Reusing a module name replaces the earlier entry.
        map[moudleName] = aotEntry
    }
}

package com.dalveren.leego.render.common

/**
 * The AOT entries of the app's bundles, by module name.
 */
interface IAotEntryWrapper {
    fun init(
        factory: IPropertyCollectionFactory,
        force: Boolean,
    )

    fun get(moduleName: String): IAotEntry?

    fun put(
        moudleName: String,
        aotEntry: IAotEntry,
    )
}

package com.dalveren.leego.render.common

/**
 * Gives the renderer the AOT entries of the host's bundles; the host sets one on its DREConfig
 * (DREConfig.aotProvider).
 */
interface IAotProvider {
    /**
     * The bundles' AOT entries, building their property nodes with factory; debug is on when the
     * engine runs in debug mode.
     */
    fun getAotEntry(factory: IPropertyCollectionFactory, debug: Boolean): IAotEntryWrapper?
}

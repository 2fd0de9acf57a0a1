package com.dalveren.leego.render.common

/**
 * Makes the empty property nodes an AOT entry fills, so the entry builds the renderer's own kind.
 */
interface IPropertyCollectionFactory {
    fun create(): IPropertyCollection
}

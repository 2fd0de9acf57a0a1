package com.dalveren.leego.render.common

/** The service of a rendering context that gives its DreContextInfo. */
interface IDreContextInfo {
    val dreContextInfo: DreContextInfo?
}

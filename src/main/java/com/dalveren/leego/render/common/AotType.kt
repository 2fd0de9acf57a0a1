package com.dalveren.leego.render.common

/**
 * What an AOT entry gives for a template: its property tree, or its template info already built.
 */
enum class AotType {
    Property,
    TplInfo
}

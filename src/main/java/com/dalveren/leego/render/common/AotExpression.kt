package com.dalveren.leego.render.common

/**
 * An expression of an AOT-built property collection, standing in a template's properties where a
 * runtime-parsed VVExpression would otherwise be. expression() gives its source, usually the
 * "${...}" string it was built from.
 */
interface AotExpression {
    fun expression(): Any
}

/*
 * Mutable holder for a list of dreKey strings, with value-based equality from the data class.
 */
package com.dalveren.leego.render.v3

data class ForbiddenAreaConfig(var dreKeys: List<String>)

package com.dalveren.luban.common.looper

/**
 * An entry a LimitLinkedQueue hands back when it drops it, after its eviction listener has seen it.
 */
interface Recyclable {
    fun recycle()
}

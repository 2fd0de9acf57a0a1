package com.dalveren.datacollection.common.core

import com.dalveren.datacollection.coreinterfaces.BusinessIdentity

abstract class CollectionHolder<T : BusinessIdentity> {

    /**
     * The set is created only on first access to its value.
     */
    @JvmField
    val lazyItems: Lazy<HashSet<Any>> = lazy { hashSetOf() }

    /**
     * Adds newly collected data to the held items.
     */
    fun refresh(item: T) {
        lazyItems.value.add(item)
    }

}

/*
 * Holds a list of module names, assigned once from the constructor's LinkedList.
 */
package com.dalveren.core.dynamicdelivery.globalsplitinstall

import java.util.LinkedList

class ModuleNameHolder(moduleNames: LinkedList<String>) {

    lateinit var moduleNames: List<String>

    init {
        this.moduleNames = moduleNames
    }
}

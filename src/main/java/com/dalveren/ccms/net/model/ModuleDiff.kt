package com.dalveren.ccms.net.model

/**
 * What changed in one module: the nodes removed and the nodes added or updated.
 */
data class ModuleDiff(
    val moduleInfo: ModuleInfo?,
    val removedNodes: List<NodeInfo>?,
    val updatedNodes: List<NodeInfo>?
)

package com.dalveren.userpath

import com.dalveren.ubt.model.PreSource
import com.dalveren.ubt.model.TrackingEvent2

object UserPathHolder {
    val rootNode by lazy {
        PreSource(
            "PATH_ROOT_FIRST",
            "PATH_ROOT_FIRST",
            "PATH_ROOT_FIRST",
            "PATH_ROOT_FIRST",
            null,
            null,
            null,
            null,
        )
    }

    val nodes = arrayListOf<UserPathNode>()
    val nodeMap = mutableMapOf<String, UserPathNode>()
    var currentNode: UserPathNode? = null
    var currentIndex = -1

    /**
     * Returns to the initial state, currentIndex -1 with no current node; rootNode is left
     * unchanged.
     */
    fun reset() {
        nodeMap.clear()
        nodes.clear()
        currentNode = null
        currentIndex = -1
    }

    /**
     * Places the event on the user's path. An event equal to a node already on the path is a return to it: the
     * path is cut back to that node and the result is marked selected. Any other event becomes a new node after the
     * current one, and its model (the state it came from) is the current node, or rootNode at the start.
     */
    internal fun processUserPath(event: TrackingEvent2): PathViewInfo {
        val node = UserPathNode(event)
        val previous = currentNode
        val key = node.hashCode().toString()
        val existing = nodeMap[key]?.takeIf { it == node }
        val target: UserPathNode
        if (existing != null) {
            target = existing
            currentIndex = nodes.indexOf(existing)
            while (nodes.size > currentIndex + 1) {
                nodeMap.remove(nodes.removeAt(nodes.size - 1).hashCode().toString())
            }
        } else {
            target = node
            node.attributes = event.data
            node.model = previous?.let {
                PreSource(it.nodeId, it.refKey, it.refName, it.screenName, it.parentId, it.position, it.sourceId, it.attributes)
            } ?: rootNode
            while (nodes.size > currentIndex + 1) {
                nodeMap.remove(nodes.removeAt(nodes.size - 1).hashCode().toString())
            }
            nodes.add(node)
            nodeMap[key] = node
            currentIndex = nodes.size - 1
        }
        currentNode = target
        return PathViewInfo(previous?.nodeId ?: "", existing != null, target.nodeId, target.model)
    }
}

package com.dalveren.userpath

import com.dalveren.ubt.model.PreSource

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
}

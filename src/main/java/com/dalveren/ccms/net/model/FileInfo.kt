package com.dalveren.ccms.net.model

import com.dalveren.ccms.net.RuleVersionInfo

/**
 * One rule a node can be fetched under: the rule's id and version, and the size of the node's
 * value under that rule.
 */
data class FileInfo(
    val rule: RuleVersionInfo,
    val size: Long
)

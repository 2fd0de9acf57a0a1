package com.dalveren.ccms.storage

import com.dalveren.ccms.net.RuleVersionInfo
import com.dalveren.ccms.net.model.FileInfo

/**
 * hitRule is null when the parsed node has no "hitRule" object, and rules may be empty.
 */
internal class NodeRecord(
    val version: String,
    val hitRule: RuleVersionInfo?,
    val rules: List<FileInfo>,
    val size: Long
)

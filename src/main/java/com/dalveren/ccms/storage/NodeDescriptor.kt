/*
 * Describes one node by its module, size, key, URL and MD5.
 */
package com.dalveren.ccms.storage

class NodeDescriptor(val moduleName: String, val size: Long, val nodeKey: String,
                     val url: String, val md5: String)

package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

/**
 * One subscription of a node: the type of event it listens to and the nid of the node that sends
 * it (e.g. a text showing the play time of the video with that nid).
 */
data class GXSubscribeInfo(
    val eventType: String?,
    val nid: String?
)

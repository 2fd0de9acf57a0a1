package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

/**
 * One subscription of a node: the type of event it listens to, the nid of the node that sends
 * it (e.g. a text showing the play time of the video with that nid), and the properties the
 * event sets on the subscriber (null when the entry names none).
 */
data class GXSubscribeInfo(
    val eventType: String?,
    val nid: String?,
    val props: List<GXSubscribeProp>? = null
) {
    /** A property of the subscriber ("background-image", "value", ...) and the value it gets. */
    data class GXSubscribeProp(
        val property: String?,
        val value: String?
    )
}

package com.dalveren.leego.renderv3.vaf.virtualview.layout

/**
 * Settings of the debug dump of a Yoga tree as HTML-like text (DREYogaNode.nodeToString).
 * ignoreHiddenNode: nodes with display NONE are left out, with their subtrees.
 */
object YogaToHtml {
    var ignoreHiddenNode: Boolean = false
}

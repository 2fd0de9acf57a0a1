/*
 * Turns each box edit reported by the selection view into a Box and an operation code. It
 * dispatches them as a BoxChangedEvent tagged with the BoundBoxView's id, and sends nothing if no
 * event dispatcher is found.
 */
package com.dalveren.react.sdkv2.view.boundbox

import com.facebook.shopee.react.uimanager.UIManagerHelper
import com.dalveren.react.sdkv2.view.boundbox.event.BoxChangedEvent
import com.dalveren.react.sdkv2.view.protocol.Box
import com.dalveren.selectionview.Box2
import com.dalveren.selectionview.listener.OperationType
import com.dalveren.selectionview.listener.SelectionListener

class BoxChangeListener(private val view: BoundBoxView) :
    SelectionListener {
    override fun onSelection(box: Box2, changeType: OperationType) {
        // The argument order mirrors renderBoxes, which builds Box2 from Box the same way.
        val onMove = Box(box.boxId, box.top, box.left, box.width, box.height)
        val type = changeType.value
        val eventDispatcher = UIManagerHelper.getEventDispatcher(view.reactContext, 2)
        eventDispatcher?.dispatchEvent(BoxChangedEvent(view.id, onMove, type))
    }
}

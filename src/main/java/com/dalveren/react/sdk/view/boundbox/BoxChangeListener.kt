/*
 * Turns each box edit reported by the selection view into a ChangedEvent for JavaScript. The event
 * carries this view's id, a protocol Box built from the edited box's fields and the numeric value
 * of the operation type.
 */
package com.dalveren.react.sdk.view.boundbox

import com.dalveren.react.sdk.view.boundbox.event.ChangedEvent
import com.dalveren.react.sdk.view.protocol.Box
import com.dalveren.selectionview.listener.OperationType
import com.dalveren.selectionview.listener.SelectionListener

class BoxChangeListener(private val view: BoundBoxView) : SelectionListener {

    override fun onSelection(box: com.dalveren.selectionview.Box2, changeType: OperationType) {
        val changedBox = Box(box.boxId, box.top, box.left, box.width, box.height)
        view.eventDispatcher.dispatchEvent(
            ChangedEvent(view.id, changedBox, changeType.value)
        )
    }
}

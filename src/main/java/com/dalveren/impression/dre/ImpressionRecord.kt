/*
 * Holds one impression's JSON data, an optional timestamp and the target it belongs to. The target
 * is either a real View or an ImpressionViewDelegate, set through setImpressionView.
 */
package com.dalveren.impression.dre

import android.view.View
import com.dalveren.impression.dre.delegate.ImpressionViewDelegate
import org.json.JSONObject

class ImpressionRecord(val impressionData: JSONObject) {
    var timestamp: Long? = null

    // The impression target is either a real View or a virtual one
    var view: View? = null
    var virtualView: ImpressionViewDelegate? = null

    fun getImpressionView(): Any {
        // The View wins if both are set, and an exception is thrown if neither is.
        return view ?: virtualView ?: throw IllegalArgumentException(
            "impressionView haven't been initialized"
        )
    }

    /**
     * Setting one kind does not clear the other, so after a View has been set, setting a delegate
     * still leaves getImpressionView returning the View.
     */
    fun setImpressionView(value: Any?) {
        if (value is View) {
            this.view = value
        } else if (value is ImpressionViewDelegate) {
            this.virtualView = value
        } else {
            throw IllegalArgumentException(
                "impressionView just should instance of View or IVirtualImpressionView"
            )
        }
    }
}

/*
 * A Runnable whose secondary constructors fix the kind, so run can cast the stored target to the
 * type that kind implies.
 */
package com.dalveren.react.modules.imageview

import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.mmp.MMPUtilSendActionFirstOpenApp

// kind 0 holds an image view, kind 1 sends a first-open tracking action
class DeferredTask private constructor(val kind: Int, private val target: Any?, private val arg: Int): Runnable {
    constructor(target: ReactImageView2, arg: Int): this(0, target, arg)

    constructor(arg: Int, target: EventDataSource): this(1, target, arg)
    
    override fun run() {
        when(kind) {
            0 -> (target as ReactImageView2).javaClass
            // Passes the stored arg and the EventDataSource target to sendAction when run.
            1 -> MMPUtilSendActionFirstOpenApp.sendAction(arg, target as EventDataSource)
        }
    }
}

/*
 * Runs one of two tasks chosen by type, using an index together with a target and argument typed
 * Any?. Type 0 forwards an aborted capture sequence with its session. Any other type binds pager
 * data at that index into a container.
 */
package androidx.camera.camera2.internal.compat

import android.hardware.camera2.CameraCaptureSession
import com.ixbevo.dynamic.render.view.YogaHostLayout
import com.ixbevo.dynamic.render.view.slide.SlidePagerAdapter
import com.ixbevo.dynamic.render.view.tab.AutoHeightPagerAdapter

class CaptureDispatchRunnable constructor(val type:Int, val index: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Builds a type 0 task, storing the sequence id as index and the session as argument.
     */
    constructor(target: g.b_2, session: CameraCaptureSession, sequenceId: Int) : this(0, sequenceId, target, session)

    override fun run() {
       when(type){
           0->{
               (target as g.b_2).a.onCaptureSequenceAborted(argument as CameraCaptureSession, index)
           }
           else->{
               val pager: AutoHeightPagerAdapter = target as SlidePagerAdapter
               val container = argument as YogaHostLayout
               // Binding happens only when the index is within dataList and canHandle returns
               // false for the container.
               if (pager.dataList.size > index && !pager.canHandle(container)) {
                   pager.bindItemData(container, pager.dataList[index], index)
               }
           }
       }
    }
}

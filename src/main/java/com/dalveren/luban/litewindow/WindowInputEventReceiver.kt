package com.dalveren.luban.litewindow

import android.os.Looper
import android.view.InputChannel
import android.view.InputEvent
import android.view.InputEventReceiver

/**
 * Reads the input events of a LiteWindow's channel on the given looper, hands each to the
 * listener and marks it handled.
 */
internal class WindowInputEventReceiver(
    private val listener: IInputListener?,
    inputChannel: InputChannel,
    looper: Looper,
) : InputEventReceiver(inputChannel, looper) {

    override fun onInputEvent(event: InputEvent?) {
        runCatching {
            listener?.onInputEvent(event)
        }.onFailure {
            loge("LiteWindow") { "onInputEvent failed, ${it.message}" }
        }
        finishInputEvent(event, true)
    }

    override fun dispose() {
        logi("LiteWindow", WindowInputEventReceiverDisposeCaller)
        super.dispose()
    }
}

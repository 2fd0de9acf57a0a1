package com.dalveren.luban.litewindow

import android.view.InputEvent

/**
 * Receives the input events that reach a LiteWindow.
 */
interface IInputListener {

    fun onInputEvent(event: InputEvent?)
}

package com.dalveren.filepreview.rn

import com.facebook.react.bridge.LifecycleEventListener
import java.io.File

/**
 * A preview view driven from React Native: the filePath prop loads a local file or downloads
 * it, and the view follows the host's lifecycle.
 */
interface PreviewView2 : LifecycleEventListener {

    fun loadFile(filePath: String)

    fun showFile(file: File)

    fun notifyFailed()
}

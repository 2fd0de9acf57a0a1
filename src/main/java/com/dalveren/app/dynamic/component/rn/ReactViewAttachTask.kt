/*
 * Listener handed to the push manager that, on success, puts the React root view under the
 * container's contentView at full width and wrap_content height, starts the application with the
 * params JSON under "propsString", and records the view tag.
 */
package com.dalveren.app.dynamic.component.rn

import android.widget.FrameLayout
import com.dalveren.app.application.NoOpReactPushListener
import com.dalveren.rncompat.compat.ReactRootViewHolder
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

//================================
// Task to create React Application and attach to view
//================================

class ReactViewAttachTask(
    val viewRef: WeakReference<ReactRootViewHolder>,
    val container: DUReactView,
    val moduleName: String,
    val propsJson: String
) : NoOpReactPushListener() {
    override fun onSuccess() {
        val viewInstance = viewRef.get() ?: return
        // Returns if the holder was collected or the container has since received another root
        // view, so a stale callback never attaches an outdated root.
        if (viewInstance != container.reactRootView) return

        container.contentView.addView(viewInstance.getRootView(), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        viewInstance.startApplication(container.reactContextProvider, moduleName, android.os.Bundle().apply { putString("propsString", propsJson) })
        // The tag is filed under the context key, where RnViewNode removes it before replacing the
        // root.
        ReactViewRegistry.viewTagsByName.getOrPut(container.duContext.accessKey) { CopyOnWriteArraySet() }.add(viewInstance.viewTag)
    }
}

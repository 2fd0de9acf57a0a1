/*
 * Runs on the main thread to attach one scroll listener to an RN scroll view. It chooses the
 * Fabric-aware lookup or the older lookup by whether MultiContextManager treats the ME entrance as
 * an RN page. It then removes any previous binding for the same view, registers a new
 * ScrollChangedListener and ViewDetachCleanupListener, and records them in scrollBindings. The old
 * listeners are removed before the new ones are added, so repeat binds do not stack listeners.
 */
package com.dalveren.app.react.processor

import com.dalveren.app.react.context.MultiContextManager
import com.dalveren.sz.picuploadsdk.Logger2
import kotlin.jvm.internal.Ref

class ScrollBindRunnable(
    val owner: MePageScrollViewProcessor,
    val scrollViewTag: Int
) : Runnable {

    override fun run() {
        // Lookup exceptions are logged and treated as "no view", so the bind is skipped.
        val targetView = try {
            val useContextV2 =
                MultiContextManager.isRNPage("@shopee-rn/spp-entrance/ME")
            Logger2.info(MePageScrollViewProcessor.TAG, "bindScrollListener useContextV2: $useContextV2")
            val view = if (useContextV2) {
                MePageScrollViewProcessor.findViewByTagRn73(scrollViewTag)
            } else {
                MePageScrollViewProcessor.findViewByTagRn63(scrollViewTag)
            }

            Logger2.info(MePageScrollViewProcessor.TAG, "bindScrollListener find view result: $view")
            view
        } catch (e: Exception) {
            Logger2.info(MePageScrollViewProcessor.TAG, "bindScrollListener error: $e")
            null
        }
        if (targetView == null) return

        // The old scroll listener is removed only from a live observer, but the attach listener is
        // removed in every case.
        MePageScrollViewProcessor.scrollBindings.remove(targetView)?.let { oldBinding ->
            val oldObserver = targetView.viewTreeObserver
            if (oldObserver.isAlive) {
                oldObserver.removeOnScrollChangedListener(oldBinding.scrollChangedListener)
            }
            targetView.removeOnAttachStateChangeListener(oldBinding.attachStateChangeListener)
        }

        // The baselines start at the view's current offsets, so a first callback with no movement
        // counts as unchanged; the IntRef holders are shared with the listener, which updates
        // them.
        val lastScrollX = Ref.IntRef().apply { element = targetView.scrollX }
        val lastScrollY = Ref.IntRef().apply { element = targetView.scrollY }

        val listener = ScrollChangedListener(targetView, lastScrollX, lastScrollY)
        val token = Any()
        val attachListener = ViewDetachCleanupListener(listener, token)

        val observer = targetView.viewTreeObserver
        // This check runs after the old binding was already removed, so a dead observer leaves the
        // view with no binding at all.
        if (!observer.isAlive) {
            Logger2.warn(
                MePageScrollViewProcessor.TAG,
                "[bindScrollListener] viewTreeObserver is not alive, scrollViewTag=$scrollViewTag"
            )
            return
        }

        observer.addOnScrollChangedListener(listener)
        targetView.addOnAttachStateChangeListener(attachListener)
        MePageScrollViewProcessor.scrollBindings[targetView] =
            MePageScrollViewProcessor.ScrollBinding(
                token,
                listener,
                attachListener
            )
    }
}

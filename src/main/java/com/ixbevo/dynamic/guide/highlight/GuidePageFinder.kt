package com.ixbevo.dynamic.guide.highlight

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.camera.camera2.internal.i3
import androidx.recyclerview.widget.RecyclerView
import com.ixbevo.dynamo.log.DynamoLog

/**
 * Looks for the view registered under viewTag while a guide is shown. The view is polled every
 * frame until it is laid out and shown; inside a list the list is scrolled one item at a time
 * (i3 case 20) until the view turns up or the items run out. Past timeout ms the search fails.
 */
class GuidePageFinder(
    val modal: ViewGroup,
    val rv: RecyclerView?,
    val changePadding: Boolean,
    val timeout: Long,
    val viewTag: String,
    val dynamicItemViewResolver: (String) -> View?,
    val onFound: (View) -> Unit,
    val onFailed: () -> Unit
) {
    var isSearching = false
    var canScroll = true
    var lastPos = -1
    private var startTime = 0L

    val onGuideFail: () -> Unit = {
        if (isSearching) {
            isSearching = false
            onFailed()
        }
    }

    /**
     * retry is true for the polls after the first; the first call starts the timeout clock.
     */
    fun tryShowGuide(retry: Boolean) {
        if (!retry) {
            startTime = SystemClock.elapsedRealtime()
            val layoutManager = rv?.layoutManager
            if (layoutManager is androidx.recyclerview.widget.LinearLayoutManager) {
                lastPos = layoutManager.findLastVisibleItemPosition()
            }
        }
        if (!isSearching) return
        if (findTarget(true)) return
        if (SystemClock.elapsedRealtime() - startTime >= timeout) {
            DynamoLog.debug("GuidePageFinder", "find $viewTag timeout: $timeout")
            onGuideFail()
            return
        }
        if (rv != null && canScroll && rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            modal.post(i3(this, 20))
        }
        modal.postDelayed({ tryShowGuide(true) }, FRAME_MS)
    }

    /**
     * Returns true once the view is found and reported through onFound.
     */
    fun findTarget(fromPoll: Boolean): Boolean {
        if (!isSearching) return true
        val view = dynamicItemViewResolver(viewTag) ?: return false
        if (!view.isShown || view.width == 0 || view.height == 0) return false
        DynamoLog.debug("GuidePageFinder", "found $viewTag, poll: $fromPoll")
        isSearching = false
        canScroll = false
        onFound(view)
        return true
    }

    companion object {
        private const val FRAME_MS = 16L
    }
}

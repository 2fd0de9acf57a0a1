/*
 * Shows a web page in a home tab and defers layout inflation until the tab is first shown or about
 * thirty seconds have passed, whichever comes first. Construction starts a one-second polling
 * chain. onShow inflates at once and resumes the page presenter, while onHide pauses it. Both
 * callbacks report to LuBanMgr with the same page tracker.
 */
package com.dalveren.app.ui.home.web

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.beeasy.toppay.R
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.data.viewmodel.WebPageModel
import com.dalveren.app.databinding.WebTabViewBinding
import com.dalveren.app.tracking.autotrack.UrlQueryFallbackTracker
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.base.BaseTabCell
import com.dalveren.app.ui.home.error.ErrorTabView
import com.dalveren.autotracker.interfaces.AutoTrackerInfo
import com.dalveren.autotracker.interfaces.AutoTrackerProvider
import com.dalveren.luban.common.utils.page.PageTrackable
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

class WebTabView(activity: BaseActivity, val webTag: String, @JvmField val url: String) : BaseTabCell(activity), AutoTrackerProvider, PageTrackable {

    private var binding: WebTabViewBinding? = null
    private var retryCount = 0
    private val maxRetries = 30

    private var inflated = false

    private var tracker: UrlQueryFallbackTracker? = null
    private val pageTracking = WebTabPageTracker(this)

    init {
        scheduleInflate()
    }

    /**
     * Before inflation there is no presenter to pause, but the hide is still reported to LuBanMgr.
     */
    override fun onHide() {
        if (inflated) {
            binding?.webPageView?.presenter?.onPause()
        }
        LuBanMgr.onTabHide2(this, pageTracking)
    }

    override fun onShow() {
        // Inflating first lets a tab shown before the timer fires load its page right away, and
        // any later scheduled call then returns early.
        inflateView()
        if (inflated) {
            binding?.webPageView?.presenter?.onResume()
        }
        val activity = context as Activity
        LuBanMgr.onTabShow(this, getPageTracking())
    }

    private fun inflateView() {
        if (inflated) {
            return
        }
        // This is set before the try, so a failed inflate shows the error view once and is never
        // retried.
        inflated = true
        try {
            binding = WebTabViewBinding.inflate(LayoutInflater.from(context), this)

            binding?.webPageView?.let { webPageView ->
                webPageView.setTag(R.id.home_web_tag, webTag)
                webPageView.setPageModel(WebPageModel(url))
            }
        } catch (e: Exception) {
            // On any exception, the error view fills the tab and gets the same home_web_tag value
            // the page view would have had.
            val errorView = ErrorTabView(context)
            errorView.onFinishInflate()
            errorView.setTag(R.id.home_web_tag, webTag)
            addView(errorView, ViewGroup.LayoutParams(-1, -1))
        }
        // The tracker is created whether inflation succeeded or not; getTracker returns null until
        // this runs.
        tracker = UrlQueryFallbackTracker(url)
    }

    private fun scheduleInflate() {
        if (inflated) {
            return
        }
        // Trace: init posts with a count of 0, each run posts again and increments, and the run at
        // count 30 inflates, about thirty seconds after construction.
        if (retryCount >= maxRetries) {
            inflateView()
        } else {
            postDelayed({
                scheduleInflate()
            }, 1000)
        }
        retryCount++
    }

    companion object {
        const val initialRetry = 0
    }

    override fun getTracker(): AutoTrackerInfo? {
        return tracker
    }

    override fun getPageTracking(): PageTrackingInfoProvider {
        return pageTracking
    }

}

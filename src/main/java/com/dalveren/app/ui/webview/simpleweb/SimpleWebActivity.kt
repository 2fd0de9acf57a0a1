/*
 * Hosts one web page in an activity. At page creation it builds a SimpleWebPageView, wraps url in
 * a WebPageModel, configures the inner WebView's settings and clients, loads the page and installs
 * the view. The url field must be set before onPageCreated runs, since the model, the
 * page-tracking name, getPageUrl and the UrlQueryTracker created last all read it. injectComponent
 * builds the WebViewComponent kept as presenter, which get() also hands out through the Supplier
 * interface. Activity results are passed on to the file picker add-on, and a back press can log
 * the user out first.
 */
package com.dalveren.app.ui.webview.simpleweb

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.WebViewUsageSwitches
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.addon.filepicker.FilePickerAddon
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.lifecycle.listeners.LifecycleEventCounter
import com.dalveren.app.data.viewmodel.WebPageModel
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.tracking.autotrack.UrlQueryTracker
import com.dalveren.app.ui.actionbar.ActionBar
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.webview.WebViewComponent
import com.dalveren.app.util.Supplier
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.autotracker.interfaces.AutoTrackerInfo
import com.dalveren.luban.common.utils.page.PageTrackingInfo
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

open class SimpleWebActivity : BaseActivity(), Supplier<Any> {
    @JvmField
    var presenter: WebViewComponent? = null
    @JvmField
    var title: String? = null
    @JvmField
    var url: String? = null
    @JvmField
    var payMode: Boolean = false
    @JvmField
    var trackBackPress: Boolean = false
    @JvmField
    var tag: String? = null
    @JvmField
    var autoTracker: UrlQueryTracker? = null
    @JvmField
    var pageTracking = SimpleWebPageTracking()
    @JvmField
    var filePicker: FilePickerAddon? = null
    @JvmField
    var webView: SimpleWebPageView? = null

    /**
     * Names the page by its url, or by the activity's simple class name when url is null, and
     * passes false to PageTrackingInfo unchanged.
     */
    inner class SimpleWebPageTracking : PageTrackingInfoProvider {
        override fun getPageTrackingInfo(): PageTrackingInfo {
            val name = this@SimpleWebActivity.url ?: this@SimpleWebActivity.javaClass.simpleName
            return PageTrackingInfo(name, false)
        }
    }

    /**
     * Returns null until onPageCreated has finished, because autoTracker is assigned only at its
     * last step.
     */
    override fun getAutoTracker(): AutoTrackerInfo? = autoTracker

    final override fun get(): Any? = presenter

    final override fun getPageTracking(): PageTrackingInfoProvider = pageTracking

    final override fun getPageUrl(): String? = url

    final override fun onPageCreated(savedInstanceState: Bundle?) {
        val pageView = SimpleWebPageView(this)
        // Called directly because this view is built in code rather than inflated.
        pageView.onFinishInflate()
        this.webView = pageView
        val model = WebPageModel(url)
        pageView.model = model
        val settings = pageView.webView.settings
        // Tag the user agent with the pay marker, locale and app version.
        settings.userAgentString = settings.userAgentString + (if (payMode) "" else " ShopeePay") +
            " locale=" + ShopeeApplication.get().appComponent.getStoreN().getLocale() + " version=54905"
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = false
        settings.useWideViewPort = false
        // Lets pages ask for new windows, which the ChromeClient set below then handles.
        settings.setSupportMultipleWindows(true)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        pageView.webView.setWebViewClient(SimpleWebView.WebClient(pageView))
        pageView.webView.setWebChromeClient(pageView.ChromeClient())
        // Remote debugging of web contents is on only when the app's manifest marks it debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        settings.domStorageEnabled = true
        // Pages cannot read local files through this WebView.
        settings.allowFileAccess = false
        pageView.webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        val view = pageView.webView
        val pageUrl = pageView.model.url
        // Record WebView usage when collection is enabled; the page is loaded even if that fails.
        try {
            val collectToggle = WebViewUsageSwitches.p
            if (collectToggle) {
                AppLogger.i("WebViewUsedCollect loadUrl webCollectToggle == $collectToggle")
                val usage = view.javaClass.simpleName + " \$ " + pageUrl
                AppLogger.i("WebViewUsedCollect loadUrl  url == $usage")
                LifecycleEventCounter.countEvent(usage)
            }
            view.loadUrl(pageUrl)
        } catch (e: Exception) {
            view.loadUrl(pageUrl)
        }
        // Passes the field set above, which holds the same view as the local pageView.
        setPageView(webView)

        // Built from the url field itself, after the page load has been started.
        autoTracker = UrlQueryTracker(url)
    }

    final override fun onActionBarConfigured(config: ActionBar.ActionBarConfig) {
        config.setType(1)
        config.titleIcon = 0
        config.setTitle(title)
    }

    final override fun injectComponent(c: AppUserComponent) {
        val module = ActivityModule(this)
        // The also block runs before the assignment, so presenter is still null while
        // injectSimpleWebFragment(this) runs.
        presenter = WebViewComponent(module, c).also {
            it.injectSimpleWebFragment(this)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The superclass handles the result first, then the picker's provider gets it; filePicker
        // must be set by this point, or the !! throws.
        filePicker!!.provider.onActivityResult(this, requestCode, resultCode, data)
    }

    final override fun onBackPressed() {
        // When trackBackPress is set, the flow source is marked as web and the user is logged out
        // before the default back handling runs.
        if (trackBackPress) {
            FlowReporter.currentSource = "web"
            RegionDiffApiHolder.api.getLoginApi().logout()
        }
        super.onBackPressed()
    }
}

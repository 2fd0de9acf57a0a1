/*
 * Base activity that places each subclass's view binding inside a shared layout with a status bar
 * spacer, a top bar and a content area, backed by a lazily created view model. onCreate builds the
 * shared layout, sizes the spacer to the system status bar, lets the window draw behind it, and
 * attaches the subclass content below the spacer with a top margin. It then calls initData and the
 * view model's handleArguments with the intent extras or an empty bundle. The view model's error,
 * loading and result LiveData are observed for the activity's lifetime. onResume shows an
 * installed-app popup and reports the page duration once per instance.
 */
package com.ixbevo.merge_common.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.impl.utils.b_2
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.renreren.login.ui.activity.DispatchObserver
import com.renreren.login.ui.activity.LoadingDialogObserver
import com.renreren.login.ui.activity.MultiModeObserver
import com.beeasy.toppay.R
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.spp.upgrade.UpgradeClickListener
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.luban.common.utils.page.PageTrackable
import com.dalveren.luban.common.utils.page.PageTrackingInfo
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider
import com.dalveren.ui.component.topbar.TopBarView
import com.ixbevo.merge_common.databinding.StatusBarLayoutBinding
import com.ixbevo.merge_common.device.installedappinfo.GetInstallAppInfoPopupHandler
import com.ixbevo.merge_common.services.ResourceLocalizer
import com.ixbevo.merge_common.services.WindowFocusListener
import com.ixbevo.merge_common.ui.loading.LoadingController
import com.ixbevo.merge_common.ui.view.StatusBarView
import androidx.viewbinding.ViewBindings

@SuppressLint("UseCompatLoadingForDrawables")
abstract class BaseActivity<Binding : ViewBinding, VM : BaseViewModel> : AppCompatActivity(), PageTrackable {
    open var loadingDialog: LoadingController? = null

    /**
     * Built on first access through the subclass's createBinding; onCreate touches it when
     * attaching the content, so createBinding must be usable by then.
     */
    val binding: Binding by lazy {
        createBinding(layoutInflater)
    }

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance survives
     * configuration changes; first touched in onCreate.
     */
    val viewModel: VM by lazy {
        ViewModelProvider(this).get(getViewModelClass())
    }

    /**
     * Inflates the shared layout without a parent and requires both the status bar and top bar
     * container views, throwing otherwise.
     */
    val rootBinding: StatusBarLayoutBinding by lazy {
        val root = layoutInflater.inflate(R.layout.spp_plus_base_activity, null, false) as RelativeLayout
        var id = R.id.status_bar_background_view
        val statusBar = ViewBindings.findChildViewById<View>(root, id) as StatusBarView?
        if (statusBar != null) {
            id = R.id.top_bar_container
            val frameLayout = ViewBindings.findChildViewById<View>(root, id) as FrameLayout?
            if (frameLayout != null) {
                return@lazy StatusBarLayoutBinding(root, root, statusBar, frameLayout)
            }
        }
        // id still holds whichever view was not found, so the message names the missing one.
        val name = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + name)
    }

    /**
     * Zero until onCreate runs; onResume skips the duration report while it is zero.
     */
    private var startTimeMillis: Long = 0
    /**
     * Set on the first report so later resumes do not report again.
     */
    private var reported = false

    /**
     * Computed from 56F and applied, truncated by toInt, as the content's top margin in onCreate.
     */
    val topMarginPx by lazy {
        b_2.m(this, 56F)
    }

    /**
     * Created once with the back-button drawable; onCreate adds it to fill the top bar container
     * and sets its navigation click listener.
     */
    val topBar: TopBarView by lazy {
        TopBarView(this).also {
            it.setNavigationDrawable(getDrawable(R.drawable.spp_actionbar_back_button))
        }
    }

    /**
     * Reports the concrete subclass's simple class name as the page name.
     */
    private val pageTrackingInfo = object : PageTrackingInfoProvider {
        override fun getPageTrackingInfo(): PageTrackingInfo {
            return PageTrackingInfo(this@BaseActivity.javaClass.simpleName, false)
        }
    }

    abstract fun createBinding(layoutInflater: LayoutInflater): Binding

    abstract fun getViewModelClass(): Class<VM>

    abstract fun initData(bundle: Bundle)

    override fun onCreate(bundle: Bundle?) {
        // Taken before super.onCreate so the reported duration spans all of creation up to the
        // first resume.
        startTimeMillis = SystemClock.elapsedRealtime()
        super.onCreate(bundle)
        setTheme(R.style.spp_activity_theme)

        val statusBar = rootBinding.statusBar
        val statusBarParams = statusBar.layoutParams
        // A non-positive identifier means the platform dimension was not found, and the spacer
        // then gets zero height.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarParams.height = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        // Transparent status bar drawn behind the content, with dark icons
        val currentWindow: Window? = window
        if (currentWindow != null) {
            currentWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            currentWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // LAYOUT_FULLSCREEN lets content extend under the status bar, which is why the spacer
            // is sized to the status bar height.
            currentWindow.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // Color 0 is fully transparent, so the white spacer shows through the status bar.
            currentWindow.statusBarColor = 0
        }
        (ServiceRouter.getService(ResourceLocalizer::class.java))?.updateResources(resources)
        // Any exception from locking portrait orientation is swallowed so creation continues.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (th: Throwable) {
            // ignored
        }
        // Falls back to an empty bundle so initData and handleArguments never receive null.
        var args = intent.extras
        if (args == null) {
            args = Bundle()
        }
        setContentView(rootBinding.getRoot())
        // -1 is MATCH_PARENT for both width and height.
        rootBinding.frameLayout.addView(this.topBar, -1, -1)
        // These observers are bound to this activity's lifecycle and stop receiving updates once
        // it is destroyed.
        viewModel.errorMessage.observe(
            this,
            MultiModeObserver(this, 2)
        )
        viewModel.loadingState.observe(this, DispatchObserver(this, 4))
        topBar.setNavigationOnClickListener(UpgradeClickListener(this, 6))
        viewModel.resultState.observe(this, LoadingDialogObserver(this, 3))
        // Rule 3 is RelativeLayout.BELOW, placing the content under the status bar spacer.
        val layoutParams = RelativeLayout.LayoutParams(-1, -1)
        layoutParams.addRule(3, R.id.status_bar_background_view)
        layoutParams.topMargin = topMarginPx.toInt()
        // Index 0 makes the subclass content the first child, so views added later draw above it.
        rootBinding.contentLayout.addView(binding.getRoot(), 0, layoutParams)
        // Subclass initData runs before the view model's handleArguments, and both get the same
        // bundle.
        initData(args)
        viewModel.handleArguments(args)
    }

    /**
     * Final, so subclasses cannot skip the popup or the duration report.
     */
    final override fun onResume() {
        super.onResume()
        GetInstallAppInfoPopupHandler.showPopup(this, javaClass.simpleName)
        // Example: created at 1000 ms elapsed and first resumed at 1350 ms, this reports 350 ms,
        // then reported blocks any repeat.
        if (!TextUtils.isEmpty("null") && startTimeMillis != 0L && !reported) {
            reported = true
            val elapsedTime = SystemClock.elapsedRealtime() - startTimeMillis
            FlowReporter.reportPageDuration(elapsedTime, "null", "null", "null")
        }
    }

    final override fun getPageTracking(): PageTrackingInfoProvider = pageTrackingInfo

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The WindowFocusListener service must be registered, since !! throws NullPointerException
        // when it is absent.
        ServiceRouter.getService(WindowFocusListener::class.java)!!.onWindowFocusChanged(this, hasFocus)
    }

    final override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
    }

    enum class StatusBarStyle {
        DARK, LIGHT
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}

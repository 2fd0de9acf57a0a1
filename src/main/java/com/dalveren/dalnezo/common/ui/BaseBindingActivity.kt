/*
 * Base activity for screens built from a view binding and a ViewModel. onCreate stops early unless
 * the SDK is initialized, then sets up a status bar strip and a transparent system bar, and places
 * the subclass's binding and a top bar in a shared root layout. It then hands the intent extras to
 * setupContent and to the ViewModel. The ViewModel's LiveData drive the title, the loading dialog,
 * toasts and finishing, so subclasses mostly post values instead of touching these views.
 */
package com.dalveren.dalnezo.common.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.beeasy.toppay.R
import com.dalveren.app.dre.TaggedClickListener
import com.dalveren.dalnezo.common.databinding.StatusBarLayoutBinding
import com.dalveren.dalnezo.common.google.GoogleAuthHandler
import com.dalveren.dalnezo.common.ui.topbar.ShopeeTopBarAdapter
import com.dalveren.dalnezo.common.ui.topbar.SimpleTopBarAdapter
import com.dalveren.dalnezo.common.ui.topbar.TopBar
import com.dalveren.dalnezo.common.ui.topbar.TopBarType
import com.dalveren.dalnezo.common.ui.viewmodel.BaseViewModel
import com.dalveren.dalnezo.common.util.StatusBarUtils
import com.dalveren.dalnezo.common.util.WindowInsetsUtils
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.proxy.SppProxy
import kotlin.math.roundToInt

abstract class BaseBindingActivity<Binding : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {
    enum class SystemBarStyle {
        DARK, LIGHT
    }

    /**
     * Inflated on first read, which onCreate does when it attaches the content; a subclass that
     * reads it earlier gets the same instance.
     */
    val binding: Binding by lazy {
        inflateBinding(layoutInflater)
    }

    fun getContentBinding(): Binding = binding

    val rootBinding: StatusBarLayoutBinding by lazy {
        StatusBarLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Fetched from this activity's ViewModelProvider on first use, so a recreated activity gets
     * back the same instance.
     */
    val viewModel: VM by lazy {
        ViewModelProvider(this).get(getViewModelClass())
    }
    /**
     * Not read from the system: this is 56 dp in pixels, so density 2.75 gives 154, and it is used
     * as the content's top margin.
     */
    val statusBarHeight: Int by lazy {
        (resources.displayMetrics.density * 56).roundToInt()
    }
    lateinit var topBarDelegate: TopBar
    open val topBarType = TopBarType.P_TOP
    var flags: Int = 0
    // Loads shown and not yet hidden; the loader stays up until this is back to 0.
    var loadingCount: Int = 0

    abstract fun inflateBinding(inflater: LayoutInflater): Binding

    abstract fun setupContent(bundle: Bundle)

    abstract fun getViewModelClass(): Class<VM>

    /**
     * Final, so every subclass sends the auth handler this notice, and it is sent only once the
     * SDK is initialized.
     */
    final override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        val environment = DalneZo.environment
        if (DalneZo.instance.initialized) {
            SppProxy.getProxy(GoogleAuthHandler::class.java).onActivityAttached(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Add current activity into a global collection
        ActivityRegistry.activities.add(this)

        val environment = DalneZo.environment
        // The activity is registered before this check, so one finished here is still removed in
        // onDestroy, and nothing below runs for it.
        if (!DalneZo.instance.initialized) {
            finish()
            return
        }

        // Apply the SDK activity theme
        setTheme(R.style.spp_activity_theme)
        // Initialize the layout of Status Bar
        rootBinding.run {
            // Matches the system status bar height through the platform dimen; if the id is not
            // found (0), the strip gets height 0.
            statusBar.layoutParams.height = resources.run {
                val statusBarHeightId = getIdentifier("status_bar_height", "dimen", "android")
                if (statusBarHeightId > 0) {
                    getDimensionPixelSize(statusBarHeightId)
                } else {
                    0
                }
            }
            StatusBarView::setBackgroundColor.invoke(statusBar, resources.getColor(R.color.sspk_white))
        }
        // Dark status bar content, drawn over a transparent status bar
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The layout extends under the status bar and its icons are drawn dark, so the strip's
            // background shows behind them.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            // Set status bar color to transparent for drawing status bar background
            statusBarColor = Color.TRANSPARENT
        }

        StatusBarUtils.applyStyle(this, DalneZo.statusBarStyle)

        val arguments = intent.extras ?: Bundle()
        setContentView(rootBinding.root)

        topBarDelegate = when (topBarType) {
            TopBarType.P_TOP -> {
                ShopeeTopBarAdapter(this)
            }
            TopBarType.SIMPLE -> {
                SimpleTopBarAdapter(this)
            }
        }
        val topBar = topBarDelegate.view
        rootBinding.frameContainer.addView(
            topBar,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Observers added here get their values once the activity starts, including values set
        // later in this method.
        viewModel.titleLiveData.observe(this) {
            topBarDelegate.setTitle(it ?: "")
        }
        viewModel.flagLiveData.observe(this) {

        }
        viewModel.dismissLiveData.observe(this) {
            if (it == true) {
                finish()
            }
        }
        // The top bar's navigation click is handled as a back press.
        topBarDelegate.bindAction(TaggedClickListener(this, 6))
        // Any message closes the loading dialog; only a non-empty one is shown as a toast.
        viewModel.messageLiveData.observe(this) {
            LoadingDialogEntryPoint.hideProgress()
            if (!it.isNullOrEmpty()) {
                ToastUtil.showToastText(this@BaseBindingActivity, it)
            }
        }
        // A null state or a null enabled flag leaves the dialog as it is.
        viewModel.loadingLiveData.observe(this) {
            when (it?.enabled) {
                true -> LoadingDialogEntryPoint.showProgress(this, true)
                false -> LoadingDialogEntryPoint.hideProgress()
                else -> {}
            }
        }
        // Index 0 puts the content under the other children, and it sits below the status bar
        // strip view with a top margin of statusBarHeight.
        rootBinding.contentLayout.addView(binding.root, 0, RelativeLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.BELOW, R.id.status_bar_background_view)
            topMargin = statusBarHeight
        })
        // Runs after the content is in the hierarchy, so subclasses can look up its views and
        // fragments, and before the ViewModel gets the bundle.
        setupContent(arguments)
        // Any result the ViewModel posts is set on the activity, which then finishes.
        viewModel.resultLiveData.observe(this) {
            setResult(it.resultCode, it.data)
            finish()
        }
        viewModel.onBundleReceived(arguments)
        viewModel.flagLiveData.value = true
        with(WindowInsetsUtils) { window.decorView.applySystemBarsPadding(13) }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Remove current activity from a global collection when destroying.
        ActivityRegistry.activities.remove(this)
    }

    companion object {
        const val defaultValue = 0
    }

}

/*
 * Assembles every screen from a subclass-built content view placed inside a ShadowFrameLayout
 * host, with an optional ChatActionBar header stacked above it. onCreate hides the support action
 * bar, locks the screen to portrait and reapplies the locale before it builds the view tree.
 * Presenters are registered as lifecycle observers of the activity, so they receive its callbacks,
 * including onDestroy.
 */
package com.dalveren.chat.sdk.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.ui.common.ChatActionBar
import com.dalveren.chat.sdk.ui.common.ShadowFrameLayout
import com.dalveren.chat.sdk.ui.util.LocaleHelper
import java.util.Locale

abstract class BaseContentActivity<ContentLayout : View>
    : BaseActivity(), PresenterAttachable {

    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var contentView: ViewGroup

    /** The header, created on first use (Java reads the lazy itself as actionBar). */
    @JvmField
    val actionBar: Lazy<ChatActionBar?> = lazy { createHeader() }

    private val header: ChatActionBar?
        get() = actionBar.value

    /**
     * An unsynchronized lazy, so it must only be touched from one thread, in practice the UI
     * thread during onCreate.
     */
    val contentHost by lazy(LazyThreadSafetyMode.NONE) {
        ShadowFrameLayout(this)
    }

    val contentLayout: ContentLayout by lazy(LazyThreadSafetyMode.NONE) {
        createContentLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        applyLocale()
        // The subclass layout fills the shadow host in both directions.
        contentHost.addView(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        // This first read of header calls createHeader. When it returns a view, the header is
        // placed at full width and wrap-content height above the host in a vertical LinearLayout.
        if (header != null) {
            contentView = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(header, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(contentHost, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            }
            setContentView(contentView)
        } else {
            // Without a header, the shadow host itself becomes the root content view.
            contentView = contentHost
            setContentView(contentView)
        }
    }

    abstract fun createContentLayout(): ContentLayout

    /**
     * Returning null, the default, builds the screen with no header.
     */
    open fun createHeader(): ChatActionBar? = null

    /**
     * Final, so every presenter is tied to this activity's lifecycle in the same way.
     */
    final override fun attachPresenter(presenter: BaseCoroutinePresenter<*>) {
        lifecycle.addObserver(presenter)
    }

    /**
     * Repeats the locale step on the activity's own resources through LocaleHelper on all API
     * levels, not only the pre-24 path in attachBaseContext.
     */
    private fun applyLocale() {
        ChatSdkHelper.enabledBizIds
        LocaleHelper.applyLocale(resources, Locale.getDefault())
    }
}

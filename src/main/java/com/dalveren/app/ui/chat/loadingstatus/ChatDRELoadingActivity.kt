package com.dalveren.app.ui.chat.loadingstatus

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.dre.DREInit
import com.dalveren.app.dre.container.DREChatConfigManager
import com.dalveren.app.dre.packagemanager.DREFetchConfig
import com.dalveren.leego.packagemanager.DREAssetManager

class ChatDRELoadingActivity : AppCompatActivity() {

    var loadingView: LoadingStatusView? = null
    var assetUpdateListener: ChatAssetUpdateListener? = null
    var lastRetryTimeMillis: Long = 0L
    var timeoutRunnable: Runnable? = null

    @Volatile
    var dreReady: Boolean = false
    /**
     * Shared with ChatAssetUpdateListener so that all UI changes and the forward are posted to the
     * main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a forward intent there is nothing to open after loading, so the activity closes
        // at once.
        val forwardIntent = intent.getParcelableExtra<Intent>("extra_forward_intent") ?: run {
            finish()
            return
        }

        if (!DREInit.isDreInited()) {
            DREInit.init(applicationContext)
        }

        val asset = DREAssetManager.fetchAsset("chatModule", true)
        if (asset != null) {
            // Asset already available: initialize the chat config, then forward on the main thread.
            DREChatConfigManager.initChatConfig(asset) {
                // Posting keeps startActivity and finish on the main thread whichever thread runs
                // the init callback.
                mainHandler.post {
                    startActivity(forwardIntent)
                    finish()
                }
            }
            return
        }

        // No asset yet: show loading UI, register the listener and request the asset config.
        val view = LoadingStatusView(this).apply {
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            )
            setRetryClickListener {
                val now = System.currentTimeMillis()
                // Taps within 1000 ms of the last accepted retry are ignored. lastRetryTimeMillis
                // starts at 0, so the first tap always passes.
                if (now - lastRetryTimeMillis < 1000L) return@setRetryClickListener
                lastRetryTimeMillis = now

                // 1. Hide error view, show loading indicator.
                loadingView?.networkErrorView?.visibility = android.view.View.GONE
                loadingView?.showLoading()

                // 2. Cancel old timeout, request the asset config again.
                cancelTimeout()
                DREFetchConfig.requestDreAssetConfig(false, null, "rms")

                // 3. Reschedule a 60-second timeout for the new attempt.
                cancelTimeout()
                timeoutRunnable = Runnable {
                    // Skipped if the activity is closing or the error view is already visible, for
                    // example from onAssetUpdateFailed.
                    if (!isFinishing && loadingView?.networkErrorView?.visibility != android.view.View.VISIBLE) {
                        loadingView?.showNetworkError()
                    }
                }
                mainHandler.postDelayed(timeoutRunnable!!, TIMEOUT_MILLIS)
            }
        }
        loadingView = view
        setContentView(view)
        loadingView?.showLoading()

        assetUpdateListener = ChatAssetUpdateListener(this, forwardIntent)
        // The listener is registered before the request so that results from the request below
        // reach it.
        DREAssetManager.addAssetUpdateListener(assetUpdateListener!!)
        DREFetchConfig.requestDreAssetConfig(false, null, "rms")

        // Safety net: if no asset arrives within 60s, show the error view so the
        // user can retry instead of being stuck on the spinner forever.
        cancelTimeout()
        timeoutRunnable = Runnable {
            if (!isFinishing && loadingView?.networkErrorView?.visibility != android.view.View.VISIBLE) {
                loadingView?.showNetworkError()
            }
        }
        mainHandler.postDelayed(timeoutRunnable!!, TIMEOUT_MILLIS)
    }

    fun cancelTimeout() {
        timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    override fun onDestroy() {
        // Clean up the pending timeout and the asset listener.
        cancelTimeout()
        // Any failure while removing is ignored so that teardown still reaches super.onDestroy.
        assetUpdateListener?.let { listener ->
            try {
                DREAssetManager.removeAssetUpdateListener(listener)
            } catch (_: Throwable) {
            }
        }
        assetUpdateListener = null
        loadingView = null
        super.onDestroy()
    }

    private companion object {
        const val TIMEOUT_MILLIS = 60_000L
    }
}

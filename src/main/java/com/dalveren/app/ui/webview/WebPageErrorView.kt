/*
 * Shows a web page's error state with an icon, a title, a message and a retry button. It inflates
 * its layout, then takes its NetworkUtil from the component its context supplies. updateErrorState
 * can then choose between the offline and the generic error text. Callers attach the retry action
 * through setOnRetryClickListener.
 */
package com.dalveren.app.ui.webview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.beeasy.toppay.R
import com.dalveren.app.util.NetworkUtil
import com.dalveren.app.util.Supplier

class WebPageErrorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    @JvmField
    val errorIcon: ImageView
    @JvmField
    val errorTitle: TextView
    @JvmField
    val errorMessage: TextView
    @JvmField
    val retryButton: View

    /**
     * This is left for the injection in init to fill. updateErrorState reads it, and reading an
     * unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var networkUtil: NetworkUtil

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(R.layout.web_page_error_view, this)
        // The layout is inflated into this view first, so these lookups find its children.
        errorIcon = findViewById(R.id.errorIv)
        errorTitle = findViewById(R.id.errorTitleTv)
        errorMessage = findViewById(R.id.errorMessageTv)
        retryButton = findViewById(R.id.retryBtn)
        // A home's web page (HomeComponent, a WebViewHost) or a web screen's (WebViewInjector) fills it.
        val component = (context as Supplier<*>).get()
        // The context must implement Supplier, and its component must be a WebViewHost or a
        // WebViewInjector. Anything else fails with a ClassCastException.
        if (component is WebViewHost) component.inject(this) else (component as WebViewInjector).injectErrorView(this)
    }

    // Shows the offline error when there is no connection, otherwise the generic page error.
    fun updateErrorState() {
        if (!networkUtil.isConnected(context)) {
            errorIcon.setImageResource(R.drawable.ic_web_network_error_120)
            errorTitle.setText(R.string.sp_web_network_error_title)
            errorMessage.setText(R.string.sp_web_network_error_message)
        } else {
            errorIcon.setImageResource(R.drawable.ic_web_error_120)
            errorTitle.setText(R.string.sp_web_error_title)
            errorMessage.setText(R.string.sp_web_error_message)
        }
    }

    fun setOnRetryClickListener(listener: OnClickListener) {
        retryButton.setOnClickListener(listener)
    }
}

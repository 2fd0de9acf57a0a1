package com.dalveren.app.dynamic.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.dynamic.activity.viewmodel.SearchViewModel
import java.lang.ref.WeakReference

/**
 * The dynamic search page: a list page without pull-to-refresh whose scrolling hides the keyboard.
 * The showing instance is kept in [instance] so the page's refresh controller can reach it.
 */
class DynamicSearchActivity : DynamicBaseListActivity() {

    override val viewModel: SearchViewModel by lazy { ViewModelProvider(this).get(SearchViewModel::class.java) }

    override fun getPageName(): String = pageId

    override fun onCreate(bundle: Bundle?) {
        instance = WeakReference(this)
        super.onCreate(bundle)
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackOnView(this)
    }

    override fun onDestroy() {
        if (instance?.get() === this) {
            instance = null
        }
        super.onDestroy()
    }

    companion object {
        @JvmField
        var instance: WeakReference<DynamicSearchActivity>? = null

        val searchPageId: String by lazy { o0.t(R.string.dynamic_search_page_id) }

        val pageId: String
            get() = searchPageId

        /**
         * Template sections of the page used when nothing has been stored for it.
         */
        val sections = listOf("search_page")
    }
}

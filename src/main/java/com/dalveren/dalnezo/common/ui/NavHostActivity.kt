/*
 * Activity that hosts a NavHostFragment. setupContent inflates the graph from navGraphId, lets the
 * subclass adjust it, then sets it with the intent extras as start arguments. Back presses go to
 * navigation first and reach the default handling only when nothing is left to pop.
 */
package com.dalveren.dalnezo.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.beeasy.toppay.R
import com.dalveren.dalnezo.common.databinding.FragmentContainerBinding
import com.dalveren.dalnezo.common.ui.viewmodel.ActivityViewModel
import com.ixbevo.basesdk.config.RemoteConfig

abstract class NavHostActivity : BaseBindingActivity<FragmentContainerBinding, ActivityViewModel>() {
    abstract val navGraphId: Int
    val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as NavHostFragment).navController
    }
    final override fun getViewModelClass(): Class<ActivityViewModel> = ActivityViewModel::class.java
    lateinit var navGraph: NavGraph

    final override fun inflateBinding(inflater: LayoutInflater): FragmentContainerBinding {
        return FragmentContainerBinding.inflate(inflater)
    }

    open fun onNavGraphReady(navGraph: NavGraph, bundle: Bundle) {

    }

    open fun shouldHandleBack(): Boolean {
        return false
    }

    final override fun setupContent(bundle: Bundle) {
        // onNavGraphReady sees the graph before setGraph, so changes it makes, such as to the
        // start destination, take effect.
        navController.navInflater.inflate(navGraphId).also {
            navGraph = it
            onNavGraphReady(it, bundle)
        }
        // Added before setGraph, so the start destination's label also reaches the title.
        val destinationListener = DestinationChangeListener(this)
        navController.addOnDestinationChangedListener(destinationListener)
        navController.setGraph(navGraph, bundle)
    }

    @Suppress("DEPRECATION")
    final override fun onBackPressed() {
        val isAutoEnabled = RemoteConfig.getBooleanConfig("authsdk_config", "enable_callback_fragment_background", true)
        // With this config on, a BackPressListener fragment is told of the press but does not
        // consume it, and navigation still pops below.
        if (isAutoEnabled) {
            // Forward the back press to the current fragment; failures here are ignored
            try {
                val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
                if (fragment is NavHostFragment) {
                    fragment.childFragmentManager.primaryNavigationFragment?.apply {
                        if (this is BackPressListener) {
                            onBackPressed()
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
        val popSuccess = navController.navigateUp()
        if (popSuccess) {
            return
        }
        // At the graph's root, a true shouldHandleBack drops the press instead of finishing.
        if (!shouldHandleBack()) {
            super.onBackPressed()
        }
    }
}

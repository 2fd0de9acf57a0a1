/*
 * Keeps the host activity's title in step with the current navigation destination.
 */
package com.dalveren.dalnezo.common.ui

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class DestinationChangeListener(val hostActivity: NavHostActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // A destination without a label yields the text null.
        hostActivity.viewModel.titleLiveData.value = "${destination.label}"
    }
}

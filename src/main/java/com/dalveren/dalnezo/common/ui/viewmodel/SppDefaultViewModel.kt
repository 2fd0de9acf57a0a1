/*
 * A concrete BaseViewModel whose onBundleReceived ignores the bundle it is given.
 */
package com.dalveren.dalnezo.common.ui.viewmodel

import android.app.Application
import android.os.Bundle

class SppDefaultViewModel(app: Application): BaseViewModel(app) {
    override fun onBundleReceived(bundle: Bundle) {
    }
}

package com.dalveren.app.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import com.beeasy.toppay.R
import com.dalveren.addon.location.impl.proto.LocationProvider
import com.dalveren.addon.location.impl.proto.LocationSettingListener
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.SettingConfigStore

/**
 * The location prompt that LocationProviderImpl drives: the text of the permission popup, and a
 * dialog asking the user to turn location on before the settings screen opens. One dialog is shown
 * at a time.
 */
class LocationPromptProvider(private val settingConfigStore: SettingConfigStore) : LocationProvider {

    /**
     * Off after setEnabled(false): isEnabledFor then answers false and no dialog is shown.
     */
    private var enabled: Boolean = true
    private var dialog: AlertDialog? = null

    override fun getName(): String = ShopeeApplication.get().getString(R.string.sp_to_allow_location_hint)

    override fun requestPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            REQUEST_LOCATION_PERMISSION
        )
    }

    /**
     * High accuracy needs a GPS receiver, since no setting can give it without one; the other mode
     * needs only the prompt to be on.
     */
    override fun isEnabledFor(highAccuracy: Boolean): Boolean {
        if (!enabled) return false
        if (!highAccuracy) return true
        val manager = ShopeeApplication.get().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return manager?.allProviders?.contains(LocationManager.GPS_PROVIDER) == true
    }

    /**
     * Shows the prompt on the given activity. Yes answers true, no or cancel answers false. Without
     * a foreground activity, or with the prompt off, the listener gets false at once.
     */
    override fun start(
        context: Context,
        highAccuracy: Boolean,
        isForeground: Boolean,
        settingListener: LocationSettingListener
    ) {
        val activity = context as? Activity
        if (!enabled || !isForeground || activity == null || activity.isFinishing) {
            settingListener.onSettingChanged(false)
            return
        }
        stop()
        var answered = false
        val answer = { on: Boolean ->
            // A dialog answers once: the dismiss after a button press sends nothing more.
            if (!answered) {
                answered = true
                dialog = null
                settingListener.onSettingChanged(on)
            }
        }
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.sp_no_location_access)
            .setMessage(R.string.sp_to_allow_location_hint)
            .setPositiveButton(android.R.string.ok) { _, _ -> answer(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> answer(false) }
            .setOnCancelListener { answer(false) }
            .show()
    }

    override fun stop() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) stop()
    }

    companion object {
        const val REQUEST_LOCATION_PERMISSION = 331
    }
}

/*
 * Starts the resolved LPA handler with the activation code as a VIEW intent. Success means only
 * that startActivity returned, not that a profile was installed.
 */
package com.dalveren.addons.esim.impl.helper

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import com.dalveren.addons.esim.EsimErrorCode
import com.dalveren.addons.esim.EsimResult

internal class ActivityLauncher {

    fun launchLpaIntent(
        activity: Activity,
        activationCode: String,
        handler: ResolveInfo
    ): EsimResult<Unit> {
        return try {
            val className = handler.activityInfo.name
            // Without a class name no explicit component can be built, so this is reported as no
            // direct-install support.
            if (className.isNullOrEmpty()) {
                return EsimResult.Error(EsimErrorCode.DIRECT_INSTALL_NOT_SUPPORTED)
            }
            // The explicit component pins the intent to the resolved handler, so no chooser
            // appears; a startActivity failure such as ActivityNotFoundException becomes UNKNOWN.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activationCode))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setComponent(
                    ComponentName(
                        handler.activityInfo.packageName,
                        className
                    )
                )
            activity.startActivity(intent)
            EsimResult.Success(Unit)
        } catch (e: Exception) {
            EsimResult.Error(EsimErrorCode.UNKNOWN, e)
        }
    }
}

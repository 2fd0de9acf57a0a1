/*
 * Reports whether the app may schedule exact alarms, and supplies the settings intent that asks
 * the user for that access, as one PermissionEntry named exact_alarm.
 */
package com.dalveren.addon.permissions.impl.special

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build

import com.dalveren.addon.permissions.PermissionEntry
import com.dalveren.app.application.ShopeeApplication

class ExactAlarmPermission(context: ShopeeApplication) : PermissionEntry {
    val appContext: Context = context

    override val name: String
        get() = "exact_alarm"

    override val isGranted: Boolean
        get() {
            // Below API 31 (S) there is no exact-alarm gate, so the entry always counts as granted
            // there.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val alarmManager =
                    appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.canScheduleExactAlarms()
            } else true
        }

    override val intent: Intent
        get() {
            val intent = Intent()
            intent.action = "android.settings.REQUEST_SCHEDULE_EXACT_ALARM"
            return intent
        }
}

/*
 * Builds by type: 0 returns a FirebaseTrackerImpl over an adapter around a new FirebaseTracker,
 * and any other type returns a PermissionResult.
 */
package com.dalveren.app.application

import com.dalveren.addon.firebasetracker.impl.FirebaseTrackerImpl
import com.dalveren.addon.permissions.impl.PermissionResult
import com.dalveren.addon.permissions.impl.special.ExactAlarmPermission
import com.dalveren.app.react.modules.app.tracker.FirebaseTrackerAdapter
import com.dalveren.app.tracking.FirebaseTracker
import javax.inject.Provider

class PermissionsProvider(val component: AppModule, val type: Int) :
  Provider<Any?> {
  override fun get(): Any? {
    return when(type) {
      0 -> FirebaseTrackerImpl(FirebaseTrackerAdapter(FirebaseTracker()))
      else -> PermissionResult(ArrayList<com.dalveren.addon.permissions.PermissionEntry>().apply {
        add(ExactAlarmPermission(component.application))
      })
    }
  }
}

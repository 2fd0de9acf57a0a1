/*
 * Enumerates error kinds, each with a fixed message text, plus a static check of whether a string
 * matches one of the case names.
 */
package com.dalveren.addon.application.impl

enum class AdvertisingErrorType {
  LAT,
  NoGoogleService,
  NoGoogleServiceRepairable,
  Exception;

  companion object {
    @JvmStatic
    fun contains(element: String): Boolean {
      return element in values()
        .map {
          it.name
        } // turns the enum cases into a list of Strings
    }
  }

  val message: String
    get() {
      // The when is exhaustive, so a new case will not compile until it is given a message here.
      return when (this) {
        LAT -> "LimitAdTracking is Enabled"
        NoGoogleService -> "GooglePlayServicesNotAvailableException"
        NoGoogleServiceRepairable -> "GooglePlayServicesRepairableException"
        Exception -> "Exception"
      }
    }
}

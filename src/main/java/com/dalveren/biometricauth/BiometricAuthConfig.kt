/*
 * Mutable prompt settings: optional title, subtitle, description and button texts, with a no-op
 * callback by default.
 */
package com.dalveren.biometricauth

class BiometricAuthConfig {
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var negativeButtonText: String? = null
    var positiveButtonText: String? = null
    var authCallback: AuthCallback = BiometricAuthCallback()
}

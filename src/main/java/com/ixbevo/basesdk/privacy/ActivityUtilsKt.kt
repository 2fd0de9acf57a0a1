/*
 * Builds a log label: simple class name, '@', then the hash code in hex.
 */
package com.ixbevo.basesdk.privacy

import android.app.Activity

internal fun Activity.describe(): String = "${javaClass.simpleName}@${Integer.toHexString(hashCode())}"

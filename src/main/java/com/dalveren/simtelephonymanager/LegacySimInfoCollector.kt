/*
 * Adds nothing to SimInfoCollector and inherits its reflective slot probing unchanged.
 */
package com.dalveren.simtelephonymanager

import android.content.Context

open class LegacySimInfoCollector(context: Context) : SimInfoCollector(context)

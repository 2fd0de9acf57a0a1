/*
 * Adds nothing to SubscriptionSimInfoCollector; all its behaviour is inherited unchanged.
 */
package com.dalveren.simtelephonymanager

import android.content.Context

open class SubscriptionCompatCollector(context: Context) :
    SubscriptionSimInfoCollector(context)

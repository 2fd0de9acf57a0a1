/*
 * Hands FirebasePerfPackageBase a factory whose init ignores the Context and builds a new
 * FirebasePerfServiceImpl on every call.
 */
package com.dalveren.addon.firebase_perf.impl

import android.content.Context
import com.dalveren.addon.firebase_perf.FirebasePerfBridge
import com.dalveren.addon.firebase_perf.FirebasePerfPackageBase

class DefaultFirebasePerf :
    FirebasePerfPackageBase(object : FirebasePerfBridge.FirebasePerfFactory {
        override fun init(context: Context): FirebasePerfServiceImpl {
            return FirebasePerfServiceImpl()
        }
    })

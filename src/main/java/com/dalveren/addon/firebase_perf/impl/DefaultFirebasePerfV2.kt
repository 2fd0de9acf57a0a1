/*
 * Same wiring as the first package, but on FirebasePerfPackageBaseV2. The factory ignores the
 * Context and returns a fresh FirebasePerfServiceImpl for each init call.
 */
package com.dalveren.addon.firebase_perf.impl

import android.content.Context
import com.dalveren.addon.firebase_perf.FirebasePerfBridge
import com.dalveren.addon.firebase_perf.FirebasePerfPackageBaseV2

class DefaultFirebasePerfV2 :
    FirebasePerfPackageBaseV2(object : FirebasePerfBridge.FirebasePerfFactory {
        override fun init(context: Context): FirebasePerfServiceImpl {
            return FirebasePerfServiceImpl()
        }
    })

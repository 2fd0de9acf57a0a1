/*
 * Exposes finishMiddleActivity, delegated to the resolved JavaCrashModuleApi or to
 * NoOpJavaCrashModuleApi when none resolves.
 */
package com.dalveren.luban.api

import androidx.annotation.Keep
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.api.javacrash.NoOpJavaCrashModuleApi

@Keep
class JavaCrashApi : ModuleApi<JavaCrashModuleApi>() {

    @Keep
    fun finishMiddleActivity() {
        api().finishMiddleActivity()
    }

    override fun api(): JavaCrashModuleApi {
        return optResolve<JavaCrashModuleApi>() ?: NoOpJavaCrashModuleApi()
    }
}

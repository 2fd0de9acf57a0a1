/*
 * Static hooks that take the host's interceptor lists, React Native packages and application
 * startup callbacks, and either return extended copies or forward the callbacks to modules that
 * ModuleDispatcher exposes. The interceptor hooks copy the input, append a contribution from the
 * network module, and return an unmodifiable list. On any throwable they print it and hand back
 * the input unchanged. Only onAppAttachStart runs LuBanInit.initCore; the other startup hooks just
 * forward to the launch API and swallow every throwable.
 */
package com.dalveren.luban

import android.app.Application
import android.content.Context
import android.os.SystemClock

import androidx.annotation.Keep

import com.bumptech.glide.request.RequestListener
import com.facebook.react.ReactPackage
import com.ixtefen.oktcp.OkTcpInterceptor
import com.ixtefen.oktcp.OkTcpPushInterceptor
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.network.NetworkModuleApi
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.common.utils.page.bridge.impl.ApmInfoPackage
import com.dalveren.luban.inner.ModuleDispatcher
import com.dalveren.luban.inner.WrappingEventListenerFactory
import com.dalveren.luban.init.LuBanInit

import java.util.ArrayList
import java.util.Collections

import okhttp3.EventListener
import okhttp3.Interceptor

@Keep
class LuBanAsm {
  companion object {
    @Keep
    @JvmStatic
    fun getOkHttpEventListenerFactory(delegateEventListenerFactory: EventListener.Factory): EventListener.Factory = WrappingEventListenerFactory(delegateEventListenerFactory)

    @Keep
    @JvmStatic
    fun getOkHttpInterceptors(interceptors: List<Interceptor>?): List<Interceptor>? {
        try {
            // With [a, b] the result is [a, b, networkInterceptor]. A null list fails the !! here,
            // and a network module that is not a NetworkModuleApi fails the !! on api. Both cases
            // land in the catch, so the caller gets its own list back, and null stays null.
            val newInterceptors = ArrayList<Interceptor>(interceptors!!)
            val api = ModuleDispatcher.getNetworkModule().value as? NetworkModuleApi
            newInterceptors.add(api!!.okhttpInterceptor())
            return Collections.unmodifiableList(newInterceptors)
        } catch (throwable: Throwable) {
            com.dalveren.app.asm.fix.printstack.PrintStackTraceShieldFix.printStackTrace(throwable)
        }
        return interceptors
    }

    @Keep
    @JvmStatic
    fun getOkTcpInterceptors(interceptors: List<OkTcpInterceptor>?): List<OkTcpInterceptor>? {
        try {
            val newInterceptors = ArrayList(interceptors!!)
            (ModuleDispatcher.getNetworkModule().value as? NetworkModuleApi)!!.let {
                newInterceptors.add(it.oktcpInterceptor())
            }

            return Collections.unmodifiableList(newInterceptors)
        } catch (throwable: Throwable) {
            com.dalveren.app.asm.fix.printstack.PrintStackTraceShieldFix.printStackTrace(throwable)
        }

        return interceptors
    }

    @Keep
    @JvmStatic
    fun getOkTcpPushInterceptors(interceptors: List<OkTcpPushInterceptor>?): List<OkTcpPushInterceptor>? {
        try {
            val newInterceptors = ArrayList(interceptors!!)
            (ModuleDispatcher.getNetworkModule().value as? NetworkModuleApi)!!.let {
                // The push variant appends oktcpPushInterceptor instead.
                newInterceptors.add(it.oktcpPushInterceptor())
            }
            return Collections.unmodifiableList(newInterceptors)
        } catch (throwable: Throwable) {
            com.dalveren.app.asm.fix.printstack.PrintStackTraceShieldFix.printStackTrace(throwable)
        }
        return interceptors
    }

    @Keep
    @JvmStatic
    fun getOkHttpNetworkInterceptors(interceptors: List<Interceptor>?): List<Interceptor>? {
        return try {
            // This only copies the list and makes it unmodifiable; nothing is appended. A null
            // input reaches the catch and is returned as null.
            val newInterceptors = ArrayList(interceptors!!)
            Collections.unmodifiableList(newInterceptors)
        } catch (throwable: Throwable) {
            com.dalveren.app.asm.fix.printstack.PrintStackTraceShieldFix.printStackTrace(throwable)
            interceptors
        }
    }

    @Keep
    @JvmStatic
    fun getLubanReactNativePackages(packages: List<ReactPackage>?): List<ReactPackage>? {
      try {
        // The list holds at most three packages in a fixed order: the RN crash package if
        // provided, then the custom package if provided, then ApmInfoPackage, which is always
        // last. The casts are hard, so a module value that is null or of another type throws, and
        // the method returns null rather than a partial list.
        val newPackages = ArrayList<ReactPackage>()
        val rnCrashPackage =
          (ModuleDispatcher.getRnCrashModule().value as RnCrash2ModuleApi).provideRNCrashFeaturesReactPackage()
        if (rnCrashPackage != null) {
          newPackages.add(rnCrashPackage)
        }
        val customModulePackage =
          (ModuleDispatcher.getCustomModule().value as CustomModuleApi).provideCustomFeaturesReactPackage()
        if (customModulePackage != null) {
          newPackages.add(customModulePackage)
        }
        newPackages.add(ApmInfoPackage())
        return Collections.unmodifiableList(newPackages)
      } catch (t: Throwable) {
        com.dalveren.app.asm.fix.printstack.PrintStackTraceShieldFix.printStackTrace(t)
      }
      return null
    }

    @Keep
    @JvmStatic
    fun getRequestListener(listeners: List<RequestListener<Any>>?) {
    }

    @Keep
    @JvmStatic
    fun onAppAttachStart(context: Context, application: Application) {
      try {
        // This is read before initCore, so any interval measured from it includes
        // LuBanInit.initCore.
        val attachStartTime = SystemClock.uptimeMillis()
        val classLoadedTime = if (application is LuBanApplication) LuBanApplication.classLoadedTime else 0L
        // classLoadedTime is only valid for LuBanApplication, 0 means wrong.
        LuBanInit.initCore()
        // When getLaunch2Api returns null, nothing is recorded; the same holds for the attach-end
        // and create hooks below.
        ModuleDispatcher.getLaunch2Api()?.onAppAttachStart(context, attachStartTime, classLoadedTime)
      } catch (t : Throwable){
        //no throw
      }
    }

    @Keep
    @JvmStatic
    fun onAppAttachEnd(context: Context, application: Application) {
      try {
        ModuleDispatcher.getLaunch2Api()?.onAppAttachEnd(context)
      } catch (t : Throwable){
        //no throw
      }
    }

    @Keep
    @JvmStatic
    fun onAppCreateStart(application: Application) {
      try {
        ModuleDispatcher.getLaunch2Api()?.onAppOnCreateStart(application)
      } catch (t : Throwable){
        //no throw
      }
    }

    @Keep
    @JvmStatic
    fun onAppCreateEnd(application: Application) {
      try {
        ModuleDispatcher.getLaunch2Api()?.onAppOnCreateEnd(application)
      } catch (t : Throwable){
        //no throw
      }
    }
  }
}

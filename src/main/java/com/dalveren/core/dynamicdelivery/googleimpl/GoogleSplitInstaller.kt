/*
 * Adapts the app's SplitInstallManager calls to the b_2 delegate. Each request is converted into
 * the delegate's types, and each task the delegate returns is wrapped in a SplitTask. Listeners
 * are wrapped in SplitInstallListenerAdapter and recorded in listenerMap, so the delegate sees
 * each listener once. startConfirmationDialog rebuilds a session state object from a
 * SplitSessionInfo before passing it to the delegate.
 */
package com.dalveren.core.dynamicdelivery.googleimpl

import android.app.Activity
import android.content.IntentSender
import android.os.Bundle
import com.ixtefen.videolib.LaunchUtils
import com.google.android.play.core.splitinstall.b_2
import com.google.android.play.core.splitinstall.c
import com.google.android.play.core.splitinstall.c.a_2
import com.google.android.play.core.splitinstall.d
import com.dalveren.app.react.modules.app.dynamicfeatures.DynamicFeaturesGlobalListener
import com.dalveren.core.dynamicdelivery.SplitInstallManager
import com.dalveren.core.dynamicdelivery.globalsplitinstall.ModuleNameHolder
import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitSessionInfo

/**
 * This is actually a mapper for adapting wrapped interface with google lib.
 */

class GoogleSplitInstaller(manager: b_2) : SplitInstallManager {

    private val delegate: b_2 = manager

    /**
     * One adapter per listener; registering the same listener again keeps its existing entry here.
     */
    private val listenerMap = LinkedHashMap<DynamicFeaturesGlobalListener, SplitInstallListenerAdapter>()

    override fun cancelInstall(sessionId: Int): SplitTask<Void?, Any?> {
        val task = delegate.a(sessionId)
        return SplitTask(task)
    }

    override fun getInstalledModules(): MutableSet<String> {
        return delegate.d()
    }

    override fun startInstall(request: ModuleNameHolder): SplitTask<Int, Int> {
        // Each requested module name goes into the builder's list, and the builder is then passed
        // to c. An empty moduleNames yields a request with no modules.
        val builder = a_2()
        request.moduleNames.forEach {
            builder.a.add(it)
        }
        val task = delegate.e(c(builder))
        return SplitTask(task)
    }

    override fun registerListener(listener: DynamicFeaturesGlobalListener) {
        // The lookup uses the listener's equals and hashCode, so a distinct but equal listener
        // also counts as already registered.
        if (listenerMap.containsKey(listener)) return
        val adapter = SplitInstallListenerAdapter(listener)
        listenerMap[listener] = adapter
        // A fresh adapter is registered with the delegate once per listener.
        delegate.g(adapter)
    }

    @Throws(IntentSender.SendIntentException::class)
    override fun startConfirmationDialog(sessionState: SplitSessionInfo, activity: Activity): Boolean {
        // Copies each session field into a Bundle under fixed string keys. The Bundle is passed to
        // d.m, and its result goes to the delegate.
        val bundle = Bundle()
        bundle.putInt("session_id", sessionState.getSessionId())
        bundle.putInt("status", sessionState.getStatus())
        bundle.putInt("error_code", sessionState.getErrorCode())
        bundle.putLong("bytes_downloaded", sessionState.getBytesDownloaded())
        bundle.putLong("total_bytes_to_download", sessionState.getTotalBytesToDownload())
        // getModuleNames must return an ArrayList. Any other list type makes this cast throw
        // ClassCastException.
        bundle.putStringArrayList("module_names", sessionState.getModuleNames() as ArrayList<String>)
        bundle.putParcelable("user_confirmation_intent", sessionState.getResolutionIntent())
        // From here on, this name shadows the sessionState parameter.
        val sessionState = d.m(bundle)
        return delegate.f(sessionState, activity)
    }

    override fun getSessionState(sessionId: Int): SplitTask<d, *> {
        val task = delegate.c(sessionId)
        // Uses LaunchUtils as the result mapper; the other calls pass the result on unchanged.
        return SplitTask(task, LaunchUtils)
    }

    override fun deferredUninstall(moduleNames: ArrayList<String>): SplitTask<Void?, Any?> {
        val task = delegate.b(moduleNames)
        return SplitTask(task)
    }
}

/*
 * Holds a presenter's view and a main-dispatcher coroutine scope, observing a lifecycle and
 * clearing the view when that lifecycle is destroyed.
 */
package com.dalveren.chat.sdk.ui.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class BaseCoroutinePresenter<T> : DefaultLifecycleObserver {
    var view: T? = null

    /**
     * Created on first access; SupervisorJob keeps one failing child coroutine from cancelling its
     * siblings.
     */
    val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    override fun onDestroy(owner: LifecycleOwner) {
        view = null
        super.onDestroy(owner)
    }
}

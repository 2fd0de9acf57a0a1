package com.dalveren.app.ui.auth2.login

import com.dalveren.app.ui.auth2.whatsapp.helper.WhatsAppHelper
import com.dalveren.app.ui.base.BasePresenter

abstract class BaseLoginPresenter<V : BaseLoginView> : BasePresenter<V>() {
    val viewObserver = LoginEventBinder(this)
    /**
     * Resolved on the first read of view and kept after that. Throws IllegalAccessException if no
     * view is attached at that moment.
     */
    val viewLazy: Lazy<V> = lazy { value ?: throw IllegalAccessException() }

    val view: V get() = viewLazy.value

    override fun initView() {
        onDestroy()
    }

    /**
     * refreshView registers the event binder (onInit) and initView unregisters it (onDestroy).
     */
    override fun refreshView() {
        onInit()
    }

    open fun onInit() {
        viewObserver.register()
    }

    open fun onDestroy() {
        viewObserver.unregister()
    }

    final override fun onHide() {
        // Both values are read and left unused.
        view.context
        WhatsAppHelper.state
    }
}

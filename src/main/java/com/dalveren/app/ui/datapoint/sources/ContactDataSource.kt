/*
 * Acts as the DataPointBridge handler for the "contact" content type and holds at most one event
 * handler at a time. start wraps the bridge listener in a ProtoHolder and a ProtoEventHandler,
 * makes that the active handler, registers it, and then asks the FriendContactApi service, if the
 * router returns one, to run its contact process. setActiveHandler is the single place where the
 * handler changes, so start and onDestroy both go through it, and each replacement unregisters the
 * handler it displaced.
 */
package com.dalveren.app.ui.datapoint.sources

import com.ixtefen.android.appkit.eventbus.IEventHandler
import com.dalveren.addon.datapoint.proto.DataPointBridge
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.friendcommon.external.decouple_api.FriendContactApi
import kotlin.properties.ObservableProperty

class ContactDataSource : DataPointBridge.Handler2 {
    override val contentType: String
        get() = "contact"

    /**
     * Starts as null through ActiveHandlerProperty, so onDestroy before any start has nothing to
     * unregister.
     */
    private var activeHandler: IEventHandler? by ActiveHandlerProperty()
    override fun start(listener: DataPointBridge.Listener) {
        // Calling start twice swaps in a fresh handler and unregisters the first one, so two
        // handlers are never left registered.
        setActiveHandler(ProtoEventHandler(ProtoHolder(listener)))
        activeHandler?.register()
        val friendContactApi = ServiceRouter.getServiceWithContext(
            ShopeeApplication.getInstance().coreContext,
            FriendContactApi::class.java
        )
        // A null service from the router skips the request, but the handler stays registered.
        friendContactApi?.getContactProcessWithForceUpdateRelation()
    }

    // Replaces the active handler and unregisters the previous one.
    fun setActiveHandler(handler: ProtoEventHandler?) {
        val prevHandler: IEventHandler? = activeHandler
        // The new handler is stored before the old one is unregistered. This means the property
        // never points at a handler that has already been unregistered.
        activeHandler = handler
        prevHandler?.unregister()
    }

    override fun onDestroy() {
        setActiveHandler(null)
    }

    /**
     * Delegate with a null initial value, and its afterChange is not overridden.
     */
    class ActiveHandlerProperty : ObservableProperty<IEventHandler?>(null)

}

/*
 * Exposes AlbumListView to React Native as RNAlbumListView. createViewInstance builds the view,
 * and addEventEmitters then installs a listener that turns album selection and scroll callbacks
 * into direct events tagged with the view's id. The exported constants map each event name to a JS
 * registration name of the same text. When React drops the view, the view's coroutine scope is
 * cancelled.
 */
package com.dalveren.react.modules.albumlist

import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.ViewGroupManager
import com.dalveren.core.context.BaseContext
import com.dalveren.react.modules.model.AlbumInfo
import kotlinx.coroutines.cancel

class RNAlbumListViewManager(private val baseContext: BaseContext) :
    ViewGroupManager<AlbumListView>() {

    override fun getName(): String = REACT_CLASS

    companion object {
        const val REACT_CLASS = "RNAlbumListView"
        const val EVENT_ALBUM_SELECTED = "onAlbumSelected"
        const val EVENT_SCROLL_TO_TOP = "onScrollToTop"
        const val EVENT_SCROLL_WILL_START = "onScrollWillStart"
    }

    /**
     * Each event is registered under its own name, so JS receives it through a prop of that name,
     * such as onAlbumSelected.
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(EVENT_ALBUM_SELECTED, MapBuilder.of("registrationName", EVENT_ALBUM_SELECTED))
            .put(EVENT_SCROLL_TO_TOP, MapBuilder.of("registrationName", EVENT_SCROLL_TO_TOP))
            .put(
                EVENT_SCROLL_WILL_START,
                MapBuilder.of("registrationName", EVENT_SCROLL_WILL_START)
            )
            .build()
    }

    override fun addEventEmitters(reactContext: ThemedReactContext, view: AlbumListView) {
        super.addEventEmitters(reactContext, view)
        // The dispatcher is null when the UIManagerModule is not available, and every callback
        // then does nothing.
        val dispatcher =
            reactContext.getNativeModule(UIManagerModule::class.java)?.eventDispatcher
        view.listener = object : AlbumListListener {
            override fun onAlbumSelected(albumInfo: AlbumInfo) {
                // view.id is the React tag of this view, so JS routes the event to the matching
                // component.
                dispatcher?.dispatchEvent(AlbumSelectedEvent(view.id, albumInfo))
            }

            override fun onScrollToTop() {
                dispatcher?.dispatchEvent(ScrollToTopEvent(view.id))
            }

            override fun onScrollWillStart(offsetY: Int) {
                dispatcher?.dispatchEvent(ScrollWillStartEvent(view.id, offsetY))
            }
        }
    }

    override fun createViewInstance(reactContext: ThemedReactContext): AlbumListView {
        return AlbumListView(reactContext, baseContext)
    }

    override fun onDropViewInstance(view: AlbumListView) {
        super.onDropViewInstance(view)
        view.cancel()
    }
}

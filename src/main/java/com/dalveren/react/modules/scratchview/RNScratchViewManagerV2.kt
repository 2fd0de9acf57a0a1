package com.dalveren.react.modules.scratchview

import com.facebook.shopee.react.common.MapBuilder
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.facebook.shopee.react.uimanager.UIManagerModule
import com.facebook.shopee.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.dalveren.core.context.BaseContext
import com.dalveren.react.modules.scratchview.event.ScratchDoneLegacyEvent
import com.dalveren.react.modules.scratchview.event.ScratchProgressLegacyEvent
import com.dalveren.react.modules.scratchview.event.ScratchStartedLegacyEvent

/**
 * React Native manager for ScratchCardView on the com.facebook.shopee fork: its children are the
 * prize under a scratch cover; scratch start, progress and reveal go to JS as direct events.
 */
internal class RNScratchViewManagerV2(private val baseContext: BaseContext) : ViewGroupManager<ScratchCardView>() {

    override fun getName(): String = REACT_CLASS

    companion object {
        const val REACT_CLASS = "RNScratchView"
        const val EVENT_SCRATCH_STARTED = "onScratchStarted"
        const val EVENT_SCRATCH_PROGRESS = "onScratchProgressChanged"
        const val EVENT_SCRATCH_DONE = "onScratchDone"
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(EVENT_SCRATCH_STARTED, MapBuilder.of("registrationName", EVENT_SCRATCH_STARTED))
            .put(EVENT_SCRATCH_PROGRESS, MapBuilder.of("registrationName", EVENT_SCRATCH_PROGRESS))
            .put(EVENT_SCRATCH_DONE, MapBuilder.of("registrationName", EVENT_SCRATCH_DONE))
            .build()
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ScratchCardView {
        return ScratchCardView(reactContext, baseContext)
    }

    override fun addEventEmitters(reactContext: ThemedReactContext, view: ScratchCardView) {
        super.addEventEmitters(reactContext, view)
        // Without a UIManagerModule the dispatcher is null and the events are dropped.
        val dispatcher = reactContext.getNativeModule(UIManagerModule::class.java)?.eventDispatcher
        view.scratchCardListener = object : ScratchListener {
            override fun onScratchStart() {
                dispatcher?.dispatchEvent(ScratchStartedLegacyEvent(view.id))
            }

            override fun onScratchProgress(progress: Float) {
                dispatcher?.dispatchEvent(ScratchProgressLegacyEvent(view.id, progress))
            }

            override fun onScratchEnd() {
                dispatcher?.dispatchEvent(ScratchDoneLegacyEvent(view.id))
            }
        }
    }

    @ReactProp(name = "placeHolder")
    fun setPlaceHolder(view: ScratchCardView, placeHolder: String?) {
        placeHolder?.let { view.setPlaceHolder(it) }
    }

    @ReactProp(name = "placeHolderColor")
    fun setPlaceHolderColor(view: ScratchCardView, placeHolderColor: String?) {
        placeHolderColor?.let { view.setPlaceHolderColor(it) }
    }

    /** The cleared share (0 to 1) at which the whole card is revealed. */
    @ReactProp(name = "revealFullAtRatio", defaultFloat = 0.5f)
    fun setRevealFullAtRatio(view: ScratchCardView, revealFullAtRatio: Float) {
        view.setRevealFullAtRatio(revealFullAtRatio)
    }

    /** The brush width in dp. */
    @ReactProp(name = "scratchBrushSize", defaultFloat = 30f)
    fun setScratchBrushSize(view: ScratchCardView, scratchBrushSize: Float) {
        view.setScratchBrushSize(scratchBrushSize)
    }

    @ReactProp(name = "scratchEnabled", defaultBoolean = true)
    fun setScratchEnabled(view: ScratchCardView, scratchEnabled: Boolean) {
        view.setScratchEnabled(scratchEnabled)
    }
}

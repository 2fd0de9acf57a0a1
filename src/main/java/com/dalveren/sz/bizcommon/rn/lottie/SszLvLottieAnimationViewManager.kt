package com.dalveren.sz.bizcommon.rn.lottie

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.TextUtils
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.dalveren.sz.bizcommon.concurrent.ThreadHelper
import java.util.WeakHashMap

/**
 * The Lottie view of the short-video pages. Props are kept on the view's LottieLocalLoader and
 * applied together after each prop transaction: an animation named by url is fetched (disk cache,
 * then network) off the main thread, one named by fileName is read through the file loader; both
 * land in the loader's memory cache. play/reset/pause/resume commands drive the animation, and its
 * end is sent to JS as animationFinish.
 */
class SszLvLottieAnimationViewManager : SimpleViewManager<LottieAnimationView>() {

    /** The pending props of each view, until the view is dropped. */
    private val loaders = WeakHashMap<LottieAnimationView, LottieLocalLoader>()

    override fun getName(): String = REACT_CLASS

    override fun createViewInstance(reactContext: ThemedReactContext): LottieAnimationView {
        val view = LottieAnimationView(reactContext)
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        view.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                sendAnimationFinish(view, false)
            }

            override fun onAnimationCancel(animation: Animator) {
                sendAnimationFinish(view, true)
            }
        })
        loaders[view] = LottieLocalLoader(view)
        return view
    }

    private fun loaderOf(view: LottieAnimationView): LottieLocalLoader =
        loaders.getOrPut(view) { LottieLocalLoader(view) }

    private fun sendAnimationFinish(view: LottieAnimationView, isCancelled: Boolean) {
        val context = view.context as? ReactContext ?: return
        val event = Arguments.createMap().apply { putBoolean("isCancelled", isCancelled) }
        context.getJSModule(RCTEventEmitter::class.java).receiveEvent(view.id, "animationFinish", event)
    }

    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> =
        MapBuilder.of<String, Any>("animationFinish", MapBuilder.of("registrationName", "onAnimationFinish"))

    override fun getCommandsMap(): MutableMap<String, Int> =
        MapBuilder.of("play", COMMAND_PLAY, "reset", COMMAND_RESET, "pause", COMMAND_PAUSE, "resume", COMMAND_RESUME)

    /** play takes an optional [startFrame, endFrame]; -1 leaves either end as the animation has it. */
    override fun receiveCommand(view: LottieAnimationView, commandId: Int, args: ReadableArray?) {
        when (commandId) {
            COMMAND_PLAY -> ThreadHelper.runOnMainThread {
                val startFrame = if (args != null && args.size() > 0) args.getInt(0) else -1
                val endFrame = if (args != null && args.size() > 1) args.getInt(1) else -1
                if (startFrame != -1 && endFrame != -1) {
                    if (startFrame > endFrame) {
                        view.setMinAndMaxFrame(endFrame, startFrame)
                        if (view.speed > 0) {
                            view.reverseAnimationSpeed()
                        }
                    } else {
                        view.setMinAndMaxFrame(startFrame, endFrame)
                        if (view.speed < 0) {
                            view.reverseAnimationSpeed()
                        }
                    }
                }
                view.progress = 0f
                view.playAnimation()
            }
            COMMAND_RESET -> ThreadHelper.runOnMainThread {
                view.cancelAnimation()
                view.progress = 0f
            }
            COMMAND_PAUSE -> ThreadHelper.runOnMainThread { view.pauseAnimation() }
            COMMAND_RESUME -> ThreadHelper.runOnMainThread { view.resumeAnimation() }
            else -> Unit
        }
    }

    @ReactProp(name = "url")
    fun setUrl(view: LottieAnimationView, url: String?) {
        loaderOf(view).url = url
    }

    @ReactProp(name = "fileName")
    fun setFileName(view: LottieAnimationView, fileName: String?) {
        loaderOf(view).fileName = fileName
    }

    @ReactProp(name = "cacheKey")
    fun setCacheKey(view: LottieAnimationView, cacheKey: String?) {
        loaderOf(view).cacheKey = cacheKey
    }

    @ReactProp(name = "cacheEnabled")
    fun setCacheEnabled(view: LottieAnimationView, cacheEnabled: Boolean) {
        loaderOf(view).cacheEnabled = cacheEnabled
    }

    @ReactProp(name = "speed", defaultDouble = 1.0)
    fun setSpeed(view: LottieAnimationView, speed: Double) {
        loaderOf(view).speed = speed.toFloat()
    }

    @ReactProp(name = "loop")
    fun setLoop(view: LottieAnimationView, loop: Boolean) {
        loaderOf(view).loop = loop
    }

    @ReactProp(name = "autoPlay")
    fun setAutoPlay(view: LottieAnimationView, autoPlay: Boolean) {
        loaderOf(view).autoPlay = autoPlay
    }

    @ReactProp(name = "scale", defaultFloat = 1f)
    fun setScale(view: LottieAnimationView, scale: Float) {
        loaderOf(view).scale = scale
    }

    @ReactProp(name = "resizeMode")
    fun setResizeMode(view: LottieAnimationView, resizeMode: String?) {
        loaderOf(view).scaleType = when (resizeMode) {
            "cover" -> ImageView.ScaleType.CENTER_CROP
            "contain" -> ImageView.ScaleType.CENTER_INSIDE
            "center" -> ImageView.ScaleType.CENTER
            else -> null
        }
    }

    @ReactProp(name = "imageAssetsFolder")
    fun setImageAssetsFolder(view: LottieAnimationView, imageAssetsFolder: String?) {
        loaderOf(view).imageAssetsFolder = imageAssetsFolder
    }

    @ReactProp(name = "progress")
    fun setProgress(view: LottieAnimationView, progress: Float) {
        view.progress = progress
    }

    /** Applies the props kept on the loader; each is applied once and cleared. */
    override fun onAfterUpdateTransaction(view: LottieAnimationView) {
        super.onAfterUpdateTransaction(view)
        val loader = loaderOf(view)
        val url = loader.url
        val fileName = loader.fileName
        if (!TextUtils.isEmpty(url)) {
            loader.url = null
            loader.startTime = System.currentTimeMillis()
            val cached = LottieLocalLoader.contentCache[url!!]?.get()
            if (!TextUtils.isEmpty(cached)) {
                loader.fromMemoryCache = true
                loader.loadTimestamp = System.currentTimeMillis()
                loader.contentLength = cached!!.length.toLong()
                view.setAnimationFromJson(cached, loader.cacheKey ?: cached.hashCode().toString())
            } else {
                ThreadHelper.runOnCpuPool { LottieJsonFetchTask(loader, url, view).invoke() }
            }
        } else if (!TextUtils.isEmpty(fileName)) {
            loader.fileName = null
            loader.startTime = System.currentTimeMillis()
            loader.loadLocalAsset(view, fileName!!)
        }
        loader.speed?.let {
            view.speed = it
            loader.speed = null
        }
        loader.loop?.let {
            view.repeatCount = if (it) LottieDrawable.INFINITE else 0
            loader.loop = null
        }
        loader.scale?.let {
            view.scale = it
            loader.scale = null
        }
        loader.scaleType?.let {
            view.scaleType = it
            loader.scaleType = null
        }
        loader.imageAssetsFolder?.let {
            view.imageAssetsFolder = it
            loader.imageAssetsFolder = null
        }
        view.setCacheComposition(loader.cacheEnabled)
        loader.autoPlay?.let {
            if (it && !view.isAnimating) {
                view.playAnimation()
            }
            loader.autoPlay = null
        }
    }

    override fun onDropViewInstance(view: LottieAnimationView) {
        super.onDropViewInstance(view)
        view.cancelAnimation()
        loaders.remove(view)
    }

    companion object {
        const val REACT_CLASS = "SSZLVLottieAnimationView"
        private const val COMMAND_PLAY = 1
        private const val COMMAND_RESET = 2
        private const val COMMAND_PAUSE = 3
        private const val COMMAND_RESUME = 4
    }
}

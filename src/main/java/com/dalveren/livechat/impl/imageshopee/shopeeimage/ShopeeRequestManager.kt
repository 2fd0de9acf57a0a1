/*
 * Turns option objects into configured image requests and runs them into ImageViews. A constructor
 * takes the caller's context, records a lifecycle owner when it has a FragmentActivity or
 * Fragment, and asks the loader for request config for that context, all kept in one
 * ImageRequestHolder. load returns a builder, and into calls buildRequest on the main thread.
 * buildRequest takes a fresh request from the holder, copies each set option onto it and returns
 * it, or returns null on any failure. A request only starts when both its imageLoader and
 * imageRequest are present.
 */
package com.dalveren.livechat.impl.imageshopee.shopeeimage

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.splitinstall.o0
import com.dalveren.core.imageloader.ImageLoaderFactory
import com.dalveren.core.imageloader.ScaleType
import com.dalveren.core.imageloader.transformation.CenterCrop
import com.dalveren.core.imageloader.transformation.CenterInside
import com.dalveren.core.imageloader.transformation.FitCenter
import com.dalveren.core.imageloader.transformation.ImageTransformation
import com.dalveren.livechat.impl.imageshopee.ImageRequestBuilder
import com.dalveren.livechat.impl.imageshopee.ImageRequestManager
import com.dalveren.livechat.impl.imageshopee.ImageRequestOptions
import com.dalveren.livechat.impl.imageshopee.base.Priority as ImagePriority
import com.dalveren.livechat.impl.imageshopee.base.ImageScaleType
import com.dalveren.livechat.impl.imageshopee.shopeeimage.imp.ImageRequestHolder
import com.dalveren.livechat.impl.imageshopee.shopeeimage.imp.ShopeeImageLoader
import com.dalveren.livechat.impl.imageshopee.shopeeimage.transform.CircleTransformation
import java.io.File
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class ShopeeRequestManager : ImageRequestManager {

    /**
     * A plain Activity gets no lifecycle owner, unlike the FragmentActivity overload; if
     * createRequests throws, the error is dropped and loaderConfig keeps whatever value the holder
     * starts with.
     */
    constructor(appContext: Context, activity: Activity, loader: ImageLoaderFactory) {
        delegate = ImageRequestHolder(appContext, loader).apply {
            try {
                this.loaderConfig = this.loader.createRequests(activity)
            } catch (e: Throwable) {

            }
        }
    }

    /**
     * The fragment can not be null
     */
    constructor(appContext: Context, fragment: Fragment, loader: ImageLoaderFactory) {
        delegate = ImageRequestHolder(appContext, loader).apply {
            fragment.activity
            // The fragment itself, not its activity, becomes the lifecycle owner; requireContext
            // throws on a detached fragment, and that is caught, so the manager is still built
            // without loaderConfig.
            this.lifecycleOwner = fragment
            try {
                this.loaderConfig = this.loader.createRequests(fragment.requireContext())
            } catch (e: Throwable) {

            }
        }
    }

    /**
     * The context can not be null
     */
    constructor(appContext: Context, context: Context, loader: ImageLoaderFactory) {
        delegate = ImageRequestHolder(appContext, loader).apply {
            // Only a FragmentActivity context supplies a lifecycle owner; any other context leaves
            // it unset.
            if (context is FragmentActivity) {
                this.lifecycleOwner = context
            }
            try {
                this.loaderConfig = this.loader.createRequests(context)
            } catch (e: Throwable) {

            }
        }
    }

    /**
     * The activity can not be null
     */
    constructor(appContext: Context, activity: FragmentActivity, loader: ImageLoaderFactory) {
        delegate = ImageRequestHolder(appContext, loader).apply {
            activity.applicationContext
            // The activity serves both as lifecycle owner and as the context for createRequests.
            this.lifecycleOwner = activity
            try {
                this.loaderConfig = this.loader.createRequests(activity)
            } catch (e: Throwable) {

            }
        }
    }

    constructor(appContext: Context, view: View, loader: ImageLoaderFactory) {
        delegate = ImageRequestHolder(appContext, loader).apply {
            val context = view.context
            // The check is made on the view's own context, so a view whose context is only a
            // wrapper around an activity gets no lifecycle owner.
            if (context is FragmentActivity) {
                this.lifecycleOwner = context
            }
            try {
                this.loaderConfig = this.loader.createRequests(view.context)
            } catch (e: Throwable) {

            }
        }
    }

    @JvmField
    var delegate: ImageRequestHolder


    /**
     * Creates no request here; it pairs the url, which may be null, with this manager in a
     * builder.
     */
    override fun load(url: String?): ImageRequestBuilder<Drawable> {
        return ImageRequestBuilder(url, this)
    }

    override fun <TranscodeType : Any> into(
            view: ImageView,
            request: ImageRequestOptions<TranscodeType>) {
        // Requests are built and started on the main thread; from any other thread the same work
        // is posted to the main looper, so the options are read when the post runs, not at call
        // time.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            buildRequest(request)?.let { shopeeImageLoader ->
                shopeeImageLoader.imageLoader?.let {
                    try {
                        // Nothing starts when buildRequest returns null or the loader is missing,
                        // and exceptions thrown by into are dropped.
                        shopeeImageLoader.imageRequest?.into(view)
                    } catch (throwable: Throwable) {
                    }
                }
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                buildRequest(request)?.let { shopeeImageLoader ->
                    shopeeImageLoader.imageLoader?.let {
                        try {
                            shopeeImageLoader.imageRequest?.into(view)
                        } catch (throwable: Throwable) {
                        }
                    }
                }
            }
        }

    }

    @Suppress("IMPLICIT_CAST_TO_ANY", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    fun buildRequest(options: ImageRequestOptions<*>): ShopeeImageLoader? {
        try {

            // Each of the four source types gets a new request from the holder, and the source is
            // set only when its loader is present; any other type yields null.
            val creator = when (val source = options.source) {
                is String -> {
                    delegate.getRequest().apply {
                        this.imageLoader?.let {
                            if (TextUtils.isEmpty(source)) {
                                this.imageRequest?.source = source
                            } else {
                                this.imageRequest?.source = source
                            }
                        }
                    }
                }
                is File -> {
                    delegate.getRequest().apply {
                        this.imageLoader?.let {
                            this.imageRequest?.source = source
                        }
                    }
                }
                is Bitmap -> {
                    delegate.getRequest().apply {
                        this.imageLoader?.let {
                            this.imageRequest?.source = source
                        }
                    }
                }
                is Int -> {
                    delegate.getRequest().apply {
                        this.imageLoader?.let {
                            this.imageRequest?.source = source
                        }
                    }
                }
                else -> null
            }

            if (creator == null) {
                // Thrown so control reaches the catch below, which makes an unsupported source
                // return null rather than fail the caller.
                throw NullPointerException("request creator must not be null")
            }

            // error holder
            options.errorHolder?.let {
                // A drawable error holder also clears errorId; if errorResId is set as well, its
                // error call is made after this one.
                creator.imageLoader?.let { _ ->
                    creator.imageRequest?.apply {
                        this.error = it
                        this.errorId = null
                    }
                }
            }

            // error res
            options.errorResId?.let {
                creator.imageLoader?.apply {
                    creator.imageRequest?.apply {
                        this.error(it)
                    }
                }
            }

            // placeholder
            options.placeholder?.let {
                creator.imageLoader?.apply {
                    creator.imageRequest?.apply {
                        this.placeholder(it)
                    }
                }
            }

            // placeholder res
            options.placeholderResId?.let {
                // When both placeholder and placeholderResId are set, the resource id call is made
                // last.
                creator.imageLoader?.apply {
                    creator.imageRequest?.apply {
                        this.placeholder(it)
                    }
                }
            }

            // transform & imageScaleType
            val transform: MutableList<ImageTransformation> = mutableListOf()
            // Each scale type sets the request's scaleType and also adds a matching transformation
            // to the list.
            options.imageScaleType?.let {
                when (it) {
                    ImageScaleType.CENTER_CROP -> {
                        transform.add(CenterCrop)
                        creator.imageLoader?.apply {
                            creator.imageRequest?.apply {
                                this.scaleType = ScaleType.CENTER_CROP
                            }
                        }
                    }
                    ImageScaleType.CENTER_INSIDE -> {
                        transform.add(CenterInside)
                        creator.imageLoader?.apply {
                            creator.imageRequest?.apply {
                                this.scaleType = ScaleType.CENTER_INSIDE
                            }
                        }
                    }
                    ImageScaleType.FIT_CENTER -> {
                        transform.add(FitCenter)
                        creator.imageLoader?.apply {
                            creator.imageRequest?.apply {
                                this.scaleType = ScaleType.FIT_CENTER
                            }
                        }
                    }
                }
            }

            options.transform?.let {
                // Both the single transform and each listed transform are wrapped in a
                // CircleTransformation and appended after any scale transformation.
                transform.add(CircleTransformation(it))
            }

            options.transformations.forEach {
                transform.add(CircleTransformation(it))
            }

            // The list is applied only when a custom transform exists; with a scale type alone,
            // only scaleType is set. The order is scale first, then options.transform, then
            // options.transformations, so CENTER_CROP plus a transform plus one listed item gives
            // three entries: CenterCrop and two CircleTransformations.
            if ((options.transform != null || options.transformations.isNotEmpty()) && transform.isNotEmpty()) {
                transform.toTypedArray().let { transformArray ->
                    creator.imageLoader?.apply {
                        creator.imageRequest?.apply {
                            this.transform(*(transformArray.copyOf()))
                        }
                    }
                }
            }

            // targetWidth & targetHeight
            if (options.targetWidth != null && options.targetHeight != null) {
                // Width and height are applied only as a pair; a single one is ignored.
                creator.imageLoader?.apply {
                    creator.imageRequest?.apply {
                        this.overrideSize(options.targetWidth!!, options.targetHeight!!)
                    }
                }
            }

            // Runs after the pixel sizes, so when both pairs are set the resource-based sizes are
            // the ones left on the request.
            if (options.targetWidthResId != null && options.targetHeightResId != null) {
                // resolve the dimension resources to pixel sizes
                o0.c()
                val width = o0.b.getDimension(options.targetWidthResId!!).toInt()
                o0.c()
                val height = o0.b.getDimension(options.targetHeightResId!!).toInt()
                creator.imageLoader?.apply {
                    creator.imageRequest?.apply {
                        this.overrideSize(width, height)
                    }
                }
            }

            // rotateDegrees
            options.rotateDegrees?.let {
                creator.imageLoader?.apply {
                    creator.imageRequest?.apply {
                        // The degrees are converted with toInt before being stored.
                        this.rotationDegrees = it.toInt()
                    }
                }
            }

            // priority
            options.priority?.let {
                creator.imageLoader?.apply {
                    creator.imageRequest?.apply {
                        // HIGH and NORMAL map to the core priorities of the same name; every other
                        // value falls to LOW.
                        when (it) {
                            ImagePriority.HIGH -> {
                                this.priority(com.dalveren.core.imageloader.Priority.HIGH)
                            }
                            ImagePriority.NORMAL -> {
                                this.priority(com.dalveren.core.imageloader.Priority.NORMAL)
                            }
                            else -> {
                                this.priority(com.dalveren.core.imageloader.Priority.LOW)
                            }
                        }
                    }
                }
            }

            // crossFade duration
            options.crossFadeDurationMs?.let {
                creator.imageLoader?.apply {
                    creator.imageRequest?.apply {
                        // Stored as a Long number of milliseconds.
                        this.crossFadeDurationMs = it.toLong()
                    }
                }
            }
            // Returned with every set option applied; any throwable in the steps above skips this
            // and ends at the null return.
            return creator
        } catch (throwable: Throwable) {
        }
        return null
    }


    companion object {

        const val defaultValue = 0

        val loaderCache = WeakHashMap<Any, WeakReference<Any>>()

    }

}

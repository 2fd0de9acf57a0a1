/*
 * Hosts a rendered dynamic template inside a FrameLayout and acts as the LifecycleOwner that the
 * template observes. render takes a DUTemplate already parsed for an access key and binds it to
 * the host activity and the given ext json. It then runs bind, render and layout, places the root
 * renderer's view as this layout's first child, and reports success or failure on the main thread.
 * Ext json that arrives before a root renderer exists is kept as pending and applied once render
 * finishes. After that, updateExtJson applies data at once, while setExtJsonStr applies it on a
 * worker executor and drops updates overtaken by newer ones.
 */
package com.ixbevo.dynamic

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.beeasy.toppay.R
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.monitor.trace.Tracer
import com.ixbevo.dynamic.base.DUTemplate
import com.ixbevo.dynamic.render.base.DURootRenderer
import com.ixbevo.dynamic.render.base.RenderContainer
import com.ixbevo.dynamic.utils.ResourceUtils
import com.ixbevo.dynamic.utils.ThreadUtils2
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamo.log.DynamoLog

/**
 * DEFAULT_FLAG (0) is the style attribute used when the shorter constructors are called.
 */
class DynamicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defAttr: Int = DEFAULT_FLAG) :
    FrameLayout(context, attrs, defAttr), LifecycleOwner {

    companion object {
        private const val DEFAULT_FLAG = 0
    }
    private var lifecycle: Lifecycle? = null
    /**
     * The ext json last handed to the root renderer; setExtJsonStr compares against it to tell
     * whether its queued task is still the newest.
     */
    @Volatile private var curExtJson: ExtJsonData? = null
    /**
     * Ext json received while coreView was null; it is applied at the end of a successful render.
     */
    @Volatile private var pendingExtJson: ExtJsonData? = null
    private var accessKey: String? = null
    @Volatile private var templateId: String? = null
    /** The template rendered here; null until a render or initTemplate sets it. */
    @get:JvmName("templateValue")
    @Volatile var template: DUTemplate? = null
        private set
    /**
     * The root renderer whose view is this layout's child; it is null until render succeeds and is
     * reset to null at the start of each render.
     */
    @Volatile private var coreView: RenderContainer? = null
    init {
        this.setBackgroundColor(ResourceUtils.getColor(R.color.background_color))
    }

    /**
     * Records extJson as current, then on the dynamic UI executor pushes it into the root renderer
     * and posts onBind to the main thread. If another call replaces curExtJson before the task
     * runs, the string comparison fails and the task returns. For example, A then B queued quickly
     * leaves curExtJson at B, so only B is applied. Two null strings count as equal.
     */
    private fun setExtJsonStr(extJson: ExtJsonData?) {
        if (coreView == null) {
            pendingExtJson = extJson
            return
        }
        curExtJson = extJson
        ExecutorProxy.execute({
            val isMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (isMainThread) {
                // Tracer begin and end are paired on every exit path, but only when the task runs
                // on the main thread.
                Tracer.begin("run", "com/ixbevo/dynamic/DynamicView\$setExtJsonStr\$1", "runnable")
            }
            val oldStr = curExtJson?.jsonString
            val newStr = extJson?.jsonString
            if (!oldStr.equals(newStr)) {
                DynamoLog.logger?.w("SPPDynamicSDK", "render ext is not same cur-$oldStr，this-$newStr")
                if (isMainThread) {
                    Tracer.end("run", "com/ixbevo/dynamic/DynamicView\$setExtJsonStr\$1", "runnable")
                }
                return@execute
            }
            if (coreView == null) {
                DynamoLog.logger?.w("SPPDynamicSDK", "update ext but core view is empty，wait next render")
                if (isMainThread) {
                    Tracer.end("run", "com/ixbevo/dynamic/DynamicView\$setExtJsonStr\$1", "runnable")
                }
                return@execute
            }
            // setData runs on the worker thread; onBind is posted to the main thread and skipped
            // if coreView has been cleared by then.
            coreView!!.setData(extJson)
            ThreadUtils2.postToMain {
                val isMainThread = Looper.getMainLooper() == Looper.myLooper()
                if (isMainThread) {
                    Tracer.begin("run", "com/ixbevo/dynamic/DynamicView\$setExtJsonStr\$1\$run\$1", "runnable")
                }
                if (coreView != null) {
                    coreView!!.onBind()
                }
                if (isMainThread) {
                    Tracer.end("run", "com/ixbevo/dynamic/DynamicView\$setExtJsonStr\$1\$run\$1", "runnable")
                }
            }
            if (isMainThread) {
                Tracer.end("run", "com/ixbevo/dynamic/DynamicView\$setExtJsonStr\$1", "runnable")
            }
        }, ThreadUtils2.dynamicUiExecutor)
    }

    /**
     * Synchronous counterpart of setExtJsonStr: it sets the data and calls onBind on the calling
     * thread, or keeps the value as pending when nothing has rendered yet.
     */
    fun updateExtJson(extJson: ExtJsonData?) {
        if (coreView == null) {
            pendingExtJson = extJson
            return
        }
        curExtJson = extJson
        coreView!!.setData(extJson)
        coreView!!.onBind()
    }

    /**
     * Renders and lays out the template directly, without setting lifecycle, coreView or any child
     * view of this layout. A null or empty string becomes ExtJsonData.EMPTY.
     */
    fun initTemplate(accessKey: String, templateId: String, template: DUTemplate, extJsonStr: String?) {
        val extJson = ExtJsonData.ExtJsonFactory.parse(extJsonStr)
        this.accessKey = accessKey
        this.templateId = templateId
        this.template = template
        template.duContext.run {
            customContext = this@DynamicView.context
            rootRenderer = extJson
        }
        template.render()
        template.updateLayout()
    }

    fun render(
        accessKey: String,
        templateId: String,
        template: DUTemplate?,
        extJson: ExtJsonData?,
        callback: RenderCallback
    ) {
        // Throws unless the view sits in a FragmentActivity, whose lifecycle the template later
        // observes.
        val activity = this.context
        if (activity !is FragmentActivity) {
            throw IllegalStateException("SPPDynamic need lifecycle to render")
        }
        this.accessKey = accessKey
        this.template = template
        this.templateId = templateId
        lifecycle = activity.lifecycle
        // Clearing both drops the previous renderer and any queued data; ext json arriving during
        // this render is then held as pending.
        coreView = null
        pendingExtJson = null
        // fails fast if the engine has not been configured
        DynamicEngine.config
        val startTimeKey = PerformanceTracer.beginTiming("render", "DynamicView.doRender")
        if (TextUtils.equals(this.templateId, templateId)) {
            val oldRoot: ExtJsonData? = template?.run {
                duContext.rootRenderer
            }
            // When the template had no root ext json or a different one (compared by json string),
            // the node id counter is bumped and the parse-finish hooks rerun. The layout node's
            // access keys are also cleared before rebinding.
            if (oldRoot == null || oldRoot != extJson) {
                template?.run {
                    duContext.nodeIdCounter.incrementAndGet()
                    onFinishParse()
                    rootNode?.onFinishParse()
                    rootNode?.layoutNode?.clearAccessKeys()
                }
            }

            val activity = getContext()
            val lifecycle = lifecycle
            val renderer: DURootRenderer? = template?.run {
                PerformanceTracer.startTiming("render", "DynamicEngine.render")
                duContext.apply {
                    this.customContext = activity
                    rootRenderer = extJson
                }
                bind()
                render()
                layout()
                // The template takes the activity lifecycle and registers itself as an observer;
                // addObserver is done on the main thread, posting there when render runs
                // elsewhere.
                this.lifecycle = lifecycle!!
                if (Thread.currentThread() === Looper.getMainLooper().thread) {
                    lifecycle.addObserver(this)
                } else {
                    ThreadUtils2.postToMain { lifecycle.addObserver(this) }
                }
                PerformanceTracer.endTiming(
                    "render",
                    "DynamicEngine.render"
                )
                rootNode?.renderer
            }
            // A template without a root node or renderer reports false and leaves coreView null.
            if (renderer == null) {
                notifyOnMainThread(callback, false)
            } else {
                curExtJson = extJson
                PerformanceTracer.startTiming("render", "DynamicView.renderView")
                coreView = renderer

                coreView?.run {
                    this@DynamicView.removeAllViews()
                    val subview = getView()
                    // The renderer's view is detached from any earlier parent and inserted at
                    // index 0; without layout params it gets MATCH_PARENT width and WRAP_CONTENT
                    // height.
                    subview?.run {
                        if (parent != null) {
                            (parent as ViewGroup).removeView(subview)
                        }
                        if (layoutParams == null) {
                            this@DynamicView.addView(
                                subview,
                                0,
                                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            )
                        } else {
                            this@DynamicView.addView(subview, 0)
                        }
                    }
                }
                PerformanceTracer.endTiming("render", "DynamicView.renderView")
                // Data queued while coreView was null now goes through the asynchronous path.
                pendingExtJson?.let {
                    setExtJsonStr(it)
                    pendingExtJson = null
                }
                notifyOnMainThread(callback, true)
                if (startTimeKey != null) {
                    PerformanceTracer.logElapsedTime(startTimeKey)
                }
            }
        }
        DynamicEngine.config
    }

    /**
     * Calls the callback directly when on the main thread; otherwise posts it there wrapped in a
     * VisibilityRunnable.
     */
    private fun notifyOnMainThread(callback: RenderCallback, state: Boolean) {
        if (Thread.currentThread() === Looper.getMainLooper().thread) {
            callback.onResult(state)
        } else {
            ThreadUtils2.postToMain(VisibilityRunnable(callback, state))
        }
    }

    fun getCurAccessKey(): String? {
        return accessKey
    }

    /**
     * Valid only after render has set lifecycle; earlier, the !! throws.
     */
    override fun getLifecycle(): Lifecycle {
        return lifecycle!!
    }

    /**
     * The template property's getter is named templateValue on the JVM, so it does not clash with
     * this function's getTemplate signature.
     */
    fun getTemplate(): DUTemplate? {
        return template
    }

    fun getTemplateId(): String? {
        return templateId
    }

    fun interface RenderCallback {
        fun onResult(state: Boolean)
    }
}

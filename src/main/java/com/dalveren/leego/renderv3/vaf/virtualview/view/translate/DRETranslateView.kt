/*
 * Drives a toggle label that switches a page between "original" and "translate" states, backed by
 * a native DRETranslateViewImpl and a DRETranslateModel taken from the template node. The
 * constructor picks the starting state from the page context, onParseValueFinished applies it once
 * per reset and wires the click, and onToggleClicked broadcasts the requested state through
 * VVNotifyCenter before flipping the label. Results coming back on "translateResult" are
 * re-emitted as a page event carrying error and currentState. Width follows the label: measured
 * text plus fixed padding, set at bind time and recomputed on a pool thread after each toggle.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.translate

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.TranslationConfig
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager
import com.dalveren.leego.renderv3.vaf.virtualview.layout.YogaSetter
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig

class DRETranslateView(context: VafContext?) : DREViewBase(context) {

    /**
     * Native view, either reused from the view manager or created here; null until
     * createNativeView or setNativeView supplies one.
     */
    private var translateViewImpl: DRETranslateViewImpl? = null
    private var vvCallback: IVVCallback? = null
    /**
     * False until onParseValueFinished applies initState; reset clears it so the next parse
     * reapplies the starting state.
     */
    private var init = false
    private var initState = "translate"
    /**
     * State requested on the next click; always the opposite of curState once initialised.
     */
    private var nextState = "original"
    /**
     * Null before the first parse, which makes onVirtualNodeBindFinished fall back to initState.
     */
    private var curState: String? = null
    private var translateModel: DRETranslateModel? = null

    /**
     * Starts as translate unless the page toggles translation, persists the flag and is not
     * translated, in which case it starts as original with translate next.
     */
    init {
        context?.run {
            pageContext?.let {
                if (pageContext.translateToggle) {
                    initState = "translate"
                    nextState = "original"
                    if (pageContext.toggleFlagPersist) {
                        if (pageContext.isTranslated) {
                            initState = "translate"
                            nextState = "original"
                        } else {
                            initState = "original"
                            nextState = "translate"
                        }
                    }
                }
            }
        }
    }

    /**
     * A template node lets a native view already registered under this nodePath be reused, so only
     * a missing view is counted in totalViewCount and created.
     */
    override fun createNativeView(context: Context?) {
        if (templateNode != null) {
            translateViewImpl =
                mContext.viewManager.getNativeView(nodePath) as DRETranslateViewImpl?
        }

        if (translateViewImpl == null) {
            mContext.pageContext.totalViewCount.getAndIncrement()
            translateViewImpl =
                context?.let {
                    DRETranslateViewImpl(
                        it
                    )
                }
        }
        // Back-link lets the native view reach this virtual view.
        translateViewImpl?.dreVirtualView = this
    }

    override fun getNativeView(): View? {
        return translateViewImpl
    }

    /**
     * Only a DRETranslateViewImpl is adopted; any other non-null view is ignored and the current
     * one kept.
     */
    override fun setNativeView(view: View?) {
        if (view == null) {
            translateViewImpl = null
            return
        }
        if (view is DRETranslateViewImpl) {
            translateViewImpl = view
            view.dreVirtualView = this
        }
    }

    override fun onVirtualNodeBindFinished(isVisible: Boolean) {
        super.onVirtualNodeBindFinished(isVisible)

        // Default 98 by 26 dp, kept as the width when the model gives no text for the current
        // state.
        mLayoutParams.yogaNode.setWidth(DPUtil.dp2px(context.applicationContext, 98F).toFloat())
        mLayoutParams.yogaNode.setHeight(DPUtil.dp2px(context.applicationContext, 26F).toFloat())

        // Label rule used throughout: the "original" state shows translateText, any other state
        // shows originalText; before init the state is initState, after init curState, and a null
        // curState shows originalText.
        var text =
            if (!init) {
                if (initState == "original") {
                    translateModel?.translateText
                } else {
                    translateModel?.originalText
                }
            } else {
                if (curState !== null) {
                    if (curState == "original") {
                        translateModel?.translateText
                    } else {
                        translateModel?.originalText
                    }
                } else {
                    translateModel?.originalText
                }
            }
        if (text != null) {
            val paint = Paint()
            val cPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            cPaint.textSize = DPUtil.dp2px(mContext.forViewConstruction(), 12F).toFloat()
            paint.textSize = DPUtil.dp2px(mContext.forViewConstruction(), 12F).toFloat()
            val language = context.pageContext.language
            if (language != null) {
                TextStyleConfig.getNormalTextPropertyTypeFaceByLanguageOpt(
                    context.applicationContext,
                    language
                )?.apply {
                    paint.typeface = this
                    cPaint.typeface = this
                }
            }
            // Measured text plus 14, 8, 4 and 10 dp of padding, 36 dp in all; with a 60 px label
            // where dp2px scales by 2 the width is 60 + 72 = 132 px.
            val width =
                paint.measureText(text) + DPUtil.dp2px(mContext.forViewConstruction(), 14F) +
                    DPUtil.dp2px(mContext.forViewConstruction(), 8F) +
                    DPUtil.dp2px(mContext.forViewConstruction(), 4F) +
                    DPUtil.dp2px(mContext.forViewConstruction(), 10F)
            mLayoutParams.yogaNode.setWidth(width)
        }
    }

    override fun onParseValueFinished() {
        super.onParseValueFinished()

        // Listener is registered once per instance, so repeated parses do not stack callbacks on
        // "translateResult".
        if (vvCallback == null) {
            vvCallback = object : IVVCallback {
                override fun call(vararg params: Any): Any? {
                    if (params.size < 2) {
                        ExceptionReporter.report(Exception("DRETranslateView onParseValueFinished params.size < 2"))
                        return null
                    }
                    val pageId = mContext.pageId
                    // Acts only when the first parameter is this page's Long id and the second a
                    // TranslateResultNotifyData; a result for another page is reported and
                    // dropped.
                    if (params[0] is Long && params[0] == pageId && params[1] is VVNotifyCenter.TranslateResultNotifyData) {
                        val data = EventData.obtainData(mContext, this@DRETranslateView)
                        data.paramMap.put(
                            "error",
                            (params[1] as VVNotifyCenter.TranslateResultNotifyData).error
                        )
                        data.paramMap["currentState"] =
                            (params[1] as VVNotifyCenter.TranslateResultNotifyData).currentState
                        // Re-emits the result as event type 13 with the error and currentState
                        // fields in the event's parameter map.
                        mContext.eventManager.emitEvent(
                            13,
                            data
                        )
                    } else {
                        ExceptionReporter.report(Exception("DRETranslateView onParseValueFinished not send EventKeys.TYPE_OnChange params $params"))
                    }
                    return null
                }
            }
            mContext.getService(VVNotifyCenter::class.java)
                ?.addEventListener("translateResult", vvCallback!!)
        }

        // Click wiring and the first state setup both need a model; without one the label stays
        // unset and clicks do nothing.
        translateModel?.run {
            translateViewImpl?.setOnClickListener {
                onToggleClicked()
            }

            // First pass only: curState and nextState are derived from initState and the matching
            // label is shown.
            if (!init) {
                init = true
                if (initState == "original") {
                    curState = "original"
                    nextState = "translate"
                } else {
                    curState = "translate"
                    nextState = "original"
                }

                var isOriginalState = (curState == "original")

                if (isOriginalState) {
                    translateViewImpl?.updateText(translateModel?.translateText)
                } else {
                    translateViewImpl?.updateText(translateModel?.originalText)
                }
            }
        }
    }

    // Requests the state switch, flips the shown text and resizes the view to fit it
    internal fun onToggleClicked() {
        try {
            val notifyCenter =
                mContext.getService(VVNotifyCenter::class.java) as VVNotifyCenter?

            val toastText = translateModel?.toastText ?: "success"

            // Both branches send a TranslationConfig naming the target state, the affected refs,
            // the toast text defaulting to "success" and a bottom offset defaulting to 12.
            if (nextState == "original") {
                val translationData = TranslationConfig(
                    mContext.pageId,
                    "original",
                    translateModel?.affectedRefs,
                    toastText,
                    translateModel?.toastBottomOffset ?: 12
                                  )
                notifyCenter?.triggerEvent(
                    "translate", mContext.pageId, translationData
                                          )
            } else {
                val translationData = TranslationConfig(
                    mContext.pageId,
                    "translate",
                    translateModel?.affectedRefs,
                    toastText,
                    translateModel?.toastBottomOffset ?: 12
                                  )
                notifyCenter?.triggerEvent(
                    "translate", mContext.pageId, translationData
                                          )
            }

            // State advances right after the request is sent, without waiting for the
            // "translateResult" reply.
            curState = nextState
            nextState = if (curState == "original") {
                "translate"
            } else {
                "original"
            }
            var text = translateModel?.originalText
            if (curState == "original") {
                text = translateModel?.translateText
            } else {
                text = translateModel?.originalText
            }
            translateViewImpl?.updateText(text)

            var textTemp = text

            // Width is recomputed off the main thread only when the new label is non-null; the
            // label itself was already updated above.
            if (text != null) {
                ThreadManager.runOnPoolThread {
                    applyTranslateTextWidth(textTemp)
                }
            }
        } catch (e: Throwable) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * Measures like onVirtualNodeBindFinished, with the same 12 dp text size, language typeface
     * and 36 dp of padding, then pushes the width into the layout tree.
     */
    private fun applyTranslateTextWidth(text: String?) {
        try {
            if (text == null) return

            val paint = Paint()
            paint.textSize = DPUtil.dp2px(mContext.forViewConstruction(), 12f).toFloat()

            context.pageContext.language?.let {
                val typefaceOpt =
                    TextStyleConfig.getNormalTextPropertyTypeFaceByLanguageOpt(
                        context.applicationContext,
                        it
                                                                              )
                typefaceOpt?.let {
                    paint.typeface = it
                }
            }

            val width =
                paint.measureText(text) + DPUtil.dp2px(mContext.forViewConstruction(), 14f) +
                    DPUtil.dp2px(mContext.forViewConstruction(), 8f) +
                    DPUtil.dp2px(mContext.forViewConstruction(), 4f) +
                    DPUtil.dp2px(mContext.forViewConstruction(), 10f)
            // Lock on root serialises this pool-thread write to the yoga node with others that
            // lock the same root.
            synchronized(root) {
                YogaSetter.setWidth(
                    mLayoutParams.yogaNode,
                    width.toString()
                )
            }
            // Marks the node dirty first so that relaying out from root picks up the new width.
            markYogaDirty()
            root.doLayout(false)
        } catch (e: Throwable) {
            ExceptionReporter.report(e)
        }
    }

    override fun reset(isFullRender: Boolean) {
        super.reset(isFullRender)
        // Only init is cleared; curState and nextState keep their values until the next parse
        // overwrites them from initState.
        init = false
    }

    override fun setTemplateNode(node: GXTemplateNode?) {
        super.setTemplateNode(node)
        // Model is re-read whenever the template node changes, and becomes null with it.
        translateModel = node?.finalDRETranslateModel
    }

    override fun bindTemplateInfo(node: GXTemplateNode?) {
        super.bindTemplateInfo(node)

        node?.bindTemplateTranslateInfo()
        // bindTemplateTranslateInfo runs before the model is read, so the model reflects the bound
        // node.
        translateModel = templateNode?.finalDRETranslateModel
    }

    override fun updateNodeValue(map: PropertyMap?) {
        super.updateNodeValue(map)

        // Property updates touch the model only when the context's optRender is on.
        if (!mContext.optRender()) return

        // Updates the template node's model in place, which is the object translateModel refers to
        // after setTemplateNode or bindTemplateInfo.
        map?.run {
            var model = templateNode.finalDRETranslateModel
            model?.update(this)
        }
    }

    companion object {
        const val CURRENT_STATUS_OF_NOTIFY_TYPE = "notifyDynamicTranslationStateUpdate"
        const val CURRENT_STATUS_OF_DATA_STORE_KEY = "dynamicTranslationState"

        /**
         * The pool-thread step of a toggle click: sizes the view to the label that the click kept
         * in [ref].
         */
        @JvmStatic
        fun applyTranslation(view: DRETranslateView, ref: kotlin.jvm.internal.Ref.ObjectRef<*>) {
            // Cast requires the ref to hold a String or null; any other element throws here,
            // before the try inside applyTranslateTextWidth can catch it.
            view.applyTranslateTextWidth(ref.element as String?)
        }
    }
}

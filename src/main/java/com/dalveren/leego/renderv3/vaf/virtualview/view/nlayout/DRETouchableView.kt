/*
 * Adds press feedback to a flexbox node, as chosen by its template node's touchable config.
 * bindTemplateInfo has the template node bind that config, and with optRender updateNodeValue
 * rebuilds finalTouchableViewCConfig from the layer config plus the new properties.
 * onParseValueFinished then reads touchableType and applies one of three styles: a ripple
 * background, alpha dimming while pressed, or a shade overlay child shown while pressed. Every
 * style applies only when viewClickable is true. isClickStart and viewAlpha are shared between the
 * parse step and the touch listener it installs.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.MotionEvent
import android.view.View
import androidx.core.view.ViewCompat
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXTouchableViewCConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.DREDrawableHelper

class DRETouchableView : DREFlexbox {

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. While it is true, a re-parse keeps
     * viewAlpha, which would otherwise capture the dimmed pressed alpha as the resting value.
     */
    private var isClickStart = false
    /**
     * Alpha restored on release; it stays 1 until the TouchableOpacity branch sets it.
     */
    private var viewAlpha = 1f

    constructor(context: VafContext, cache: DREViewCache?) : super(context, cache)

    /**
     * Returns nothing; it installs the ripple over the current background. With no background the
     * ripple is set alone. Otherwise a LayerDrawable is used, with the old background as the first
     * layer and the ripple drawn above it.
     */
    private fun getBgDrawable(nativeView: View, rippleDrawable: Drawable?) {
        val background: Drawable? = nativeView.background
        ViewCompat.setBackground(nativeView, null)
        if (background == null) {
            ViewCompat.setBackground(nativeView, rippleDrawable)
        } else {
            val drawable = LayerDrawable(arrayOf(background, rippleDrawable))
            ViewCompat.setBackground(nativeView, drawable)
        }
    }

    override fun bindTemplateInfo(templateNodeInfo: GXTemplateNode) {
        super.bindTemplateInfo(templateNodeInfo)
        templateNodeInfo.bindTemplateTouchableConfigInfo()
    }

    override fun onParseValueFinished() {
        super.onParseValueFinished()
        // 解析完成后监听点击事件
        val finalTouchableViewCConfig = templateNode.finalTouchableViewCConfig
        finalTouchableViewCConfig?.touchableType?.let { touchableType ->
            when (touchableType) {
                "TouchableNativeFeedback" -> {
                    var opacity: Float?
                    opacity = if (mContext.optRender()) {
                        optStyle?.opacity
                    } else {
                        @Suppress("DEPRECATION")
                        style.opacity
                    }
                    // No ripple is added when opacity is exactly 0. A NaN opacity compares unequal
                    // to 0 and passes.
                    if (viewClickable == true && (opacity == null || opacity != 0f)) {
                        @Suppress("DEPRECATION")
                        nativeView?.isClickable = true
                        val rippleDrawable =
                            DREDrawableHelper.createRippleDrawable(nativeView?.context, finalTouchableViewCConfig, nativeView?.background)
                        if (rippleDrawable != null) {
                            nativeView?.let { nativeView ->
                                if (finalTouchableViewCConfig!!.borderless) {
                                    getBgDrawable(nativeView, rippleDrawable)
                                } else {
                                    nativeView.background = rippleDrawable
                                }
                            }
                        }

                        // Applies to whatever background is now set. For example, opacity 0.5
                        // gives (0.5 * 255).toInt() = 127.
                        if (opacity != null && !opacity!!.isNaN()) {
                            nativeView?.background?.alpha = (opacity!! * 255).toInt()
                        }
                    }
                }
                "TouchableOpacity" -> {
                    if (viewClickable == true) {
                        @Suppress("DEPRECATION")
                        nativeView?.isClickable = true
                        // Resting alpha is the style opacity when it is not NaN, else the native
                        // view's current alpha, else 1.
                        if (!isClickStart) {
                            viewAlpha = if (mContext.optRender()) {
                                optStyle?.opacity?.takeIf { !it.isNaN() }
                                    ?: nativeView?.alpha
                                        ?: 1f
                            } else {
                                if (!style.opacity.isNaN()) style.opacity else (nativeView?.alpha ?: 1f)
                            }
                        }
                        // The event is passed to onTouch only when actionDataMap has key 5 or 28,
                        // and onTouch's result is discarded. The return value at the end decides
                        // whether the view's own touch handling, including click handling, still
                        // runs.
                        nativeView?.setOnTouchListener { v, event ->
                            actionDataMap?.let { actionDataMap ->
                                if (actionDataMap.containsKey(5)) {
                                    onTouch(v, event)
                                } else if (actionDataMap.containsKey(28)) {
                                    onTouch(v, event)
                                } else {
                                    false
                                }
                            } ?: false

                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    isClickStart = true
                                    // Dims to activeOpacity while pressed; for example, 0.2 makes
                                    // the view mostly transparent until release.
                                    nativeView?.alpha = finalTouchableViewCConfig!!.activeOpacity.toFloat()
                                }
                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    isClickStart = false
                                    nativeView?.alpha = viewAlpha
                                }
                            }
                            // With the switch off, the listener returns true, consuming the event,
                            // unless actionDataMap contains key 0 or 4; a null map also gives
                            // true. With the switch on it always returns false.
                            if (!DRERuntimeSwitch.isLifeCycleToggleOn("dre_touchable_event_return_toggle")) {
                                actionDataMap?.let { actionDataMap ->
                                    return@setOnTouchListener !actionDataMap.containsKey(0) && !actionDataMap.containsKey(4)
                                } ?: !false
                            } else {
                                false
                            }
                        }
                    }
                }
                "TouchableHighlight" -> {
                    if (viewClickable == true) {
                        @Suppress("DEPRECATION")
                        nativeView?.isClickable = true
                        var needAdd = true
                        // For example, activeOpacity 0.6 gives an overlay alpha of (0.6 *
                        // 255).toInt() = 153.
                        val alpha: Int = (finalTouchableViewCConfig!!.activeOpacity * 255).toInt()
                        val underlayColor = finalTouchableViewCConfig.underlayColor
                        val colorDrawable = DREDrawableHelper.getBgDrawable(
                            0F,
                            alpha,
                            underlayColor.value(nativeView?.context)
                        )
                        var view: View? = null
                        // Reuses any existing DRETouchableShadeView and restyles it, so repeated
                        // parsing does not stack overlays. If there are several, all are restyled
                        // and hidden, and view ends up as the one at the lowest index.
                        for (i in (nativeView?.childCount ?: 0) - 1 downTo 0) {
                            val child = nativeView?.getChildAt(i)
                            if (child is DRETouchableShadeView) {
                                view = child
                                child.visibility = View.GONE
                                child.setBackground(colorDrawable)
                                needAdd = false
                            }
                        }
                        if (needAdd) {
                            view = DRETouchableShadeView(nativeView?.context)
                            view.visibility = View.GONE
                            view.setBackground(colorDrawable)
                            // Appended as the last child, so it is drawn above the other children.
                            nativeView?.addView(view)
                        }
                        nativeView?.setOnTouchListener { v, event ->
                            actionDataMap?.let { actionDataMap ->
                                if (actionDataMap.containsKey(5)) {
                                    onTouch(v, event)
                                } else if (actionDataMap.containsKey(28)) {
                                    onTouch(v, event)
                                } else {
                                    false
                                }
                            } ?: false

                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    view?.visibility = View.VISIBLE
                                }

                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    view?.visibility = View.GONE
                                }
                            }
                            // Always returns false, so the view's own touch handling still runs
                            // after the overlay is toggled.
                            false
                        }
                    }
                }
            }
        }
    }

    override fun updateNodeValue(gaiaData: PropertyMap?) {
        super.updateNodeValue(gaiaData)
        // Without optRender the config is not rebuilt here, and the one bound in bindTemplateInfo
        // stays in use.
        if (!mContext.optRender()) {
            return
        }
        // A null gaiaData, or a layer without a touchable config, keeps the current final config.
        gaiaData?.let { propertyMap ->
            // properties 有数据，重新解析一份新的 final c config
            templateNode.layer.touchableConfig?.let { touchConfigLayer ->
                templateNode.finalTouchableViewCConfig = GXTouchableViewCConfig.create(touchConfigLayer, propertyMap)
            }
        }
    }
}

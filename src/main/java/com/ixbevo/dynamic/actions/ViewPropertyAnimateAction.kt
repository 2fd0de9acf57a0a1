/*
 * Animates a view's alpha or, for the "drawer" type, its Yoga layout height, from a JSON action
 * description. execute evaluates each parameter against the DUContext and args, finds the target
 * in ViewRegistry under a key built from the context's access key and the identifier, and works
 * out start and end values. A ValueAnimator then calls applyProperty on every frame through
 * AnimateUpdateListener. When the animation ends, the end value is applied once more and the onEnd
 * actions run through handleActions.
 */
package com.ixbevo.dynamic.actions

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.browser.a_2
import com.facebook.yoga.android.YogaLayout
import com.google.gson.JsonObject
import com.ixbevo.dynamic.actions.base.IActionNode
import com.ixbevo.dynamic.analyzer.BaseDUExpression
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.ViewRegistry
import com.ixbevo.dynamic.utils.evalFloat
import com.ixbevo.dynamic.utils.evalInt
import com.ixbevo.dynamic.utils.evalJson
import com.ixbevo.dynamic.utils.evalString
import com.ixbevo.dynamo.log.DynamoLog

class ViewPropertyAnimateAction : IActionNode {

    override fun execute(
        duContext: DUContext,
        params: JsonObject?,
        callback: JsonObject?,
        args: ArgsBuilder?
    ) {
        DynamoLog.debug(TAG, "Action: ViewPropertyAnimate, params: $params")
        if (null == params) {
            DynamoLog.warn(TAG, "params is null!")
            return
        }

        try {
            val targetIdentifier = evalString(params["targetIdentifier"], duContext, args)
            val duration = evalInt(1000, params["duration"], duContext, args)
            val type = evalString(params["type"], duContext, args)
            // A type other than "drawer" or "alpha" still gets an animator, but applyProperty then
            // changes nothing.
            if (type.isNullOrBlank()) {
                DynamoLog.warn(TAG, "type is null!")
                return
            }
            val fromValue = evalFloat(params["fromValue"], duContext, args)
            val toValue = evalFloat(params["toValue"], duContext, args)
            val offset = evalFloat(params["offset"], duContext, args)
            val onEnd = evalJson(params["onEnd"], duContext, args)
            val interpolatorJson =
                BaseDUExpression.getExpressionParser().getJsonObject(params["interpolator"], duContext, args, null)
            val interpolatorType = interpolatorJson?.get("type")?.asString
            if (null == targetIdentifier) {
                DynamoLog.warn(TAG, "targetIdentifier is null!")
                return
            }

            val realViewKey = ViewRegistry.joinKey(duContext.accessKey, targetIdentifier)
            val targetView = ViewRegistry.getView(realViewKey)

            if (null == targetView) {
                DynamoLog.warn(TAG, "targetView is null!")
                return
            }

            // Alpha values are used as given, while other types pass explicit values through
            // a_2.h(value, false). Without fromValue, drawer starts from the view's current
            // height, alpha from its current alpha, and anything else from 0.
            val startValue = if (null != fromValue) {
                if (type == ALPHA_TYPE) {
                    fromValue
                } else {
                    a_2.h(fromValue, false).toFloat()
                }
            } else {
                if (type == DRAWER_TYPE) {
                    targetView.height.toFloat()
                } else if (type == ALPHA_TYPE) {
                    targetView.alpha
                } else {
                    0f
                }
            }

            // toValue wins over offset, and offset is converted like fromValue and added to
            // startValue. For example, alpha with no fromValue on a view at 0.4 and offset 0.5
            // runs from 0.4 to 0.9. With neither set, the end is 0, so a drawer 300 high collapses
            // from 300 to 0.
            val endValue = if (null != toValue) {
                if (type == ALPHA_TYPE) {
                    toValue
                } else {
                    a_2.h(toValue, false).toFloat()
                }
            } else if (null != offset) {
                (if (type == ALPHA_TYPE) {
                    offset
                } else {
                    a_2.h(offset, false).toFloat()
                }) + startValue
            } else {
                0f
            }


            val valueAnimator = ValueAnimator.ofFloat(startValue, endValue).apply {
                this.duration = duration.toLong()
                // A missing or unrecognised interpolator type gets
                // AccelerateDecelerateInterpolator.
                interpolator = when (interpolatorType) {
                    "LinearInterpolator" -> LinearInterpolator()
                    "AccelerateInterpolator" -> AccelerateInterpolator()
                    "DecelerateInterpolator" -> DecelerateInterpolator()
                    else -> AccelerateDecelerateInterpolator() // fallback
                }
                addUpdateListener(AnimateUpdateListener(this@ViewPropertyAnimateAction, duContext, type, targetView))

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // The end value is applied explicitly so the property lands exactly on
                    // endValue before the onEnd actions start.
                    override fun onAnimationEnd(animation: Animator) {
                        // animation end, set final value and exec onEnd
                        applyProperty(duContext, type, targetView, endValue)
                        handleActions(duContext, onEnd, args)
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }

            // start animation
            valueAnimator.start()
        } catch (e: Exception) {
            // Only setup and start are inside this try; update and end callbacks fired on later
            // frames run outside it.
            DynamoLog.logger?.error(RUNNING_ERROR, "ViewPropertyAnimate Execute Failed!", e)
        }
    }

    /**
     * Called with each frame's value and once more at the end. The drawer branch keeps this order:
     * set the node height, request a new layout, then let the template resync its Yoga size.
     */
    fun applyProperty(duContext: DUContext, propertyType: String, view: View, value: Float) {
        if (propertyType == DRAWER_TYPE) {
            // The node comes from the view itself when it is a YogaLayout, otherwise from a
            // YogaLayout parent. With neither, no height is set, though layout and sync still run.
            val yogaNode = if (view is YogaLayout) {
                view.yogaNode
            } else if (view.parent is YogaLayout) {
                (view.parent as YogaLayout).getYogaNodeForView(view)
            } else {
                null
            }

            yogaNode?.let {
                // animate height
                it.setHeight(value)
            }

            view.let {
                it.requestLayout()
            }

            duContext.template?.syncYogaSize()
        } else if (propertyType == ALPHA_TYPE) {
            view.alpha = value
        }
    }

    companion object {
        private const val TAG = "DUViewPropertyAnimateAction"
        private const val RUNNING_ERROR = "SPPDynamicSDK_${TAG}"
        private const val DRAWER_TYPE = "drawer"
        private const val ALPHA_TYPE = "alpha"
    }
}

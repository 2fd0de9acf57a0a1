/*
 * Keeps two registries: one maps bxId strings to virtual-view nodes, and the other maps animation
 * tokens to the set of bxIds each token drives. Nodes arrive through collectBxId2VV and are
 * grouped under a token by bindBxId. After that, findViewById turns a bxId into the Android view
 * to animate. Removing a bxId cancels the first token holding it, prunes detached nodes of that
 * token and sends a cancel state event to JS. Every method that reads or edits the maps is
 * synchronized on the instance, and public methods report caught Throwables instead of throwing
 * them.
 */
package com.dalveren.leego.render.v3.animation

import android.text.TextUtils
import android.view.View
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.instantmodule.DREAnimationModule
import com.dalveren.leego.js.core.instantmodule.InstantModule
import com.dalveren.leego.render.common.BaseVafContext
import com.dalveren.leego.render.common.ICallEventEmitter
import com.dalveren.leego.render.common.IDREAnimationManager
import com.dalveren.leego.render.common.VNodeBase
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

class DREAnimationManager(
    val mEngine: DREEngine
): IDREAnimationManager {

    /**
     * Insertion-ordered; collecting an already known bxId replaces its node.
     */
    private val bxIdToViewMap = LinkedHashMap<String, VNodeBase>()
    /**
     * Rebinding a token replaces its whole set rather than merging.
     */
    private val animationToken2BXIdMap = LinkedHashMap<String, Set<String>>()

    @Synchronized
    override fun collectBxId2VV(bxId: String?, dreViewBase: VNodeBase) {
        try {
            // Null or empty bxIds are ignored, so nothing is registered for them.
            if (!TextUtils.isEmpty(bxId)) {
                bxId?.let {
                    bxIdToViewMap[it] = dreViewBase
                    Logs.t("DREAnimationManager").i("collectBxId2VV $it size=${bxIdToViewMap.size}")
                }
            }
        } catch (e: Throwable) {
            ExceptionReporter.report(Exception("DREAnimationManager#collectBxId2VV", e))
        }
    }

    @Synchronized
    override fun removeBxId2VV( vafContext: BaseVafContext, bxId: String?) {
        try {
            if (!TextUtils.isEmpty(bxId)) {
                // Removal happens inside cancelAnimation, which drops the node and may also notify
                // JS.
                bxId?.let { cancelAnimation(vafContext, bxId = it) }
            }
        } catch (e: Throwable) {
            ExceptionReporter.report(Exception("DREAnimationManager#removeBxId2VV", e))
        }
    }

    /**
     * Runs under the lock taken by removeBxId2VV, its only caller.
     */
    private fun cancelAnimation(vafContext: BaseVafContext, bxId: String?) {
        if (TextUtils.isEmpty(bxId))
            return

        var bxIdSet: Set<String>? = null
        var token: String? = null
        // Only the first animation token bound to this bxId is cancelled
        for (entry in animationToken2BXIdMap.entries) {
            if (entry.value.contains(bxId)) {
                bxIdSet = entry.value
                token = entry.key
                break
            }
        }
        // Removed before the loop, so the bxId itself looks up as null below and is skipped there.
        bxIdToViewMap.remove(bxId)
        Logs.t("DREAnimationManager").i("cancelAnimation $bxId size=${bxIdToViewMap.size}")
        // Siblings stay registered unless their native view is detached. For example, with set {a,
        // b, c}, cancelling a while b is detached and c is attached leaves only c. The token entry
        // itself stays in animationToken2BXIdMap.
        bxIdSet?.forEach {
            var dreViewBase = bxIdToViewMap[it] as DREFlexBase?
            val nativeView = dreViewBase?.nativeView
            if (dreViewBase != null && nativeView != null && !nativeView!!.isAttachedToWindow ) {
                bxIdToViewMap.remove(it)
            }
        }
        token?.let {
            val map = mutableMapOf<String, String>()
            map["token"] = it
            map["state"] = "cancel"
            // The event is sent only when the context is a VafContext offering ICallEventEmitter;
            // otherwise cancelling is silent.
            val callEventEmitter = (vafContext as? VafContext)?.getService(
                ICallEventEmitter::class.java
            )
            // The payload is {"token": token, "state": "cancel"}, sent under the bindingx
            // state-change event name.
            callEventEmitter?.callEventEmitter(CALL_JS_FUNCTION_EVENT_NAME, map)
        }
    }

    @Synchronized
    override fun clear(pageId: Long) {
        try {
            // Removal goes through the key iterator, so entries can be dropped while iterating.
            val it = bxIdToViewMap.keys.iterator()
            while (it.hasNext()) {
                val next = it.next()
                if ((bxIdToViewMap[next] as DREFlexBase?)?.context?.pageId == pageId) {
                    it.remove()
                }
            }
        } catch (e: Throwable) {
            ExceptionReporter.report(Exception("DREAnimationManager#clear", e))
        }
    }

    @Synchronized
    fun findViewById(bxId: String?): View? {
        try {
            if (TextUtils.isEmpty(bxId)) {
                return null
            }

            val valueObj = bxIdToViewMap[bxId]
            val view: DREViewBase? = valueObj as? DREViewBase
            if (view != null) {
                // For recycler nodes, the inner RecyclerView is returned rather than the node's
                // nativeView.
                if (view is DRERecyclerView) {
                    return view.mRecyclerView
                }
                return view.nativeView
            }
        } catch (e: Throwable) {
            ExceptionReporter.report(Exception("DREAnimationManager#findViewById", e))
        }
        return null
    }

    @Synchronized
    fun unbindBxId(token: String?) {
        try {
            token?.let {
                // Dropping the token also drops every bxId of its set from the view registry.
                animationToken2BXIdMap.remove(token)?.forEach {
                    bxIdToViewMap.remove(it)
                    Logs.t("DREAnimationManager").i("unbindBxId $it size=${bxIdToViewMap.size}")
                }
            }
        } catch (e: Throwable) {
            ExceptionReporter.report(Exception("DREAnimationManager#unbindBxId", e))
        }
    }

    @Synchronized
    fun bindBxId(token: String?, bxIdSet: Set<String>) {
        try {
            token?.let {
                animationToken2BXIdMap.put(token, bxIdSet)
            }
        } catch (e: Throwable) {
            ExceptionReporter.report(Exception("DREAnimationManager#bindBxId", e))
        }
    }

    override fun makeUpBindAnimation(token: String?) {
        try {
            val animationModule = mEngine.getInstantModule("DREAnimation") as? DREAnimationModule
            if (animationModule != null) {
                // Queued on the bridge executor, so the method returns before binding runs;
                // nothing is queued if the module is missing or of another type.
                mEngine.executeOnBridgeExecutor { animationModule.makeUpBindAnimation(token) }
            }
        } catch (e: Throwable) {
            text.AppHelper.reportException("DREContext#makeUpBindAnimation", e, ExceptionReporter)
        }
    }

    companion object {
        const val CALL_JS_FUNCTION_EVENT_NAME: String = "bindingx:statechange"

        /**
         * The task makeUpBindAnimation queues on the bridge executor: the page's DREAnimation
         * module binds again the animations of the token.
         */
        @JvmStatic
        fun makeUpBindAnimationOn(animationModule: InstantModule, token: String?) {
            (animationModule as DREAnimationModule).makeUpBindAnimation(token)
        }
    }

}

/*
 * Runs the "mount" event across a view tree. Observers come from the original list: views whose
 * style has an nId and lists "mount" among its observable event types. Subscribers come from the
 * new list: views whose subscribe properties include a "mount" entry. Each observer is then
 * matched to subscriber entries by nId, and each matching prop is written onto the subscriber's
 * native view according to the property name. Opt-render views are read through optStyle or
 * templateNode finalCss, and other views through style.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.animation.wholetree

import android.text.TextUtils
import com.dalveren.leego.renderv3.vaf.virtualview.animation.property.parser.BackgroundImagePropertyParser
import com.dalveren.leego.renderv3.vaf.virtualview.animation.property.parser.SearchHistoryPropertyParser
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

object WholeTreeAnimationExecutor {

    fun executeMontEvent(
        originList: ArrayList<DREFlexBase>?,
        newList: ArrayList<DREFlexBase>?
    ) {
        // 获取当前页面中被订阅的对象和订阅事件
        if (originList == null || newList == null) return
        val observeList = mutableListOf<DREFlexBase>()
        val subscribeList = mutableListOf<DREFlexBase>()
        // Both lists are filled in place here, so they must be created first. Subscribers are
        // collected once, so every observer scans the same list.
        filterEventMatchObserveSubscribe(originList, newList, observeList, subscribeList, "mount")
        // Every observer scans every subscriber, so a subscriber whose entries match two observers
        // gets props applied once for each of them.
        observeList.forEach {
            findAndExecuteRelativeSubscribe(it, subscribeList)
        }
    }

    private fun filterEventMatchObserveSubscribe(
        originList: ArrayList<DREFlexBase>?,
        newList: ArrayList<DREFlexBase>?,
        observeList: MutableList<DREFlexBase>,
        subscribeEvent: MutableList<DREFlexBase>,
        eventName: String
    ) {
        // On null lists or an empty event name the output lists stay untouched, so the caller then
        // iterates nothing.
        if (originList == null || newList == null || TextUtils.isEmpty(eventName)) return
        val filterObserveList = originList.filter {
            // Opt-render views keep their style in optStyle, and the others keep it in style.
            if (it.context.optRender()) {
                val optStyle = (it as? DREViewBase)?.optStyle
                // A non-DREViewBase item gives a null optStyle and is dropped. The else branch
                // casts directly, so such an item there throws ClassCastException.
                return@filter !TextUtils.isEmpty(optStyle?.nId) && ((it as? DREViewBase)?.optStyle?.observableEventTypeList?.contains(eventName) == true)
            } else {
                val style = (it as DREViewBase).style
                val observableEventTypeList = style.observableEventTypeList
                return@filter !TextUtils.isEmpty(style.nId) && observableEventTypeList != null && observableEventTypeList.contains(eventName)
            }
        }
        observeList.addAll(filterObserveList)
        // Only the eventType is compared here; the nid link to an observer is checked later, per
        // observer.
        val filterSubscribeList = newList.filter {
            val subscribeProperty = if (it.context.optRender()) {
                (it as? DREViewBase)?.templateNode?.finalCss?.style?.subscribeProperty
            } else {
                (it as DREViewBase).style?.subscribeProperty
            }
            // A view with no subscribe properties yields null, which falls to false and leaves it
            // out.
            return@filter subscribeProperty?.any { subscribeEvent ->
                TextUtils.equals(
                    subscribeEvent.eventType,
                    eventName
                )
            } ?: false
        }
        subscribeEvent.addAll(filterSubscribeList)
    }

    private fun findAndExecuteRelativeSubscribe(
        observeV: DREFlexBase,
        subscribeList: MutableList<DREFlexBase>
    ) {
        // An observer without an nId returns early, so no subscriber is touched for it.
        val observeNId = if (observeV.context.optRender()) {
            (observeV as DREViewBase).optStyle?.nId
        } else {
            (observeV as DREViewBase).style.nId
        } ?: return
        // return@forEach skips only this subscriber, not the rest of the list.
        subscribeList.forEach { subV ->
            val subscribeProp = if (subV.context.optRender()) {
                (subV as? DREViewBase)?.templateNode?.finalCss?.style?.subscribeProperty ?: return@forEach
            } else {
                (subV as DREViewBase).style?.subscribeProperty ?: return@forEach
            }
            // The eventType is not rechecked here, so once a subscriber has any "mount" entry,
            // every entry whose nid equals the observer's nId is applied.
            subscribeProp.forEach { sub ->
                if (TextUtils.equals(sub.nid, observeNId)) {
                    val propList = sub.props
                    // background-image gets only the value, while value, impressionId and
                    // clickEventParams also get the observer; other property names are ignored. A
                    // subscriber with no native view is skipped.
                    propList?.forEach { prop ->
                        if (TextUtils.equals(prop.property, "background-image")) {
                            subV.nativeView?.also {
                                BackgroundImagePropertyParser.applyPropertyValue(
                                    it,
                                    prop.value
                                )
                            }
                        } else if (TextUtils.equals(
                                prop.property,
                                "value"
                            )
                        ) {
                            subV.nativeView?.also {
                                SearchHistoryPropertyParser.applyPropertyValue(
                                    it,
                                    observeV,
                                    prop.value
                                )
                            }
                        } else if (TextUtils.equals(
                                prop.property,
                                "impressionId"
                            )
                        ) {
                            subV.nativeView?.also {
                                SearchHistoryPropertyParser.applyPropertyImpression(
                                    it,
                                    observeV,
                                    prop.value
                                )
                            }
                        } else if (TextUtils.equals(
                                prop.property,
                                "clickEventParams"
                            )
                        ) {
                            subV.nativeView?.also {
                                SearchHistoryPropertyParser.applyPropertyClickEventParams(
                                    it,
                                    observeV,
                                    prop.value
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

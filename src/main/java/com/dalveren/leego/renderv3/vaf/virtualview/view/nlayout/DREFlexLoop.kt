/*
 * Repeats child templates once per element of a data array. updateNodeValue only stores the array:
 * a single object is wrapped into a one-element array, and each object is tagged with the
 * template's sub-template key. After the base bind finishes, onVirtualNodeBindFinished clears the
 * old children and builds one child view per element from the context's view manager, then binds
 * that element to it. Stored data is only turned into views at bind-finished time, so
 * updateNodeValue has to run before it. reset queues native-view recycling of the previous sub
 * views on the UI thread.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.android.play.core.assetpacks.d1
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap

class DREFlexLoop : DREFlexbox {
    /**
     * Array from the latest updateNodeValue. It is null when the property was neither an array nor
     * an object, and then the loop builds no children.
     */
    private var containerData: JSONArray? = null

    constructor(context: VafContext) : super(context, null)

    override fun canBeFlattened(): Boolean {
        return false
    }

    /**
     * Removes yoga children back to front so the remaining indices stay valid while removing. It
     * then recycles every current sub view and empties both sub view collections. Any exception is
     * reported, not thrown, and the steps after it are skipped.
     */
    private fun clearChildren() {
        try {
            val viewRoot: DREFlexBase = root
            synchronized(viewRoot) {
                for (i in mLayoutParams.yogaNode.getChildCount() - 1 downTo 0) {
                    mLayoutParams.yogaNode.removeChildAt(i)
                }
            }
            for (subView in mSubViews!!) {
                context.viewManager.recycle(subView, true)
            }
            // The list and the array are reset together under the mMutableSubViews lock, so they
            // are never seen out of step.
            synchronized(mMutableSubViews) {
                mMutableSubViews.clear()
                mSubViews = arrayOf()
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * 所有节点绑定数据结束之后需要重置循环子节点的数据
     */
    override fun onVirtualNodeBindFinished(fromBindData: Boolean) {
        super.onVirtualNodeBindFinished(fromBindData)
        // Children are cleared before the gone check, so a gone loop ends up with no children at
        // all.
        clearChildren()
        if (isFinallyGone()) {
            return
        }
        val size = this.containerData?.size ?: 0

        for (i in 0 until size) {
            val subData = containerData?.getJSONObject(i)
            // With exactly one child template, its id is used for every element. Otherwise
            // getItemType chooses a template per element from that element's data.
            val templateNode: String? = if (childTemplates.size == 1) {
                val item = childTemplates.keys.iterator().next()
                item.templateId
            } else {
                this.templateNode.getItemType(subData)
            }

            // The item-card branches pass the root's item card template id and version. Only the
            // first branch passes a converted action target; the second passes an empty string.
            val view = when {
                root.isItemCardRootViwOfDRENativeItermCard() -> {
                    context.viewManager.getItemCardView(
                        templateNode,
                        root.itemCardInfo.itemCardTemplateId,
                        root.itemCardInfo.itemCardTemplateVersion,
                        d1.C(root.itemCardInfo.actionTargetOfDRENativeItemCard),
                        context,
                        null
                    )
                }
                root.isItemCardRootViw() -> {
                    context.viewManager.getItemCardView(
                        templateNode,
                        root.itemCardInfo.itemCardTemplateId,
                        root.itemCardInfo.itemCardTemplateVersion,
                        "",
                        context,
                        null
                    )
                }
                else -> {
                    context.viewManager.getView(templateNode, context, null)
                }
            }
            // A null view skips that element, so the child count can be smaller than the array
            // size.
            if (view != null) {
                addView(view)
                view.setData(subData)
            }
        }
        // Called once after all additions, even when no child was added.
        childrenChanged()
    }

    override fun reset(shouldGC: Boolean) {
        super.reset(shouldGC)
        // Captures the sub view array as it is now, so the queued task recycles exactly these
        // views even if mSubViews is replaced before the task runs.
        val oldSubViews = mSubViews
        mContext.threadManager.enqueueTaskForUiThread {
            for (view in oldSubViews!!) {
                view.recycleNativeView()
            }
        }
    }

    /**
     *
     * @param gaiaData subVirtualNodes 的进行保存，留在 onVirtualNodeBindFinished 中进行解析
     */
    override fun updateNodeValue(gaiaData: PropertyMap) {
        try {
            var array: JSONArray? = null
            // Accepted shapes: an array is used as is, and a single object {a:1} becomes [{a:1}].
            // Any other value leaves array null.
            if (gaiaData[111972721] is JSONArray) {
                array = gaiaData[111972721] as JSONArray
            } else if (gaiaData[111972721] is JSONObject) {
                array = JSONArray()
                array.add(gaiaData[111972721] as JSONObject?)
            }
            // Sets "__subTemplateKey" on each object element in place, so the incoming data
            // objects themselves are modified. Elements that are not objects are left untouched.
            if (!TextUtils.isEmpty(templateNode.subTemplateKey) && array != null) {
                for (i in array) {
                    if (i is JSONObject) {
                        i["__subTemplateKey"] = templateNode.subTemplateKey
                    }
                }
            }
            // Replaces the previous data even with null. If an exception is thrown before this
            // line, the previous data is kept.
            containerData = array
        } catch (e: Throwable) {
            ExceptionReporter.report(e)
        }
    }

    override fun updateViewForNode() {
        super.updateViewForNode()
        // Drops every native child after the base update. Native children only come back through
        // the views added at bind-finished time.
        nativeView?.removeAllViews()
    }
}

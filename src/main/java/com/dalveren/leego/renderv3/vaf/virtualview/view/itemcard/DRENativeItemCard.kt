/*
 * Hosts an item card inside a virtual view tree. An inner DREViewBase built from the card's
 * template is kept in calculateNode, and its native view is placed in a DRENativeItemCardImplView.
 * The inner node's measured size becomes this node's yoga size. The card model is cached from the
 * template node whenever it is set, bound or updated, and updateNodeValue can rebuild the model or
 * replace its data from the property map. onVirtualNodeBindFinished finds the template entry,
 * creates or swaps the inner node and binds data into it. onParseValueFinished then attaches the
 * inner node's native view, so binding must come first for anything to appear.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.google.android.play.core.assetpacks.d1
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.TranslationDataWrapper
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode

class DRENativeItemCard(context: VafContext) : DREViewBase(context) {
    /**
     * Cached copy of templateNode.finalItemCardModel, refreshed by each setter path below. While
     * it is null, onVirtualNodeBindFinished does nothing beyond the base call.
     */
    private var itemCardModel: DRENativeItermCardModel? = null
    /**
     * Inner node that renders the card. It is created once and replaced only when its itemCardInfo
     * shows a different template id or version.
     */
    private var calculateNode: DREViewBase? = null
    /**
     * Host view; stays null until createNativeView or setNativeView supplies one.
     */
    private var mNative: DRENativeItemCardImplView? = null

    override fun getNativeView(): View? {
        return mNative
    }

    override fun onVirtualNodeBindFinished(changeLayoutParam: Boolean) {
        super.onVirtualNodeBindFinished(changeLayoutParam)
        itemCardModel = templateNode.finalItemCardModel
        if (itemCardModel != null) {
            // Cards are looked up as shared unless this node already lives in an
            // ItemCardVafContext.
            val sharedFlag = context !is ItemCardVafContext
            val packageName = context.dreBundleName
            val packageVersion = context.dreVersionCode

            val templateId = d1.C(itemCardModel?.templateId)
            val templateVersion = d1.C(itemCardModel?.templateVersion)
            val entry = ItemCardSDK.getItemCardEntry(
                sharedFlag,
                packageName,
                packageVersion,
                templateId,
                templateVersion
            )
            // When the entry or the card data is missing, the problem is reported and any existing
            // inner node is left exactly as it was.
            if (entry == null) {
                ExceptionReporter.report(
                    Exception(
                        "DRENativeItermCard setTemplate entry == null " + itemCardModel?.templateId +
                                ", " + itemCardModel?.templateVersion
                    )
                )
                return
            }
            if (itemCardModel?.itemCardData == null) {
                ExceptionReporter.report(
                    Exception(
                        "DRENativeItermCard setTemplate view == null " +
                                itemCardModel?.templateId + ", " +
                                itemCardModel?.templateVersion
                    )
                )
                return
            }

            // An existing inner node is kept when its itemCardInfo is null or matches the model's
            // template id and version. Otherwise a new view is fetched and the old one is
            // recycled. If that fetch fails, calculateNode is left null.
            if (calculateNode == null) {
                val carNativeView =
                    this.context.viewManager.getItemCardView(
                        entry,
                        itemCardModel?.templateId!!,
                        itemCardModel?.templateVersion!!,
                        d1.C(actionTarget),
                        this.context,
                        itemCardModel!!.itemCardData
                    )
                if (carNativeView == null) {
                    ExceptionReporter.report(
                        Exception(
                            "DRENativeItermCard setTemplate view == null " +
                                    itemCardModel?.templateId + ", " +
                                    itemCardModel?.templateVersion
                        )
                    )
                    return
                } else {
                    calculateNode = carNativeView
                }
            } else if (calculateNode != null) {
                if (calculateNode?.itemCardInfo != null) {
                    if (!TextUtils.equals(
                            calculateNode?.itemCardInfo?.itemCardTemplateId,
                            itemCardModel?.templateId
                        ) ||
                        !TextUtils.equals(
                            calculateNode?.itemCardInfo?.itemCardTemplateVersion,
                            itemCardModel?.templateVersion
                        )
                    ) {
                        val carNativeView =
                            this.context.viewManager.getItemCardView(
                                entry,
                                itemCardModel?.templateId!!,
                                itemCardModel?.templateVersion!!,
                                d1.C(actionTarget),
                                this.context,
                                itemCardModel!!.itemCardData
                            )
                        // The old node is recycled only after the replacement has been fetched,
                        // and it is recycled even when that fetch returned null.
                        this.context.viewManager.recycle(calculateNode)
                        calculateNode = null
                        if (carNativeView == null) {
                            ExceptionReporter.report(
                                Exception(
                                    "DRENativeItermCard setTemplate view == null " +
                                            itemCardModel?.templateId + ", " +
                                            itemCardModel?.templateVersion
                                )
                            )
                            return
                        } else {
                            calculateNode = carNativeView
                        }
                    }
                }
            }

            // WRAP_CONTENT lets the card size itself; that size is copied to this node's yoga node
            // at the end.
            calculateNode?.setExternalLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Copied to a local so the null check and the negation see the same value. A
            // translation-only update with a non-empty newTranslate binds just the wrapped
            // translation. Every other case rebinds the full card data.
            val isJustUpdateTranslate = isJustUpdateTranslate
            if (isJustUpdateTranslate == null || !isJustUpdateTranslate ||
                TextUtils.isEmpty(newTranslate)
            ) {
                calculateNode?.setVDataSync(
                    itemCardModel!!.itemCardData,
                    false
                )
            } else {
                calculateNode?.setVDataSync(
                    TranslationDataWrapper.create(newTranslate!!),
                    false
                )
            }

            // The inner yoga node's layout size is truncated to whole units before being copied;
            // for example, 120.7 becomes 120.0. Either side is skipped when the chain yields null.
            val width = calculateNode?.mLayoutParams?.yogaNode?.layoutWidth?.toInt()
            val height = calculateNode?.mLayoutParams?.yogaNode?.layoutHeight?.toInt()

            height?.let { mLayoutParams.yogaNode.setHeight(height.toFloat()) }
            width?.let { mLayoutParams.yogaNode.setWidth(width.toFloat()) }
        }
    }

    /**
     * The host is cleared first so repeated parses don't stack children, and an inner view
     * attached earlier is detached before being added again. The inner subtree is refreshed before
     * its native view is attached.
     */
    override fun onParseValueFinished() {
        super.onParseValueFinished()
        if (mNative != null) {
            mNative!!.removeAllViews()
        }
        if (calculateNode != null) {
            calculateNode?.updateViewForSubTree()
        }
        if (calculateNode?.nativeView != null) {
            if (mNative != null) {
                mNative!!.addView(calculateNode?.nativeView)
            }
        }
    }

    /**
     * The inner node is reset with the same isHardReset flag as this node.
     */
    override fun reset(isHardReset: Boolean) {
        super.reset(isHardReset)
        calculateNode?.reset(isHardReset)
    }

    fun getInnerDREViewBase(): DREViewBase? {
        return calculateNode
    }

    /**
     * Both overrides return true, so translation-only updates still run updateNodeValue and
     * onVirtualNodeBindFinished. That is the path that pushes newTranslate into the inner node.
     */
    override fun needCallUpdateNodeValueForJustUpdateTranslate(): Boolean {
        return true
    }

    override fun needCallOnVirtualNodeBindFinishedForJustUpdateTranslate(): Boolean {
        return true
    }

    /**
     * Refreshes the cached model from the new template node.
     */
    override fun setTemplateNode(templateNode: GXTemplateNode) {
        super.setTemplateNode(templateNode)
        itemCardModel = templateNode.finalItemCardModel
    }

    /**
     * bindTemplateItemCardInfo runs on the given node before the cache is reread from
     * templateNode.
     */
    override fun bindTemplateInfo(templateNodeInfo: GXTemplateNode) {
        super.bindTemplateInfo(templateNodeInfo)
        templateNodeInfo.bindTemplateItemCardInfo()
        itemCardModel = templateNode.finalItemCardModel
    }

    /**
     * Creates the host only once, and only with a non-null Context, linking it back to this node.
     */
    override fun createNativeView(context: Context?) {
        if (null == mNative && context != null) {
            mNative = DRENativeItemCardImplView(context).apply { setVirtualView(this@DRENativeItemCard) }
        }
    }

    /**
     * A view of any other type leaves mNative null, so onParseValueFinished attaches nothing.
     */
    override fun setNativeView(nativeView: View?) {
        mNative = nativeView as? DRENativeItemCardImplView
        mNative?.setVirtualView(this)
    }

    override fun updateNodeValue(propertyMap: PropertyMap?) {
        super.updateNodeValue(propertyMap)
        try {
            // In optRender mode, when the layer has an itemCardModule, the model is rebuilt from
            // that module and the property map. The result is stored on the template node as well
            // as in the cache.
            if (mContext.optRender() && propertyMap != null) {
                templateNode.layer.itemCardModule?.let {
                    templateNode.finalItemCardModel = DRENativeItermCardModel.create(
                        it,
                        propertyMap
                    )
                    itemCardModel = templateNode.finalItemCardModel
                }
            }

            // A JSON object under this key replaces the cached model's card data, which the next
            // bind pushes into the inner node. A missing or null value keeps the old data.
            if (propertyMap != null && propertyMap.containsKey(111972721)) {
                val vData = propertyMap.getJSONObject(111972721)
                if (null != vData) {
                    itemCardModel?.itemCardData = vData
                }
            }
        } catch (e: Exception) {
            // Failures are reported and not rethrown.
            ExceptionReporter.report(e)
        }
    }

    companion object {
        const val ACTION_TARGET_ITEM_CARD_NODE: String = "itemCardNode"
    }
}

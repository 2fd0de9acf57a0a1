/*
 * Resolves item-card resources through ItemCardAssetManger in two modes. When isDRE is true,
 * assets are keyed by module name, module version, template ID and template version. In the DD
 * mode they are keyed only by template ID and version, and several DD lookups report missing
 * pieces to ExceptionReporter. For DD the object also keeps one shared ItemCardVafContext in
 * ddContext: createItemCardVafContextForDD builds it and registers its services, and
 * destroyItemCardVafContextForDD tears it down, both synchronized on the object. Height
 * measurement borrows a view from that context's viewManager, lays it out and hands it back.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.impression.dre.listener.ImpressionListener
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.adapter.imageloader.impl.DREImageLoaderAdapter
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.render.common.DefaultIDreContextInfo
import com.dalveren.leego.render.common.DreViewStateHooker
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.vaf.framework.IImageLoader
import com.dalveren.leego.renderv3.vaf.framework.VVBundleContext
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ImageLoader
import com.dalveren.leego.utils.JSONUtils
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicLong

object ItemCardSDK {
    const val DD_LOCATION_PATH = "location"
    const val DD_PAGE_KEY = "DD"
    /**
     * Page-id counter for DD page contexts: getAndIncrement hands out 1, 2, 3 and so on, one per
     * created context, so ids stay distinct even when contexts are created from different threads.
     */
    private val pageIdForNotDRE = AtomicLong(1)

    /**
     * Written under the object's lock in create and destroy, but may be read without it; volatile
     * makes the latest assignment visible to those readers. Creating a second context replaces
     * this reference without destroying the first.
     */
    @Volatile
    var ddContext: ItemCardVafContext? = null

    /**
     * When set, getViewFactoryOfItemCard returns this factory for every request whose template ID
     * and version are non-null, in both modes, and skips the asset lookup.
     */
    var defaultIewFactoryOfItemCard: ViewFactoryOfItemCard? = null

    fun getItemCardEntry(
            isDRE: Boolean,
            moduleName: String,
            moduleVersion: Int,
            templateID: String,
            templateVersion: String
    ): String? {
        // The DRE branch returns null silently when the asset or its entry is missing; only the DD
        // branch reports.
        if (isDRE) {
            return ItemCardAssetManger.getPreparedItemCardOfDRE(moduleName, moduleVersion, templateID, templateVersion)?.entry
        } else {
            val itemCardAsset: ItemCardAsset?
                    = ItemCardAssetManger.getPreparedItemCardOfDD(templateID, templateVersion)
            if (itemCardAsset == null) {
                ExceptionReporter.report(
                        Exception(
                                "ItemCardSDK#getItemCardEntry " +
                                        "asset == null $templateID $templateVersion"
                        )
                )
                return null
            }
            // An asset that is present but has no entry is reported with its own message, so the
            // reports tell it apart from a missing asset.
            return itemCardAsset.entry ?: run {
                ExceptionReporter.report(
                        Exception(
                                "ItemCardSDK#getItemCardEntry " +
                                        "entry == null $templateID $templateVersion"
                        )
                )
                return null
            }
        }
    }

    fun getItemCardEventHandler(
            isDRE: Boolean,
            moduleName: String,
            moduleVersion: Int,
            templateID: String,
            templateVersion: String,
            actionTarget: String,
            eventType: String
    ): String? {
        if (isDRE) {
            // eventManifest maps actionTarget to a map of eventType to handler; a missing level
            // anywhere yields null without a report.
            return ItemCardAssetManger.getPreparedItemCardOfDRE(
                    moduleName,
                    moduleVersion,
                    templateID,
                    templateVersion
            )?.eventManifest?.get(actionTarget)?.get(eventType)
        } else {
            val itemCardAsset: ItemCardAsset?
                    = ItemCardAssetManger.getPreparedItemCardOfDD(templateID, templateVersion)
            itemCardAsset?.let {
                val eventHandler = it.eventManifest?.get(actionTarget)?.get(eventType)
                // An empty handler is reported just like a null one, but the value is still
                // returned as it is, so callers can receive an empty string. The report carries
                // both manifest sizes and the current DD usage to help locate the gap.
                if (eventHandler.isNullOrEmpty()) {
                    ExceptionReporter.report(
                            Exception(
                                "DD get getItemCardEventHandler == null " +
                                        "$templateID $templateVersion $actionTarget $eventType " +
                                        "${it.eventManifest?.get(actionTarget)?.size} "  +
                                        "${it.eventManifest?.size} " +
                                        "current all itemCardAsset ${ItemCardAssetManger.itemCardUsageOfDD}"
                            )
                    )
                }
                return eventHandler
            } ?: run {
                // A missing DD asset returns null here without a report, unlike getItemCardEntry.
                return null
            }
        }
    }

    fun getItemCardImageManifest(
            isDRE: Boolean,
            moduleName: String,
            moduleVersion: Int,
            imageName: String?,
            templateID: String?,
            templateVersion: String?
    ): Map<String, Any?>? {
        // Any null name or template key returns null before any asset lookup, in both modes.
        if (imageName == null || templateID == null || templateVersion == null) {
            return null
        }
        if (isDRE) {
            return ItemCardAssetManger.getPreparedItemCardOfDRE(
                    moduleName,
                    moduleVersion, templateID, templateVersion)?.imgManifest?.get(imageName)
        } else {
            val itemCardAsset: ItemCardAsset?
                    = ItemCardAssetManger.getPreparedItemCardOfDD(templateID, templateVersion)
            return itemCardAsset?.imgManifest?.get(imageName)
        }
    }

    fun getItemCardModulePath(
            isDRE: Boolean,
            moduleName: String,
            moduleVersion: Int,
            templateID: String,
            templateVersion: String
    ): String? {
        if (isDRE) {
            return ItemCardAssetManger.getPreparedItemCardOfDRE(
                    moduleName,
                    moduleVersion, templateID, templateVersion)?.run {
                // This return exits getItemCardModulePath directly; a null asset skips run, and
                // the method returns null.
                return this.getModulePath()
            }
        } else {
            return ItemCardAssetManger.getPreparedItemCardOfDD(templateID, templateVersion)?.run {
                return this.getModulePath()
            }
        }
    }

    fun getItemCardTemplateMD5(
            isDRE: Boolean,
            moduleName: String,
            moduleVersion: Int,
            templateID: String,
            templateVersion: String,
            type: String
    ): String? {
        // MD5 lookups go to dedicated manager methods that are also keyed by type; neither branch
        // reports a miss.
        if (isDRE) {
            return ItemCardAssetManger.getPreparedItemCardTemplateMD5OfDRE(
                    moduleName, moduleVersion,
                    templateID, templateVersion,
                    type
            )
        } else {
            return ItemCardAssetManger.getPreparedItemCardTemplateMD5OfDD(
                    templateID, templateVersion,
                    type
            )
        }
    }

    fun getViewFactoryOfItemCard(
            isDRE: Boolean,
            moduleName: String,
            moduleVersion: Int,
            templateID: String?,
            templateVersion: String?
    ): IViewFactoryOfItemCard? {
        // Null keys are rejected and reported before the default factory is consulted, so the
        // default factory is never returned for them.
        if (templateID == null || templateVersion == null) {
            ExceptionReporter.report(
                    Exception(
                            "ItemCardSDK#getViewFactoryOfItemCard " +
                                    "params null isDRE $isDRE $templateID $templateVersion"
                    )
            )
            return null
        }

        defaultIewFactoryOfItemCard?.let { return it }

        if (isDRE) {
            return ItemCardAssetManger.getPreparedItemCardOfDRE(
                    moduleName, moduleVersion, templateID, templateVersion
            )?.viewFactoryOfItemCard
        } else {
            ItemCardAssetManger.getPreparedItemCardOfDD(templateID, templateVersion)?.let {
                // A DD asset without a factory is reported to ExceptionReporter, while a missing
                // asset (below) is only logged through DRELogger.
                return it.viewFactoryOfItemCard ?: run {
                    ExceptionReporter.report(
                            Exception(
                                "ItemCardSDK#getViewFactoryOfItemCard " +
                                        "viewFactoryOfItemCard == null isDRE $isDRE " +
                                        "$templateID $templateVersion"
                            )
                    )
                    return null
                }
            } ?: run {
                DRELogger.log(
                        "ItemCardSDK#getViewFactoryOfItemCard " +
                                "asset == null isDRE $isDRE $templateID $templateVersion",
                        null
                )
                return null
            }
        }
    }

    @JvmOverloads
    fun newItemCardViewForDD(
            templateID: String?, templateVersion: String?,
            tag: String = "",
            context: ItemCardVafContext?
    ): DREViewBase? {
        // If any of the three is null, the method returns null. The array check does not
        // smart-cast, so the !! uses below depend on it.
        val nullableArgs = arrayOf(templateID, templateVersion, context)
        if (nullableArgs.any { it == null }) {
            return null
        }
        ItemCardAssetManger.getPreparedItemCardOfDD(templateID!!, templateVersion!!)?.run {
            // A null or empty entry returns null before the factory is called, so the factory only
            // ever receives a non-empty entry.
            if (this.entry?.isNotEmpty() != true) {
                return null
            }
            return this.viewFactoryOfItemCard?.newItemCardView(
                    this.entry, templateID, templateVersion, tag,
                    context!!, null
            )
        } ?: run {
            return null
        }
    }

    /**
     * Synchronized with destroyItemCardVafContextForDD, so a creation and a teardown cannot
     * interleave their writes to ddContext.
     */
    @Synchronized
    fun createItemCardVafContextForDD(
            context: Context, vvNotifyCenter: VVNotifyCenter,
            impression: IItemCardViewBindImpression?,
            listener: ImpressionListener?,
            data: IGetDDItemData?,
            enableLoadingView : Boolean,
            language: DRELanguage?,
            enableDarkMode: Boolean,
            enableAppearMenu: Boolean,
    ): ItemCardVafContext {
        // The bundle path, name, version code and version are fixed values, so every DD context
        // shares one bundle identity; only the page id differs.
        val itemCardBundleContext = VVBundleContext(
                "ItemCardOfDDBundlePath", "ItemCardOfDDBundleName",
                1, "ItemCardOfDD", "1.0.0",
                context
        )
        val localItemCardPageId = pageIdForNotDRE.getAndIncrement()
        val localItemCardPageContext = VVPageContext(
                localItemCardPageId, DD_PAGE_KEY,
                itemCardBundleContext, enableLoadingView, language,
                enableDarkMode, enableAppearMenu
        )
        val vafContext = ItemCardVafContext(
                itemCardBundleContext, localItemCardPageContext, listener, data
        )
        (context as? Activity)?.let {
            // Set only when the passed context is an Activity; with any other Context it is not
            // assigned here.
            vafContext.curActivity = it
        }
        // Each page context gets its own DreViewStateHooker.
        val viewStateHooker = DreViewStateHooker()
        localItemCardPageContext.viewStateHooker = viewStateHooker

        // impression
        val defaultImpressionManager = ItemCardDefaultImpressionManager(impression)
        vafContext.registerService(
                ImpressionManager::class.java, defaultImpressionManager
        )
        // notifyCenter
        vafContext.registerService(VVNotifyCenter::class.java, vvNotifyCenter)
        // The context info, image loader and image-loader adapter are built from
        // context.applicationContext, not from the passed context.
        vafContext.registerService(
                IDreContextInfo::class.java,
                DefaultIDreContextInfo(context.applicationContext)
        )
        vafContext.registerService(
                EventActionService::class.java, EventActionService()
        )
        val imageLoader = ImageLoader.build(context.applicationContext)
        imageLoader.imageLoaderAdapter = DREImageLoaderAdapter(
                context.applicationContext,
                ""
        )
        vafContext.registerService(IImageLoader::class.java, imageLoader)
        // ddContext is published only after all services are registered, so a reader of the
        // volatile field sees a fully set-up context.
        ddContext = vafContext
        return vafContext
    }

    @Synchronized
    fun destroyItemCardVafContextForDD() {
        // The page context is destroyed before the vaf context. The safe calls make this a no-op
        // when no context exists.
        ddContext?.pageContext?.onDestroy()
        ddContext?.onDestroy()
        ddContext = null
    }

    fun onResetDataOfDD(context: ItemCardVafContext?) {
        context?.let {
            it.pageContext?.let {
                // Only the page's card-label impression collector is cleared; a null context or
                // page context does nothing.
                it.cardLabelImpressionCollector?.clearAll()
            }
        }
    }

    fun onViewImpressionReport(context: ItemCardVafContext?,
                               itemData: JSONObject?) {
        context?.onViewImpressionReport(itemData)
    }

    fun modifyDDTracking(context: ItemCardVafContext?,
                         ddTracking: JSONObject?) {
        context?.modifyDDTracking(ddTracking)
    }

    fun getOrgJSONValueByPath(data: Any?, path: String?): Any? =
            JSONUtils.getOrgJSONValueByPath(data, path)

    /**
     * JSONUtils edits data in place, and the same object is returned so calls can be chained.
     */
    fun modifyOrgJSONValueByPath(data: Any, path: String?,
                                 value: Any?) : Any {
        JSONUtils.modifyOrgJSONValueByPath(data, path, value)
        return data
    }

    fun removeOrgJSONValueByPath(data: Any, path: String?,
                                 value: Any?) : Any {
        // Reuses the modify routine with true as its fourth argument for removal; value is passed
        // through unchanged.
        JSONUtils.modifyOrgJSONValueByPath(data, path, value, true)
        return data
    }

    fun calculateItemCardViewHeightForDD(
            expectWidth: Int?,
            vData: JSONObject?,
            templateId: String?,
            templateVersion: String?,
            context: ItemCardVafContext?
    ) : Int? {
        // Holds the borrowed view so the catch block can hand it back to viewManager if anything
        // throws.
        var viewToRecycle: DREViewBase? = null
        try {
            if (context == null || templateId == null || templateVersion == null) {
                return null
            }
            // isDRE is false, so getItemCardEntry ignores the bundle name and version code and
            // looks up the DD asset by template alone.
            val entryName = getItemCardEntry(
                    false,
                    context.dreBundleName,
                    context.dreVersionCode,
                    templateId,
                    templateVersion
            )
            if (TextUtils.isEmpty(entryName)) {
                val exception = Exception(
                        "ItemCardSDK#calculateItemCardViewHeightForDD " +
                                "entryName null or empty templateId $templateId templateVersion $templateVersion"
                )
                ExceptionReporter.report(exception)
                return null
            }
            val itemCardView = context.viewManager
                    .getItemCardView(
                            entryName,
                            templateId,
                            templateVersion,
                            "", context, vData
                    )
            viewToRecycle = itemCardView
            HMLog.d("ItemCard", "calculateItemCardViewHeightForDD calculateNode templateId $templateId " +
                    "templateVersion $templateVersion  entryName $entryName Thread ${Thread.currentThread().name}"
                    + "${itemCardView?.hashCode()}")
            // The width is applied only when it is positive, and the height is WRAP_CONTENT so
            // layout yields the content height; a null or 0 width leaves the view's own params.
            if (expectWidth != null
                    && expectWidth > 0
                    && itemCardView != null) {
                itemCardView.setExternalLayoutParams(expectWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // A null view is reported but execution continues: resultH then comes out null, is
            // reported again, and recycle receives null.
            if (itemCardView == null) {
                val exception = Exception(
                        "ItemCardSDK#calculateItemCardViewHeightForDD " +
                                "calculateNode == null $templateId templateVersion $templateVersion  entryName $entryName"
                )
                ExceptionReporter.report(exception)
            }
            // Binds vData with the synchronous setter before the height is read from the yoga
            // node.
            itemCardView?.setVDataSync(vData, false)
            val resultH = itemCardView?.run {
                mLayoutParams?.run {
                    val yogaNode = yogaNode
                    if (yogaNode == null) {
                        null
                    } else {

                        // The float layout height is truncated toward zero, for example 123.7
                        // becomes 123.
                        yogaNode.layoutHeight.toInt()
                    }
                }
            }
            if (resultH == null) {
                val exception = Exception(
                        "ItemCardSDK#calculateItemCardViewHeightForDD " +
                                "resultH == null $templateId templateVersion $templateVersion  entryName $entryName"
                )
                ExceptionReporter.report(exception)
            }
            // The measuring view goes back to viewManager. When anything above throws, the catch
            // returns it instead.
            viewToRecycle = null
            context.viewManager.recycle(itemCardView, true)
            return resultH
        } catch (t: Throwable) {
            // Any Throwable, Errors included, is reported, and the method falls through to return
            // null.
            ExceptionReporter.report(Exception("ItemCardSDK#calculateItemCardViewHeightForDD", t))
            viewToRecycle?.let { context?.viewManager?.recycle(it, true) }
        }
        return null
    }

    fun destroyItemCardAsset(dreAsset: DREAsset) {
        // Removal is delegated entirely to ItemCardAssetManger; later lookups for that asset
        // depend on what the manager keeps.
        ItemCardAssetManger.destroyItemCardAsset(dreAsset)
    }

    fun destroyItemCardAssetForDD(
            templateID: String,
            templateVersion: String
    ) {
        ItemCardAssetManger.destroyItemCardAssetForDD(templateID, templateVersion)
    }
}

/*
 * Exposes feature switches, read from DRERuntimeSwitch, as properties of one object. Most use
 * lazy, so each key is read on first access and the result is kept for the life of the process. A
 * few properties are read eagerly when the object is first initialized: alignDDItemCard,
 * optItemCardRender, disableActionTargetCheck and dreMoveAnimationToggle. Most render-related
 * flags come from one JSON config that is parsed once into RenderOptConfig. Several flags invert a
 * "not use" or "enable" key, so the feature's default is the opposite of the key's state.
 */
package com.dalveren.leego.dre.base.toggle

import androidx.annotation.Keep

object ToggleManager {

    val TAG = "DREToggleManager"

    //列表滚动到顶部开关
    val enableScrollTop: Boolean by lazy {
        enableScrollTopValue()
    }

    //小图缩减尺寸
    val imageReduceSizeOfSmallImage: Boolean by lazy {
        imageReduceSizeOfSmallImageValue()
    }

    //Item卡片埋点是否使用数据路径
    val itemCardTrackingUseDataPath: Boolean by lazy {
        itemCardTrackingUseDataPathValue()
    }

    /**
     * 数据下发一致性开关
     */
    val enableDreAssetFixProcessConfigDataConsistency : Boolean by lazy{
        enableDreAssetFixProcessConfigDataConsistencyValue()
    }

    /**
     * 本地缓存开关
     */
    val enableDreAssetFixLocalCache : Boolean by lazy{
        enableDreAssetFixLocalCacheValue()
    }

    /**
     * Not lazy: this is evaluated once when ToggleManager is first touched, even if this property
     * is never read, and it does not change afterwards.
     */
    val alignDDItemCard: Boolean = DRERuntimeSwitch.isRuntimeToggleOn("align_dd_item_card")

    val audioRecordUseMP3File: Boolean by lazy {
        audioRecordUseMP3FileValue()
    }

    /**
     * setVData 同步且参数更新 view 时不调用 requestLayout 的开关
     */
    val dreSetVDataSyncAndParamUpdateViewIsTrueNotCallRequestLayout: Boolean by lazy {
        dreSetVDataSyncAndParamUpdateViewIsTrueNotCallRequestLayoutValue()
    }

    val optItemCardRender: Boolean = DRERuntimeSwitch.isRuntimeToggleOn("opt_item_card_render")

    val dreOnMountEvent: Boolean by lazy {
        dreOnMountEventValue()
    }

    val optDDItemCardImg: Boolean by lazy {
        optDDItemCardImgValue()
    }

    /**
     * Inverted: true when enable_action_target_check is off, so checking is disabled unless that
     * switch is explicitly on.
     */
    val disableActionTargetCheck: Boolean = !DRERuntimeSwitch.isRuntimeToggleOn("enable_action_target_check")

    /**
     * lazy defaults to synchronized mode, so concurrent first readers cause only one parse. Every
     * RenderOptConfig-backed flag below reuses this single instance.
     */
    val renderOptConfig: RenderOptConfig by lazy {
        renderOptConfigValue()
    }

    val optDRERender: Boolean by lazy {
        optDRERenderValue()
    }

    val threadPriorityToggle: Boolean by lazy {
        threadPriorityToggleValue()
    }

    /**
     * Comes straight from the config and defaults to 0 when the config is absent. It is not gated
     * by threadPriorityToggle here.
     */
    val jsThreadPriority: Int by lazy {
        jsThreadPriorityValue()
    }

    /**
     * Unlike its neighbours, this takes its value from
     * ToggleManagerVNodeProcessingThreadPriority() rather than from the
     * dreVNodeProcessingThreadPriority field of renderOptConfig.
     */
    val vNodeProcessingThreadPriority: Int by lazy {
        vNodeProcessingThreadPriorityValue()
    }

    val dreOptJSDataBinding: Boolean by lazy {
        dreOptJSDataBindingValue()
    }

    val preCreateItemCardToggle: Boolean by lazy {
        preCreateItemCardToggleValue()
    }

    val dreNodeClipToggle: Boolean by lazy {
        dreNodeClipToggleValue()
    }

    val dreRecyclerViewLayoutIdOptToggle: Boolean by lazy {
        dreRecyclerViewLayoutIdOptToggleValue()
    }

    val drePreCacheToggleConfigSwitch: Boolean by lazy {
        drePreCacheToggleConfigSwitchValue()
    }

    val dreSimplifyAttributeParse: Boolean by lazy {
        dreSimplifyAttributeParseValue()
    }

    val dreOptImageLoadToggle: Boolean by lazy {
        dreOptImageLoadToggleValue()
    }

    val dreOptRichTextImageLoadToggle: Boolean by lazy {
        dreOptRichTextImageLoadToggleValue()
    }

    val dreOptRichTextPropParseToggle: Boolean by lazy {
        dreOptRichTextPropParseToggleValue()
    }

    val disableClickRoute: Boolean by lazy {
        disableClickRouteValue()
    }

    // 开关打开时为 false，可在运行时修改
    var dreMoveAnimationToggle: Boolean = !DRERuntimeSwitch.isRuntimeToggleOn("dre_move_animation_toggle")

    // 修复预创建重复刷新问题的新开关
    val preCreateItemCardFixIssueNewToggle: Boolean by lazy {
        preCreateItemCardFixIssueNewToggleValue()
    }

    /**
     * 根背景色修改开关
     */
    val enableChangeDreBgColor: Boolean by lazy {
        enableChangeDreBgColorValue()
    }

    /**
     * 单Item问题修复开关
     */
    val isSingleItemFixBugToggle: Boolean by lazy {
        isSingleItemFixBugToggleValue()
    }

    /**
     * 瀑布流按卡片样式开关
     */
    val enableStaggeredCardStyle: Boolean by lazy {
        enableStaggeredCardStyleValue()
    }

    val fixRepeatClickToggle: Boolean by lazy {
        fixRepeatClickToggleValue()
    }

    @Keep
    data class RenderOptConfig(
        val optDreRenderToggle: Boolean = false,
        val optDreJSThreadPriorityToggle: Boolean = false,
        val dreVNodeProcessingThreadPriority: Int = 0,
        val dreJSThreadPriority: Int = 0,
        val dreOptJSDataBindingToggle: Boolean = false,
        val enableDrePreCacheToggleConfig: Boolean = false,
        val preCreateItemCardToggle: Boolean = false,
        val dreNodeClipOptToggle: Boolean = false,
        val dreRecyclerViewLayoutIdOpt: Boolean = false,
        val enableDreSimplifyAttributeParse: Boolean = false,
        val enableDreOptImageLoadToggle: Boolean = false,
        val enableDreOptRichTextCacheImage: Boolean = false,
        val enableDreOptRichTextPropParseToggle: Boolean = false,
    )

    /**
     * Single point for plain boolean lookups, so every "...Value" helper reads the same switch
     * source.
     */
    private fun on(key: String): Boolean = DRERuntimeSwitch.isRuntimeToggleOn(key)

    private fun enableScrollTopValue(): Boolean = on("dre_enable_scroll_top")

    private fun imageReduceSizeOfSmallImageValue(): Boolean =
        on(IFeatureToggleManager.DRE_IMAGE_REDUCE_SIZE_0F_SMALL_IMAGE)

    /**
     * Inverted key: tracking uses the data path unless the NOT_USE switch is on. The default
     * therefore stays on when the switch is absent or off.
     */
    private fun itemCardTrackingUseDataPathValue(): Boolean =
        !on(IFeatureToggleManager.DRE_ITEM_CARD_TRACKING_NOT_USE_DATA_PATH)

    private fun enableDreAssetFixProcessConfigDataConsistencyValue(): Boolean =
        on(IFeatureToggleManager.DRE_ASSET_FIX_PROCESS_CONFIG_DATA_CONSISTENCY)

    private fun enableDreAssetFixLocalCacheValue(): Boolean = on(IFeatureToggleManager.DRE_ASSET_FIX_LOCAL_CACHE)

    /**
     * Same inversion: MP3 recording is on unless the NOT_USE switch is turned on.
     */
    private fun audioRecordUseMP3FileValue(): Boolean = !on(IFeatureToggleManager.DRE_AUDIO_RECORD_NOT_USE_MP3_FILE)

    private fun dreSetVDataSyncAndParamUpdateViewIsTrueNotCallRequestLayoutValue(): Boolean =
        on(IFeatureToggleManager.DRE_SET_VDATA_SYNC_AND_PARAM_UPDATEView_IS_TRUE_NOT_CALL_REQUESTLAYOUT)

    /**
     * Inverted the same way: the mount event stays enabled unless the NOT_USE switch is on.
     */
    private fun dreOnMountEventValue(): Boolean = !on(IFeatureToggleManager.DRE_ON_MOUNT_EVENT_NOT_USE)

    private fun optDDItemCardImgValue(): Boolean = on("opt_dd_item_card_img")

    /**
     * The render options config (JSON); all options off when it is missing or can't be read.
     */
    private fun renderOptConfigValue(): RenderOptConfig {
        // One config key holds all render options as a single JSON string instead of separate
        // switches.
        val json = DRERuntimeSwitch.getConfig(IFeatureToggleManager.DRE_OPT_LCP_TOGGLE)
        // An empty string means no config was delivered, so every option falls back to its default
        // (off or 0) without invoking Gson.
        if (json.isEmpty()) {
            return RenderOptConfig()
        }
        return try {
            // Gson returns null for input with no JSON value, such as only whitespace, so the
            // elvis operator falls back to defaults as well. A new Gson instance is acceptable
            // here because lazy runs this only once.
            com.google.gson.Gson().fromJson(json, RenderOptConfig::class.java) ?: RenderOptConfig()
        } catch (e: Exception) {
            RenderOptConfig()
        }
    }

    /**
     * These helpers read through renderOptConfig, so the first access to any of them triggers the
     * one-time parse. Later calls only copy a field.
     */
    private fun optDRERenderValue(): Boolean = renderOptConfig.optDreRenderToggle

    private fun threadPriorityToggleValue(): Boolean = renderOptConfig.optDreJSThreadPriorityToggle

    private fun jsThreadPriorityValue(): Int = renderOptConfig.dreJSThreadPriority

    private fun vNodeProcessingThreadPriorityValue(): Int = ToggleManagerVNodeProcessingThreadPriority()

    private fun dreOptJSDataBindingValue(): Boolean = renderOptConfig.dreOptJSDataBindingToggle

    private fun preCreateItemCardToggleValue(): Boolean = renderOptConfig.preCreateItemCardToggle

    private fun dreNodeClipToggleValue(): Boolean = renderOptConfig.dreNodeClipOptToggle

    private fun dreRecyclerViewLayoutIdOptToggleValue(): Boolean = renderOptConfig.dreRecyclerViewLayoutIdOpt

    private fun drePreCacheToggleConfigSwitchValue(): Boolean = renderOptConfig.enableDrePreCacheToggleConfig

    private fun dreSimplifyAttributeParseValue(): Boolean = renderOptConfig.enableDreSimplifyAttributeParse

    private fun dreOptImageLoadToggleValue(): Boolean = renderOptConfig.enableDreOptImageLoadToggle

    private fun dreOptRichTextImageLoadToggleValue(): Boolean = renderOptConfig.enableDreOptRichTextCacheImage

    private fun dreOptRichTextPropParseToggleValue(): Boolean = renderOptConfig.enableDreOptRichTextPropParseToggle

    /**
     * Read directly as a boolean key rather than from the render config, so it can be switched
     * independently of RenderOptConfig.
     */
    private fun disableClickRouteValue(): Boolean = on("dre_disable_click_route")

    private fun preCreateItemCardFixIssueNewToggleValue(): Boolean = on("pre_create_itemcard_fix_issue_new_toggle")

    private fun enableChangeDreBgColorValue(): Boolean = on(IFeatureToggleManager.DRE_CHANGE_GET_BACKGROUND_COLOR_VALUE)

    private fun isSingleItemFixBugToggleValue(): Boolean =
        on(IFeatureToggleManager.DRE_WATER_PULL_SINGLE_ITEM_NOT_SHOW_YMAL_TOGGLE)

    private fun enableStaggeredCardStyleValue(): Boolean = on(IFeatureToggleManager.DRE_VIEW_WATER_PULL_CARD_STYLE_TOGGLE)

    private fun fixRepeatClickToggleValue(): Boolean = on(IFeatureToggleManager.DRE_FIX_AI_MODE_REPEAT_CLICK_TOGGLE)
}

/*
 * Declares the lookup contract for feature switches and config values, together with the string
 * keys that callers pass to it. isFeatureOn answers a yes or no for a key, and getConfig returns
 * the raw string stored under a key. The constants below are the keys; as interface fields they
 * are implicitly public static final, so callers write IFeatureToggleManager.SOME_KEY and hand it
 * to one of the two methods. Only the string value reaches the lookup, so a constant's name
 * carries no meaning at runtime.
 */
package com.dalveren.leego.dre.base.toggle;

/**
 * An implementation only supplies the two lookups; the set of keys is fixed here at compile time
 * and is shared by every implementation.
 */
public interface IFeatureToggleManager {

    /**
     * Answers whether the switch stored under key is on; how an unknown or null key is treated is
     * decided by the implementing class, not by this contract.
     */
    boolean isFeatureOn(String key);

    /**
     * Returns the config stored under key as an unparsed string, so callers that need a number, a
     * list or a structured value must parse it themselves and handle a value they cannot parse.
     */
    String getConfig(String key);


    /**
     * config向上层暴露的key列表
     */
    String DISABLE_DD_TEMPLATE_PRELOAD = "disable_dd_template_preload";
    String DISABLE_ME_TEMPLATE_PRELOAD = "disable_me_template_preload";
    String DISABLE_FIX_POSITION = "disable_fix_position";


    /**
     * Keys with the app_performance. prefix form a separate namespace from the plain keys, and the
     * prefix is part of the key string, so it must be kept whenever such a key is added, copied or
     * renamed.
     */
    String DRE_LAZY_LOAD_ASSET_CONFIG = "app_performance.dre_lazy_load_asset_config";
    String DRE_PRELOAD_CONFIG_NAME = "app_performance.dre_preload_config";
    String DRE_RN_ME_PAGE_MIGRATE_TOGGLE = "android_migrate_mepage_to_dre";
    String DRE_VNODE_PROCESSING_THREAD_PRIORITY = "dre_vnode_processing_thread_priority";
    String DRE_CHANGE_THREAD_PRIORITY_TOGGLE = "dre_change_thread_priority_toggle";
    String DRE_JS_THREAD_PRIORITY = "dre_js_thread_priority";


    /**
     * This key differs from DRE_OPT_LCP_TOGGLE only by the app_performance. prefix, so the two are
     * distinct entries and reading one never returns the other's value.
     */
    String DRE_OPT_LCP_TOGGLE_FEATURE = "app_performance.opt_dre_render_lcp_toggle_config";

    /**
     * Likewise distinct from DRE_OPT_PARSE_MANIFEST_CONFIG, which is the same text without the
     * prefix; choosing the wrong constant silently reads a different entry.
     */
    String DRE_OPT_PARSE_MANIFEST_FEATURE_CONFIG = "app_performance.dre_opt_parse_manifest_config";


    String DRE_VV_PRE_CREATE_CONFIG_NAME = "app_performance.dre_vv_pre_create_config";

    String DRE_PRE_CREATE_ITEMCARD_TEMPLATE_TOGGLE = "pre_create_itemcard_template_toggle";

    String DRE_TAGLIST_CLIP_PATH_TOGGLE = "dre_taglist_clip_path_toggle";
    String DRE_TEMPLATE_VIEW_IMPRESSION_TOGGLE = "dre_template_view_impression_toggle";
    String DRE_GC_COLLECTOR = "dre_gc_collector";
    String DRE_ANDROID_HERMRES_STRINGFY_OPT = "android_hermres_stringfy";
    String DRE_CHANGE_GET_BACKGROUND_COLOR_VALUE = "dre_change_get_background_color_value";
    String DRE_BUSINESS_IMPRESSION_REPORT_IN_LAYOUT_TOGGLE = "dre_business_impression_report_in_layout_toggle";
    String DRE_IMAGE_REDUCE_SIZE_0F_SMALL_IMAGE = "dre_image_reduce_size_of_small_image";
    String DRE_TOUCHABLE_EVENT_RETURN_TOGGLE = "dre_touchable_event_return_toggle";


    String DRE_UI_REGRESSION_BUGFIX_VIDEO_TOGGLE = "dre_ui_regression_bugfix_video_loop_toggle";
    String DRE_WATER_PULL_SINGLE_ITEM_NOT_SHOW_YMAL_TOGGLE = "dre_water_pull_single_item_not_show_ymal_toggle";

    String DRE_VIEW_WATER_PULL_CARD_STYLE_TOGGLE = "dre_view_water_pull_card_style_toggle";
    String DRE_SEARCH_PAGE_DISAPPEAR_TOGGLE = "dre_search_page_disappear_toggle";

    String DRE_OPT_DRAW_BORDER = "dre_opt_draw_border";

    String DRE_REPORT_POPUP_LCP_TOGGLE = "dre_report_popup_lcp_toggle";
    String DRE_PRECACHE_TOGGLE_KEY_CONFIG_TOGGLE = "dre_precache_toggle_key_config_toggle";
    String DRE_VIEW_DRAWER_UI_REVAMP_TOGGLE = "dre_view_drawer_ui_revamp_toggle";
    String TOGGLE_DRE_DRAWER_CLICK_FIX_CONFIG = "dre_drawer_click_fix_config";

    String DRE_FEATURE_KEY_ENABLE_APP_DYNAMIC_TRANSLATION_PERSIST = "order.dynamic_translation_persist";
    String DRE_ENABLE_APP_DYNAMIC_TRANSLATION = "enable_app_dynamic_translation";

    String DRE_ITEM_CARD_NOT_USE_JSON_AOT = "dre_item_card_not_use_json_aot";
    String DRE_ITEM_CARD_TRACKING_NOT_USE_DATA_PATH = "dre_item_card_tracking_not_use_data_path";
    String DRE_RECYCLERVIEW_FOCUS_OPTIMIZATION = "dre_recyclerview_focus_optimization";

    /**
     * These two keys are camelCase and lack the dre_ prefix used by most others, so a lookup
     * matches only this exact spelling and case.
     */
    String DRE_DRE_RECYCLE_VIEW_FORBIDDEN_AREA_ENABLE = "forbiddenAreaEnable";
    String DRE_DRE_RECYCLE_VIEW_SCROLL_TO_ENABLE = "scrollToEnable";

    String DRE_PRECREATE_TEMPLATE_VV = "dre_precreate_template_vv";

    String DRE_VIEW_TAGLIST_ITEM_RENDER_OPT_TOGGLE = "dre_view_taglist_item_render_opt_toggle";
    String DRE_ON_MOUNT_EVENT_NOT_USE = "dre_on_mount_event_not_use";
    String DRE_NOT_USE_CARD_LABEL_OVER_FLOW = "dre_not_use_card_label_over_flow";
    String DRE_AUDIO_RECORD_NOT_USE_MP3_FILE = "dre_audio_record_not_use_mp3_file";
    String DRE_LCP_UPDATE_DATA_DIFF = "dre_lcp_update_data_diff";

    String DRE_LCP_ONLY_ME_PAGE_DIFF = "dre_lcp_only_me_page_diff";

    String DRE_LCP_MAX_DIFF_SIZE = "dre_lcp_max_diff_size";
    String DRE_LCP_DIFF_LAZY_PREPARE = "dre_lcp_diff_lazy_prepare";

    String DRE_PRECREATE_VV_CONFIG = "dre_precreate_vv_config";

    String DRE_RECYCLER_VIEW_LAYOUT_ID_OPT = "dre_recycler_view_layout_id_opt";

    String DRE_PRECREATE_VV_FROM_HISTORY = "dre_precreate_vv_from_history";
    String DRE_PRECREATE_VV_HISTORY_MAX_TEMPLATE = "dre_precreate_vv_history_max_template";
    String DRE_PRECREATE_VV_HISTORY_MAX_COUNT = "dre_precreate_vv_history_max_count";
    String DRE_PRECREATE_VV_THREADS = "dre_precreate_vv_threads";


    String DRE_SET_VDATA_SYNC_AND_PARAM_UPDATEView_IS_TRUE_NOT_CALL_REQUESTLAYOUT = "dre_set_vdata_sync_and_param_update_view_is_true_call_request_layout";
    String DRE_PREFETCH_TEMPLATE_SDP = "dre_prefetch_template_sdp";
    String DRE_PREFETCH_TEMPLATE_SDP_IN_HOME = "dre_prefetch_template_sdp_in_home";
    String DRE_PREFETCH_TEMPLATE_SRP = "dre_prefetch_template_srp";
    String DRE_OPT_JS_DATA_BINDING = "dre_opt_js_data_binding";
    String DRE_VIEW_Flatten_VERSION2_TOGGLE = "dre_view_flatten_version2_toggle";
    String DRE_VIEW_Flatten_VERSION3_TOGGLE = "dre_view_flatten_version3_toggle";

    String DRE_UI_REGRESSION_BUGFIX_TOGGLE = "dre_ui_regression_bugfix_toggle";

    String DRE_ASSET_FIX_LOCAL_CACHE = "dre_asset_fix_local_cache";

    String DRE_ASSET_FIX_PROCESS_CONFIG_DATA_CONSISTENCY = "dre_asset_fix_process_config_data_consistency";


    String DRE_PARALLAX_STICK_DISABLE_SET_INVISIBLE_WHEN_UNSEEN = "dre_parallax_sticky_disable_set_invisible_when_unseen";
    String DRE_ANIMATION_BINDING_MISSING_FIX_REVERT = "dre_animation_binding_missing_fix_revert";
    String DRE_YOG_REUSE = "dre_yoga_reuse";
    String DRE_OPT_PARSE_MANIFEST_CONFIG = "dre_opt_parse_manifest_config";

    String DRE_ROUTER_OPTIMIZATION_TOGGLE_VALUE = "dre_router_optimization_navigate_path";
    String DRE_CHANGE_JS_THREAD_PRIORITY_CONFIG = "dre_change_js_thread_priority_config";
    String DRE_FIX_AI_MODE_REPEAT_CLICK_TOGGLE = "dre_fix_ai_mode_repeat_click_toggle";
    String DRE_MOVE_ANIMATION_TOGGLE = "dre_move_animation_toggle";
    String DRE_OPT_LCP_TOGGLE = "opt_dre_render_lcp_toggle_config";
    String DRE_ENABLE_GX_SLIDER_V2 = "dre_enable_gx_slider_v2";
    String DRE_ENABLE_SLIDER_CLICK_LONGPRESS_TOGGLE = "dre_enable_slider_click_longpress_toggle";
    String DRE_REPORT_PV_OR_IMPRESSION_OPT = "dre_report_pv_or_impression_opt";
    String DRE_NODE_CLIP = "dre_node_clip";
}

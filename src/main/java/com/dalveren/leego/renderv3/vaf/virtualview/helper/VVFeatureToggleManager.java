/*
 * Gathers the string keys of feature toggles as constants of an interface, which makes them
 * implicitly public, static and final. Callers look up the key text, and the trailing comments
 * note what each toggle turns on.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

public interface VVFeatureToggleManager {

    String DRE_AOT_TEMPLATE = "dre_aot_template_android"; // dre前置编译优化功能
    String VV_CUSTOMIZED_VIEWPAGER = "dre_customized_viewpager"; // 自定义viewpager
    String VV_PRELOAD_TEMPLATE = "dre_preload_template";
    String VV_ENABLE_IMAGE_CLEAR = "dre_vv_enable_img_clear"; // 开启图片清除
    String DRE_DRE_RECYCLE_VIEW_FORBIDDEN_AREA_ENABLE = "forbiddenAreaEnable"; // 开启recycleview 的forbidden area检测功能
    String DRE_DRE_VIDEO_EVENT_APT_log_ENABLE = "video_event_apt_log_enable"; // 视频事件日志
    String DRE_DRE_PLACEHOLDER_ENABLE = "dre_place_holder_enable"; // 是否开启临时视图
    String DRE_GX_SLIDER_SKIP_MEASURE_ENABLE = "gxSliderSkipMeasureEnable"; // 是否开启gx-slider跳过重复measure
}

package com.dalveren.luban.module.lcp.business.sequence

import com.dalveren.luban.common.lcp.ViewInfo

/***
 * @param inScreens 所有 inViewport 的 View 的集合
 * @param computeAreas 所有符合条件的, 参与计算 LCP 的 View 的集合.
 */
class ScreenSequenceState(var inScreens: List<ViewInfo>,
                          var computeAreas: List<ViewInfo>)

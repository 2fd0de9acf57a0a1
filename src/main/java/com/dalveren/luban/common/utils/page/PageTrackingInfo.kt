package com.dalveren.luban.common.utils.page

/**
 * pageId becomes the page name, and isTransparent is stored on the activity's stack entry.
 */
data class PageTrackingInfo (
  val pageId: String,
  val isTransparent: Boolean
) {
  /**
   * The page name, which is the page id.
   */
  val pageName: String
    get() = pageId
}

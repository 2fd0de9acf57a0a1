/*
 * Holds one watched object weakly, along with its page and the number of leak checks it has
 * survived.
 */
package com.dalveren.luban.module.koom.business.leak

import java.lang.ref.WeakReference

data class WatchedObject(
  val key: String,
  val weakObjectRef: WeakReference<Any>,
  val className: String,
  val pageId: String,
) {
  var detectCount = 0
}

/*
 * Bundles four callback roles into one stateless class, each method forwarding straight to another
 * helper: a task name becomes its snapshot file, a reader is handed to b_2.a, progress controllers
 * are built only for Activity contexts, and release does nothing.
 */
package com.google.firebase.crashlytics.internal.model.serialization

import android.app.Activity
import android.content.Context
import android.util.JsonReader
import androidx.arch.core.util.Function
import com.dalveren.addon.progress.ProgressController
import com.dalveren.addon.progress.ProgressController.ProgressControllerFactory
import com.dalveren.app.ui.loading.LoadingProgress.Loader
import com.dalveren.app.ui.sharing.base.helper.SnapshotImageHelper
import com.ixbevo.network.gateway.api.Releasable
import java.io.File

/**
 * One class serving several small callback interfaces: snapshot lookup, JSON parsing,
 * progress controller creation and release.
 */
public class a_2 : b_2.a_2, Function<String, File>, ProgressControllerFactory,
  Releasable {
  override fun apply(taskName: String): File? {
    return SnapshotImageHelper.getSnapshotFile(taskName)
  }

  override fun d(reader: JsonReader): Any? {
    return b_2.a(reader)
  }

  override fun init(context: Context): ProgressController {
    // Any non-Activity context, such as an application context, throws IllegalArgumentException
    // instead of returning a controller.
    return if (context is Activity) Loader(context) else throw IllegalArgumentException("Expected Activity context")
  }

  override fun release() {
    // Nothing to do.
  }
}

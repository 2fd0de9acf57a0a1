/*
 * Gives the temp directory path: a temp folder inside the app-private dynamo_ui directory,
 * resolved once on first access.
 */
package com.ixbevo.dynamo.template.download.config

import android.content.Context
import com.renreren.common.ui.indexablerv.database.DebugConfig
import java.io.File

object DynamoUiConfig {
    val tempDirPath: String = DebugConfig.application.getDir("dynamo_ui", Context.MODE_PRIVATE).path + File.separator + "temp"
}

package com.dalveren.leego.debug

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Takes the test controller's commands (action "com.dalveren.dre.controller"): the extra "cmd"
 * names the command and the other extras are its arguments, passed on to DRETestController.
 * A command missing a required argument is dropped.
 */
class ControllerBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        when (intent.getStringExtra("cmd")) {
            "openUrl" -> {
                val moduleName = intent.getStringExtra("moduleName") ?: return
                DRETestController.openUrl(
                    moduleName,
                    intent.getStringExtra("args") ?: "",
                    intent.getStringExtra("md5")
                )
            }
            "setBundle" -> {
                val moduleName = intent.getStringExtra("moduleName") ?: return
                val version = intent.getStringExtra("version") ?: return
                val url = intent.getStringExtra("url") ?: return
                DRETestController.setBundle(moduleName, version, url, intent.getStringExtra("url2"))
            }
            "setEngineType" -> {
                val engineType = intent.getStringExtra("engineType") ?: return
                DRETestController.setEngineTypeFromFBZ(engineType)
            }
        }
    }
}

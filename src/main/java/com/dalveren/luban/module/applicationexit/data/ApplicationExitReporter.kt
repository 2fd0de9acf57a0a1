/*
 * Turns one ApplicationExitInfo into custom event 9056 with four text fields and ten numeric
 * fields. Reported exits are remembered by timestamp in the apm_sg SharedPreferences so the same
 * exit is not sent twice. Those ids are stored as one "::"-joined string capped at 100 entries,
 * oldest dropped first. Every failure inside reportExitInfo is caught and logged.
 */
package com.dalveren.luban.module.applicationexit.data

import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

object ApplicationExitReporter {

    /**
     * Decodes the bytes and returns the two halves only when "::" splits them into exactly two
     * parts. Null bytes, any other part count, or a decoding error give null: "a::b" gives ("a",
     * "b"), while "a::b::c" gives null.
     */
    fun parseProcessStateSummary(bytes: ByteArray?): Pair<String, String>? {
        return runCatching {
            return@runCatching bytes?.let { String(it) }?.split("::")
                ?.takeIf { it.size == 2 }
                ?.let { it[0] to it[1] }
        }.getOrNull()
    }

    fun reportExitInfo(info: ApplicationExitInfo) {
        runCatching {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return@runCatching
            }
            if (LLog.enabled) {
                LLog.verbose("ApplicationExit", "onApplicationExitCaptured")
            }
            val sp = AppContext.context?.getSharedPreferences(
                "apm_sg",
                Context.MODE_PRIVATE
            )
            // A missing preferences file or key gives an empty string, which splits into one empty
            // entry. The list therefore always holds at least one element.
            val list =
                sp?.getString("sp_key_process_id_list", "")?.split("::")?.toMutableList() ?: mutableListOf()
            if (list.contains(info.timestamp.toString())) {
                LLog.verbose("ApplicationExit", "${info.timestamp} has reported")
                return@runCatching
            }
            // In debug builds a module that is not registered yet is an init error
            val customModuleApi = ((try {
                // SpearStore is tried first; a throw or a null falls through to building an
                // instance from the SpearRegistry factory.
                SpearStore.get(CustomModuleApi::class.java)
            } catch (e: Throwable) {
                null
            }) ?: if (AppContext.isDebuggable) {
                SpearRegistry.factories[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                    ?: throw RuntimeException(
                        "get ${CustomModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                // Outside debug builds, a missing or failing factory yields null, and no event is
                // sent.
                try {
                    SpearRegistry.factories[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                } catch (e: Throwable) {
                    null
                }
            }) as CustomModuleApi?
            customModuleApi?.newEvent(9056)?.apply {
                val processStateSummary = parseProcessStateSummary(info.processStateSummary)
                recordText(processStateSummary?.first ?: "")
                recordText(processStateSummary?.second ?: "")
                recordText(info.description ?: "")
                recordText(info.timestamp.toString())

                recordValue(info.pid.toDouble())
                recordValue(info.status.toDouble())
                recordValue(info.importance.toDouble())
                recordValue(info.pss.toDouble())
                recordValue(info.rss.toDouble())
                recordValue(info.reason.toDouble())
                recordValue(info.definingUid.toDouble())
                recordValue(info.packageUid.toDouble())
                recordValue(info.realUid.toDouble())
                // getSubReason is looked up by reflection; if the lookup or call fails or returns
                // a non-Int, -1 is recorded instead.
                recordValue(
                    runCatching<Int?> {
                        ReflectUtils.getMethod(
                            ApplicationExitInfo::class.java,
                            "getSubReason"
                        )?.invoke(info) as? Int
                    }.getOrNull()?.toDouble() ?: -1.0
                )
            }?.also {
                // The id is saved only after stop. An exception before this point leaves the exit
                // unrecorded, so a later run tries it again.
                it.stop()
                sp?.let {
                    val infoId = info.timestamp.toString()
                    // With 100 ids stored, adding one first removes index 0, so the count stays at
                    // 100.
                    if (list.size >= 100) {
                        list.removeAt(0)
                    }
                    list.add(infoId)
                    sp.edit().putString("sp_key_process_id_list", list.joinToString("::")).apply()
                }
            } ?: {
                if (LLog.enabled) {
                    LLog.verbose("ApplicationExit", "Fail to Create ApplicationExitEvent(9056).")
                }
            }()
        }.onFailure { LLog.printThrowable("ApplicationExit", it) }
    }

}

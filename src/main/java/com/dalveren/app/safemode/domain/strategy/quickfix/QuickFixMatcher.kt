/*
 * Decides whether a crash matches a remotely configured issue rule and, if it does, hands that
 * rule's quick solution to the dispatcher. tryQuickFix reads the issues JSON through the
 * repository's api, parses it with the shared Gson holder and maps each DTO to an IssueEntity,
 * lowercasing regions and converting both solutions through SafeModeMapper. It then picks the
 * first entity that matchesIssue accepts. matchesIssue checks region, app version range and RN
 * version range in that order, then compares a stack digest with the rule's md5 field. The
 * returned boolean tells the caller whether handling ends here or must continue upward.
 */
package com.dalveren.app.safemode.domain.strategy.quickfix

import androidx.browser.a_2

import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.DeviceConfigStore
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.react.ReactManager
import com.dalveren.app.safemode.data.api.getIssuesJsonString
import com.dalveren.app.safemode.data.api.serialize.IssueGsonHolder
import com.dalveren.app.safemode.data.model.IssueDto
import com.dalveren.app.safemode.data.model.IssuesDto
import com.dalveren.app.safemode.data.repo.SafeModeRepository
import com.dalveren.app.safemode.domain.model.CrashType
import com.dalveren.app.safemode.domain.model.IssueEntity
import com.dalveren.app.safemode.domain.model.IssueRangeEntity
import com.dalveren.app.safemode.domain.strategy.dispatcher.SafeModeDispatcher
import com.dalveren.app.safemode.util.ErrorTraceFormatter
import com.dalveren.app.safemode.util.SafeModeMapper
import com.dalveren.app.safemode.util.VersionComparator
import com.dalveren.app.util.ProcessUtil
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.splogger.SpLogger

import java.util.Locale

internal class QuickFixMatcher(
    private val dataRepo: SafeModeRepository,
    private val dispatcher: SafeModeDispatcher
) {

    /**
     * return true, 匹配到 issue, 并且执行完成, 不用再传递最顶层
     * return false, 没有匹配到 issue 或未处理完成, 需要继续传递到最顶层处理
     */
    fun tryQuickFix(exception: Throwable, exceptionType: CrashType): Boolean {
        val json = dataRepo.api.getIssuesJsonString()

        SpLogger.log("safemode", "ccms json:${json}", null)
        // A parse failure yields null instead of throwing, so malformed configuration behaves like
        // having no rules: the result is an empty list, a mismatch report and false.
        val issueDtos = runCatching {
            IssueGsonHolder.gson.fromJson(json, IssuesDto::class.java)
        }.getOrElse {
            it.message
            null
        }

        // 取出所有规则
        val issueEntities = issueDtos?.issues?.map { dto: IssueDto ->
            IssueEntity(
                id = dto.id,
                md5 = dto.md5,
                msg = dto.msg,
                matchLines = dto.matchLines,
                range = dto.range?.let { r ->
                    IssueRangeEntity(
                        regions = r.regions.map { it.lowercase(Locale.getDefault()) }.toTypedArray(),
                        rnVersions = r.rnVersions,
                        appVersions = r.appVersions
                    )
                },
                quickSolution = dto.quickSolution?.let {
                    // Both solutions are optional, so a rule can match with no quickSolution; a
                    // null action then reaches executeEntity.
                    SafeModeMapper.toSolution(it)
                },
                safeModeSolution = dto.safeModeSolution?.let {
                    SafeModeMapper.toSolution(it)
                }
            )
        } ?: emptyList()

        // Rules are tried in list order and the first match wins, so earlier entries take priority
        // over later overlapping ones.
        val targetIssue = issueEntities.firstOrNull { issue ->
            matchesIssue(
                issue = issue,
                exception = exception,
                exceptionType = exceptionType,
            )
        }

        if (targetIssue == null) {
            FlowReporter.report("safemode", "safemode_quick_mismatch", null)
            return false
        }

        // The top activity acts only as a guard: a dialog is shown only when the dialog config has
        // show set and some activity is currently on top.
        val topActivity = ActivityStackManager2.getTopActivity()

        FlowReporter.report("safemode", "safemode_quick_match", targetIssue.quickSolution?.toString())

        val solution = targetIssue.quickSolution
        val dialogConfig = solution?.dialog

        // showDialog can be true only when dialogConfig is non-null, which also means solution is
        // non-null, so the !! on the dialog branch holds.
        val showDialog = dialogConfig?.let {
            dialogConfig.show && topActivity != null
        } ?: false
        // The dispatcher's result becomes the return value, so whether the crash counts as handled
        // is decided by the dispatcher.
        return if (showDialog) {
            dispatcher.showDialog(dialogConfig!!, solution!!.action)
        } else {
            dispatcher.executeEntity(solution?.action)
        }
    }


    private fun matchesIssue(
        issue: IssueEntity,
        exception: Throwable,
        exceptionType: CrashType
    ): Boolean {
        // 1. 匹配 Region
        val currentRegion = "VN".lowercase(Locale.getDefault())
        // A null region list means no region restriction. Otherwise the lowercased fixed region
        // literal must appear among the rule's lowercased regions.
        if (issue.range?.regions != null) {
            if (currentRegion !in issue.range.regions) {
                issue.range.regions.contentToString()
                return false
            }
        }

        // 2. 匹配 APP 版本号
        val currentAppVersion = AppManagerHelper.getVersionName()
        // A missing bound falls back to a wide default, so a rule without appVersions accepts any
        // version that sorts between the defaults. The bounds are inclusive: only compare results
        // below zero or above zero reject.
        val appMinVersion: String =
            issue.range?.appVersions?.min
                ?: "1.00.0" // 最低 App 版本
        val appMaxVersion: String =
            issue.range?.appVersions?.max
                ?: "99999.99999.99999"// 最高 App 版本
        // 对比版本号：当前版本必须在 最小版本 和 最大版本 之间
        if (VersionComparator.compareVersions(
                currentAppVersion,
                appMinVersion
            ) < 0 || VersionComparator.compareVersions(currentAppVersion, appMaxVersion) > 0
        ) {
            issue.range?.appVersions?.min
            issue.range?.appVersions?.max
            return false
        }

        // 3. 匹配 RN 版本号
        val currentRNVersion = if (ProcessUtil.isToppayApp()) {
            ReactManager.getInstance()
            ReactManager.getRnVersion()
        } else {
            // An uninitialized factory throws here, and neither matchesIssue nor tryQuickFix
            // catches it, so the exception reaches tryQuickFix's caller.
            val dataStoreFactory = DataStoreProvider.dataStoreFactory
                ?: throw Exception("need to initialize first")
            val deviceConfigDataStore = dataStoreFactory.create(
                ShopeeApplication.getInstance().coreContext,
                InstanceConfig("device_config", 1, null, null)
            )!!
            DeviceConfigStore(deviceConfigDataStore).getRnVersion()
        }
        // Same inclusive-range rule as the app version, with its own defaults.
        val rnMinVersion = issue.range?.rnVersions?.min ?: "1.0.0"
        val rnMaxVersion = issue.range?.rnVersions?.max ?: "99999.99999.99999"
        if (VersionComparator.compareVersions(
                currentRNVersion,
                rnMinVersion
            ) < 0 || VersionComparator.compareVersions(currentRNVersion, rnMaxVersion) > 0
        ) {
            issue.range?.rnVersions?.min
            issue.range?.rnVersions?.max
            return false
        }

        // 4. 匹配堆栈摘要
        val matchLines: Int = issue.matchLines
        // JVM and RN error types get their digest from ErrorTraceFormatter with matchLines; native
        // crashes build their own digest below.
        val stackText = when (exceptionType) {
            CrashType.JVM_CRASH,
            CrashType.JVM_CRITICAL_ERROR,
            CrashType.RN_CRITICAL_ERROR_JS,
            CrashType.RN_CRITICAL_ERROR_REACT_PUSH,
            CrashType.RN_CRITICAL_ERROR_FRAMEWORK,
            CrashType.RN_CRITICAL_ERROR_PLATFORM -> {
                val fl = ErrorTraceFormatter.formatStackTrace(matchLines, exception)
                fl
            }

            CrashType.NATIVE_CRASH -> {
                // A matchLines of zero or less uses every frame; otherwise it is capped at the
                // trace length, e.g. matchLines 5 with 3 frames uses 3.
                val matchStackSize = if (matchLines > 0) {
                    minOf(matchLines, exception.stackTrace.size)
                } else {
                    exception.stackTrace.size
                }

                val stackBuilder = StringBuilder()
                for (j in 0 until matchStackSize) {
                    val stackTraceElement = exception.stackTrace[j]
                    // Each frame contributes its file name and method name joined by a dot; a null
                    // name is written as the text "null" by the string template.
                    val stringBuilder = "${stackTraceElement.fileName}.${stackTraceElement.methodName}"

                    if (stringBuilder.trim().isNotEmpty()) {
                        stackBuilder.append(ErrorTraceFormatter.stripWrapperTokens(stringBuilder))
                    }
                    // A newline follows every frame, so the text has exactly matchStackSize lines.
                    stackBuilder.append('\n')
                }
                // The text passed through a_2.s becomes the value compared with the rule's md5.
                a_2.s(stackBuilder.toString())
            }
        }

        // This is exact string equality: any difference in frames or formatting means no match.
        if (issue.md5 != stackText) return false

        return true
    }
}

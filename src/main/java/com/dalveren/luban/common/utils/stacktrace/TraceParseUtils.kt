/*
 * Turns ANR trace text files into lists of PortalInfo.StacktraceElement. Both file parsers read
 * the file line by line and start collecting at the first thread header quoted as "main" or as the
 * package name. They hand each "native:" line to parseNativeLine and each "at" line to
 * parseJavaLine, and they stop at the first blank line after that header. Each returns the last
 * status seen together with the frames it collected. Native frames get build IDs through
 * buildIdCache, a map held by this object and kept across calls.
 */
package com.dalveren.luban.common.utils.stacktrace

import com.dalveren.luban.api.anr.AnrModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.io.File
import java.io.FileNotFoundException
import java.util.regex.Pattern

/**
 * @Description 对于 trace 文件进行解析
 */

object TraceParseUtils {
    private const val TAG = "TraceParseUtils"

    // line number used when a native frame carries no line info
    private const val LINE_NUM_UNKNOWN = -3

    /**
     * Compiled once, on first use; parseNativeLine reads group 1 as the frame address, 2 as the
     * source file, 4 as the load address, 5 as the method, 7 as the line number and 9 as the build
     * ID.
     */
    private val nativeLinePattern: Pattern by synchronizedLazy {
        Pattern.compile(".*native:.*pc([^\\/]*)  ([^\\(]*)( \\(offset ([^\\(]*)\\))? \\(([^\\+]*)(\\+(\\d+))?\\)( \\(BuildId: (.*)\\))?")
    }

    /**
     * parseJavaLine takes group 1 as the method, group 4 (or group 2 when it holds "Native
     * method") as the file, and group 5 as the line number.
     */
    private val javaLinePattern: Pattern by synchronizedLazy {
        Pattern.compile("at ([^\\(]*)\\((Native method|((.*):(.*)))\\)")
    }

    // cache buildId in memory
    private val buildIdCache: HashMap<String, String> by synchronizedLazy { hashMapOf() }

    enum class TraceMode {
        NORMAL,
        HOOK;
    }

    /**
     * The code stays fixed, but msg is rewritten on each failure as the text before ": " plus a
     * new detail, so a second failure replaces the old detail instead of appending to it.
     */
    enum class ParseStatus(val code: Int, var msg: String) {
        NONE(0, "success"),
        FILE_PATH_ERROR(1, "file path is null or empty"),
        FILE_NOT_EXIST(2, "file not exsit"),
        PARSE_FAILED(3, "parses trace file failed"),
        PARSE_HOOK_FAILED(4, "parses hook trace file failed"),
        PARSE_NORMAL_FAILED(5, "parses normal trace file failed"),
        PARSE_JAVA_FAILED(6, "parse java stack trace failed"),
        PARSE_NATIVE_FAILED(7, "parse natvie stack trace failed")
    }

    /**
     * Only frames inside a "Cmd line" section whose process matches the package name are kept; for
     * example "Cmd line: com.app" splits on ":" into " com.app", which trims to "com.app" for the
     * comparison.
     */
    @Throws(FileNotFoundException::class)
    fun parseHookTraceFile(
        file: File
    ): Pair<Any, ArrayList<PortalInfo.StacktraceElement>> {
        var result: Any = ParseStatus.NONE
        val stackList = arrayListOf<PortalInfo.StacktraceElement>()

        // whether the current "Cmd line" section belongs to this process
        var isTargetProcess = false
        // Once set, flag is never cleared, even if a later "Cmd line" belongs to another process;
        // only the blank line below ends the scan.
        var flag = false
        for (line in file.readLines()) {
            // A failure on one line, such as a "Cmd line" with no colon throwing an index error,
            // sets the status and moves on to the next line.
            try {
                val processName = AppUtils2.getPackageName()
                if (line.trim().startsWith("Cmd line")) {
                    isTargetProcess = processName == line.trim().split(":")[1].trim()
                }

                if (isTargetProcess && (line.trim().startsWith("\"main\"") || line.trim().startsWith("\"$processName\""))) {
                    flag = true
                }
                if (flag) {
                    if (line.trim().startsWith("native:")) {
                        val info = parseNativeLine(line.trim())
                        result = info.first
                        stackList.add(info.second)
                    } else if (line.trim().startsWith("at")) {
                        val info = parseJavaLine(line.trim())
                        result = info.first
                        stackList.add(info.second)
                    }
                }
                if (flag && line.trim().isEmpty()) {
                    break
                }
            } catch (e: Throwable) {
                result = ParseStatus.PARSE_HOOK_FAILED.apply { msg = msg.substringBefore(": ") + ": ${e.message}" }
                LLog.printThrowable(TAG, e)
            }
        }

        // result holds whatever was written last, so a successful frame after a failed one leaves
        // NONE.
        return Pair(result, stackList)
    }

    /**
     * Same loop as the hook variant, but without the process filter: the first matching thread
     * header anywhere in the file starts collection.
     */
    @Throws(FileNotFoundException::class)
    fun parseNormalTraceFile(
        file: File
    ): Pair<Any, ArrayList<PortalInfo.StacktraceElement>> {
        var result: Any = ParseStatus.NONE
        val stackList = arrayListOf<PortalInfo.StacktraceElement>()
        var flag = false
        for (line in file.readLines()) {
            try {
                val processName = AppUtils2.getPackageName()
                if (line.trim().startsWith("\"main\"") || line.trim().startsWith("\"${processName}\"")) {
                    flag = true
                }
                if (flag) {
                    if (line.trim().startsWith("native:")) {
                        val info = parseNativeLine(line.trim())
                        result = info.first
                        stackList.add(info.second)
                    } else if (line.trim().startsWith("at")) {
                        val info = parseJavaLine(line.trim())
                        result = info.first
                        stackList.add(info.second)
                    }
                }
                if (flag && line.trim().isEmpty()) {
                    break
                }
            } catch (e: Throwable) {
                // Unlike the hook variant, the exception here only sets the status and is not
                // logged.
                result = ParseStatus.PARSE_NORMAL_FAILED.apply { msg = msg.substringBefore(": ") + ": ${e.message}" }
            }
        }
        return Pair(result, stackList)
    }

    fun parseJavaLine(
        line: String
    ): Pair<ParseStatus, PortalInfo.StacktraceElement> {
        val stackInfo = PortalInfo.StacktraceElement()
        var result: ParseStatus = ParseStatus.NONE
        try {
            val inputString = line.trim()
            val m = javaLinePattern.matcher(inputString)
            if (m.find()) {
                val frameFunction = m.group(1)?.trim() ?: ""
                val sourceFile = (m.group(4) ?: m.group(2) ?: "").trim()
                val lineNumberText = m.group(5)?.trim() ?: "-2"

                stackInfo.apply {
                    method = frameFunction
                    type = "java"
                    // A non-numeric line text throws here; the catch below returns
                    // PARSE_JAVA_FAILED with the method already set.
                    lineNumber = lineNumberText.toInt()
                    file = sourceFile
                    inProject = AppUtils2.isProjectClass(frameFunction, listOf("com.dalveren"))
                }
            } else {
                LLog.print(TAG, "parseJavaTrace, match failed")
                // Even when the line does not match, the element is returned, carrying the raw
                // line in method so the caller still sees it.
                stackInfo.method = "parse fail, line: $line"
                result = ParseStatus.PARSE_JAVA_FAILED.apply { msg = msg.substringBefore(": ") + ": parse fail, line: $line" }
            }
        } catch (e: Throwable) {
            result = ParseStatus.PARSE_JAVA_FAILED.apply { msg = msg.substringBefore(": ") + ": ${e.message}" }
        }
        return Pair(result, stackInfo)
    }

    /**
     * For example, "7f" gives 127; text that is empty or not hex gives -1.
     */
    fun parseHexAddress(address: String): Long {
        return try {
            java.lang.Long.parseLong(address, 16)
        } catch (e: Throwable) {
            -1
        }
    }


    /**
     * Parses a `native:` frame line of a trace file.
     *
     * @return the parse status and the parsed stack element
     */
    fun parseNativeLine(
        line: String
    ): Pair<ParseStatus, PortalInfo.StacktraceElement> {
        val stackInfo = PortalInfo.StacktraceElement()
        var result: ParseStatus = ParseStatus.NONE
        try {
            val inputString = line.trim()
            val m = nativeLinePattern.matcher(inputString)
            if (m.find()) {
                val frameAddress = m.group(1)?.trim() ?: ""
                val sourceFile = m.group(2)?.trim() ?: ""
                val loadAddress = m.group(4)?.trim() ?: ""
                val method = m.group(5)?.trim() ?: ""
                val lineNumber = m.group(7)?.trim() ?: ""
                val buildId = m.group(9)?.trim() ?: ""

                // 填充 method、file、buildID、line number、load address、frame address、symbol address 字段
                stackInfo.apply {
                    this.method = method
                    this.file = sourceFile
                    // inProject depends only on whether the library path contains a fixed
                    // substring, not on the method.
                    this.inProject = sourceFile.contains("shopee")
                    this.type = "c"
                    // The build ID comes from the line itself, then from the cache, and only then
                    // from AnrModuleApi.
                    if (buildId.isNotEmpty()) {
                        this.buildId = buildId
                    } else {
                        val bid = buildIdCache[sourceFile]
                        if (bid != null) {
                            this.buildId = bid
                        } else {
                            // A load address that cannot be parsed is passed to the lookup as 0.
                            val loadAddr = parseHexAddress(loadAddress).let {
                                if (it == -1L) 0L else it
                            }
                            // SpearStore is tried first and any error from it counts as no result;
                            // the providers map is the fallback.
                            val tmp = try {
                                SpearStore.resolve(AnrModuleApi::class.java)
                            } catch (e: Throwable) {
                                null
                            } ?: if (AppContext.isInitialized) {
                                SpearRegistry.providers[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi
                                    ?: throw RuntimeException(
                                        "get " + AnrModuleApi::class.java.name +
                                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                                    )
                            } else {
                                try {
                                    SpearRegistry.providers[AnrModuleApi::class.java]?.invoke() as? AnrModuleApi
                                } catch (e: Throwable) {
                                    null
                                }
                            }
                            val tmpBid = tmp?.getBuildId(sourceFile, loadAddr)
                            if (tmpBid?.isNotEmpty() == true) {
                                this.buildId = tmpBid
                            }
                            // A miss is cached as "", so later frames from the same file take the
                            // empty value at the cache check without another lookup.
                            buildIdCache[sourceFile] = tmpBid ?: ""
                        }
                    }
                    // A frame without a line group gets LINE_NUM_UNKNOWN.
                    this.lineNumber = when {
                        lineNumber.isNotEmpty() -> lineNumber.toInt()
                        else -> LINE_NUM_UNKNOWN
                    }
                    this.loadAddress = if (loadAddress.isNotEmpty()) {
                        parseHexAddress(loadAddress)
                    } else {
                        -1
                    }
                    this.frameAddress = if (frameAddress.isNotEmpty()) {
                        parseHexAddress(frameAddress)
                    } else {
                        -1
                    }
                    // For example, load "1000" and frame "20" give 4096 + 32 = 4128; if either one
                    // is missing, the result is -1.
                    this.symbolAddress = if (loadAddress.isNotEmpty() && frameAddress.isNotEmpty()) {
                        (parseHexAddress(loadAddress) + parseHexAddress(frameAddress))
                    } else {
                        -1
                    }
                }
            } else {
                LLog.print(TAG, "parseNativeTrace, match failed")
                stackInfo.method = "parse fail, line: $line"
                result = ParseStatus.PARSE_NATIVE_FAILED.apply { msg = msg.substringBefore(": ") + ": parse fail, line: $line" }
            }
        } catch (e: Throwable) {
            result = ParseStatus.PARSE_NATIVE_FAILED.apply { msg = msg.substringBefore(": ") + ": ${e.message}" }
        }

        return Pair(result, stackInfo)
    }
}

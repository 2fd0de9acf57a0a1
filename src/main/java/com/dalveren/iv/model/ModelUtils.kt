/*
 * Loads a per-model-type JSON config, reading the config directory first and falling back to a
 * bundled asset of the same name. It then decides which features and model groups apply, using
 * random percentage draws and whether the model files exist under filesDir/iv_sdk_files/model, and
 * writes the results into a caller's JSONObject. Downloads go through saveModelZip into
 * iv_sdk_files/zip, with an MD5 check. unzipModels must then run on the same archive name to
 * extract entries into the model or config directory and delete the archive. Per-feature counters
 * live in the "IV_SDK" SharedPreferences.
 */
package com.dalveren.iv.model

import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dalveren.iv.utils.DataTrackerUploader
import com.dalveren.iv.utils.IvLogger
import com.dalveren.iv.utils.Monitor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.SecureRandom
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import okhttp3.ResponseBody
import org.json.JSONObject
import unnamed.Md5Utils.getFileMd5

object ModelUtils {

    /**
     * One shared mutable instance exposed as a static field to Java callers, so a change made by
     * any caller is seen by all others.
     */
    @JvmField
    val countryDomainMap = CountryDomainMap()

    @JvmStatic
    fun hasCompleteFeature(context: ContextWrapper, modelType: DataTrackerUploader.LcModelType, sdkVersion: String): Boolean {
        // A config that cannot be loaded means no feature can be complete.
        val modelConfig: ModelConfig = loadModelConfig(context, modelType, sdkVersion) ?: return false

        val featureAndModels = modelConfig.response?.featureAndModel
        if (featureAndModels.isNullOrEmpty()) return false

        // 获取本地模型名称集合（快速 contains 判断）
        val localModelNames = getLocalModels(context).toSet()

        // 只要有一个 feature 的所有模型都在本地存在，就返回 true
        return featureAndModels.any { featureAndModel ->
            val models = featureAndModel.model
            // An empty model list is rejected here because all() on an empty list would otherwise
            // count it as complete.
            if (models.isNullOrEmpty()) {
                false
            } else {
                models.all { model ->
                    // 检查 model.name 是否非空并且在本地
                    val modelName = model.name
                    // Only exact file names in the model directory count, so a name with a path
                    // prefix never matches.
                    modelName?.isNotEmpty() == true && localModelNames.contains(modelName)
                }
            }
        }
    }

    /**
     * Replaces every "version" in the template with the SDK version, dots turned to underscores.
     * For example, "alc_config_version.json" with "3.2.1" gives "alc_config_3_2_1.json". If either
     * argument is empty, the template is returned unchanged.
     */
    @JvmStatic
    fun buildConfigFileName(oldName: String, sdkVersion: String): String {
        if (oldName.isEmpty() || sdkVersion.isEmpty()){
            return oldName
        }
        return oldName.replace("version", sdkVersion.replace(".", "_"))
    }
    
    /**
     * Only builds the path to filesDir/iv_sdk_files/model or /config; the directory is not created
     * here.
     */
    @JvmStatic
    fun getIvFilesDir(context: Context, isModel: Boolean): File {
        return File(context.filesDir, "iv_sdk_files" + File.separator + (if (isModel)  "model" else "config"))
    }

    /**
     * The file name depends on both the model type and the SDK version. A downloaded config in the
     * config directory wins over the bundled asset. Callers treat a null result, or a config
     * without response, as having no config.
     */
    @JvmStatic
    fun loadModelConfig(context: Context, type: DataTrackerUploader.LcModelType, sdkVersion: String ): ModelConfig? {
        val configFileName = when (type) {
            DataTrackerUploader.LcModelType.ALC -> buildConfigFileName("alc_config_version.json",  sdkVersion)
            DataTrackerUploader.LcModelType.SLC -> buildConfigFileName("slc_config_version.json", sdkVersion)
            DataTrackerUploader.LcModelType.SAFE -> buildConfigFileName("safe_config_version.json", sdkVersion)
            DataTrackerUploader.LcModelType.ICAC -> buildConfigFileName("icac_config_version.json", sdkVersion)
        }
        if (TextUtils.isEmpty(configFileName)) {
            return ModelConfig()
        }

        val filesDir = getIvFilesDir(context, false)
        // Malformed JSON becomes null so that the asset fallback below still runs.
        var modelConfig: ModelConfig? = try {
            Gson().fromJson(readJsonFromFile(filesDir, configFileName), ModelConfig::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }

        try {
            // 如果文件读取失败或返回空 JSON，则使用默认 JSON
            if (modelConfig?.response == null) {
                // The asset must carry the same version-specific name as the downloaded file.
                modelConfig = Gson().fromJson(readAssetFile(context, configFileName), ModelConfig::class.java)
            }
        } catch (e: JsonSyntaxException) {
        }
        // If the asset is also missing or malformed, this can still be null or lack a response.
        return modelConfig
    }

    /**
     * Reads a public static String field by class and field name through reflection. Any
     * exception, such as a missing class, a missing field, an instance field or a non-String
     * value, is logged and yields "".
     */
    @JvmStatic
    fun readStaticString(pkm: String, sdkVersionFiled: String): String {
        return try {
            val clazz = Class.forName(pkm)
            val field = clazz.getField(sdkVersionFiled)
            field.get(null) as String
        } catch (e: Exception) {
            IvLogger.logAsync("ModelUtils", "GetSdkVersionName Error:$sdkVersionFiled")
            ""
        }
    }

    /**
     * Values of 0 or less never pass and values of 100 or more always pass. Otherwise a fresh draw
     * in 1..100 passes when it is at most the percentage, so 30 passes for draws 1–30. Repeated
     * calls for the same feature can therefore disagree.
     */
    @JvmStatic
    fun isInPercentage(percentage: Int): Boolean {
        if (percentage <= 0) return false
        if (percentage >= 100) return true
        val range = SecureRandom().nextInt(100) + 1  // [1,100]
        IvLogger.logAsync("ModelUtils", "hasFit==> range:$range   percentage:$percentage")
        return range <= percentage
    }

    // 从本地文件系统中获取已下载的模型实际值
    @JvmStatic
    fun getLocalModels(context: Context): List<String> {
        // Same directory as getIvFilesDir(context, true), built inline; subdirectories are ignored
        // and a null listing gives an empty list.
        val baseFile = File(context.filesDir, "iv_sdk_files${File.separator}model")
        return if (!baseFile.exists() || !baseFile.isDirectory) {
            emptyList()
        } else {
            // 获取当前目录下所有的文件和文件夹
            baseFile.listFiles()?.filter { !it.isDirectory }?.map { it.name } ?: emptyList()
        }
    }

    /**
     * Mutates rnConfig in place and also sorts the config's own featureAndModel list. It returns
     * model name to absolute path for the first group, in ascending priority order, that passes
     * its percentage draw and has every model file present; otherwise it returns an empty map.
     */
    @JvmStatic
    fun fetchFitModels(context: Context, modelType: DataTrackerUploader.LcModelType, sdkVersion: String, rnConfig: JSONObject): HashMap<String, String> {
        // The value argument is used only for logging; the result tells whether the caller already
        // set the key.
        val hasSetKey = { biz: JSONObject, key: String, value: Any? ->
            val hasBizSetKey = biz.has(key)
            if (hasBizSetKey) {
                IvLogger.logAsync("ModelUtils", "the biz has set this key-value  $key: $value")
            }
            hasBizSetKey
        }
        // Without a config, rnConfig is left untouched.
        val modelConfig: ModelConfig = loadModelConfig(context, modelType, sdkVersion) ?: return HashMap()

        modelConfig.response?.let {
            val fitParams = it.params
            if (!fitParams.isNullOrEmpty()) {
                // Params only fill gaps. For example, rnConfig {"a":1} with params {"a":2,"b":3}
                // keeps a=1 and adds b=3.
                fitParams.filter { (key, value) ->
                    !hasSetKey(rnConfig, key, value)
                }.forEach { (key, value) ->
                    rnConfig.put(key, value)
                }
            }
        }

        // 算法接口强制下发的字段
        modelConfig.response?.forceParams?.let {
            // Runs after params, so forced values override both the caller's values and the
            // defaults above.
            if (it.isNotEmpty()) {
                it.forEach { (key, value) ->
                    rnConfig.put(key, value)
                    IvLogger.logAsync("ModelUtils", "algo will force set this key-value  $key: $value")
                }
            }
        }

        // 看单个特征能否符合条件
        val fitedFeature = mutableListOf<String>()
        // Each feature gets its own independent draw, and every passing name is set to true in
        // rnConfig.
        modelConfig.response?.feature
                ?.filterNotNull()
                ?.filter { it.name?.isNotEmpty() == true &&  isInPercentage(it.percentage) }
                ?.forEach { feature ->
                    fitedFeature.add(feature.name!!)
                    // A failing put is swallowed so that the remaining features are still
                    // processed.
                    try {
                        rnConfig.put(feature.name, true)
                    } catch (e: Throwable) {
                    }
                }

        IvLogger.logAsync("ModelUtils", "fetchFitFeature: ${Gson().toJson(fitedFeature)}")

        // Holds at most one group's models, since the loop stops at the first valid group.
        val fitedModels = HashMap<String, String>()
        // 拿到最优的模型组
        modelConfig.response?.featureAndModel?.let {
            if (it.isNotEmpty()) {
                // A lower priority value is tried first; priorities 3, 1, 2 are visited as 1, 2,
                // 3.
                Collections.sort(it) { o1, o2 -> o1.priority - o2.priority }
            }
            // The label lets return@loop end all iteration after a match, while return@forEach
            // only skips the current group.
            run loop@ {
                it.forEach {  featureAndModel ->

                    if (featureAndModel.name.isNullOrEmpty() || !isInPercentage(featureAndModel.percentage)) {
                        return@forEach
                    }

                    // Paths are collected per group, so a partly present group never leaks into
                    // the result.
                    val currentFiledModels = HashMap<String, String>()

                    // 校验当前特征的模型组是否都存在
                    val isCurrentGroupValid = featureAndModel.model?.all { model ->
                        val modelPath = if (model.name.isNullOrEmpty()) {
                            null
                        } else {
                            // A path is produced only when both the model directory and the named
                            // file exist.
                            getIvFilesDir(context, true).takeIf { dir -> dir.exists() }
                                    ?.let { dir -> File(dir, model.name).takeIf { file -> file.exists() }?.absolutePath }
                        }
                        modelPath?.let { path -> currentFiledModels[model.name!!] = path }
                        modelPath != null
                    } == true

                    if (!isCurrentGroupValid) {
                        return@forEach
                    }

                    fitedModels.clear()
                    fitedModels.putAll(currentFiledModels)

                    // 找到 fitedModels 的生效的模型组的名字
                    try {
                        // The group name is appended after the individually fitted features, which
                        // fixes its place in algoFeature.
                        fitedFeature.add(featureAndModel.name!!)
                        rnConfig.put(featureAndModel.name, true)
                    } catch (e: Throwable) {
                    }
                    // The first valid group in priority order wins, and later groups are never
                    // checked.
                    return@loop
                }
            }
        }
        try {
            // Features "f1" and "f2" with group "g1" give "f1-f2-g1"; when nothing fits, the value
            // is "".
            rnConfig.put("algoFeature", fitedFeature.joinToString("-"))
        } catch (e: Throwable) {
        }
        IvLogger.logAsync("ModelUtils", "fetchFitModel: ${Gson().toJson(fitedModels)}")
        return fitedModels
    }

    /**
     * Lines are joined with no separator, which keeps JSON intact because line breaks in it are
     * only whitespace. A missing asset or any IOException yields "", and the whole content is
     * logged on success.
     */
    @JvmStatic
    fun readAssetFile(context: Context, fileName: String): String {
        return try {
            context.assets.open(fileName).bufferedReader().use { it.readLines().joinToString("") }.also { IvLogger.logAsync("ModelUtils", "readAssetFile Finish:$it") }
        } catch (e: IOException) {
            IvLogger.logAsync("ModelUtils", "readAssetFile Error:$fileName")
            ""
        }
    }

    /**
     * Creates the directory if needed. It returns "" when the directory cannot be created, the
     * file is missing or reading fails; lines are joined with no separator, as in readAssetFile.
     */
    @JvmStatic
    fun readJsonFromFile(dir: File, jsonFilePath: String): String {
        if (!dir.exists() && !dir.mkdirs()) {
            return ""
        }

        val file = File(dir, jsonFilePath)
        return if (file.exists()) {
            try {
                // The inner return exits with the content directly, so the "" below is reached
                // only after an IOException.
                return file.bufferedReader().use { it.readLines().joinToString("") }.also { IvLogger.log(null, "ModelUtils", "readJsonFromFile Finish:$it") }
            } catch (e: IOException) {
                IvLogger.logAsync("ModelUtils", "readJsonFromFile Error")
            }
            ""
        } else {
            ""
        }
    }


    // zip 文件存储
    @JvmStatic
    fun saveModelZip(context: Context, body: ResponseBody, fileName: String, messageDigest5: String): Boolean {
        val targetDir = File(context.filesDir, "iv_sdk_files${File.separator}zip")
        if (!targetDir.exists() && !targetDir.mkdirs()) return false

        val file = File(targetDir, fileName)

        return try {
            body.byteStream().use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }
            
            if (getFileMd5(file) == messageDigest5) {
                IvLogger.logAsync("ModelUtils", "File Save: ${file.absolutePath}")
                true
            } else {
                IvLogger.logAsync("ModelUtils", "File Save Error ZIP File messageDigest5 Invalid $fileName")
                // A digest mismatch deletes the file, so unzipModels will later report it as not
                // found.
                file.delete()
                false
            }
        } catch (e: IOException) {
            IvLogger.logAsync("ModelUtils", "File Save Error")
            false
        }
    }

    /**
     * Keeps only entries with a non-empty name and model list, which guarantees the model!! in
     * recordModelFrequency.
     */
    private object ValidFeatureFilter : (ModelConfig.AndroidResponse.FeatureAndModel) -> Boolean {
        override fun invoke(featureAndModel: ModelConfig.AndroidResponse.FeatureAndModel): Boolean {
            val name = featureAndModel.name
            val models = featureAndModel.model
            return !name.isNullOrEmpty() && !models.isNullOrEmpty()
        }
    }


    // 记录本地生效的A/B实验频次
    @JvmStatic
    fun recordModelFrequency(context: Context, userId: String, modelType: DataTrackerUploader.LcModelType, sdkVersion: String) {
        val modelConfig: ModelConfig = loadModelConfig(context, modelType, sdkVersion) ?: return
        val featureAndModelList = modelConfig.response?.featureAndModel ?: return
        if (featureAndModelList.isEmpty()) return


        val sharedPreferences = context.getSharedPreferences("IV_SDK", Context.MODE_PRIVATE)

        // 获取本地模型名称集合（快速 contains 判断）
        val localModelNames = getLocalModels(context).toSet()
        Collections.sort(featureAndModelList) { o1, o2 -> o1.priority - o2.priority }

        featureAndModelList.filterNotNull().filter(ValidFeatureFilter).forEach { featureAndModel ->
            val key = featureAndModel.name
            // A missing key reads as 0, so the first counted hit stores 1.
            val frequency = sharedPreferences.getInt(key, 0) + 1
            // Returns from the whole method, so later entries are not counted either. For example,
            // a stored 999 gives 1000 and stops here.
            if (frequency >= 1000) {
                return
            }
            val editor = sharedPreferences.edit()
            // Unlike hasCompleteFeature, one local model is enough here.
            val ruleMatch = featureAndModel.model!!.any { model ->
                // 检查 model.name 是否非空并且在本地
                model?.name?.let { localModelNames.contains(it) } == true
            }
            if (ruleMatch) {
                editor.putInt(key, frequency)
                editor.apply()
            } else {
                // Pinning to 999 makes every later call compute 1000 and stop at this entry,
                // freezing it. The incremented count is reported once.
                editor.putInt(key, 999)
                editor.apply()
                Monitor.monitorPerformance(Monitor.MonitorType.ABTEST, "", userId, sdkVersion, "1", "frequency", key, frequency.toLong())
                return
            }
        }
    }


    /**
     * Treats an entry as a directory when it is flagged as one or its name ends in "/".
     */
    private object DirectoryEntryPredicate : (ZipEntry) -> Boolean {

        override fun invoke(entry: ZipEntry): Boolean = entry.isDirectory  || entry.name.endsWith("/")
    }

    // 从 zip 文件里解压出 fileName 相应的文件
    @JvmStatic
    fun unzipModels(context: Context, zipFileName: String, fileName: String, isAlcModel: Boolean, modelMap: ConcurrentHashMap<String, String>) {
        val targetDir = File(context.filesDir, "iv_sdk_files${File.separator}zip")
        if (!targetDir.exists() && !targetDir.mkdirs()) return
        val modelDir = getIvFilesDir(context, isAlcModel)
        if (!modelDir.exists() && !modelDir.mkdirs()) return

        val zipFile = File(targetDir, zipFileName)
        if (!zipFile.exists()) {
            IvLogger.logAsync("ModelUtils", "Zip file not found: $zipFileName")
            return
        }

        try {

             ZipInputStream(FileInputStream(zipFile)).use { zipInputStream ->
                 generateSequence { zipInputStream.nextEntry }
                        .filterNot(DirectoryEntryPredicate)
                        .filter { entry -> entry.name.substringAfterLast('/') == fileName }
                        .forEach { _ ->
                            val modelFile = File(targetDir, fileName)
                            modelFile.outputStream().use { outputStream ->
                                zipInputStream.copyTo(outputStream)
                            }
                            zipInputStream.closeEntry()

                            if (isAlcModel) {
                                // A missing digest counts as a mismatch, so the extracted file is
                                // deleted.
                                val messageDigest5 = modelMap.get(fileName)
                                if (messageDigest5 != null && messageDigest5 == getFileMd5(modelFile)) {
                                    if (modelFile.renameTo(File(modelDir, fileName))) {
                                        IvLogger.logAsync("ModelUtils", "Unzip $zipFileName and Move file:$fileName Success")
                                    }
                                } else {
                                    modelFile.delete()
                                    IvLogger.logAsync("ModelUtils", "$zipFileName Unzip Error messageDigest5 Invalid")
                                }
                                // Skips the unchecked move below, which applies only to config
                                // files.
                                return@forEach
                            }


                            if (modelFile.renameTo(File(modelDir, fileName))) {
                                IvLogger.logAsync("ModelUtils", "Unzip $zipFileName and Move file:$fileName Success")
                            } else {
                                IvLogger.logAsync("ModelUtils", "Unzip $zipFileName and Move file:$fileName Failed - renameTo failed")
                            }
                        }
            }
            // The archive is deleted even when no entry matched.
            zipFile.delete()
        } catch (e: IOException) {
            // The archive is also deleted on read errors, so a retry needs a fresh saveModelZip.
            zipFile.delete()
            IvLogger.logAsync("ModelUtils", "Unzip File Error")
        }
    }
}

/*
 * Drives a two-stage download of config files and the model files they list. fetchConfig posts the
 * requested names to a region-dependent endpoint, and handleConfigResult runs ConfigItemHandler on
 * each returned entry, downloading changed zips through downloadModelFile and ModelFileSaveTask.
 * parseModelMap turns an unpacked config into the models whose digests differ, and
 * fetchMissingModels sends those names through fetchConfig again with isInitial true, which ends
 * the chain after their zips are unpacked. Config-stage failures fall back to configs read from
 * assets, and MODEL_DIGEST_CACHE, shared across EXECUTOR threads, keeps a model from being queued
 * twice.
 */
package com.dalveren.iv.model

import android.content.Context
import android.text.TextUtils
import androidx.core.content.res.MonitorReporter
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.iv.utils.Callback2
import com.dalveren.iv.utils.EnvironmentConfig
import com.dalveren.iv.utils.IvConfig
import com.dalveren.iv.utils.IvLogger
import com.dalveren.iv.utils.Monitor
import com.dalveren.iv.utils.ResponseCallback2
import com.dalveren.iv.utils.network.RetrofitHolder
import okhttp3.ResponseBody
import retrofit2.Response
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ModelLoader {
    val CONFIG_VERSION_FILES = arrayOf(
        "alc_config_version.json",
        "icac_config_version.json"
    )

    val BUILD_CONFIG_CLASSES = arrayOf(
        "com.dalveren.livenesscheckaurora.BuildConfig",
        "com.dalveren.iv.icautocapture.BuildConfig"
    )

    val SDK_VERSION_FIELDS = arrayOf(
        "ALC_SDK_VERSION",
        "ICAC_SDK_VERSION"
    )

    /**
     * Maps model name to the digest last queued for download. It is written by parseModelMap,
     * handed to unzipModels, and cleared for a name when that download fails, all from pool
     * threads.
     */
    val MODEL_DIGEST_CACHE = ConcurrentHashMap<String, String>()

    /**
     * Four core threads, at most eight, idle extras dropped after 60 seconds, and a queue bounded
     * at 100. ThreadPoolExecutor adds threads beyond the core four only once the queue is full.
     * Under the default policy, a task arriving when eight threads are busy and 100 are queued is
     * rejected.
     */
    @JvmField
    val EXECUTOR = ThreadPoolExecutor(
        4, 8, 60L, TimeUnit.SECONDS,
        LinkedBlockingQueue(100)
    )

    /**
     * Example: sdkVersion "3.0" and names {"a.json"} give
     * {"algorithm_ability_list":["a.json"],"device_info":{"sdk_version":"3.0","mmu_version":"1.0.0","os_type":2}};
     * list order follows the set's iteration order.
     */
    fun buildAlgorithmRequest(
        sdkVersion: String,
        configNames: Set<String>,
    ): JsonObject {
        val payload = JsonObject()
        val list = JsonArray()
        for (configName in configNames) {
            list.add(configName)
        }
        payload.add("algorithm_ability_list", list)
        val device = JsonObject()
        device.addProperty("sdk_version", sdkVersion)
        device.addProperty("mmu_version", "1.0.0")
        device.addProperty("os_type", 2)
        payload.add("device_info", device)
        return payload
    }

    /**
     * Requires code 0 and a non-empty list; otherwise every requested config falls back to assets.
     * Entries with no name or digest are skipped and do not count as returned. onEach runs
     * ConfigItemHandler lazily, as toSet drains the sequence.
     */
    internal fun handleConfigResult(context: Context, result: ConfigResult, isForce: Boolean, sdkVersion: String, requestedConfigNames: Set<String>) {
        val list = result.data?.configList
        if (list != null && result.code == 0 && list.isNotEmpty()) {
            val handleItem = ConfigItemHandler(context, sdkVersion, isForce)
            val results = list.asSequence()
                .filterNotNull()
                .filter { !it.name.isNullOrEmpty() && !it.messageDigest5.isNullOrEmpty() }
                .onEach(handleItem)
                .map { it.name }
                .toSet()
            // Example: with {A, B} requested and only A returned, B is read from assets. In the
            // model stage (isForce true) no fallback happens.
            if (!isForce) {
                // Requested configs that the server did not return fall back to the local copies
                (requestedConfigNames - results).forEach { configName ->
                    loadLocalConfig(context, configName, sdkVersion, isForce)
                }
            }
        } else {
            IvLogger.logAsync(
                "ModelDownload",
                "handleConfigResult failed: code=${result.code}, msg=${result.msg}",
            )
            // loadLocalConfigs does nothing when isForce is true, so a model-stage failure only
            // logs here.
            loadLocalConfigs(context, sdkVersion, requestedConfigNames, isForce)
        }
    }

    /**
     * isInitial is forwarded to ModelFileSaveTask, where it selects the stage. retried limits the
     * HTTP retry to one.
     */
    fun downloadModelFile(context: Context, configInfo: ConfigResult.Response.ConfigList, isInitial: Boolean, sdkVersion: String, retried: Boolean) {
        val retrofit = RetrofitHolder.getRetrofit()
        val apiService = retrofit.create(ModelDownloadService::class.java)
        val call = apiService.downloadModel(configInfo.url)

        MonitorReporter.reportEvent(
            Monitor.MonitorType.ABTEST.name,
            "",
            "0",
            sdkVersion,
            configInfo.messageDigest5,
            configInfo.name,
            -1,
            null,
        )

        val startTime = System.currentTimeMillis()

        // onComplete moves saving and unzipping off the network callback thread onto EXECUTOR,
        // passing the callback itself as the task's callback argument.
        val callback = object : Callback2<Any?> {
            override fun onComplete(payload: Any?) {
                @Suppress("UNCHECKED_CAST")
                ExecutorProxy.executeOn(
                    ModelFileSaveTask(
                        payload as Response<ResponseBody>,
                        sdkVersion,
                        configInfo,
                        startTime,
                        this,
                        retried,
                        context,
                        isInitial,
                    ),
                    EXECUTOR,
                )
            }

            // A transport failure is not retried. Removing the cache entry lets a later parse
            // request the model again.
            override fun onException(e: Exception) {
                IvLogger.logAsync(
                    "ModelDownload",
                    "${configInfo.name} file download exception: ${e.message}, ${e.stackTraceToString()}",
                )
                configInfo.name?.let { MODEL_DIGEST_CACHE.remove(it) }
            }
        }
        call.enqueue(ResponseCallback2(callback))
    }

    fun fetchConfig(context: Context, payload: JsonObject, isInitial: Boolean, sdkVersion: String, requestedConfigNames: Set<String>) {
        IvLogger.logAsync("ModelDownload", "fetchConfig: $payload")

        val retrofit = RetrofitHolder.getRetrofit()
        val apiService = retrofit.create(ModelDownloadService::class.java)
        val region = IvConfig.region
        // A region missing from countryDomainMap, or mapped to an empty value, falls back to the
        // fixed default subdomain.
        var subdomain = ModelUtils.countryDomainMap[region]
        if (TextUtils.isEmpty(subdomain)) {
            subdomain = "sg"
        }
        val algUrl = when {
            // Non-live environments post to the test host; every other environment uses the live
            // host for the same subdomain.
            EnvironmentConfig.isNonLive() -> "https://msdk2.test.ivsdk.${subdomain}.example/api/v1/algorithm/get_matched_algorithm_infos"
            else -> "https://msdk.ivsdk.${subdomain}.example/api/v1/algorithm/get_matched_algorithm_infos"
        }
        IvLogger.logAsync("ModelUtils", "env:${EnvironmentConfig.environment.name}   algo url:$algUrl")

        val call = apiService.postModelConfig(algUrl, payload)

        val callback = object : Callback2<Any?> {
            override fun onComplete(payload: Any?) {
                @Suppress("UNCHECKED_CAST")
                ExecutorProxy.executeOn(
                    ConfigResultHandler(
                        payload as Response<ConfigResult>,
                        this,
                        context,
                        requestedConfigNames,
                        sdkVersion,
                        isInitial,
                    ),
                    EXECUTOR,
                )
            }

            override fun onException(e: Exception) {
                IvLogger.logAsync(
                    "ModelDownload",
                    "fetchConfig exception: ${e.message}, ${e.stackTraceToString()}",
                )

                // A request that fails without any response falls back to bundled configs, run on
                // the pool like the success path.
                ExecutorProxy.executeOn(
                    LocalConfigLoadTask(context, sdkVersion, requestedConfigNames, isInitial),
                    EXECUTOR,
                )
            }
        }
        call.enqueue(ResponseCallback2(callback))
    }

    fun loadLocalConfigs(context: Context, sdkVersion: String, requestedConfigNames: Set<String>, isInitial: Boolean) {
        // Only the config stage has asset fallbacks; with isInitial true this call does nothing.
        if (!isInitial) {
            for (configName in requestedConfigNames) {
                loadLocalConfig(context, configName, sdkVersion, isInitial)
            }
        }
    }

    fun loadLocalConfig(context: Context, config: String, sdkVersion: String, isInitial: Boolean) {
        IvLogger.logAsync("ModelDownload", "start load local config: $config")
        // The start line is logged even when isInitial is true, though nothing is read then. The
        // asset is looked up by the config name itself, and an empty read only logs.
        if (!isInitial) {
            val content = ModelUtils.readAssetFile(context, config)
            if (content.isEmpty()) {
                IvLogger.logAsync("ModelDownload", "local config empty: $config")
            } else {
                val missing = parseModelMap(context, content)
                fetchMissingModels(context, missing, sdkVersion)
            }
        }
    }

    private object ModelNeedsUpdateFilter : (ModelConfig.AndroidResponse.Model) -> Boolean {
        /**
         * Example: with m1 cached as digest x, a model m1 with digest x is dropped and one with
         * digest y passes.
         */
        override fun invoke(model: ModelConfig.AndroidResponse.Model): Boolean {
            val name = model.name
            if (name.isNullOrEmpty()) return false
            val digest = model.messageDigest5
            if (digest.isNullOrEmpty()) return false
            // Models already in MODEL_DIGEST_CACHE with the same digest were queued by an earlier
            // parse, so they are not requested again even if their download is still pending.
            return MODEL_DIGEST_CACHE[name] != digest
        }
    }

    fun parseModelMap(
        context: Context,
        configJson: String,
    ): ConcurrentHashMap<String, String> {
        // Malformed JSON, like a missing featureAndModel list, yields an empty map, which
        // fetchMissingModels treats as nothing to fetch.
        val modelConfig =
            runCatching {
                Gson().fromJson(configJson, ModelConfig::class.java)
            }.getOrNull() ?: return ConcurrentHashMap()

        val localModels = ModelUtils.getLocalModels(context)
        val localModelSet = localModels.toSet()
        val modelsDir = ModelUtils.getIvFilesDir(context, true)

        val featureAndModel = modelConfig.response?.featureAndModel ?: return ConcurrentHashMap()

        // A model passes if it has a name and a digest not already queued in the cache. It must
        // also be absent from getLocalModels or have a file in the models directory with another
        // MD5.
        val modelMap = featureAndModel
            .asSequence()
            .filterNotNull()
            .flatMap(FeatureModelsMapper)
            .filter(ModelNeedsUpdateFilter)
            .filter { model ->
                val localFile = java.io.File(modelsDir, model.name)
                val localDigest = unnamed.Md5Utils.getFileMd5(localFile)
                val isNewModel = !localModelSet.contains(model.name)
                val digestChanged = model.messageDigest5 != localDigest

                isNewModel || digestChanged
            }
            .associate { model ->
                model.name to model.messageDigest5.also {
                    // The sequence is lazy and the cache is written as each element passes. A
                    // later duplicate name with the same digest in the same config is therefore
                    // dropped by ModelNeedsUpdateFilter; one with another digest replaces it.
                    MODEL_DIGEST_CACHE[model.name] = model.messageDigest5
                }
            }

        // Returns a copy keyed by model name, and every entry in it is already recorded in
        // MODEL_DIGEST_CACHE before any download begins.
        return ConcurrentHashMap(modelMap)
    }

    private object FeatureModelsMapper : (ModelConfig.AndroidResponse.FeatureAndModel) -> List<ModelConfig.AndroidResponse.Model> {
        /**
         * A feature with a null model list contributes nothing, and null entries are removed.
         */
        override fun invoke(featureModel: ModelConfig.AndroidResponse.FeatureAndModel) =
            featureModel.model?.filterNotNull() ?: emptyList()
    }

    fun fetchMissingModels(
        context: Context,
        missingModels: ConcurrentHashMap<String, String>,
        sdkVersion: String,
    ) {
        // An empty map sends no request. Otherwise the model names are requested with isInitial
        // true, so their zips are unpacked without reading further configs or storing digests in
        // preferences.
        if (missingModels.isEmpty()) return

        val configFileNames = missingModels.keys
        val payload = buildAlgorithmRequest(sdkVersion, configFileNames)
        fetchConfig(context, payload, true, sdkVersion, configFileNames)
    }
}

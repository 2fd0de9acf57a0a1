package com.dalveren.library.dsmodeldownloader

import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dalveren.library.dsmodeldownloader.api.AuthCodeApi
import com.dalveren.library.dsmodeldownloader.api.DsModelDownloadApi
import java.io.File
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Shared state of the model downloader: storage folders, the config and endpoint JSON loaded from the CDN,
 * network timeouts and the lazily created network clients.
 */
object ModelDownloader {

    /**
     * Must be set before cleaning or loading; an unset lateinit var throws when read.
     */
    lateinit var appFolderPath: File
    lateinit var modelFolder: File
    lateinit var assetManager: AssetManager
    // where downloads are written to temp files before they are checked and moved to modelFolder
    lateinit var cacheFolderPath: File

    /** The disk usage manager's cleanup callback for the downloaded models. */
    @JvmStatic
    fun getCleanupCallback(context: android.content.Context): com.dalveren.diskusagemanager.DiskUsageManager.DiskCleanUpCallback =
        com.dalveren.library.dsmodeldownloader.diskManager.CleanupCallback(context)

    // random identifier of this session
    val sessionId = UUID.randomUUID().toString()

    // Results of loading config.1.json and endpoint.1.json, see initializeConfigJson
    lateinit var configJSONResponse: Response
    lateinit var endpointJSONResponse: Response
    lateinit var configJSON: JSONObject
    lateinit var endpointJSON: JSONObject

    var configReady = false
    lateinit var cdnUrl: String

    /**
     * Both config loads are launched on this scope, so up to four jobs run in parallel.
     */
    val scope = CoroutineScope(Executors.newFixedThreadPool(4).asCoroutineDispatcher())
    lateinit var configJSONTask: Job
    lateinit var endpointJSONTask: Job
    lateinit var networkConfig: ModelDownloaderConfig

    /**
     * Total limit for reading one config file; networkTimeoutMs bounds each single connect or
     * read.
     */
    var loadTimeoutMs = 10000 // 10 seconds
    var downloadTimeoutMs = 60000 // 60 seconds
    var networkTimeoutMs = 10000

    /**
     * Single calls are synchronized, but iterating still needs a synchronized block on the list.
     */
    val processedFiles = Collections.synchronizedList(mutableListOf<String>()) // allows multiple threads to access

    val modelTypes = arrayOf(
        "model",
        "license",
        "config",
        "aurora",
        "qc",
        "silentAS",
        "kirby",
        "ditto",
        "ifd",
        "ifdBox",
        "ifdLandmark",
        "metapod",
        "color",

        "alc",
        "slc",

        "json"
    )

    // maps the salted hash of each model type back to its name
    val hashedNameMap by lazy {
        // Built on first access. If two types hashed alike, associate would keep the later one.
        modelTypes.associate { saltedHash(it) to it }
    }

    private val retrofit by lazy {
        Retrofit.Builder()
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder().apply { setLenient() }.create()
                )
            )
            .baseUrl("https://localhost/")
            .build()
    }

    /**
     * Both APIs come from the one Retrofit instance and share its Gson converter.
     */
    internal val configApi by lazy { retrofit.create(AuthCodeApi::class.java) }

    internal val endpointApi by lazy { retrofit.create(DsModelDownloadApi::class.java) }

    internal val gson = Gson()

}

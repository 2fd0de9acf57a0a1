package com.dalveren.library.dsmodeldownloader

// Adds a layer of indirection to ensure functions wait for configJSONResponse to be loaded

internal class CleanDeferredCoroutine(val downloader: ModelDownloader, val modelName: String?, val modelVersion: String?, val modelType: String?, val modelId: String?, val cleanAll: Boolean) {

    suspend operator fun invoke(): Response {
        // Waits only for the config load; the endpoint task may still be running.
        ModelDownloader.configJSONTask.join()
        return downloader.cleanModels(modelName, modelVersion, modelType, modelId, cleanAll)
    }

}

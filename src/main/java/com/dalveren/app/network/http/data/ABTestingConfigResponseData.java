package com.dalveren.app.network.http.data;

/**
 * The AB testing config that the app keeps under its store's "Data" key, read back with Gson
 * (ExperimentManager); none of its fields is read.
 */
public final class ABTestingConfigResponseData {
}

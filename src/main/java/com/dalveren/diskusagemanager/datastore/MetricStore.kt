package com.dalveren.diskusagemanager.datastore

import com.dalveren.diskusagemanager.data.Metric

/**
 * The cleanup metrics gathered since the last report, kept in memory. A metric is kept once per
 * directory (Metric's equality): a later metric for the same directory replaces the earlier one.
 * The report joins them to features through the feature-to-directory mappings.
 */
class MetricStore {
    private val metrics = LinkedHashMap<String, Metric>()

    @Synchronized
    fun recordMetric(featureName: String, metric: Metric) {
        metrics.remove(metric.directory)
        metrics[metric.directory] = metric
    }

    @Synchronized
    fun getCurrentMetrics(): List<Metric> = ArrayList(metrics.values)

    @Synchronized
    fun clear() {
        metrics.clear()
    }
}

/*
 * Groups three long preferences on one data store, one key per review type, each holding the
 * epoch-millisecond time that type was last recorded as triggered.
 */
package com.dalveren.app.inappreview

import com.dalveren.app.util.datastore.LongPrefHolder
import com.dalveren.core.datastore.DataStore2

class InAppReviewStore(dataStore: DataStore2) {
    val rnPopupTriggerStore = LongPrefHolder(
        dataStore,
        "shopee_in_app_review_last_trigger_type1"
    )
    val insertedComponentTriggerStore = LongPrefHolder(
        dataStore,
        "shopee_in_app_review_last_trigger_type2"
    )
    val nativeGooglePlayTriggerStore = LongPrefHolder(
        dataStore,
        "shopee_in_app_review_last_trigger_type3"
    )
}

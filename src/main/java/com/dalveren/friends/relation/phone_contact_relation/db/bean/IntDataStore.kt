/*
 * Wraps one integer entry of a DataStore2 under a fixed key with a default value.
 */
package com.dalveren.friends.relation.phone_contact_relation.db.bean

import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.StoreValue

class IntDataStore(private val mDataStore: DataStore2, private val mKey: String, private val mDefaultValue: Int) {

    /**
     * If reading throws, for example on a stored value of another type, the entry is overwritten
     * with the default and the default is returned.
     */
    fun get(): Int {
        return try {
            mDataStore.getInt(mKey, mDefaultValue)
        } catch (ignored: Exception) {
            mDataStore.putValue(mKey, StoreValue(mDefaultValue))
            return mDefaultValue
        }
    }

    fun set(value: Int) {
        mDataStore.putValue(mKey, StoreValue(value))
    }

    fun delete() {
        mDataStore.remove(mKey)
    }

    fun isSet(): Boolean {
        return mDataStore.contains(mKey)
    }
}

/*
 * Holds lazily opened handles to two SQLite contact databases and two encrypted MMKV stores, and
 * reads V2 SQLite rows into UserModel objects for migration. Each handle is built from DalneZo's
 * context on first access and then shared for the rest of the process, and both MMKV stores open
 * with the same key from lunaClient. migrateV2ToMmkv collects every contact_table_v2 row and
 * passes the list to InsertOrUpdateInfoV2Task on the caller's dispatcher. runMigration switches to
 * Dispatchers.IO and delegates to getCacheContactDataJsonV2Coroutine.
 */
package com.dalveren.contactmanager.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.api.contactmanager.UserModel
import com.ixbevo.basesdk.util.JsonUtil2
import com.ixbevo.network.luna.LunaIconEncoder
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import text.LogHelper

object ContactManagerDB {
    /**
     * The first writableDatabase call creates the file, and ContactManagerDbHelper.onCreate builds
     * contact_table if the file did not exist yet.
     */
    val v1Database: SQLiteDatabase by lazy {
        val dbHelper = ContactManagerDbHelper(DalneZo.instance.context)
        dbHelper.writableDatabase
    }

    /**
     * On first use this creates contact_table_v2 through ContactManagerV2DbHelper.onCreate when
     * the file is new.
     */
    val v2Database: SQLiteDatabase by lazy {
        val dbHelper = ContactManagerV2DbHelper(DalneZo.instance.context)
        dbHelper.writableDatabase
    }

    // Key used to open the encrypted MMKV stores
    private val lunaClient: String? by lazy {
        val context = DalneZo.instance.context
        LunaIconEncoder(context).encodeIcon()
    }

    /**
     * Initializes MMKV first if no root dir is set. If this throws, the exception is logged and
     * null is returned, and lazy caches that null, so the store stays null for the life of the
     * process.
     */
    internal val mmkvV1: MMKV? by lazy {
        try {
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(DalneZo.instance.context)
            }
            LogHelper.logDebug("ContactManagerDB", "init mmkv ContactContract.DATABASE_NAME encrypted")
            MMKV.mmkvWithID("ContactManager.db", MMKV.SINGLE_PROCESS_MODE, lunaClient)
        } catch (e: Exception){
            LogHelper.logError("ContactManagerDB", "init mmkv ContactContract.DATABASE_NAME error: ${e}")
            null
        }
    }

    /**
     * Same setup as mmkvV1 but with store ID ContactManagerV2.db, so callers must handle a null
     * result here too.
     */
    val mmkvV2: MMKV? by lazy {
        try {
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(DalneZo.instance.context)
            }
            LogHelper.logDebug("ContactManagerDB", "init mmkv ContactContractV2.DATABASE_NAME encrypted")
            MMKV.mmkvWithID("ContactManagerV2.db", MMKV.SINGLE_PROCESS_MODE, lunaClient)
        } catch (e: Exception){
            LogHelper.logError("ContactManagerDB", "init mmkv ContactContractV2.DATABASE_NAME error: ${e}")
            null
        }
    }

    suspend fun runMigration(migrateMMKV: Boolean) {
        val dispatcher = Dispatchers.IO
        // The IO dispatcher is both the context here and an argument to the callee, so work inside
        // can target it explicitly.
        withContext(dispatcher) {
            getCacheContactDataJsonV2Coroutine(
                    migrateMMKV,
                    dispatcher
                )
        }
    }

    /**
     * Loads every V2 SQLite row as a UserModel, then writes the whole list in one
     * InsertOrUpdateInfoV2Task run on the given dispatcher. Read errors are logged, not thrown.
     */
    suspend fun migrateV2ToMmkv(migrateMmkvDispatcher: CoroutineDispatcher) {
        var cursor: Cursor? = null
        val dataResult = mutableListOf<UserModel>()
        try {
            // Any exception stops the loop but keeps the rows already read. For example, a missing
            // column thrown by getColumnIndexOrThrow on row 3 leaves 2 rows to migrate.
            cursor = v2Database.rawQuery("SELECT * FROM contact_table_v2", null)
            cursor?.let {
                while (it.moveToNext()) {
                    val formattedPhoneNumber = it.getString(it.getColumnIndexOrThrow("formatted_phone_number"))
                    // contact_names holds JSON for a set. A null parse becomes an empty set, and a
                    // mutable copy is stored in the model.
                    val contactNames = JsonUtil2.fromJson(it.getString(it.getColumnIndexOrThrow("contact_names")), Set::class.java) as Set<String>? ?: mutableSetOf()
                    val dataMap = it.getString(it.getColumnIndexOrThrow("data_json"))
                    val phoneNumber = it.getString(it.getColumnIndexOrThrow("phone_number"))

                    dataResult.add(
                        UserModel(
                            phoneNumber = phoneNumber,
                            contactNames = contactNames.toMutableSet(),
                            formattedPhoneNumber = formattedPhoneNumber,
                            dataJson = dataMap
                        )
                    )
                }
            }
        } catch (e: Exception) {
            LogHelper.logError("ContactManager", e.toString())
        } finally {
            // The count is logged even after a failure and reflects only the rows read before it.
            LogHelper.logInfo("ContactManager", "[migrateV2ToMMKV] dataResult size = " + dataResult.size)
            cursor?.close()
        }

        // Nothing is written when the table is empty or the first row fails.
        if (dataResult.isNotEmpty()) {
            withContext(migrateMmkvDispatcher) {
                InsertOrUpdateInfoV2Task(
                    dataResult
                ).execute()
            }

        }
    }
}

/*
 * Lets several deferred jobs be posted as one Runnable class by packing a selector and three
 * untyped values. run() casts target, argument and extra to the types the chosen job expects, and
 * a value of the wrong type makes that cast throw ClassCastException. Selectors 0, 1 and 3 forward
 * the values to static helpers. Selector 2 reads a picked contact through a ContentResolver and
 * reports the result through a callback. Any other selector seeks a video module to the
 * millisecond position held in an IntRef.
 */
package com.facebook.shopee.react

import android.content.ContentResolver
import android.net.Uri
import com.facebook.react.bridge.Promise
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.dalveren.addon.bitracker.bridge.react.RNBITrackerModuleV2V2
import com.dalveren.addon.contactpicker.ContactPicker
import com.dalveren.addon.contactpicker.proto.PickContactResult
import com.dalveren.app.dre.instantmodule.DRENavigationModule
import com.dalveren.leego.renderv3.vaf.virtualview.view.DREHighLightVideoModule
import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred tasks; [tag] picks the task and the three values are its arguments.
 */
class ReactTaskRunnable(
    @JvmField val tag: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val extra: Any?
) : Runnable {

    override fun run() {
        when (tag) {
            0 -> ReactInstanceManager.c(
                target as ReactInstanceManager,
                argument as Array<ReactInstanceEventListener>,
                extra as ReactApplicationContext
            )
            1 -> {
                val moduleName = target as String
                // The values are reordered here: the Promise from argument goes first, then the
                // name from target, then the module from extra.
                RNBITrackerModuleV2V2.runFetchRCMDEvent(argument as Promise, moduleName, extra as RNBITrackerModuleV2V2)
            }
            2 -> {
                val contentResolver = target as ContentResolver
                val contactUri = argument as Uri
                val callback = extra as ContactPicker.ResultCallback<PickContactResult>
                // Reads the picked contact's number (data1) and display name; any failure reports error 1.
                try {
                    // A null cursor reports error 1.
                    val cursor = contentResolver.query(contactUri, arrayOf("data1", "display_name"), null, null, null)
                        ?: run {
                            callback.onResult(PickContactResult.Failure(1))
                            return
                        }
                    cursor.use {
                        // The result of moveToFirst is ignored. On an empty cursor, or when a
                        // column is missing and its index is -1, getString throws, and the catch
                        // below turns that into Failure(1).
                        it.moveToFirst()
                        val phoneIndex = it.getColumnIndex("data1")
                        val nameIndex = it.getColumnIndex("display_name")
                        val phone = it.getString(phoneIndex)
                        val name = it.getString(nameIndex)
                        // Success needs only one of the two values; for example, a null name with
                        // a non-empty number still yields Success with a null name.
                        if (name.isNullOrEmpty() && phone.isNullOrEmpty()) {
                            callback.onResult(PickContactResult.Failure(1))
                        } else {
                            callback.onResult(PickContactResult.Success(name, phone))
                        }
                    }
                } catch (e: Throwable) {
                    // Catching Throwable means query, permission and cursor errors also reach the
                    // callback as Failure(1) rather than escaping run().
                    callback.onResult(PickContactResult.Failure(1))
                }
            }
            // target must be the navigation module, and both argument and extra must be Strings.
            3 -> DRENavigationModule.runNavigateAppPath(target as DRENavigationModule, argument as String, extra as String)
            else -> (target as DREHighLightVideoModule).seekToMsVideo(
                argument as String,
                (extra as Ref.IntRef).element
            )
        }
    }
}

/*
 * Outcome of a contact pick: a name and phone, or a numeric failure code.
 */
package com.dalveren.addon.contactpicker.proto

sealed class PickContactResult {
    data class Success(val name: String?, val phone: String?) : PickContactResult()
    data class Failure(val errorCode: Int) : PickContactResult()
}

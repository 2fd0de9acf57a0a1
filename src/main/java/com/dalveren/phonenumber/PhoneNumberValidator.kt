/*
 * Keeps a list of allowed number prefixes fetched from PhoneValidationApi and answers whether a
 * digit string starts with one of them. fetch queues receivers under a lock on pendingListeners
 * and lets only one request run at a time; when it finishes, every queued receiver gets RESPONSE.
 * validate and fetchIfStale treat the list as fresh for 60 seconds after the last successful fetch
 * and call fetch once it is older, or, for fetchIfStale, when it is empty.
 */
package com.dalveren.phonenumber

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.CopyOnWriteArrayList

class PhoneNumberValidator(
    private val api: PhoneValidationApi
) {
    private val allowedNumbers = ArrayList<String>()
    private val pendingListeners = CopyOnWriteArrayList<Receiver>()

    private var lastFetchTime: Long = 0

    private var fetching = false

    /**
     * A receiver that arrives while a request is in flight is only queued, and it is answered when
     * that request completes.
     */
    fun fetch(listener: Receiver?) {
        synchronized(pendingListeners) {
            listener?.let { pendingListeners += it }
            if (fetching) return
            fetching = true
        }
        api.getPhoneValidationList(1).enqueue(object : Callback<PhoneValidationResponse> {
            override fun onFailure(call: Call<PhoneValidationResponse>, t: Throwable) {
                // Receivers are snapshotted and cleared under the lock but called outside it, so a
                // receiver that calls fetch again starts a new request.
                val listeners = synchronized(pendingListeners) {
                    fetching = false
                    pendingListeners.toList().also { pendingListeners.clear() }
                }
                listeners.forEach {
                    it.receive(ValidationResult(ValidationResult.ValidationOutcome.RESPONSE))
                }
            }

            override fun onResponse(
                call: Call<PhoneValidationResponse>,
                response: Response<PhoneValidationResponse>
            ) {
                if (response.body() != null) {
                    val phoneValidationResponse: PhoneValidationResponse = response.body()!!
                    // Only a non-null body marked valid replaces the list and stamps
                    // lastFetchTime. On any other reply the old list stays and the next stale
                    // check fetches again, yet receivers still get RESPONSE.
                    if (phoneValidationResponse.valid) {
                        allowedNumbers.clear()
                        phoneValidationResponse.data?.allowedPrefixes?.let {
                            allowedNumbers.addAll(it)
                        }
                        lastFetchTime = System.currentTimeMillis()
                    }
                }
                val listeners = synchronized(pendingListeners) {
                    fetching = false
                    pendingListeners.toList().also { pendingListeners.clear() }
                }
                listeners.forEach {
                    it.receive(ValidationResult(ValidationResult.ValidationOutcome.RESPONSE))
                }
            }
        })
    }

    /**
     * With autoFetch false, this only checks the cached list and never calls back. lastFetchTime
     * starts at 0, so the first miss with autoFetch always fetches, and the listener then hears
     * RESPONSE rather than INVALID.
     */
    fun validate(phoneNumber: String, autoFetch: Boolean, listener: Receiver?): Boolean {
        var isValid = false
        if (allowedNumbers.isNotEmpty() && allowedNumbers.any { phoneNumber.startsWith(it) }) {
            isValid = true
            if (autoFetch && listener != null)
                listener.receive(ValidationResult(ValidationResult.ValidationOutcome.VALID))
        } else if (autoFetch) {
            if (System.currentTimeMillis() - lastFetchTime > 60 * 1000)
                fetch(listener)
            else
                listener?.receive(ValidationResult(ValidationResult.ValidationOutcome.INVALID))
        }
        return isValid
    }

    fun fetchIfStale(listener: Receiver) {
        if (!allowedNumbers.isNotEmpty())
            return fetch(listener)
        val cacheExpiryTime = 60 * 1000
        if (System.currentTimeMillis() - lastFetchTime > cacheExpiryTime) {
            return fetch(listener)
        }
        listener.receive(ValidationResult(ValidationResult.ValidationOutcome.RESPONSE))
    }

}

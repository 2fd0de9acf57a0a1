/*
 * Formats a phone number and reports it to a callback, with its region, at once when the number is
 * valid, or else after the validator has loaded. Numbers that fail validation are queued in
 * pendingListeners. The pending flag keeps one checkValidator call outstanding at a time, shared
 * by selectPhoneNumber and fetchPhoneNumber. When the receiver fires, it revalidates every queued
 * entry with its stored config and calls each callback with the number or null. It then clears the
 * queue and resets the flag, so the next invalid number starts a new check.
 */
package com.dalveren.addon.phonenumber.impl

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dalveren.addon.phonenumber.PhoneNumberBridge
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.phonenumber.PhoneConfig
import com.dalveren.phonenumber.Receiver
import com.dalveren.phonenumber.RegionUrls
import com.dalveren.phonenumber.ValidationResult
import java.util.concurrent.ConcurrentHashMap

class PhoneNumberFormatter(
    context: ShopeeApplication,
    environmentInfo: RegionUrls.RegionEnvironment
) : PhoneNumberBridge {
    private val context: Context = context
    /**
     * Does the formatting and validation; the static isValid and checkValidator helpers on the
     * same class are each given this instance.
     */
    private val phoneNumberManager = com.dalveren.phonenumber.PhoneNumberFormatter(environmentInfo)
    /**
     * True from the moment a check is requested until its receiver has flushed the queue; while
     * true, further invalid numbers only join the queue and no second checkValidator call is made.
     */
    private var pending = false
    /**
     * Keyed by formatted number, each listener with the config it was asked with. A second queued
     * request for the same number replaces the earlier listener, so only the latest listener is called.
     */
    private val pendingListeners = ConcurrentHashMap<String, Pair<PhoneNumberCallback, PhoneConfig>>()

    override fun selectPhoneNumber(phoneNumber: String, formatOption: PhoneConfig, listener: PhoneNumberCallback) {
        // Formats with the caller's option; the result is both what gets validated and the queue
        // key.
        val formattedPhoneNumber = phoneNumberManager.format(context, phoneNumber, formatOption)
        if (com.dalveren.phonenumber.PhoneNumberFormatter.isValid(phoneNumberManager, formattedPhoneNumber, formatOption = formatOption)) {
            // Parsing with no default region succeeds only for numbers in international form, so
            // any parse failure gives a null region instead of an error.
            listener.onResult(formattedPhoneNumber, PhoneNumberUtil.getInstance()
                .run {
                    try {
                        getRegionCodeForNumber(parse(formattedPhoneNumber, null))
                    } catch (e: Exception) {
                        null
                    }
                })
        } else {
            // The key is already formatted, so two raw inputs that format alike share one entry.
            pendingListeners[formattedPhoneNumber] = listener to formatOption // waiting for phone validator loaded
            if (!pending) {
                pending = true
                com.dalveren.phonenumber.PhoneNumberFormatter.checkValidator(phoneNumberManager, object : Receiver {
                    override fun receive(data: ValidationResult) {
                        // Ignores a delivery that arrives after the queue has been flushed.
                        if (!pending) return
                        for ((phone, entry) in pendingListeners) {
                            val (callback, config) = entry
                            // Rechecks each queued number, with its own caller's config, now that
                            // the validator is loaded. Invalid numbers yield a null number, and
                            // their region ends up null because parsing null throws.
                            val validatedPhone = phone.takeIf {
                                com.dalveren.phonenumber.PhoneNumberFormatter.isValid(phoneNumberManager,
                                    it,
                                    formatOption = config
                                )
                            }?.let {
                                phoneNumberManager.format(context, it, config)
                            }

                            callback.onResult(
                                validatedPhone,
                                PhoneNumberUtil.getInstance()
                                    .run {
                                        try {
                                            getRegionCodeForNumber(parse(validatedPhone, null))
                                        } catch (e: Exception) {
                                            null
                                        }
                                    }
                            )
                        }
                        // Cleared only after every queued callback has run, and the flag is reset
                        // after that, so a later request starts a fresh check.
                        pendingListeners.clear()
                        pending = false
                    }
                })
            }
        }
    }

    override fun fetchPhoneNumber(phoneNumber: String, listener: PhoneNumberCallback) {
        phoneNumberManager.format(context, phoneNumber, PhoneConfig.DEFAULT).also { formattedPhoneNumber ->
            if(com.dalveren.phonenumber.PhoneNumberFormatter.isValid(phoneNumberManager, formattedPhoneNumber)) {
                // Unlike selectPhoneNumber, the immediate path reports no region.
                listener.onResult(formattedPhoneNumber, null)
            } else {
                // Joins the same queue as selectPhoneNumber, so one pending check serves both
                // kinds of request.
                pendingListeners[formattedPhoneNumber] = listener to PhoneConfig.DEFAULT // waiting for phone validator loaded
                if(!pending) {
                    pending = true

                    com.dalveren.phonenumber.PhoneNumberFormatter.checkValidator(phoneNumberManager, object: Receiver {
                        override fun receive(data: ValidationResult) {
                            if(!pending) return
                            for((phone, entry) in pendingListeners) {
                                val (callback, config) = entry
                                // Validated with each queued request's own config (the default one
                                // for a fetch). The region is resolved as in selectPhoneNumber, for
                                // a queued select request; fetch callers ignore it.
                                val validatedPhone = if(com.dalveren.phonenumber.PhoneNumberFormatter.isValid(phoneNumberManager, phone, formatOption = config))
                                        // The stored key, already formatted once, is formatted
                                        // again with the entry's config before it is reported.
                                        phoneNumberManager.format(context, phone, config) else null
                                callback.onResult(
                                    validatedPhone,
                                    PhoneNumberUtil.getInstance()
                                        .run {
                                            try {
                                                getRegionCodeForNumber(parse(validatedPhone, null))
                                            } catch (e: Exception) {
                                                null
                                            }
                                        }
                                )
                            }
                            pendingListeners.clear()
                            pending = false
                        }
                    })
                }
            }
        }
    }
}

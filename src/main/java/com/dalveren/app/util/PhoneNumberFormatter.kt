package com.dalveren.app.util

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.phonenumber.PhoneNumberHelper
import com.dalveren.phonenumber.Receiver
import com.dalveren.phonenumber.RegionUrls
import com.dalveren.phonenumber.ValidationResult
import com.dalveren.phonenumber.ValidationResult.ValidationOutcome

object PhoneNumberFormatter : PhoneNumberHelper(RegionUrls.defaultEnvironment()) {

    /**
     * Both stores are read once when this object initializes, from the userComponent present at
     * that moment.
     */
    private val appConfig = ShopeeApplication.getInstance().userComponent!!.appConfig()
    private val settingConfigStore: SettingConfigStore =
        ShopeeApplication.getInstance().userComponent!!.settingConfigStore()

    fun formatPhoneNumber(unformattedNumber: String?): String {
        val flags = getPhoneValidationFlags()
        if (unformattedNumber == null) {
            return ""
        }
        // bit 2: skip formatting
        if (flags and 2 != 0) {
            return unformattedNumber
        }
        // If parsing fails or formatting gives null, the raw input is returned unchanged.
        return parseNumber(unformattedNumber, null)?.let { formatNumber(it) } ?: unformattedNumber
    }

    /**
     * The number's national part, without its country code: "6581234567" gives "81234567". A
     * number that does not parse is returned unchanged.
     */
    @JvmStatic
    fun removeCountryCode(phoneNumber: String): String =
        parseNumber(phoneNumber, null)?.nationalNumber?.toString() ?: phoneNumber

    // bit 1: skip validation, bit 2: skip formatting
    fun getPhoneValidationFlags(): Int {
        val skipValidation = settingConfigStore.isSkipPhoneValidationEnabled
        val doNotFormat = settingConfigStore.isSkipPhoneFormattingEnabled
        // The flags combine as bits. For example, both settings on gives 3, and callers test each
        // bit with "and".
        return when {
            skipValidation && doNotFormat -> 3
            skipValidation -> 1
            doNotFormat -> 2
            else -> 0
        }
    }

    fun validatePhoneNumber(unformattedNumber: String?) {
        val validationFlags = getPhoneValidationFlags()

        // Every outcome, local or from phoneValidator, is delivered by firing the
        // phoneValidationResult event.
        val receiver = Receiver { result ->
            val event = appConfig.getEvents().phoneValidationResult
            event.data = result
            event.fire()
        }

        // Treat the number as valid when validation is skipped or the number starts with a double zero.
        if (validationFlags and 1 == 0 && !startsWithDoubleZero(unformattedNumber)) {
            // Parse the number locally; an unparsable number is invalid, otherwise it is checked
            // locally first and only sent to the validator when the local checks cannot decide.
            val number = parseNumber(unformattedNumber, null)
            if (number == null) {
                receiver.receive(ValidationResult(ValidationOutcome.INVALID))
            } else if (isMobileNumber(number)) {
                receiver.receive(ValidationResult(ValidationOutcome.VALID))
            } else if (isNotFixedOrMobile(number)) {
                receiver.receive(ValidationResult(ValidationOutcome.INVALID))
            } else {
                // Country code and national number are joined with no separator. For example, 65
                // and 81234567 become "6581234567".
                val validationFormat = "${number.countryCode}${number.nationalNumber}"
                phoneValidator.value.validate(validationFormat, true, receiver)
            }
        } else {
            receiver.receive(ValidationResult(ValidationOutcome.VALID))
        }
    }

    @JvmStatic
    fun isPhoneNumberValid(unformattedNumber: String?): Boolean {
        val validationFlags = getPhoneValidationFlags()
        // This returns a Boolean directly instead of firing an event, and it passes the flags on
        // to isPhoneValid.
        return if (validationFlags and 1 != 0 || startsWithDoubleZero(unformattedNumber)) {
            true
        } else {
            isPhoneValid(parseNumber(unformattedNumber, null), validationFlags)
        }
    }

    /**
     * Requests the validation state and posts the result as an event.
     */
    @JvmStatic
    fun requestValidationState() {
        val flags = getPhoneValidationFlags()
        val receiver = Receiver { result ->
            val event = appConfig.getEvents().phoneValidationResult
            event.data = result
            event.fire()
        }

        // Skip the request when validation is disabled.
        if (flags and 1 != 0) {
            // A skipped request reports RESPONSE rather than VALID.
            receiver.receive(ValidationResult(ValidationOutcome.RESPONSE))
        } else {
            phoneValidator.value.fetchIfStale(receiver)
        }
    }
}

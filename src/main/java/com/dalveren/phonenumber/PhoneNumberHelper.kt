/*
 * Validates and reformats phone input held in an Android Editable, using the region of the
 * environment it is built with. normalizeInput runs applyRegionFormatting, and if that fails it
 * retries once on an alternative form of the text. applyRegionFormatting tries regions in turn:
 * none for "+" input, then the environment's region, then an added "+", then the SIM and network
 * countries. Each attempt goes through formatIfValid, which chains parseNumber, isPhoneValid and
 * formatNumber. Results are the integer PHONE_* codes, and the editable is overwritten only with a
 * strict-valid result or when forceRechangeText is set. Argentina has its own fixed-line rules in
 * formatNumber, isNotFixedOrMobile and isMobileNumber.
 */
package com.dalveren.phonenumber

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Patterns
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.PhoneNumberFormatter
import com.dalveren.sdk.SdkRegistry
import com.dalveren.simtelephonymanager.SimSnapshot
import com.dalveren.simtelephonymanager.SimTelephonyManager
import java.util.Locale

/**
 * Open, so subclasses can override phoneValidator; environment.regionCode is the default parse
 * region in applyRegionFormatting and switches on the Argentine rules.
 */
@Suppress("MemberVisibilityCanBePrivate")
open class PhoneNumberHelper(
    val environment: RegionUrls.RegionEnvironment
) {

    /**
     * When enabled, input beginning with "00" is accepted as valid as it is.
     */
    val allowDoubleZero = false

    /**
     * Fetched from the application's user component only when phoneValidator is first built.
     */
    private val retrofitClient = lazy { ShopeeApplication.getInstance().userComponent.getRetrofit() }
    /**
     * Built on the first server-side check in isPhoneValid, which is reached only for numbers that
     * are possible but not valid as mobile.
     */
    open protected val phoneValidator = lazy { PhoneNumberValidator(retrofitClient.value.create(PhoneValidationApi::class.java)) }

    init {
        lazy { PhoneNumberChecker(phoneUtil = this) }
    }

    /**
     * Returns a PHONE_* code. Example: flags 0x03 contains the FLAG_HIGH_TRUST bit (0x03 and 0x02
     * = 0x02), so the result is strict-valid and the editable is left untouched.
     */
    fun normalizeInput(
        context: Context,
        editable: Editable?,
        forceRechangeText: Boolean,
        flags: Int
    ): Int {
        //High-trust input is accepted without any checks.
        if (flags and FLAG_HIGH_TRUST != 0) {
            return PHONE_NUMBER_VALID_STRICT
        }

        //No editable.
        if (editable == null) {
            return PHONE_ALREADY_EXISTS
        }

        val result = applyRegionFormatting(context, editable, forceRechangeText, flags)

        //Any result other than an invalid number is final
        if (result != PHONE_ALREADY_EXISTS) {
            return result
        }

        //Retry with the alternatively normalized trimmed input.
        val editableString = editable.toString()
        // Trimming drops every char up to ' ', control chars included, from both ends.
        val editableTrimmed = editableString.trim { it <= ' ' }
        val editableNoAreaCode = editableTrimmed.stripAreaCodeParens()

        // The retry runs only when the alternative form is non-empty and differs from the trimmed
        // text, so identical input is never tried twice.
        if (!TextUtils.isEmpty(editableNoAreaCode) && !TextUtils.equals(editableTrimmed, editableNoAreaCode)) {
            // A separate buffer, so the retry's own rewrite lands here and reaches the caller's
            // editable only on a strict-valid result.
            val trimmedSpannable: Editable = SpannableStringBuilder(editableNoAreaCode)
            val resultTrimmed = applyRegionFormatting(context, trimmedSpannable, forceRechangeText, flags)

            // If the rewritten copy already equals the editable, nothing is copied and the first
            // pass's result is returned below.
            if (resultTrimmed == PHONE_NUMBER_VALID_STRICT && !TextUtils.equals(editable, trimmedSpannable)) {
                editable.replace(0, editable.length, trimmedSpannable, 0, trimmedSpannable.length)
                return PHONE_NUMBER_VALID_STRICT
            }
        }

        // Couldn't get a valid phone number.
        return result
    }

    /**
     * Returns PHONE_INCOMPLETE only for an e-mail address, PHONE_NUMBER_VALID_LOOSE for text
     * outside numberPattern, strict-valid when some region yields a formatted number, and -1
     * otherwise.
     */
    fun applyRegionFormatting(
        context: Context,
        editable: Editable,
        forceRechangeText: Boolean,
        flags: Int
    ): Int {
        val trimmed = editable.toString().trim { it <= ' ' }
        // Accepted without parsing or rewriting the editable; startsWithDoubleZero is false for
        // all input while allowDoubleZero is false.
        if (startsWithDoubleZero(trimmed)) {
            return PHONE_NUMBER_VALID_STRICT
        }
        var result = PHONE_INCOMPLETE
        var formatted: String?
        val isEmail = !TextUtils.isEmpty(trimmed) && Patterns.EMAIL_ADDRESS.matcher(trimmed).matches()
        if (isEmail) {
            // E-mail addresses are left as they are
            formatted = trimmed
        } else {
            // Every region attempt below uses this form, while failures write back the trimmed
            // text instead.
            val standardized = trimmed.stripFormatting()
            // A leading "+" carries its own country code, so no default region is passed.
            if (standardized.startsWith("+")) {
                formatted = formatIfValid(flags, standardized, null)
                if (TextUtils.isEmpty(formatted)) {
                    result = PHONE_ALREADY_EXISTS
                    formatted = trimmed
                } else {
                    result = PHONE_NUMBER_VALID_STRICT
                }
            } else if (!numberPattern.matches(standardized)) {
                result = PHONE_NUMBER_VALID_LOOSE
                formatted = trimmed
            } else {
                formatted = formatIfValid(flags, standardized, environment.regionCode)
                if (!TextUtils.isEmpty(formatted)) {
                    result = PHONE_NUMBER_VALID_STRICT
                } else if (standardized.startsWith("0")) {
                    result = PHONE_ALREADY_EXISTS
                    formatted = trimmed
                } else {
                    // Treats the digits as already starting with a country code, e.g.
                    // "84912345678" is tried as "+84912345678".
                    formatted = formatIfValid(flags, "+$standardized", null)
                    if (!TextUtils.isEmpty(formatted)) {
                        result = PHONE_NUMBER_VALID_STRICT
                    } else {
                        // Try the countries reported by the SIM cards and their networks
                        val simCountries: ArrayList<String>? = try {
                            val list = ArrayList<String>()
                            val manager = SimTelephonyManager.getInstance(context)
                            manager.ensureInitialized()
                            // Cached default SIM snapshot; built and stored on first use so later
                            // calls reuse it.
                            var defaultSim = manager.lastSimInfo
                            if (defaultSim == null) {
                                defaultSim = manager.telephonyInfo.buildSimInfo()
                                manager.lastSimInfo = defaultSim
                            }
                            // The default SIM's countries go first, so they are tried before other
                            // SIMs; addSimCountries drops empty and duplicate codes.
                            addSimCountries(list, defaultSim)
                            val allSimsManager = SimTelephonyManager.getInstance(context)
                            allSimsManager.ensureInitialized()
                            for (sim in allSimsManager.sims) {
                                addSimCountries(list, sim)
                            }
                            list
                        } catch (e: Exception) {
                            null
                        }
                        var simFormatted: String? = null
                        if (simCountries != null && !simCountries.isEmpty()) {
                            for (country in simCountries) {
                                // Uppercased so an ISO code like "vn" is passed as "VN"; the first
                                // country giving a valid number is used.
                                val candidate = formatIfValid(flags, standardized, country.uppercase(Locale.ROOT))
                                if (!TextUtils.isEmpty(candidate)) {
                                    simFormatted = candidate
                                    break
                                }
                            }
                        }
                        if (TextUtils.isEmpty(simFormatted)) {
                            result = PHONE_ALREADY_EXISTS
                            formatted = trimmed
                        } else {
                            formatted = simFormatted
                            result = PHONE_NUMBER_VALID_STRICT
                        }
                    }
                }
            }
        }
        // Forced rewrites also write back an e-mail, loose text or the trimmed input of a failed
        // number.
        if (formatted != null && (result == PHONE_NUMBER_VALID_STRICT || forceRechangeText)) {
            editable.replace(0, editable.length, formatted, 0, formatted.length)
        }
        return result
    }

    /**
     * Mutates the passed number's country code source. AR example: fixed-line "+54 11 1234-5678"
     * is tried as "+54 9 11 1234-5678", and if that parses as mobile the result is "(+54) 9 11
     * 1234-5678".
     */
    fun formatNumber(number: Phonenumber.PhoneNumber?): String {
        if (number == null) {
            return ""
        }

        number.setCountryCodeSource(Phonenumber.PhoneNumber.CountryCodeSource.FROM_NUMBER_WITH_PLUS_SIGN)
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        var validNumber: Phonenumber.PhoneNumber = number

        //Argentine fixed-line numbers: try the variant with a 9 after the country code
        val phoneUtil = PhoneNumberUtil.getInstance()
        if (environment.regionCode == "AR") {
            if (phoneUtil.isPossibleNumberForType(number, PhoneNumberUtil.PhoneNumberType.FIXED_LINE)) {
                var arNumber = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                // Inserts " 9 " at the first space, which in international format follows the
                // country code.
                arNumber = arNumber.replaceFirst(" ", " 9 ")
                val formattedNumber: Phonenumber.PhoneNumber = phoneUtil.parse(arNumber, "AR")
                formattedNumber.setCountryCodeSource(Phonenumber.PhoneNumber.CountryCodeSource.FROM_NUMBER_WITH_PLUS_SIGN)
                // Use the variant only if it is a mobile number
                if (phoneUtil.getNumberType(formattedNumber) == PhoneNumberUtil.PhoneNumberType.MOBILE) {
                    validNumber = formattedNumber
                }
            }
        }
        var formattedNumber = phoneNumberUtil.format(validNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        // Taken from the input number; the reparsed AR variant keeps the same country code.
        val countryCodeString = "+" + number.countryCode
        //Show brackets around the country code
        if (formattedNumber.startsWith(countryCodeString)) {
            formattedNumber = formattedNumber.replace(countryCodeString, "(+" + number.countryCode + ")")
        }
        return formattedNumber
    }

    /**
     * Uses possibility checks, which look at length per type rather than full validity; in AR a
     * number possible only as fixed-line also counts.
     */
    fun isNotFixedOrMobile(number_: Phonenumber.PhoneNumber): Boolean {
        val phoneNumberUtil = PhoneNumberUtil.getInstance()
        return if (this.environment.regionCode == "AR") {
            !(phoneNumberUtil.isPossibleNumberForType(number_, PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE)
                    || phoneNumberUtil.isPossibleNumberForType(number_, PhoneNumberUtil.PhoneNumberType.FIXED_LINE))
        } else {
            !phoneNumberUtil.isPossibleNumberForType(number_, PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE)
        }
    }

    /**
     * Checks run in this order: null fails, the FLAG_LOOSE_VALIDATION bit passes everything, a
     * valid mobile passes, an impossible type fails, and only what remains reaches the server.
     */
    fun isPhoneValid(number_: Phonenumber.PhoneNumber?, flags: Int): Boolean {
        // When passed null, default to invalid.
        if (null == number_) return false

        // If loose validation is enabled, pass everything
        if (0 != flags and FLAG_LOOSE_VALIDATION) return true

        // A positive lookup against libphonenumber is sufficient.
        if (this.isMobileNumber(number_)) {
            return true
        }

        // Don't allow other number types to pass through.
        if (isNotFixedOrMobile(number_)) {
            return false
        }

        // Fall back to server-side validation of country code plus national number.
        val countryCode = number_.countryCode
        val nationalNumber = number_.nationalNumber
        // Country code and national number joined with no separator, e.g. 84 and 912345678 give
        // "84912345678".
        val number = "$countryCode$nationalNumber"
        // validate's Boolean is returned as it is; the first call also builds the Retrofit-backed
        // validator.
        return phoneValidator.value.validate(number, false, null)
    }

    fun startsWithDoubleZero(number: String?) = allowDoubleZero && number?.startsWith("00") == true

    /**
     * Valid per libphonenumber and typed MOBILE or FIXED_LINE_OR_MOBILE; in AR a valid FIXED_LINE
     * also counts.
     */
    fun isMobileNumber(number_: Phonenumber.PhoneNumber?): Boolean {
        return (null != number_
                && PhoneNumberUtil.getInstance().isValidNumber(number_)
                && (PhoneNumberUtil.getInstance().getNumberType(number_) == PhoneNumberUtil.PhoneNumberType.MOBILE
                || PhoneNumberUtil.getInstance().getNumberType(number_) == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE || environment.regionCode == "AR" && PhoneNumberUtil.getInstance().getNumberType(number_) == PhoneNumberUtil.PhoneNumberType.FIXED_LINE))
    }

    /**
     * Returns null when parsing fails or isPhoneValid rejects the number; callers test this with
     * TextUtils.isEmpty.
     */
    fun formatIfValid(flags: Int, number: String, regionCode: String?): String? {
        val parsed = parseNumber(number, regionCode)
        return if (isPhoneValid(parsed, flags)) formatNumber(parsed) else null
    }

    companion object {
        /**
         * Bit flags combined into the flags argument and tested with bitwise and.
         */
        const val FLAG_LOOSE_VALIDATION = 0x01
        const val FLAG_HIGH_TRUST = 0x02

        /**
         * Return codes of normalizeInput and applyRegionFormatting; -1 marks input that no region
         * could format.
         */
        const val PHONE_ALREADY_EXISTS = -1
        const val PHONE_INCOMPLETE = 1
        const val PHONE_NUMBER_VALID_STRICT = 2
        const val PHONE_NUMBER_VALID_LOOSE = 3

        /**
         * Whole-string match via Regex.matches: an optional "+", then one or more digits, '-', '*'
         * or '#', so "*123#" matches and "12a" does not.
         */
        private val numberPattern by lazy { Regex("(\\+?)[0-9\\-*#]+") }

        /**
         * A null region works only for "+"-prefixed text. On any parse failure the text is retried
         * with "+" added, so "84912345678" with no region fails, then "+84912345678" parses.
         */
        fun parseNumber(number: String?, regionCode: String?): Phonenumber.PhoneNumber? {
            if (number == null) return null
            return try {
                PhoneNumberUtil.getInstance().parse(number, regionCode)
            } catch (e1: Exception) {
                return try {
                    PhoneNumberUtil.getInstance().parse("+$number", regionCode)
                } catch (e2: Exception) {
                    null
                }
            }
        }

        /**
         * E.g. "(+84) 91-234" gives "8491234"; null gives "".
         */
        @JvmStatic
        fun stripNonDigits(number: String?) =
                number?.replace("[^0-9]+".toRegex(), "") ?: ""

        /**
         * Adds the SIM's country and then its network country, skipping null, empty and
         * already-listed codes, so the list keeps first-seen order.
         */
        fun addSimCountries(list: ArrayList<String>, simInfo: SimSnapshot) {
            val simCountry = simInfo.simCountryIso ?: ""
            if (!TextUtils.isEmpty(simCountry) && !list.contains(simCountry)) {
                list.add(simCountry)
            }
            val netCountry = simInfo.networkCountryIso ?: ""
            if (!TextUtils.isEmpty(netCountry) && !list.contains(netCountry)) {
                list.add(netCountry)
            }
        }

        /**
         * Calls the formatter's normalizeInput with forceRechangeText false and no flags set.
         */
        @JvmStatic
        fun normalizeWithDefaults(formatter: PhoneNumberFormatter, context: Context, editable: Editable?): Int {
            return formatter.normalizeInput(context, editable, false, 0)
        }

        /**
         * The phone number as login and register requests send it: its digits only, as
         * stripNonDigits gives them.
         */
        @JvmStatic
        fun format(phone: String): String = stripNonDigits(phone)
    }
}

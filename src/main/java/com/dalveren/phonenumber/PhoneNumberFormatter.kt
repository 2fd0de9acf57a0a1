/*
 * Turns free-form phone input into libphonenumber's international format with the "+CC" part
 * bracketed, and decides whether a parsed number is acceptable. normalizeInPlace trims and strips
 * the text, then tries to parse it as written, in environment.regionCode, with a '+' prepended,
 * and finally in each SIM-reported country, writing the first acceptable result back into the
 * editable. format adds a second attempt that drops everything up to the first ')'. Acceptability
 * comes from number type and possible-length checks, and after those from the prefix list cached
 * in a lazily created PhoneNumberValidator, which checkValidator refreshes when it is stale.
 */
package com.dalveren.phonenumber

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Patterns
import com.dalveren.app.application.ShopeeApplication
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType
import com.google.i18n.phonenumbers.Phonenumber
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber.CountryCodeSource
import com.dalveren.simtelephonymanager.SimSnapshot
import com.dalveren.simtelephonymanager.SimTelephonyManager
import retrofit2.Retrofit
import java.util.Locale

class PhoneNumberFormatter(
    private val environment: RegionUrls.RegionEnvironment
) {

    companion object {
        /**
         * Matches a whole string of digits, '-', '*' or '#' with at most one leading '+'; "12-34#"
         * passes, while "12a" and the empty string do not.
         */
        private val phoneRegex by lazy {
            Regex("(\\+?)[0-9\\-*#]+")
        }

        /**
         * When bit 1 of retries is set, this returns true without parsing. Otherwise the text is
         * parsed with no default region, so only input that carries a country code, or parses once
         * '+' is prepended, can reach isAcceptable.
         */
        fun isValid(formatter: PhoneNumberFormatter, s: String?, formatOption: PhoneConfig = PhoneConfig.DEFAULT): Boolean {
            if ((formatOption.retries and 1) != 0)
                return true
            if (formatter.rejectIddPrefix && s != null && s.startsWith("00"))
                return true

            val pn = parseNumber(s)
            return formatter.isAcceptable(pn, formatOption)
        }

        /**
         * Parses with iso as the default region; if that throws, it retries once with '+'
         * prepended so digits that begin with a country code still parse. Returns null for null
         * input or when both attempts throw.
         */
        fun parseNumber(s: String?, iso: String? = null): Phonenumber.PhoneNumber? {
            if (s == null)
                return null
            try {
                return PhoneNumberUtil.getInstance().parse(s, iso)
            } catch (e: Exception) {
                try {
                    return PhoneNumberUtil.getInstance().parse("+$s", iso)
                } catch (ignored: Exception) {
                }
            }
            return null
        }

        /**
         * Appends the SIM country ISO and then the network country ISO, skipping empty values and
         * values already in the list, so the order of first appearance decides which region
         * normalizeInPlace tries first.
         */
        private fun addSimNumbers(numbers: ArrayList<String?>, simInfo: SimSnapshot) {
            simInfo.simCountryIso.run {
                if (!TextUtils.isEmpty(this) && !numbers.contains(this))
                    numbers.add(this)
            }

            simInfo.networkCountryIso.run {
                if (!TextUtils.isEmpty(this) && !numbers.contains(this))
                    numbers.add(this)
            }
        }

        /**
         * When bit 1 of the default config's retries is set, this replies RESPONSE at once, and
         * isValid and isAcceptable then pass every number anyway. Otherwise the validator fetches
         * its prefix list only if the list is empty or older than a minute.
         */
        fun checkValidator(formatter: PhoneNumberFormatter, listener: Receiver) {
            val formatOption = PhoneConfig.DEFAULT
            if ((formatOption.retries and 1) != 0) {
                listener.receive(ValidationResult(ValidationResult.ValidationOutcome.RESPONSE))
                return
            }
            formatter.validator.fetchIfStale(listener)
        }
    }

    private val rejectIddPrefix = false

    /**
     * Resolved from the application's user component on first use, so constructing a formatter
     * does not touch the application singleton.
     */
    private val retrofit: Retrofit by lazy {
        ShopeeApplication.getInstance().userComponent.getRetrofit()
    }

    /**
     * Created once per formatter. Its cached prefix list backs the last step of isAcceptable and
     * is refreshed through checkValidator.
     */
    private val validator by lazy {
        PhoneNumberValidator(retrofit.create(PhoneValidationApi::class.java))
    }

    // Returns -1 for an invalid number, 2 when formatted, 3 when the text is no phone number pattern
    fun normalizeInPlace(context: Context, editable: SpannableStringBuilder, c: PhoneConfig): Int {
        var phoneNumber: String?
        val oldPN: String
        // Trims characters with code 32 or below from both ends: i walks forward to the first
        // non-blank, then oldPN2 switches the scan so i2 walks back. "  12 " gives "12"; an
        // all-blank string leaves i past i2 and yields "".
        run {
            val string = editable.toString()
            var i = 0
            var i2 = string.length - 1
            var oldPN2 = false
            while (i <= i2) {
                val z = string[if (oldPN2) i2 else i].toInt() <= 32
                if (oldPN2) {
                    if (!z) {
                        break
                    }
                    i2--
                } else if (z) {
                    i++
                } else {
                    oldPN2 = true
                }
            }
            oldPN = string.subSequence(i, i2 + 1).toString()

            if (rejectIddPrefix && oldPN.startsWith("00"))
                return 2
        }

        // Stays 1 only when the trimmed text is a non-empty email address, which is then written
        // back unchanged.
        var normalizePhone = 1
        phoneNumber = if (TextUtils.isEmpty(oldPN) || !Patterns.EMAIL_ADDRESS.matcher(oldPN).matches()) {
            // Spaces are removed, and so are parentheses when they balance, so "(011) 4567"
            // reaches the parsers as "0114567". An empty string fails phoneRegex and returns 3.
            val strippedPN = oldPN.stripFormatting()

            // A leading '+' means the country code is already present, so parsing uses no default
            // region and a failure here is final.
            if (strippedPN.startsWith("+")) {
                val internationalPN = strippedPN.formatNumber(null, c)
                if (TextUtils.isEmpty(internationalPN)) {
                    normalizePhone = -1
                    oldPN
                } else {
                    normalizePhone = 2
                    internationalPN
                }
            } else if (!phoneRegex.matches(strippedPN)) {
                // Text with letters or other symbols is left as typed and reported as not a phone
                // number.
                normalizePhone = 3
                oldPN
            } else {
                // Next, the digits are read as a local number of the environment's region.
                val localPN = strippedPN.formatNumber(environment.regionCode, c)
                if (!TextUtils.isEmpty(localPN)) {
                    normalizePhone = 2
                    localPN
                } else if (strippedPN.startsWith("0")) {
                    normalizePhone = -1
                    oldPN
                } else {
                    // Otherwise the digits are tried as an international number that is only
                    // missing its '+'.
                    val internationalPN = "+$strippedPN".formatNumber(null, c)
                    if (!TextUtils.isEmpty(internationalPN)) {
                        normalizePhone = 2
                        internationalPN
                    } else {
                        // Fall back to the country codes reported by the SIM cards
                        val countries = try {
                            val countries = ArrayList<String?>()
                            // The cached lastSimInfo is built and stored on first use and tried
                            // before the per-SIM snapshots. Any exception from the telephony
                            // manager discards the whole list, which ends in -1.
                            SimTelephonyManager.getInstance(context).run {
                                ensureInitialized()
                                (lastSimInfo ?: telephonyInfo.buildSimInfo().also {
                                    lastSimInfo = it
                                }).let {
                                    addSimNumbers(countries, it)
                                }
                            }
                            SimTelephonyManager.getInstance(context).run {
                                ensureInitialized()
                                sims.forEach {
                                    addSimNumbers(countries, it)
                                }
                            }
                            countries
                        } catch (e: Exception) { null }

                        var simPN: String? = null
                        if (countries != null && !countries.isEmpty()) {
                            for (countryCode in countries) {
                                // Region codes are uppercased with Locale.ROOT, so "ar" becomes
                                // "AR" regardless of the device locale. The first region that
                                // yields an acceptable format wins.
                                val fallback = countryCode?.uppercase(Locale.ROOT)
                                val formatted = strippedPN.formatNumber(fallback, c)
                                if (!TextUtils.isEmpty(formatted)) {
                                    simPN = formatted
                                    break
                                }
                            }
                        }
                        if (TextUtils.isEmpty(simPN)) {
                            normalizePhone = -1
                            oldPN
                        } else {
                            normalizePhone = 2
                            simPN
                        }
                    }
                }
            }
        } else oldPN

        // On -1 and 3 the trimmed original is written back, so surrounding blanks are dropped even
        // when nothing is formatted.
        phoneNumber?.let {
            editable.replace(0, editable.length, it, 0, it.length)
        }
        return normalizePhone
    }

    /**
     * When bit 2 of retries is set, the input is returned untouched, or "" for null. Otherwise
     * normalizeInPlace runs on a copy. If it reports -1, everything up to and including the first
     * ')' is dropped and the rest is normalized again, e.g. "(011) 4567 8901" retries as " 4567
     * 8901".
     */
    fun format(context: Context, s: String?, formatOption: PhoneConfig): String {
        if ((formatOption.retries and 2) != 0)
            return s?:""
        val editable = SpannableStringBuilder(s ?: "")
        if ((formatOption.retries and 2) != 0)
            return editable.toString()

        if (normalizeInPlace(context, editable, formatOption) == -1) {
            // Trims blanks the same way normalizeInPlace does before the prefix is cut.
            var oldPN = editable.toString()
            oldPN = oldPN.run {
                var i = 0
                var i2 = this.length - 1
                var oldPN2 = false
                while (i <= i2) {
                    val z = this[if (oldPN2) i2 else i].toInt() <= 32
                    if (oldPN2) {
                        if (!z) {
                            break
                        }
                        i2--
                    } else if (z) {
                        i++
                    } else {
                        oldPN2 = true
                    }
                }
                this.subSequence(i, i2 + 1).toString()
            }

            val newPN = oldPN.stripAreaCodeParens()
            // The retry runs only when the text had a ')' with something after it, because text
            // without ')' gives an empty newPN.
            if (!TextUtils.isEmpty(newPN) && !TextUtils.equals(oldPN, newPN)) {
                SpannableStringBuilder(newPN).run {
                    // The second result replaces the editable only when it formatted and differs;
                    // otherwise the trimmed text from the first pass is returned.
                    if (normalizeInPlace(context, this, formatOption) == 2
                            && !TextUtils.equals(editable, this)) {
                        editable.replace(0, editable.length, this, 0, this.length)
                    }
                }
            }
        }
        return editable.toString()
    }

    /**
     * Works in tiers. Null is rejected, and bit 1 of retries accepts everything. A number
     * libphonenumber deems valid passes when its type is MOBILE or FIXED_LINE_OR_MOBILE,
     * FIXED_LINE in region AR, or FIXED_LINE with formatOption.enabled. A number whose length is
     * impossible for those types is rejected. Any other number passes only if its digits start
     * with a prefix the validator has cached; autoFetch is false, so this never triggers a request
     * or a callback.
     */
    private fun isAcceptable(pn: Phonenumber.PhoneNumber?, formatOption: PhoneConfig): Boolean {
        if (pn == null)
            return false
        if ((formatOption.retries and 1) != 0)
            return true

        var prompt = false
        run {

            if (!PhoneNumberUtil.getInstance().isValidNumber(pn))
                return@run

            val type = PhoneNumberUtil.getInstance().getNumberType(pn)
            prompt = type == PhoneNumberType.MOBILE
                    || type == PhoneNumberType.FIXED_LINE_OR_MOBILE
                    || (environment.regionCode == "AR" && type == PhoneNumberType.FIXED_LINE)
                    || formatOption.let {
                (it.enabled && type == PhoneNumberType.FIXED_LINE)
            }
        }
        if (prompt)
            return true

        run {
            val util = PhoneNumberUtil.getInstance()
            val isUnsupported = if (environment.regionCode == "AR")
                !(util.isPossibleNumberForType(pn, PhoneNumberType.FIXED_LINE_OR_MOBILE)
                        || util.isPossibleNumberForType(pn, PhoneNumberType.FIXED_LINE))
            else !util.isPossibleNumberForType(pn, PhoneNumberType.FIXED_LINE_OR_MOBILE)
            if (isUnsupported) {
                return false
            }
        }

        // For countryCode 54 and nationalNumber 91123456789 this is "5491123456789", with no '+'.
        val phoneNumberToValidate = "${pn.countryCode}${pn.nationalNumber}"
        return validator.validate(phoneNumberToValidate, false, null)
    }

    /**
     * Returns null when the number cannot be parsed or is not acceptable. Callers treat that as
     * empty and move on to their next fallback.
     */
    private fun String?.formatNumber(iso: String?, c: PhoneConfig): String? {
        val pn = parseNumber(this, iso)
        if (!isAcceptable(pn, c)) {
            return null
        }
        if (pn == null) {
            return ""
        } else {
            // The parsed object's country code source is overwritten before formatting.
            pn.setCountryCodeSource(CountryCodeSource.FROM_NUMBER_WITH_PLUS_SIGN)

            var formatPN = PhoneNumberUtil.getInstance()
            val formatPN2 = formatPN
            var pn2: Phonenumber.PhoneNumber = pn
            // For "AR" fixed-line numbers, " 9 " is inserted at the first space of the international
            // form and the result is reparsed. The rewrite is kept only if it reparses as MOBILE.
            if (environment.regionCode == "AR" && formatPN2.isPossibleNumberForType(pn, PhoneNumberType.FIXED_LINE)) {
                formatPN2.format(pn, PhoneNumberFormat.INTERNATIONAL)
                        .replaceFirst(" ", " 9 ").run {
                            formatPN2.parse(this, "AR").let {
                                pn2 = it
                                pn2.setCountryCodeSource(CountryCodeSource.FROM_NUMBER_WITH_PLUS_SIGN)
                            }

                            if (formatPN2.getNumberType(pn2) != PhoneNumberType.MOBILE) {
                                pn2 = pn
                            }
                        }
            }

            // pn2 is either the original or its MOBILE-typed rewrite, while the bracketed prefix
            // below still uses pn.countryCode.
            formatPN = PhoneNumberUtil.getInstance()
            return formatPN.format(pn2, PhoneNumberFormat.INTERNATIONAL).run Block@{
                // A leading "+" plus pn.countryCode is wrapped in parentheses. For example, with countryCode 54,
                // "+54 9 ..." becomes "(+54) 9 ...".
                val countrySignWithoutBrackets = "+${pn.countryCode}"
                if (startsWith(countrySignWithoutBrackets)) {
                    this@Block.replace(
                        countrySignWithoutBrackets,
                        "(${countrySignWithoutBrackets})"
                    )
                } else this
            }
        }
    }
}

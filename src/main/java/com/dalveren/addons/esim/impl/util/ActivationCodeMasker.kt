package com.dalveren.addons.esim.impl.util

private const val PATTERN_STRING = "^LPA:1\\$[^$\\s]+\\$[^$\\s]+(?:\\$[^$\\s]+)*$"
private const val MAX_UNMASKED_PREFIX_LENGTH = 3
private const val ACTIVATION_CODE_SEPARATOR = "$"
private const val MASK = "*"

// format of an LPA activation code: "LPA:1" followed by at least two "$"-separated parameters
val activationCodePattern: Regex by lazy { PATTERN_STRING.toRegex() }

/**
 * Masks the ActivationCode, keeping only the first 3 chars
 *      of each parameter separated by $
 *
 * Example, for input: LPA:1$smdp.example$ABC12345
 * Output: LPA:1$smd*********$ABC*****
 */
fun String.maskActivationCode(): String {
    // splits the values at separator
    val params = split('$')
    // split always yields at least one element, so an input with no "$" comes back unchanged as
    // that single element.
    if (params.isEmpty()) return this

    val maskedParams = mutableListOf<String>()

    // keeps the first item unmasked
    maskedParams.add(params[0])

    // masks the 2nd item onwards, leaving at most the first 3 characters visible
    for (i in 1 until params.size) {
        val param = params[i]
        // A parameter of three characters or fewer is masked entirely, e.g. "AB" becomes "**", so
        // no short value is ever shown.
        if (param.length <= MAX_UNMASKED_PREFIX_LENGTH) {
            maskedParams.add(MASK.repeat(param.length))
        } else {
            // E.g. "ABC12345" (8 chars) keeps "ABC" plus 5 masks.
            maskedParams.add(param.take(MAX_UNMASKED_PREFIX_LENGTH) + MASK.repeat(param.length - MAX_UNMASKED_PREFIX_LENGTH))
        }
    }

    return maskedParams.joinToString(ACTIVATION_CODE_SEPARATOR)
}

/*
 * Holds one outcome from the three-value ValidationOutcome enum.
 */
package com.dalveren.phonenumber

class ValidationResult(val result: ValidationOutcome) {
    enum class ValidationOutcome { VALID, INVALID, RESPONSE }
}

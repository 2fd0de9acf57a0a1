/*
 * Base for one text check plus the message shown when it fails.
 */
package com.dalveren.design.edittext

abstract class ValidationRule(open val errorMessage: String) {
  abstract fun isValid(text: String): Boolean
}

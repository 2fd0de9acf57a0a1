/*
 * Answers whether something is valid as a plain yes or no.
 */
package com.dalveren.validate;

public interface ValidityChecker {
    boolean isValid();
}

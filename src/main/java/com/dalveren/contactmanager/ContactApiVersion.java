/*
 * Enum of two contact API version constants; it carries no data or behavior.
 */
package com.dalveren.contactmanager;

public enum ContactApiVersion {
    TYPE_V1,
    TYPE_V2
}

/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.dalveren.ccms.internal;

public interface CcmsInternalMarker {
}

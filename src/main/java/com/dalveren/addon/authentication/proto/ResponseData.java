/*
 * An empty class, used as the type of ServiceResponse's data field.
 */
package com.dalveren.addon.authentication.proto;

public final class ResponseData {
}

/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.dalveren.sz.picuploadsdk.upload;

public final class UploadPlaceholder {
}

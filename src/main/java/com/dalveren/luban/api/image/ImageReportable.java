package com.dalveren.luban.api.image;

/**
 * Declares no methods, so implementing it only marks a class by its type.
 */
public interface ImageReportable {
}

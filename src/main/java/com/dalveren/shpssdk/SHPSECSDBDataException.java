package com.dalveren.shpssdk;

/**
 * Thrown when the security service does not hand back the processed bytes it was asked for.
 */
public class SHPSECSDBDataException extends RuntimeException {
    public SHPSECSDBDataException(String message) {
        super(message);
    }
}

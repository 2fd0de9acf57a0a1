/*
 * Result of an image pick: an ImagePickerSuccess holding a typed value or an ImagePickerError
 * holding a message, told apart with instanceof.
 */
package com.dalveren.addon.imagepicker;

public abstract class ImagePickerResult<T> {

    public static final class ImagePickerSuccess<T> extends ImagePickerResult<T> {

        public final T value;

        public ImagePickerSuccess(T value) {
            super();
            this.value = value;
        }
    }

    /**
     * Extends the raw type, so one error class can stand in for an ImagePickerResult of any
     * element type.
     */
    public static final class ImagePickerError extends ImagePickerResult {

        public final String message;

        public ImagePickerError(String message) {
            super();
            this.message = message;
        }
    }
}

package com.dalveren.datacollection.common.util;

/**
 * Exception thrown if [DataCollectionManager] has not been initialized.
 */
public final class NotInitializedException extends Exception {
    @Override
    public final String getMessage() {
        // Only the implicit no-argument constructor exists, so the fallback text below is the
        // message callers see.
        String it = super.getMessage();
        if (it == null) {
            it = "DataCollectionManager has not been initialized. Call addInitializationListener to know when it's ready.";
        }
        return it;
    }
}

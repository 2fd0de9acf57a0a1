/*
 * Callback interface that receives one non-null ValidationResult per delivery.
 */
package com.dalveren.phonenumber;

import org.jetbrains.annotations.NotNull;

public interface Receiver {
    void receive(@NotNull ValidationResult result);
}

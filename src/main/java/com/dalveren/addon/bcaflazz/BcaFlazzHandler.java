/*
 * Handler contract with one generic method that processes a BcaCall typed by two BcaMessage
 * subtypes.
 */
package com.dalveren.addon.bcaflazz;

import com.dalveren.addon.bcaflazz.proto.BcaCall;
import com.dalveren.addon.bcaflazz.proto.BcaMessage;

import org.jetbrains.annotations.NotNull;

public interface BcaFlazzHandler {
    <T extends BcaMessage, U extends BcaMessage> void process(@NotNull BcaCall<T, U> call);
}

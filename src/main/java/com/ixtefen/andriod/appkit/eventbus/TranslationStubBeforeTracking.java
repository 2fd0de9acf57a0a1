/*
 * Empty final class with no fields or methods; making one does nothing beyond allocation.
 */
package com.ixtefen.andriod.appkit.eventbus;

public final class TranslationStubBeforeTracking {
}

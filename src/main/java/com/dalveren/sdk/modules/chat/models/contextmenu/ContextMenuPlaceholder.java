/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalveren.sdk.modules.chat.models.contextmenu;

public final class ContextMenuPlaceholder {
}

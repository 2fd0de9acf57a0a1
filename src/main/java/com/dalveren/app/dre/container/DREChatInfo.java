/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalveren.app.dre.container;

public final class DREChatInfo {
}

/*
 * Empty final class with no fields or methods.
 */
package com.dalveren.chat.sdk.domain.model;

public final class Placeholder {}

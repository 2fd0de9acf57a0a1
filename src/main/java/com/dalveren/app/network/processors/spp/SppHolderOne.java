/*
 * Empty final class with no fields, methods or state of its own.
 */
package com.dalveren.app.network.processors.spp;

public final class SppHolderOne {}

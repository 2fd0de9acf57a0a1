/*
 * Empty final class: it declares no fields or methods of its own.
 */
package com.dalnezo.biz.spp.auth;

public final class EmptyAuthMarker {
}

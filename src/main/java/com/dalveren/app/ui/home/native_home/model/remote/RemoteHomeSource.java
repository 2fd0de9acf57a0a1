/*
 * Empty final class with no fields or methods, so it holds no state.
 */
package com.dalveren.app.ui.home.native_home.model.remote;

public final class RemoteHomeSource {
}

/*
 * Wraps a ClipboardWithToast in the ClipboardProvider base and adds nothing of its own.
 */
package com.dalveren.app.application;

import com.dalveren.addon.clipboard.ClipboardProvider;

public final class DefaultClipboard extends ClipboardProvider {

  public DefaultClipboard(final ClipboardWithToast clipboardWithToast) {
    super(clipboardWithToast);
  }
}

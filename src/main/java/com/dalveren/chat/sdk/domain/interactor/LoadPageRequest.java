/*
 * Request variants for a newer page and an older page, each constructed with a long timestamp.
 */
package com.dalveren.chat.sdk.domain.interactor;

public abstract class LoadPageRequest {

  public static final class NewerPage extends LoadPageRequest {
    public NewerPage(long timestamp) {
    }
  }

  public static final class OlderPage extends LoadPageRequest {
    public OlderPage(long timestamp) {
    }
  }
}
